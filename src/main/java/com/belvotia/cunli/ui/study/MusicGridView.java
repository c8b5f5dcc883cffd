/*
 * A GridView that is measured at the full height of all its rows, so it can sit inside a scrolling
 * list row without scrolling itself.
 */
package com.belvotia.cunli.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 列表行里的 GridView（音频、商品宫格）：测量时展开到全部行的高度。
 */
public class MusicGridView extends GridView {

	public MusicGridView(Context context) {
		super(context);
	}

	public MusicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid size itself to its content. The size is shifted
		// right by 2 because the top two bits of a measure spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
