package com.belvotia.cunli.ui.shoping;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;

/**
 * Shown when a points exchange has gone through: the code the server gave for the gift (if any)
 * and, when the product has a page where the gift is used, a button that opens that page.
 */
public class ShopDialog extends CustomDialog {

	public ShopDialog(Context context, String code, String url) {
		super(context);
		new Content(context, code, url).fill(this);
	}

	private static class Content extends CustomDialog.Builder {
		Content(final Context context, String code, final String url) {
			super(context);
			title = "兑换成功";
			// Without a code the user is pointed to the exchange records.
			message = TextUtils.isEmpty(code) ? "礼品兑换成功，可在兑换记录中查看" : "兑换码：" + code;
			// Without a page only the confirm button is shown.
			if (!TextUtils.isEmpty(url)) {
				setPositiveButton("去使用", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed before the page opens, so the result is gone when the user
						// comes back.
						dialog.dismiss();
						context.startActivity(new Intent(context, ShoppingWebActivity.class).putExtra("WEBURL", url));
					}
				});
			}
			setNegativeButton("确定", null);
		}

		void fill(CustomDialog dialog) {
			// Not cancelable: the result is left only through its buttons.
			setUp(dialog, false);
		}
	}
}
