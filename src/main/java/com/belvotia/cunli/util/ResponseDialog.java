/*
 * Shows at most one static loading dialog at a time, which is not cancellable by the user. It
 * closes through closeLoading or on its own after 60 seconds.
 */
package com.belvotia.cunli.util;

import android.content.Context;
import android.os.Handler;

import com.belvotia.cunli.customview.CustomProgress;

public class ResponseDialog {
	private static CustomProgress progressDialog;

	/**
	 * 显示正在加载—  请等待
	 * context  上下文
	 */
	public static void showLoading(Context context) {
		if (context != null){
			showLoading(context, "请稍候");
		}
	}

	/**
	 * 显示加载
	 * context  上下文
	 * msg      要显示的内容
	 * */
	public static void showLoading(final Context context, String msg) {
		// While a dialog is already held, further calls do nothing and keep the first message.
		if (context != null &&
				progressDialog == null){
			progressDialog = CustomProgress.createDialog(context);
			progressDialog.setMessage(msg);
			progressDialog.show();
			progressDialog.setCancelable(false);
			// new Handler() binds to the calling thread's Looper, so this must be called from a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						closeLoading();
					}
				}
			}, 60000);
		}
	}

	/**
	 * 关闭加载Dialog
	 * */
	public static void closeLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
