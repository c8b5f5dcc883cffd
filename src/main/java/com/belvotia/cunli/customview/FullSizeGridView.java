/*
 * Measures itself with a very large AT_MOST height, so the grid reports the height of all its rows
 * instead of scrolling. Touches that land outside any cell go to an optional listener, whose
 * return value decides whether the grid consumes them.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 全高 GridView：放在 ListView/ScrollView 里时显示全部行，不自己滚动。
 * 触摸到没有格子的空白处时交给 OnTouchInvalidPositionListener 决定是否消费，
 * 返回 false 时由外层（比如列表行）处理这次点击。
 */
public class FullSizeGridView extends GridView {

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public FullSizeGridView(Context context) {
		super(context);
	}

	public FullSizeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullSizeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the bits a MeasureSpec can hold, while the
		// parent's own AT_MOST limit would otherwise cap the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchInvalidPosListener != null) {
			if (!isEnabled()) {
				// A disabled grid still swallows the touch when clickable, as a disabled View
				// normally does, and the listener is not called.
				return isClickable() || isLongClickable();
			}
			int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Each event is checked on its own, so a drag that starts on a cell and moves into
			// blank space sends its later events to the listener.
			if (motionPosition == INVALID_POSITION) {
				return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent the action of the touch (MotionEvent.ACTION_*)
		 * @return whether the grid consumes the touch
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}
}
