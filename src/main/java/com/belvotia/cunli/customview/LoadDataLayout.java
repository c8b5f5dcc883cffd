/*
 * Covers the inflated content with a white, clickable loading panel (a spinner and text) until
 * setStatus(SUCCESS) hides it. Any other status brings the panel back on top. The panel is built
 * once, lazily, after inflation or on the first setStatus call. Its first visibility follows
 * mStatus, so a status set earlier still applies.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 详情页外层：数据到达前在内容上面盖一层“加载中”，setStatus(SUCCESS) 后去掉这层，
 * 显示布局里的内容。
 */
public class LoadDataLayout extends FrameLayout {

	/** 加载中（初始状态） */
	public static final int LOADING = 10;
	/** 加载完成，显示内容 */
	public static final int SUCCESS = 11;

	private LinearLayout mLoadingView;
	/**
	 * Starts as LOADING, so the panel shows until SUCCESS is given.
	 */
	private int mStatus = LOADING;

	public LoadDataLayout(Context context) {
		super(context);
	}

	public LoadDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadDataLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureLoadingView();
	}

	private void ensureLoadingView() {
		if (mLoadingView != null) {
			return;
		}
		Context context = getContext();
		mLoadingView = new LinearLayout(context);
		mLoadingView.setOrientation(LinearLayout.VERTICAL);
		mLoadingView.setGravity(Gravity.CENTER);
		mLoadingView.setBackgroundColor(Color.WHITE);
		// Clickable so taps on the panel are consumed and do not reach the content underneath.
		mLoadingView.setClickable(true);
		mLoadingView.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLoadingView.addView(tv);
		// Added last so it is drawn above the inflated content.
		addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLoadingView.setVisibility(mStatus == SUCCESS ? GONE : VISIBLE);
	}

	public void setStatus(int status) {
		mStatus = status;
		ensureLoadingView();
		if (status == SUCCESS) {
			mLoadingView.setVisibility(GONE);
		} else {
			// bringToFront moves the panel above any child added after it was created, so it
			// covers them again.
			mLoadingView.bringToFront();
			mLoadingView.setVisibility(VISIBLE);
		}
	}
}
