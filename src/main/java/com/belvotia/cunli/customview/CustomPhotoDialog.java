/*
 * Reuses the CustomDialog builder fields and button(), but replaces setUp and buildContent. The
 * window is pinned to the bottom at full width. The content is a padded white card that stacks an
 * optional grey message, then the positive option, then the negative option, each option 50dp
 * tall. addOption skips a null label and puts a 1px divider above any option that is not first in
 * the card.
 */
package com.belvotia.cunli.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的二选一菜单（相册/照相机，男/女）：positive 在上，negative 在下，
 * 可选的提示文字在最上面。
 */
public class CustomPhotoDialog extends CustomDialog {

	public CustomPhotoDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomPhotoDialog create(boolean cancelable) {
			CustomPhotoDialog dialog = new CustomPhotoDialog(context);
			setUp(dialog, cancelable);
			return dialog;
		}

		@Override
		protected void setUp(Dialog dialog, boolean cancelable) {
			dialog.setContentView(buildContent(dialog), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setGravity(Gravity.BOTTOM);
				// Gravity alone does not widen the window; its width attribute is also set to
				// MATCH_PARENT, so the card spans the screen apart from the root's 10dp side
				// padding.
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
			}
			dialog.setCanceledOnTouchOutside(cancelable);
		}

		@Override
		protected View buildContent(Dialog dialog) {
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			// There is no top padding, but 10dp at the bottom leaves a gap between the card and
			// the screen edge.
			root.setPadding(dp(10), 0, dp(10), dp(10));
			LinearLayout card = new LinearLayout(context);
			card.setOrientation(LinearLayout.VERTICAL);
			card.setBackgroundDrawable(roundRect(Color.WHITE, dp(10)));
			if (!TextUtils.isEmpty(message)) {
				TextView msg = text(message, 13, Color.parseColor("#888888"));
				msg.setPadding(dp(12), dp(12), dp(12), dp(12));
				card.addView(msg, matchWrap());
			}
			addOption(card, dialog, positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			addOption(card, dialog, negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			root.addView(card, matchWrap());
			return root;
		}

		private void addOption(LinearLayout card, Dialog dialog, String label,
				DialogInterface.OnClickListener listener, int which) {
			if (label == null) {
				return;
			}
			// Example: with a message and both labels, the card holds message, line, positive,
			// line, negative; with no message, the first option gets no line above it.
			if (card.getChildCount() > 0) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			// button() carries the same click rule as the centred dialog, so a null listener just
			// dismisses.
			TextView option = button(dialog, label, listener, which);
			card.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		}
	}
}
