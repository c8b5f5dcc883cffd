/*
 * Drives the first registration screen: the user enters a mobile number, asks captcha.php for an
 * SMS code, then submits that code to checkcaptcha.php. A tap on the send link checks the number
 * and calls sendValidCode. A "captcha" reply hides the link and starts a one-second TimerTask.
 * That task counts the shared time field down and posts each tick to uiHandler, which redraws the
 * countdown label on the UI thread. The submit button runs validate and then checkCode, and a
 * confirmed code opens RegisterStep2Activity with the returned code token and the number as
 * extras.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CaptchaResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.UserAgreementActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class RegisterStep1Activity extends BaseFrangmentActivity {

	private EditText phoneEdtName; // 用户名
	private EditText phoneYanzhengma; // 验证码
	private TextView phoneSendSms;
	private Button phoneBtnEdit;
	private TextView noSendSms;
	private CheckBox readCheckBox;
	private Button btn_register1_useread;
	private LinearLayout ibReback;

	/**
	 * One Timer serves every countdown; task holds the most recently scheduled tick task, and time
	 * is the seconds left, written by the timer thread and read by uiHandler.
	 */
	Timer timer = new Timer();
	TimerTask task = null;
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup is only logged, so the screen can appear with some listeners
		// not attached.
		try {
			super.onCreate(savedInstanceState);
			// 无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// requestWindowFeature has to be called before the content view is set, otherwise
			// Android throws.
			setContentView(R.layout.register_step1);
			btn_register1_useread = (Button) findViewById(R.id.btn_register1_useread);
			btn_register1_useread.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(RegisterStep1Activity.this, UserAgreementActivity.class));
				}
			});
			ibReback = (LinearLayout) findViewById(R.id.ibReback);
			ibReback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Runs after setContentView because its findViewById lookups need the inflated layout.
			postCreateWnd();
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "onCreate "+e.getMessage());
		}
	}

	private void postCreateWnd() {
		phoneEdtName = (EditText) findViewById(R.id.phoneEdtName);
		phoneYanzhengma = (EditText) findViewById(R.id.phoneYanzhengma);
		phoneSendSms = (TextView) findViewById(R.id.phoneSendSms);
		phoneBtnEdit = (Button) findViewById(R.id.phoneBtnEdit);
		noSendSms = (TextView) findViewById(R.id.nosendSms);
		phoneSendSms.setOnClickListener(new sendSmsClickListener());

		phoneBtnEdit.setOnClickListener(new EditClickListener());
	}

	/**
	 * Requests an SMS code for the number in phoneEdtName; without a network only a toast is shown
	 * and no request goes out.
	 */
	private void sendValidCode() {
		if (NetUtil.isNetAvailable(this)) {
			// 接口所需参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("ctype", "rp"));
			// Sends the field text as typed, whereas the click listener checked the trimmed value.
			params.add(NetUtil.createParam("username",
					phoneEdtName.getText().toString()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().getNoToken(
					CLConfig.getServer() + "captcha.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								Gson gson = new Gson();
								CaptchaResponseBean value = gson.fromJson(
										content, CaptchaResponseBean.class);
								// Only an exact "captcha" reply starts the countdown; "error"
								// shows the server's message text, and any other reply changes
								// nothing.
								if ("captcha".equals(value.getResponse())) {
									phoneSendSms.setVisibility(View.INVISIBLE);
									noSendSms.setVisibility(View.VISIBLE);
									task = new TimerTaskTest();
									// The first tick runs one second after the reply, then every
									// second, on the Timer's own background thread.
									timer.schedule(task, 1000, 1000);
								} else if ("error".equals(value.getResponse())) {
									ToastUtils.ShowToastMessage(value.getError().getText(), RegisterStep1Activity.this);
								}
							} catch (JsonSyntaxException e) {

							}
						}

						@Override
						public void onFinish() {

							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", RegisterStep1Activity.this);
		}
	}

	public class TimerTaskTest extends TimerTask {
		@Override
		public void run() {
			try {
				// time counts from 60 down to 0 before this branch: the first tick shows 59, the
				// sixtieth shows 0, and the next tick restores the send link, resets time to 60
				// for the next request and cancels only this task.
				if (time == 0) {
					uiHandler.sendEmptyMessage(0);
					time = 60;
					cancel();

				} else {

					time--;
					// Views may only be touched on the UI thread, so the tick is handed to
					// uiHandler instead of updating the label here.
					uiHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means the countdown ended and the send link returns; what 1 redraws the label
			// from the current time, e.g. time 42 shows 42秒后重新发送.
			switch (msg.what) {
			case 0:
				phoneSendSms.setVisibility(View.VISIBLE);
				noSendSms.setVisibility(View.INVISIBLE);
				break;
			case 1:
				noSendSms.setText(time + "秒后重新发送");
				noSendSms.setHeight(50);
				break;
			}
		}
	};

	/**
	 * Checks in order that the trimmed phone is non-empty, passes Util.isMobileNO, and that a code
	 * was typed; only the first failure is reported, as a toast from the finally block.
	 */
	private boolean validate() {
		int outcome;
		boolean result = true;
		String temp = "";
		try {

			String phoneno = phoneEdtName.getText().toString().trim();
			if (phoneno.equals("")) {
				temp = "请输入手机号！";
				result = false;
			} else if (!Util.isMobileNO(phoneno)) {
				temp = "手机号格式不正确！";
				result = false;
			} else {
				String yanzheng = phoneYanzhengma.getText().toString().trim();
				if (yanzheng.length() == 0) {
					temp = "请输入验证码!";
					phoneYanzhengma.setHint("请输入验证码!");
					phoneYanzhengma.setHintTextColor(Color.RED);
					result = false;
				}
			}
		} catch (Exception ex) {
			Log.e(getClass().getName(), "validate ==>" + ex.getMessage());
		} finally {
			if (!result) {
				Toast.makeText(getApplicationContext(), temp, Toast.LENGTH_SHORT)
						.show();

			}

			outcome = result ? 1 : 0;
		}
		return (outcome != 0);
	}

	/**
	 * Sends the trimmed number, the fixed ctype rp and the typed code to checkcaptcha.php;
	 * userName is final because the response callback reads it later.
	 */
	private void checkCode() {
		final String userName = phoneEdtName.getText().toString().trim();
		String code = phoneYanzhengma.getText().toString().trim();
		if (NetUtil.isNetAvailable(this)) {
			// 接口所需参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("username", userName));
			params.add(NetUtil.createParam("ctype", "rp"));
			params.add(NetUtil.createParam("code", code));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().getNoToken(
					CLConfig.getServer() + "checkcaptcha.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								CaptchaResponseBean value = gson.fromJson(
										content, CaptchaResponseBean.class);
								// A "captcha" reply means the code matched; its code_token becomes
								// the "code" extra that RegisterStep2Activity sends back as
								// code_token, and this screen finishes so Back skips it.
								if ("captcha".equals(value.getResponse())) {
									Intent intent = new Intent(
											RegisterStep1Activity.this,
											RegisterStep2Activity.class);
									intent.putExtra("code", value.getCaptcha()
											.getCode_token());
									intent.putExtra("mobile", userName);
									startActivity(intent);
									finish();

								} else {
									Toast.makeText(getApplicationContext(),
											"验证码输入错误，请重新核对", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFinish() {

							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", RegisterStep1Activity.this);
		}
	}

	private class sendSmsClickListener implements OnClickListener {
		public void onClick(View v) {
			try {
				String mobile = phoneEdtName.getText().toString().trim();
				if (Util.isMobileNO(mobile)) {
					sendValidCode();
				} else {
					Toast.makeText(RegisterStep1Activity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class EditClickListener implements OnClickListener {
		public void onClick(View v) {
			// checkCode runs only after validate passes, so a local format failure never reaches
			// the server.
			boolean validateState = validate();
			if (validateState) {
				try {
					checkCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
