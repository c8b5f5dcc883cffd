package com.belvotia.cunli.ui.shoping;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvotia.cunli.customview.CustomDialog;

/**
 * Confirmation of a points exchange: asks for the postal name, phone and address the gift is
 * sent to, above the confirm and cancel buttons. The host reads the typed values from the builder
 * (getName, getTel, getAddress) when the confirm button is tapped.
 */
public class CustomDialogExchange2 extends CustomDialog {

	public CustomDialogExchange2(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private EditText nameEt;
		private EditText telEt;
		private EditText addressEt;

		public Builder(Context context) {
			super(context);
			this.title = "请填写收货信息";
		}

		public String getName() {
			// Empty before the dialog is built; typed values are trimmed, so spaces alone also
			// give "".
			return nameEt == null ? "" : nameEt.getText().toString().trim();
		}

		public String getTel() {
			return telEt == null ? "" : telEt.getText().toString().trim();
		}

		public String getAddress() {
			return addressEt == null ? "" : addressEt.getText().toString().trim();
		}

		@Override
		public CustomDialogExchange2 create(boolean cancelable) {
			CustomDialogExchange2 dialog = new CustomDialogExchange2(context);
			setUp(dialog, cancelable);
			return dialog;
		}

		/** The card of CustomDialog with the three fields between the text and the buttons. */
		@Override
		protected View buildContent(Dialog dialog) {
			// The card is taken to be a LinearLayout; index 1 puts the form right after its first
			// child.
			LinearLayout root = (LinearLayout) super.buildContent(dialog);
			LinearLayout form = new LinearLayout(context);
			form.setOrientation(LinearLayout.VERTICAL);
			form.setPadding(dp(16), 0, dp(16), dp(16));
			nameEt = field("收货人姓名", InputType.TYPE_CLASS_TEXT);
			// Phone input type brings up the number keypad.
			telEt = field("联系电话", InputType.TYPE_CLASS_PHONE);
			// The address may run over several lines.
			addressEt = field("收货地址", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			form.addView(nameEt, matchWrap());
			form.addView(telEt, matchWrap());
			form.addView(addressEt, matchWrap());
			root.addView(form, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return root;
		}

		/**
		 * Each call makes a new field, so building the content again replaces the fields the
		 * getters read.
		 */
		private EditText field(String hint, int inputType) {
			EditText et = new EditText(context);
			et.setHint(hint);
			et.setInputType(inputType);
			et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			et.setTextColor(Color.parseColor("#333333"));
			return et;
		}
	}
}
