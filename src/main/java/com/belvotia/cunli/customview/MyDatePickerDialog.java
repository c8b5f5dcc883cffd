/*
 * A date dialog that adds nothing to DatePickerDialog. The constructor passes the listener and the
 * starting date straight through.
 */
package com.belvotia.cunli.customview;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择生日的日期对话框（ProfileActivity）。
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
