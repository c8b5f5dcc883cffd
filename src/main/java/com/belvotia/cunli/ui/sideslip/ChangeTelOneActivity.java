/*
 * Password check that gates the phone-number change. The next button runs validate(), then
 * compares the trimmed input with the password saved in preferences. On a match it opens
 * ChangeTelTwoActivity and closes itself; otherwise it shows a toast. The forgot-password button
 * opens RegisterFindPasswordActivity with "from" set to "changephone".
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterFindPasswordActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

public class ChangeTelOneActivity extends BaseFrangmentActivity implements View.OnClickListener{

	private HeadRelyt headRelyt;
	private Button findpassword_btn;
	private EditText password_et;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.set_changetelone); 
		initViews();
		initdata();
	}
	
	/****
	 * 基本控件初始化
	 * 
	 **/
	private void initViews() {
		headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
		headRelyt.setBarText("更换手机号");
		headRelyt.setBarRightSH(View.INVISIBLE);
		// Makes this activity the header's click handler, so header clicks arrive in onClick.
		headRelyt.onclick(this); 
		findViewById(R.id.next_tv).setOnClickListener(this);
		findpassword_btn=(Button) findViewById(R.id.findpassword_btn);
		findpassword_btn.setOnClickListener(this);
		password_et=(EditText) findViewById(R.id.password_et);
	}
	
	private void initdata() {
		
	}
	
	/**
	 * Only length is checked: an empty trimmed password gets one message and 1 to 5 characters get
	 * another; the finally block still runs on the early returns and shows the chosen message when
	 * result is false.
	 */
	private boolean validate() {
		boolean result = true;
		String message = "";
		try {
			String password = password_et.getText().toString().trim();
			if (password.length() == 0) {
				result = false;
				message = "请输入密码";
				return result;
			}else if (password.length() < 6) {
				result = false;
				message = "密码不能少于6位";
				return result;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (result == false) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.next_tv://校验密码后进入更换手机号
			if(validate()){
				// The trimmed input must equal the value stored under CLConfig.PASSWORD, e.g.
				// typing "abc123 " matches a stored "abc123".
				if(password_et.getText().toString().trim().equals(PreferencesUtils
						.getString(this, CLConfig.PASSWORD))){
					startActivity(new Intent(ChangeTelOneActivity.this,ChangeTelTwoActivity.class));
					// Finishing keeps this step off the back stack, so pressing back on the next
					// screen skips the password prompt.
					finish();
				}else{
					showToast("密码不正确");
				}
			}
			break;
		case R.id.findpassword_btn:
			Intent intent=new Intent(this,RegisterFindPasswordActivity.class).putExtra("from", "changephone");
			startActivity(intent);
		default:
			break;
		}
	}
}
