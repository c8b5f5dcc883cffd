/*
 * Shows a fixed, empty village-album screen. onCreate inflates activity_empty, then initView sets
 * a zero-count album title on the header, passes View.INVISIBLE to setBarRightSH and registers
 * this activity through onclick. onClick finishes the activity only for the back_lyt id.
 */
package com.belvotia.cunli.ui.villagepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

public class EmptyActivity extends BaseFrangmentActivity  implements View.OnClickListener {
	private TextView text_view;
	private HeadRelyt headRelyt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		initView();
	}
	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		// The count in the title is hard-coded as zero; nothing in this class updates it.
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
