/*
 * Measures with an effectively unbounded height so the list reports the height of all its groups
 * and children, leaving scrolling to the enclosing scroll view.
 */
package com.belvotia.cunli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 全高 ExpandableListView：放在 ScrollView 里时显示全部分组和子项。
 */
public class FullSizeExpandableListView extends ExpandableListView {

	public FullSizeExpandableListView(Context context) {
		super(context);
	}

	public FullSizeExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullSizeExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in the top two bits, so shifting right by two gives the
		// largest size that fits; AT_MOST lets the list take as much as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
