/*
 * Claims the touch stream from its parent on finger-down, then on each move keeps it only while
 * the drag since the down point is at least as wide as it is tall. Lifting or cancelling hands
 * interception back to the parent.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在其他可滑动容器（抽屉、外层页面）里的 ViewPager：横向拖动时让父容器不要截获触摸，
 * 这样左右滑动总是翻这里的页面。
 */
public class ChildViewPager extends ViewPager {

	private float mDownX;
	private float mDownY;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a drag of dx 30, dy 10 keeps the parent out; dx 10, dy 30 lets it
			// intercept; an exact tie stays with the pager.
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Vertical drags go back to the parent (e.g. a pull-to-refresh list around us).
			getParent().requestDisallowInterceptTouchEvent(dx >= dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
