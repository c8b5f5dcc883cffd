/*
 * Builds a small centred loading dialog in its private constructor: a spinner over an optional
 * white text line, on a rounded translucent panel at least 110dp wide, in a transparent window.
 * Instances come only from createDialog. Outside touches do not close it, and the text line stays
 * hidden until setMessage receives non-empty text.
 */
package com.belvotia.cunli.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字（ResponseDialog 使用）。
 */
public class CustomProgress extends Dialog {

	private final TextView messageTv;

	private CustomProgress(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(context, 110));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(dp(context, 8));
		root.setBackgroundDrawable(bg);
		root.addView(new ProgressBar(context));
		messageTv = new TextView(context);
		messageTv.setTextColor(Color.WHITE);
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Half of the 16dp panel padding separates the text from the spinner.
		messageTv.setPadding(0, pad / 2, 0, 0);
		messageTv.setVisibility(View.GONE);
		root.addView(messageTv);
		setContentView(root);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().setGravity(Gravity.CENTER);
		}
		// Only outside touches are turned off; setCancelable is never called, so the default
		// cancel behaviour of the back key is kept.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgress createDialog(Context context) {
		return new CustomProgress(context);
	}

	/** Text under the spinner; an empty text hides the line. */
	public void setMessage(String message) {
		messageTv.setText(message);
		messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	private static int dp(Context c, float v) {
		// Rounds to the nearest pixel by adding 0.5 before truncating, the same way
		// CustomDialog.Builder.dp does.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				c.getResources().getDisplayMetrics()) + 0.5f);
	}
}
