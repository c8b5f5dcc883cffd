/*
 * A ListView that measures at the height of all its items, for use inside a ScrollView or a list
 * row.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView（或列表行）里的 ListView：测量时展开到全部条目的高度，不自己滚动。
 */
public class ScrollViewListview extends ListView {

	public ScrollViewListview(Context context) {
		super(context);
	}

	public ScrollViewListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height makes ListView measure every item. The shift keeps it within a
		// MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
