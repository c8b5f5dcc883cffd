package com.ralrotix.epubreaderlib.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ralrotix.epubreaderlib.view.pulltorefresh.internal.LoadingLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * getLoadingLayoutProxy 的返回值：把文字/图标设置同时转给所选的头部和/或尾部。
 */
class LoadingLayoutProxy implements ILoadingLayout {

	private final Set<LoadingLayout> mLoadingLayouts = new HashSet<LoadingLayout>();

	void addLayout(LoadingLayout layout) {
		if (layout != null) {
			mLoadingLayouts.add(layout);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setPullLabel(label);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setReleaseLabel(label);
		}
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setTextTypeface(tf);
		}
	}
}
