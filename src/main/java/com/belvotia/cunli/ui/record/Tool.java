package com.belvotia.cunli.ui.record;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.rong.imkit.RongIM;

/**
 * 语音播放和动态列表共用的状态，以及收起软键盘的小工具。
 */
public class Tool {

	/** true: 当前没有语音在播放，可以开始播放 */
	public static boolean isFlagPlay = true;
	/** 正在播放语音的列表行，-100 表示没有 */
	public static int P_NUMBER = -100;
	/** 发现页：最近一页有动态时为 true（列表项据此隐藏空白占位） */
	public static boolean isFlay = false;
	/** 发现页：有轮播图时为 true（空白占位据此扣除轮播图高度） */
	public static boolean isSlideView = false;
	/** 聊天里“发送位置”时融云给的回调，选好位置后用它回传 */
	public static RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	private Tool() {
	}

	/**
	 * Hides the soft keyboard if it is showing.
	 *
	 * @return true when the keyboard was showing (and is now hidden)
	 */
	public static boolean isSHowKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow returns false when the keyboard was not shown; no input service
		// also gives false.
		return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
