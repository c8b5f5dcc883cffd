/*
 * Uses the CustomDialog card, button row and window setup unchanged; its Builder overrides only
 * create(), so callers receive a CustomDialogVideo.
 */
package com.belvotia.cunli.customview;

import android.content.Context;

/**
 * 播放前的流量提醒对话框（非 WiFi 时）。
 */
public class CustomDialogVideo extends CustomDialog {

	public CustomDialogVideo(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomDialogVideo create(boolean cancelable) {
			CustomDialogVideo dialog = new CustomDialogVideo(context);
			setUp(dialog, cancelable);
			return dialog;
		}
	}
}
