/*
 * Turns pages on a timer: start() arms a main-looper Handler with mPlayTask, which steps one page
 * and reposts itself every INTERVAL while mPlaying is true. Touch dispatch cancels the pending
 * step on finger-down and reposts it a full interval after release, so a page does not turn under
 * the finger. Detaching from the window drops the pending task but leaves mPlaying set, so
 * reattaching calls start() again. mNoScroll blocks only finger swipes; the timer still turns
 * pages.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager（横幅、律师卡片）。start() 后每隔 3 秒朝 Direction 翻一页，
 * 手指按住时暂停，松开后继续；stop() 停止。setNoScroll(true) 时不响应手指滑动。
 */
public class AutoPlayViewPager extends ViewPager {

	public enum Direction {
		LEFT, RIGHT
	}

	private static final long INTERVAL = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Direction mDirection = Direction.LEFT;
	private boolean mPlaying;
	private boolean mNoScroll;

	private final Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying) {
				return;
			}
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			// With no adapter or a single page nothing turns, but the task still reposts, so play
			// resumes once pages appear.
			if (count > 1) {
				// Example with 5 pages: going LEFT from 2 gives 3; from 4 it gives 5 and jumps to
				// 0 without animation; going RIGHT from 0 gives -1 and jumps to 4.
				int next = getCurrentItem() + (mDirection == Direction.LEFT ? 1 : -1);
				if (next >= count) {
					setCurrentItem(0, false);
				} else if (next < 0) {
					setCurrentItem(count - 1, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public AutoPlayViewPager(Context context) {
		super(context);
	}

	public AutoPlayViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** LEFT: the next page comes in from the right (index + 1); RIGHT: index - 1. */
	public void setDirection(Direction direction) {
		mDirection = direction;
	}

	public void start() {
		// Removing first keeps repeated start() calls from stacking several runnables that would
		// turn pages faster.
		mHandler.removeCallbacks(mPlayTask);
		mPlaying = true;
		mHandler.postDelayed(mPlayTask, INTERVAL);
	}

	public void stop() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlayTask);
	}

	public void setNoScroll(boolean noScroll) {
		mNoScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mNoScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mNoScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPlaying) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mPlayTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mPlayTask);
				mHandler.postDelayed(mPlayTask, INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// mPlaying stays true here, which is what lets onAttachedToWindow restart play.
		mHandler.removeCallbacks(mPlayTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			start();
		}
	}
}
