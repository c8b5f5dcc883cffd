/*
 * Draws a row of equal-width tabs for a ViewPager inside a horizontal scroll view, plus an
 * underline that slides between them. setViewPager builds one TextView per adapter page and
 * registers pageListener. onPageScrolled stores the position and offset and requests a redraw,
 * onPageSelected recolours the tabs, and onDraw places the underline from that stored state. The
 * pager must have its adapter before setViewPager is called, or no tabs are built.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 纠纷调解/法律援助页的标签条：标题来自 adapter 的 getPageTitle，
 * 下面一条指示线随页面滑动平移，点击标签翻到对应页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#E9443E");

	/**
	 * The scroll view's single child; its children are the tabs, one per page, in page order.
	 */
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private ViewPager pager;
	/**
	 * Position and 0..1 offset from the last scroll callback; onDraw reads both to place the
	 * underline.
	 */
	private int currentPosition;
	private float currentPositionOffset;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStyles(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the weight-1 tabs share the whole width. setWillNotDraw(false) is
		// needed because a ViewGroup otherwise skips onDraw, and the underline is drawn there.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		indicatorPaint.setColor(COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		// Detaches the listener from a previous pager so its scrolling no longer moves this strip.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives zero tabs, and onDraw then draws nothing.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the strip evenly; for example, 3 tabs on 900 px get 300
			// px each.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles(currentPosition);
		invalidate();
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// Clamped so that a stored position past the last tab still picks an existing tab.
		View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
		float left = tab.getLeft();
		float right = tab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Blends linearly toward the next tab. With tabs at 0..300 and 300..600 and an offset
			// of 0.25: left = 0.25*300 + 0.75*0 = 75, and right = 0.25*600 + 0.75*300 = 375.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		// The underline fills the bottom indicatorHeight pixels (2 dp) of the strip.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
