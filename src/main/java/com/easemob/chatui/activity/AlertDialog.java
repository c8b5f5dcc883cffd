package com.easemob.chatui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box shown as a screen of its own: the text of the extra "msg" and a "确定" button
 * that closes it.
 */
public class AlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is in raw pixels, not dp.
		root.setPadding(32, 32, 32, 32);
		TextView message = new TextView(this);
		// With no "msg" extra the box shows no text.
		message.setText(getIntent().getStringExtra("msg"));
		root.addView(message);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set; closing simply returns to the screen that started it.
				finish();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
