package com.ralrotix.epubreaderlib.view.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.ILoadingLayout;

/**
 * 列表顶部（下拉）或底部（上拉）的刷新提示：图标/转圈、状态文字和“上次更新”文字。
 * 文字随拉动状态切换：拉动中、可以松开、正在刷新。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private int mState = STATE_RESET;

	/**
	 * @param fromStart true for the header (pull down), false for the footer (pull up)
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		if (fromStart) {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开刷新";
			mRefreshingLabel = "正在载入";
		} else {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载";
			mRefreshingLabel = "正在加载";
		}
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);

		FrameLayout iconBox = new FrameLayout(context);
		int icon = Utils.dp(context, 24);
		mHeaderImage = new ImageView(context);
		mHeaderImage.setVisibility(View.GONE);
		iconBox.addView(mHeaderImage, new LayoutParams(icon, icon, Gravity.CENTER));
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		iconBox.addView(mHeaderProgress, new LayoutParams(icon, icon, Gravity.CENTER));
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(icon, icon);
		iconLp.rightMargin = Utils.dp(context, 10);
		inner.addView(iconBox, iconLp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.parseColor("#666666"));
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderText.setText(mPullLabel);
		texts.addView(mHeaderText);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextColor(Color.parseColor("#999999"));
		mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mSubHeaderText);
		inner.addView(texts);

		addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
	}

	public final void pullToRefresh() {
		mState = STATE_PULL;
		mHeaderText.setText(mPullLabel);
		mHeaderProgress.setVisibility(View.GONE);
		showImage(0f);
	}

	public final void releaseToRefresh() {
		mState = STATE_RELEASE;
		mHeaderText.setText(mReleaseLabel);
		showImage(180f);
	}

	public final void refreshing() {
		mState = STATE_REFRESHING;
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public final void reset() {
		mState = STATE_RESET;
		mHeaderText.setText(mPullLabel);
		mHeaderProgress.setVisibility(View.GONE);
		showImage(0f);
	}

	private void showImage(float rotation) {
		if (mHeaderImage.getDrawable() != null) {
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(rotation);
		} else {
			mHeaderImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
		if (mState != STATE_REFRESHING) {
			showImage(mState == STATE_RELEASE ? 180f : 0f);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (mState == STATE_PULL || mState == STATE_RESET) {
			mHeaderText.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		if (mState == STATE_REFRESHING) {
			mHeaderText.setText(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		if (mState == STATE_RELEASE) {
			mHeaderText.setText(releaseLabel);
		}
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}
}
