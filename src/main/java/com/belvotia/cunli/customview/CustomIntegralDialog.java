/*
 * Uses the CustomDialog card, button row and window setup unchanged; its Builder overrides only
 * create(), so callers receive a CustomIntegralDialog.
 */
package com.belvotia.cunli.customview;

import android.content.Context;

/**
 * 积分相关的提示对话框：一段文字和一个按钮。
 */
public class CustomIntegralDialog extends CustomDialog {

	public CustomIntegralDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomIntegralDialog create(boolean cancelable) {
			CustomIntegralDialog dialog = new CustomIntegralDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}
	}
}
