/*
 * Builds the standard CustomDialog card but wraps the given count in a fixed Chinese sentence, and
 * create() returns its own dialog type.
 */
package com.belvotia.cunli.customview;

import android.content.Context;

/**
 * 一键已读的提示框：显示被标为已读的消息条数，没有按钮，由调用方关闭。
 */
public class CustomClickReaderDialog extends CustomDialog {

	public CustomClickReaderDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/** The message is the number of messages that were unread. */
		@Override
		public Builder setMessage(String count) {
			// The string is inserted as given, so "3" yields the sentence with 3 in it.
			super.setMessage("已将" + count + "条消息标为已读");
			return this;
		}

		@Override
		public CustomClickReaderDialog create(boolean cancelable) {
			CustomClickReaderDialog dialog = new CustomClickReaderDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}
	}
}
