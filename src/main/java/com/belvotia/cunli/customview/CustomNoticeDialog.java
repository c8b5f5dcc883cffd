/*
 * Uses the CustomDialog card, button row and window setup unchanged; its Builder overrides only
 * create(), so callers receive a CustomNoticeDialog.
 */
package com.belvotia.cunli.customview;

import android.content.Context;

/**
 * 公告类操作（删除、放弃编辑）的确认对话框。
 */
public class CustomNoticeDialog extends CustomDialog {

	public CustomNoticeDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomNoticeDialog create(boolean cancelable) {
			CustomNoticeDialog dialog = new CustomNoticeDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}
	}
}
