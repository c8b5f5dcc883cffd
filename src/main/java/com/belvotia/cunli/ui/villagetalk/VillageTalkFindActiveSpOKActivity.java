/*
 * Confirmation screen shown after a successful sign-up. It only sets the header title, and both
 * the header back layout and back_tv close it.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

public class VillageTalkFindActiveSpOKActivity extends BaseFrangmentActivity implements
		View.OnClickListener {

	private HeadRelyt headRelyt;
	private TextView back_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signupok);
		initView();
		initData();
	}
	private void initView(){
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("活动参与");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		
		back_tv=(TextView) findViewById(R.id.back_tv);
		back_tv.setOnClickListener(this);
	}
	/**
	 * Nothing to load; the screen shows static content only.
	 */
	private void initData(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.back_tv:
			finish();
			break;
		default:
			break;
		}
	}

}
