/*
 * Places adapter-built tags left to right, starting a new line when the next tag would pass the
 * right padding, with 8dp gaps between tags and between lines. Setting an adapter, or a change in
 * its data, removes all children and asks the adapter for fresh views; convertView is null, so
 * none are recycled. onMeasure and onLayout run the same wrapping walk over the children.
 */
package com.belvotia.cunli.customview.tagtext;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签云：把 adapter 给出的标签从左到右排列，一行放不下就换行。
 * adapter 数据变化（notifyDataSetChanged）时重新生成标签。
 */
public class TagCloudLayout extends ViewGroup {

	private BaseAdapter mAdapter;
	private final int mTagSpacing;
	private final int mLineSpacing;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			drawLayout();
		}

		@Override
		public void onInvalidated() {
			drawLayout();
		}
	};

	public TagCloudLayout(Context context) {
		this(context, null);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTagSpacing = dp(8);
		mLineSpacing = dp(8);
	}

	/**
	 * Unregisters from the previous adapter first, so that adapter's later changes no longer
	 * rebuild this layout.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		drawLayout();
	}

	private void drawLayout() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addView(mAdapter.getView(i, null, this));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing ever wraps, so all tags share one line.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The x > left-padding test wraps only when the line already holds a tag. A tag wider
			// than the whole line therefore still goes at the line's start rather than leaving an
			// empty line before it.
			if (x + cw > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + mLineSpacing;
				lineHeight = 0;
			}
			x += cw;
			// Records the right edge before the spacing is added, so the trailing gap is not
			// counted in the width.
			usedWidth = Math.max(usedWidth, x);
			x += mTagSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
		int height = y + lineHeight + getPaddingBottom();
		// EXACTLY takes the given width. With AT_MOST 300, tags ending at 180 and 10px of right
		// padding, the width is 190. UNSPECIFIED uses the content width.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the width actually assigned, using the sizes measured in onMeasure.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x + cw > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + mLineSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + mTagSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private int dp(float v) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics()) + 0.5f);
	}
}
