/*
 * Adds setTitle1, the only setter in these builders for the title that CustomDialog.buildContent
 * draws in bold above the message. Everything else is inherited, and create() returns a
 * CustomLikeIOSDialog.
 */
package com.belvotia.cunli.customview;

import android.content.Context;

/**
 * iOS 风格的确认对话框：可选标题（setTitle1）、提示文字、左右两个按钮。
 */
public class CustomLikeIOSDialog extends CustomDialog {

	public CustomLikeIOSDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/** Bold line shown above the message. */
		public Builder setTitle1(String title) {
			this.title = title;
			return this;
		}

		@Override
		public CustomLikeIOSDialog create(boolean cancelable) {
			CustomLikeIOSDialog dialog = new CustomLikeIOSDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}
	}
}
