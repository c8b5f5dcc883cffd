/*
 * Lets a user who arrives with a phone number and old password in the launching intent request an
 * SMS code, verify it and set a new password. Tapping phoneSendSms calls sendValidCode. A
 * successful send starts a one-second TimerTaskTest countdown, whose timer thread only changes the
 * shared time counter and posts messages that uiHandler applies to the views. Tapping reg_tv runs
 * nextDoSMSCODE, which checks the input and verifies the code, and calls nextDoUpdatePassword only
 * on a true result. That call saves the credentials and opens MainActivity on success, while
 * onResume and onStop cancel any running countdown and restore the send button.
 */
package com.belvotia.cunli.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewRegisterLoginPhoneActivity extends BaseFrangmentActivity implements View.OnClickListener {

	private InputMethodManager inputMethodManager;
	/**
	 * A single Timer serves every countdown, and each successful send schedules a new
	 * TimerTaskTest on it, since a cancelled TimerTask cannot be scheduled again.
	 */
	Timer timer = new Timer();
	TimerTask task = null;
	/**
	 * Seconds left in the resend countdown. It is read and written by both the timer thread and
	 * the UI thread, and is reset to 60 wherever the countdown stops.
	 */
	int time = 60;
	private String phonenumber;
	private TextView reg_tv;
	/**
	 * Taken unchanged from the launching intent and sent as originPassword in the update request.
	 */
	private String oldPassWord;

	private LinearLayout back_lyt;
	private TextView yourphone_tv;
	private TextView phoneSendSms;
	private TextView nosendSms;
	private ProgressBar progressBar;
	private EditText yzm_et;
	private EditText password_et;



	private ImageView img_eyes;
	/**
	 * Starts false and flips on each eye tap. While false the next tap reveals the text, so true
	 * means the password is currently shown.
	 */
	private boolean isHidden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_register_login_phone);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		yourphone_tv = (TextView) findViewById(R.id.yourphone_tv);
		phoneSendSms = (TextView) findViewById(R.id.phoneSendSms);
		nosendSms = (TextView) findViewById(R.id.nosendSms);
		yzm_et = (EditText) findViewById(R.id.yzm_et);
		reg_tv = (TextView) findViewById(R.id.reg_tv);

		img_eyes = (ImageView)findViewById(R.id.img_eyes);
		img_eyes.setOnClickListener(this);
		password_et= (EditText)findViewById(R.id.password_et);
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		back_lyt.setOnClickListener(this);
		phoneSendSms.setOnClickListener(this);
		reg_tv.setOnClickListener(this);
		if (getIntent() != null) {
			// Both values come from extras named phonenum_et and password_et, and stay null if the
			// caller omitted them.
			phonenumber = getIntent().getStringExtra("phonenum_et");
			oldPassWord = getIntent().getStringExtra("password_et");


		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.phoneSendSms:
			hideSoftKeyboard();
			// Stays disabled until one of the send request's callbacks re-enables it, which stops
			// repeated taps from starting parallel requests.
			phoneSendSms.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			// 开始向服务器请求验证码
			sendValidCode();

			break;
		case R.id.reg_tv:
			nextDoSMSCODE();

			break;
		case R.id.img_eyes:
			if (!isHidden) {
				// 设置EditText文本为可见的
				password_et
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				img_eyes.setImageResource(R.drawable.img_show_ps2);
				// Changing the transformation method moves the cursor, so it is put back at the
				// end of the text.
				password_et.setSelection(password_et.getText().length());
			} else {
				// 设置EditText文本为隐藏的
				password_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				img_eyes.setImageResource(R.drawable.img_hide_ps2);
				password_et.setSelection(password_et.getText().length());
			}
			isHidden = !isHidden;
			password_et.postInvalidate();

			break;

		}

	}

	/**
	 * Built on the thread that creates the activity, so messages posted from the timer thread are
	 * handled there. Message 0 restores the send button, and message 1 redraws the seconds left.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:

					phoneSendSms.setVisibility(View.VISIBLE);
					nosendSms.setVisibility(View.INVISIBLE);
					break;
				case 1:

					nosendSms.setText("重新获取(" + time + ")");
					break;
			}

		}
	};

	public class TimerTaskTest extends TimerTask {
		public void run() {

			try {

				// Each tick first lowers time and shows it, so the text runs 59 down to 1 from the
				// first second on. The tick that finds time equal to 1 restores the button and
				// resets the counter to 60 instead, about 60 seconds after the send.
				if(time==1){
					uiHandler.sendEmptyMessage(0);
					time=60;
					// Cancels only this task; the shared timer stays usable for later sends.
					cancel();

				}else{
					time--;
					uiHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}



		}
	}

	/**
	 * 应用与服务器互交：首先从服务器获取验证码
	 */
	private void sendValidCode() {

		// 获取验证码,调到获取验证码接口
		if(NetUtil.isNetAvailable(this)){
			// The loading dialog is closed in both callbacks of this request.
			ResponseDialog.showLoading(this);
			Map<String, String>stringMap = new HashMap<String, String>();
			stringMap.put("reg", "0");
			stringMap.put("mobile", phonenumber);
			HttpManager.getDefault().post(HttpUrl.SENDSMSCODE, stringMap, new IRsCallBack<TokenBean>() {
				@Override
				public void successful(TokenBean hbt, String json) {
					ResponseDialog.closeLoading();
					if (hbt != null) {
						// 服务器数据请求成功
						if (hbt.getResult()) {
							ToastUtils.ShowToastMessage("验证码已发送", NewRegisterLoginPhoneActivity.this);
							System.out.println(hbt.getCredit()+"========");
							progressBar.setVisibility(View.GONE);
							phoneSendSms.setVisibility(View.INVISIBLE);
							nosendSms.setVisibility(View.VISIBLE);
							nosendSms.setText("重新获取(60)");
							task = new TimerTaskTest();
							// The first tick comes after one second and then every second, and the
							// text "(60)" set just above covers that first second.
							timer.schedule(task, 1000, 1000);

						} else {
							// The server's data field is a code, which SystemParams maps to a
							// display message.
							String errorMsg = SystemParams.getInstance().getErrorMsg(hbt.getData());
							// 获取验证码失败
							progressBar.setVisibility(View.GONE);
							// A toast appears only for these three codes. Any other code with a
							// non-empty message shows nothing here, though the progress bar is
							// still hidden.
							if (errorMsg != null&&!"".equals(errorMsg)) {
								if("PHONE_INVALID".equals(hbt.getData())){
									showToast(errorMsg);
								}else if("INVALID_REGIST_CODE".equals(hbt.getData())){
									showToast(errorMsg);
								}else if("ERROR_REGIST_CODE".equals(hbt.getData())){
									showToast(errorMsg);
								}
							}else{
								// 服务器返回提示信息异常
								ToastUtils.ShowToastMessage("服务器返回提示信息异常,获取验证码失败", NewRegisterLoginPhoneActivity.this);
							}
							// Stops a countdown left over from an earlier send so that the button
							// can be tapped again at once.
							if(task!=null){
								task.cancel();
								time=60;
								phoneSendSms.setVisibility(View.VISIBLE);
								nosendSms.setVisibility(View.INVISIBLE);
							}

						}
					} else {
						// 数据请求失败
						ToastUtils.ShowToastMessage(R.string.intent_wrong, NewRegisterLoginPhoneActivity.this);
						progressBar.setVisibility(View.GONE);
					}
					// Runs after every non-null or null result, so the button is usable again
					// whatever the outcome.
					phoneSendSms.setEnabled(true);
				}
				@Override
				public boolean fail(TokenBean hbt, String json) {
					ResponseDialog.closeLoading();
					progressBar.setVisibility(View.GONE);
					phoneSendSms.setEnabled(true);
					return false;
				}
			},TokenBean.class);
		}else{
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
			//网络不好时候
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any visit away and back, for example to read the SMS, ends the countdown and shows the
		// send button again. The task field keeps its cancelled task.
		if(task!=null){
			time=60;
			phoneSendSms.setVisibility(View.VISIBLE);
			nosendSms.setVisibility(View.INVISIBLE);
			task.cancel();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if(task!=null){
			time=60;
			phoneSendSms.setVisibility(View.VISIBLE);
			nosendSms.setVisibility(View.INVISIBLE);
			task.cancel();
		}

	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// The keyboard is hidden only when the window is not already set to a hidden soft-input
		// state and some view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 第一步核实验证码
	 */

	private void nextDoSMSCODE() {

		// 读取、检测验证码的有效性
		//先调用核实验证码接口
		
		if (NetUtil.isNetAvailable(this)){
			String vernumber = yzm_et.getText().toString().trim();

			if (vernumber == null || vernumber.equals("")) {
				ToastUtils.ShowToastMessage("验证码不能为空",this);
			} else {

				String password = password_et.getText().toString().trim();
				// The length is checked after trimming, so an entry of "abc12" padded with spaces
				// counts as 5 characters and is rejected as too short.
				if(password.length()==0){
					ToastUtils.ShowToastMessage("请输入密码", NewRegisterLoginPhoneActivity.this);
				}else if(password.length() < 6){
					ToastUtils.ShowToastMessage("密码不能少于6位", NewRegisterLoginPhoneActivity.this);
				}else{
					ResponseDialog.showLoading(this);
					Map<String, String> map =new HashMap<String, String>();
					map.put("mobile",phonenumber);
					map.put("smscode",yzm_et.getText().toString().trim());
					// The request sends the intent's phone number and the trimmed code. The
					// password is not sent until the code is verified.
					HttpManager.getDefault().post(HttpUrl.SMSCODE, map, new IRsCallBack<TokenBean>() {
						@Override
						public void successful(TokenBean hbt, String json) {
							ResponseDialog.closeLoading();
							if (hbt != null) {
								// The password update is chained only after the server confirms
								// the code, so an invalid code never reaches UPDATEPASSWORD.
								if(hbt.getResult()){
									//调用更新接口
									nextDoUpdatePassword();
								}else{
									String errorMsg = SystemParams.getInstance().getErrorMsg(hbt.getData());
									if (errorMsg != null&&!"".equals(errorMsg)) {
										ToastUtils.ShowToastMessage(errorMsg, NewRegisterLoginPhoneActivity.this);
									}else{
										ToastUtils.ShowToastMessage("服务器返回提示信息异常", NewRegisterLoginPhoneActivity.this);
									}
								}
							} else {
								ToastUtils.ShowToastMessage("网络异常", NewRegisterLoginPhoneActivity.this);
							}
							// The send button is re-enabled here too, after the verification
							// reply.
							phoneSendSms.setEnabled(true);
						}

						@Override
						public boolean fail(TokenBean hbt, String json) {
							return false;
						}
					},TokenBean.class);
				}

			}
		}else{
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
		}



	}

	/**
	 * 第二步更新密码
	 */
	private void nextDoUpdatePassword(){
		if(NetUtil.isNetAvailable(this)){
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
			// A null oldPassWord, from a missing extra, is put in the map as null.
			map.put("originPassword",oldPassWord);
			map.put("password", password_et.getText().toString());
			// The token is added under key t only when a stored token preference exists; otherwise
			// the request goes without it.
			if(PreferencesUtils.getString(this, CLConfig.TOKEN)!=null){
				map.put("t",token);
			}
			HttpManager.getDefault().post(HttpUrl.UPDATEPASSWORD, map, new IRsCallBack<TokenBean>() {
				@Override
				public void successful(TokenBean hbt, String json) {
					ResponseDialog.closeLoading();
					if (hbt != null) {
						if(hbt.getResult()){
							// The phone number and the new password are saved as the stored
							// username and password before MainActivity opens.
							PreferencesUtils.putString(NewRegisterLoginPhoneActivity.this, CLConfig.USERNAME, phonenumber);
							PreferencesUtils.putString(NewRegisterLoginPhoneActivity.this, CLConfig.PASSWORD, password_et.getText().toString());
							Intent intent = new Intent(NewRegisterLoginPhoneActivity.this,MainActivity.class);
							startActivity(intent);
							// Finishing removes this screen, so Back from MainActivity does not
							// return to the code form.
							finish();
						}else{
							String errorMsg = SystemParams.getInstance().getErrorMsg(hbt.getData());
							if (errorMsg != null&&!"".equals(errorMsg)) {
								ToastUtils.ShowToastMessage(errorMsg, NewRegisterLoginPhoneActivity.this);
							}else{
								ToastUtils.ShowToastMessage("服务器返回提示信息异常", NewRegisterLoginPhoneActivity.this);
							}
						}
					} else {
						ToastUtils.ShowToastMessage("网络异常", NewRegisterLoginPhoneActivity.this);
					}
					// Re-enables the send button after the update reply, as the other requests do.
					phoneSendSms.setEnabled(true);
				}

				@Override
				public boolean fail(TokenBean hbt, String json) {
					return false;
				}
			},TokenBean.class);
		}else{
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
		}
	}

}
