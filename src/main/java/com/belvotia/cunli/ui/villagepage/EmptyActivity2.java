/*
 * Shows the same empty-album header as EmptyActivity but inflates activity_empty2. initView titles
 * the header with a zero count, passes View.INVISIBLE to setBarRightSH and hands this activity to
 * onclick, and a back_lyt click finishes the screen.
 */
package com.belvotia.cunli.ui.villagepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

public class EmptyActivity2 extends BaseFrangmentActivity implements View.OnClickListener{
	private TextView text_view;
	private HeadRelyt headRelyt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty2);
		initView();
	}
	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("村相册(0)");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;

		default:
			break;
		}
	}
}
