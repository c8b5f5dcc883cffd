/*
 * Shows a completion screen in which the back area and the btn_suc button both just finish the
 * activity, returning to the screen that started it.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvotia.cunli.R;

public class ForWorkerCheckSuccessActivity extends Activity {
	LinearLayout back_lyt;
	Button btn_suc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_worker_check_success);
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_suc=(Button) findViewById(R.id.btn_suc);
		btn_suc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
