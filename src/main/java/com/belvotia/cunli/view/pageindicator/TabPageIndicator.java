/*
 * Shows a horizontal strip of text tabs that stays in step with a ViewPager. setViewPager attaches
 * mPageListener and builds one tab per adapter page. A tap on a tab calls setCurrentItem on the
 * pager, and the pager's onPageSelected comes back through mPageListener into this class's
 * setCurrentItem. That method recolours the tabs and smoothly scrolls the chosen tab toward the
 * middle of the strip. mSelectedIndex holds the position that was last highlighted.
 */
package com.belvotia.cunli.view.pageindicator;

import android.content.Context;
import android.graphics.Color;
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
 * ViewPager 上方的一排标签（标题来自 adapter 的 getPageTitle）。点击标签翻到对应页，
 * 翻页时高亮当前标签并把它滚到可见处。
 */
public class TabPageIndicator extends HorizontalScrollView {

	/**
	 * Text colours of an unselected tab and of the selected tab.
	 */
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#E9443E");

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedIndex;

	/**
	 * The listener is held in a field so the same instance can be removed when another pager is
	 * set.
	 */
	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the viewport width, which the weight of 1 on each tab then
		// splits equally.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		// Setting the same pager again returns early and does not rebuild the tabs.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = view;
		// The pager must be non-null.
		view.addOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// With no adapter the strip stays empty and no tab is highlighted.
		if (adapter == null) {
			return;
		}
		// 12dp of horizontal padding converted to pixels, for example 36px at a density of 3.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			// The loop variable is copied into a final local so the click listener can capture it.
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This triggers the pager's onPageSelected, which updates the highlight, but
					// only when the page actually changes.
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the pager's current page once the tabs exist.
		setCurrentItem(mViewPager.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		mSelectedIndex = item;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// getChildAt returns null for an out-of-range index, and in that case there is no scroll.
		final View selectedTab = mTabLayout.getChildAt(mSelectedIndex);
		if (selectedTab != null) {
			// The scroll is posted so it runs after layout, when getLeft and getWidth hold real
			// values.
			post(new Runnable() {
				@Override
				public void run() {
					// This centres the tab. For example, with a strip width of 1000, a tab at left
					// 300 and a tab width of 200: 300 - (1000 - 200) / 2 = -100, which the scroll
					// view clamps to 0.
					smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
