/*
 * Lays out adapter items in a single row and scrolls them by moving the children sideways rather
 * than scrolling the view itself. A change flag, set by setAdapter or the data observer, makes the
 * next measure or layout rebuild every child through populate. onLayout then places children left
 * to right, shifted by mScrollX, and computes mMaxScrollX. Drags and flings from the
 * GestureDetector go through scrollToX, which clamps the offset and moves each child by the
 * change. Taps and long presses map to a child by its hit rectangle, and that child index is
 * passed as the adapter position.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向滚动的列表（村干部头像、相册、热线人员）。条目从左到右排成一行，可以左右拖动、甩动；
 * 点击和长按分别回调 OnItemClickListener / OnItemLongClickListener。
 * 条目不多，所以每个条目都建一个 View，不做复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private final OverScroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Current horizontal offset in px, 0 at the left end; each child is drawn at its natural x
	 * minus this.
	 */
	private int mScrollX;
	/**
	 * Content width, including padding, minus the view width, never below 0; computed in onLayout.
	 */
	private int mMaxScrollX;
	/**
	 * Starts true so the first measure builds the children.
	 */
	private boolean mDataChanged = true;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidation also returns to the left end and stops any fling, while a plain change
			// keeps the current offset.
			mScrollX = 0;
			mScroller.forceFinished(true);
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling, so the finger catches the list where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Once a scroll starts the parent may no longer intercept; dispatchTouchEvent
					// lifts this on up or cancel.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous x minus the current x, so dragging left by 20px adds
				// 20 and brings later items into view.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a rightward fling must reduce the offset; the
				// range is 0..mMaxScrollX with no overscroll.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				// Each frame this schedules runs computeScroll, which reads the scroller's
				// position.
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit rectangles already include the scroll shift, so the raw touch coordinates
				// can be compared directly.
				int index = childIndexAt(e);
				if (index >= 0) {
					View child = getChildAt(index);
					if (getOnItemClickListener() != null) {
						playSoundEffect(android.view.SoundEffectConstants.CLICK);
						getOnItemClickListener().onItemClick(HorizontalListView.this, child, index,
								mAdapter.getItemId(index));
					}
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
							getChildAt(index), index, mAdapter.getItemId(index));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter restarts at the left end.
		mScrollX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Example: a child drawn at left 50 with mScrollX 100 and padding 10 sits at 150 in
			// content, so the target is 140, which puts it at the left padding edge; only
			// positions among the built children are accepted.
			scrollToX(getChildAt(position).getLeft() + mScrollX - getPaddingLeft());
		}
	}

	/** Creates one child per adapter item (old children are handed back as convertView). */
	private void populate() {
		// Old children go back to the adapter as convertView by index, so a view is offered again
		// only to the same index.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		// The InLayout variants change children without posting another layout request while a
		// measure or layout is running.
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View convert = i < old.length ? old[i] : null;
			View child = mAdapter.getView(i, convert, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Children without layout params get wrap width and full height.
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			populate();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int vPad = getPaddingTop() + getPaddingBottom();
		int childHeightSpec;
		if (heightMode == MeasureSpec.EXACTLY) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPad), MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPad), MeasureSpec.AT_MOST);
		} else {
			// With an unspecified height each child picks its own, and the view wraps the tallest.
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Width is exact only for a positive fixed width; wrap and match widths are measured
			// unbounded, so a match_parent child takes its natural width.
			int childWidthSpec = lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hSpec = lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
			child.measure(childWidthSpec, hSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Example: AT_MOST 200 with vertical padding 10 and a tallest child of 80 gives 90; with a
		// tallest child of 300 it gives 200.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, maxChildHeight + vPad)
				: maxChildHeight + vPad;
		// Width follows the parent's spec through getDefaultSize; the children's total width
		// matters only for scrolling.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			populate();
			// Children rebuilt here have not been measured yet, so the view measures itself again
			// at its current size.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x - mScrollX, y, x - mScrollX + w, y + child.getMeasuredHeight());
			x += w;
		}
		int contentWidth = x + getPaddingRight();
		// Example: padding 10 on each side, three 100px children and a 250px-wide view give a
		// content width of 320 and a maximum offset of 70.
		mMaxScrollX = Math.max(0, contentWidth - (right - left));
		if (mScrollX > mMaxScrollX) {
			// When content shrinks, the offset is pulled back so the last item ends at the right
			// edge.
			scrollToX(mMaxScrollX);
		}
	}

	private void scrollToX(int x) {
		int target = Math.max(0, Math.min(x, mMaxScrollX));
		// dx is positive when the offset shrinks, which moves the children right.
		int dx = mScrollX - target;
		if (dx != 0) {
			mScrollX = target;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(dx);
			}
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			// Keeps requesting frames until the fling ends.
			postInvalidateOnAnimation();
		}
	}

	private int childIndexAt(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first and the gesture detector sees every event too; the view
		// reports handled if either one handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getParent() != null) {
			// Gives the stream back to the parent when the finger lifts, undoing the claim made in
			// onScroll.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return handled;
	}
}
