package com.belvotia.cunli.ui.shoping;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;

/**
 * Shown after the code of an exchanged gift has been copied in the exchange records, when the
 * gift has a page where it is used: offers to open that page.
 */
public class ExchangeDialog extends CustomDialog {

	public ExchangeDialog(Context context, String url) {
		super(context);
		// The builder fills this dialog itself instead of creating one.
		new Content(context, url).fill(this);
	}

	private static class Content extends CustomDialog.Builder {
		Content(final Context context, final String url) {
			super(context);
			message = "兑换码已复制，是否前往兑换页面使用？";
			setPositiveButton("前往", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismissed before the page opens, so the dialog is gone when the user comes
					// back.
					dialog.dismiss();
					context.startActivity(new Intent(context, ShoppingWebActivity.class).putExtra("WEBURL", url));
				}
			});
			setNegativeButton("取消", null);
		}

		void fill(CustomDialog dialog) {
			// The second argument is the cancelable flag, as create passes it; this dialog may be
			// dismissed with back.
			setUp(dialog, true);
		}
	}
}
