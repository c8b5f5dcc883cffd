package com.ralrotix.epubreaderlib.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 刷新时下拉刷新Layout布局的接口
 * 
 *
 */
public interface ILoadingLayout {

	/**
	 * 上次刷新文字显示
	 * 
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置加载图标
	 * 
	 * @param drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 下拉可以刷新时文字
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 刷新时文字
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 释放刷新时的文字
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置文字字体
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface);

}
