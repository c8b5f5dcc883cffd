/*
 * Builds a dialog whose whole view is made in code. The Builder collects a title, a message and up
 * to two button labels with listeners, and create() makes the dialog and passes it to setUp. setUp
 * calls buildContent to lay out a rounded white card 270dp wide on a transparent window.
 * Subclasses override create() to return their own type and may also override setUp, buildContent
 * or setMessage, while reusing buildButtons, button, text and the size helpers. A button with a
 * listener calls it with the dialog and its BUTTON_* code and leaves dismissing to that listener.
 */
package com.belvotia.cunli.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框：一段文字，加一到两个按钮（左：positive，右：negative）。
 * The view is built in code. A button whose listener is null just dismisses the dialog.
 * The other dialogs of this package reuse the builder through subclasses.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// This has to run before any content view is set, which is why it sits in the constructor,
		// ahead of the Builder's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		protected final Context context;
		/**
		 * The base Builder has no setter for this; setTitle1 in CustomLikeIOSDialog fills it.
		 */
		protected String title;
		protected String message;
		protected String positiveButtonText;
		protected String negativeButtonText;
		protected DialogInterface.OnClickListener positiveButtonClickListener;
		protected DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * @param cancelable whether a touch outside the dialog closes it (back always does)
		 */
		public CustomDialog create(boolean cancelable) {
			CustomDialog dialog = new CustomDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}

		/** Puts the content view into the dialog and applies the cancel rule. */
		protected void setUp(Dialog dialog, boolean cancelable) {
			// The width is a fixed 270dp converted for the screen density, and the height wraps
			// the card.
			dialog.setContentView(buildContent(dialog),
					new ViewGroup.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			if (window != null) {
				// A transparent window background lets the card's rounded corners show instead of
				// the default dialog frame.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			dialog.setCanceledOnTouchOutside(cancelable);
		}

		/** Card with optional title, the message, and the button row. */
		protected View buildContent(final Dialog dialog) {
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundDrawable(roundRect(Color.WHITE, dp(10)));

			LinearLayout body = new LinearLayout(context);
			body.setOrientation(LinearLayout.VERTICAL);
			body.setGravity(Gravity.CENTER_HORIZONTAL);
			body.setPadding(dp(16), dp(20), dp(16), dp(20));
			// A null or empty title or message is left out entirely, so a builder with neither
			// shows only the button row.
			if (!TextUtils.isEmpty(title)) {
				TextView titleTv = text(title, 17, Color.BLACK);
				titleTv.getPaint().setFakeBoldText(true);
				titleTv.setPadding(0, 0, 0, dp(8));
				body.addView(titleTv, matchWrap());
			}
			if (!TextUtils.isEmpty(message)) {
				body.addView(text(message, 15, Color.parseColor("#333333")), matchWrap());
			}
			root.addView(body, matchWrap());

			View buttons = buildButtons(dialog);
			// With no button labels, both the divider and the 45dp row are skipped.
			if (buttons != null) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
			}
			return root;
		}

		/** Horizontal row: positive on the left, negative on the right. */
		protected View buildButtons(Dialog dialog) {
			// A null label means no button; an empty string still makes a button with no text.
			if (positiveButtonText == null && negativeButtonText == null) {
				return null;
			}
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if (positiveButtonText != null) {
				// Each button gets zero width and weight 1, so two buttons split the row equally
				// and a single one fills it.
				row.addView(button(dialog, positiveButtonText, positiveButtonClickListener,
						DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			// The 1px vertical divider goes in only between two buttons.
			if (positiveButtonText != null && negativeButtonText != null) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				row.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			if (negativeButtonText != null) {
				row.addView(button(dialog, negativeButtonText, negativeButtonClickListener,
						DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			return row;
		}

		protected TextView button(final Dialog dialog, String label,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView tv = text(label, 16, Color.parseColor("#007AFF"));
			tv.setGravity(Gravity.CENTER);
			tv.setClickable(true);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog stays open unless the listener dismisses it;
					// without one, the click only dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return tv;
		}

		protected TextView text(String s, int sp, int color) {
			TextView tv = new TextView(context);
			tv.setText(s);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			tv.setTextColor(color);
			// Centre gravity is used for message text too, so multi-line messages are centred.
			tv.setGravity(Gravity.CENTER);
			return tv;
		}

		protected LinearLayout.LayoutParams matchWrap() {
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		protected GradientDrawable roundRect(int color, int radius) {
			GradientDrawable d = new GradientDrawable();
			d.setColor(color);
			d.setCornerRadius(radius);
			return d;
		}

		protected int dp(float v) {
			// Adds 0.5 before truncating to round to the nearest pixel: at density 1.5, 10dp is
			// 15.0 and gives 15, and 1dp is 1.5 and gives 2.
			return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
					context.getResources().getDisplayMetrics()) + 0.5f);
		}
	}
}
