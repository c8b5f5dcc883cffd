/*
 * Entry screen with three routes. reg_tv opens RegisterStep1Activity, login_tv opens
 * RegisterLoginInActivity, and tapping the lyt layout opens MainActivity straight away without
 * logging in. initViews runs after setContentView so the ids resolve, and this activity is the
 * click listener for all three views.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;

/**
 * 登陆界面
 * 
 * 可以进行注册 登陆 跳过登陆等功能。
 * 
 */
public class LoginActivity extends BaseFrangmentActivity implements View.OnClickListener {

	private LinearLayout lyt;
	private TextView reg_tv;
	private TextView login_tv;
	private Button justsese_btn;
	private TextView phoneSendSms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();

    }

    private void initViews() {
    	reg_tv = (TextView)findViewById(R.id.reg_tv);
    	login_tv = (TextView)findViewById(R.id.login_tv);
    	lyt = (LinearLayout)findViewById(R.id.lyt);
    	lyt.setOnClickListener(this);;
    	reg_tv.setOnClickListener(this);;
    	login_tv.setOnClickListener(this);;
    }
    
	@Override
	public void onClick(View v) {
		// No branch finishes this activity, so it stays on the back stack under whichever screen
		// was started.
		switch (v.getId()) {
		case R.id.reg_tv:
			Intent intent = new Intent(this,RegisterStep1Activity.class);
			startActivity(intent);
			break;
		case R.id.login_tv:
			Intent intent1 = new Intent(this,RegisterLoginInActivity.class);
			startActivity(intent1);
			break;
		case R.id.lyt://条过登陆方法
			Intent intent2 = new Intent(this,MainActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}



}
