/*
 * A PagerAdapter over a fixed list of ready-made page views. instantiateItem adds the view at the
 * given position to the container and returns the view itself as the page key. destroyItem removes
 * it again, and isViewFromObject compares by identity.
 */
package com.easemob.chatui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji keyboard; each page is a ready-made view (a grid of emoji).
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	/**
	 * The list is held as given, so getCount follows its size at each call.
	 */
	private List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
