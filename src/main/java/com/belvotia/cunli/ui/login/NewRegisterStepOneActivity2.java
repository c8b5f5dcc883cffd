/*
 * Runs one registration screen that collects a phone number, an SMS code, a password and agreement
 * to the user terms. The send-code button and the register button both first ask the availability
 * endpoint whether the phone may register. On a positive answer that check chains to sendValidCode
 * for flag 0 or to reg for flag 1. After a code is sent, a Timer task counts down the shared time
 * field and posts messages to uiHandler, which redraws the countdown label; lifecycle callbacks
 * and the dialogs reset it. An SMS ContentObserver fills the code field from the newest unread
 * message once, and a successful registration stores the credentials and opens the next screen
 * with the returned token.
 */
package com.belvotia.cunli.ui.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * 被注册
 * 
 * 大标题：设为被注册信息 1.手机号码 2.验证码 3.登录密码 4.用户协议 5.注册按钮
 * 
 */
public class NewRegisterStepOneActivity2 extends BaseFrangmentActivity implements
		View.OnClickListener {
	/**
	 * headRlyt : 头部
	 */
	private HeadRelyt headRelyt;
	private LinearLayout back_lyt;
	private ImageView back_iv;
	private TextView title_tv;
	private RelativeLayout phone_lyt, phone_lyt1;

	/**
	 * reg_tv 注册按钮
	 */
	private TextView reg_tv;

	/**
	 * phonenum_et : 手机号
	 */
	private EditText phonenum_et;

	/**
	 * Shown when the send-code flow starts and hidden again when a reply or a negative
	 * availability result arrives.
	 */
	private ProgressBar progressBar;

	/**
	 * yzm_et : 验证码
	 */
	private EditText yzm_et;

	/**
	 * password_et : 登录密码
	 */
	private EditText password_et;

	private LinearLayout back_lyts;

	/*
	 * 验证码相关
	 */
	/**
	 * 获取短信textview .设为 phoneSendSms：点击获取短信 nosendSms：短信已发送界面
	 */
	private TextView phoneSendSms, nosendSms;

	/**
	 * ip : ip地址
	 */
	private String ip;

	/**
	 * Set in initData and used by hideSoftKeyboard, so initData must have run before any click is
	 * handled.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * 用户协议
	 */
	private Button btn_register1_useread;
	/**
	 * 用户协议checkbox
	 */
	private CheckBox cb_register1_read;

	/**
	 * One background Timer thread is shared by every countdown; task holds the latest scheduled
	 * countdown so lifecycle methods and dialogs can cancel it, and time is the seconds left, put
	 * back to 60 whenever a countdown stops.
	 */
	Timer timer = new Timer();
	TimerTask task = null;
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_register_step_one2);
		initView();
		initData();
	}

	private void initView() {
		back_lyts = (LinearLayout) findViewById(R.id.back_lyts);
		back_lyts.setOnClickListener(this);

		reg_tv = (TextView) findViewById(R.id.reg_tv);
		reg_tv.setOnClickListener(this);

		phonenum_et = (EditText) findViewById(R.id.phonenum_et);
		// 监听手机号
		phonenum_et.addTextChangedListener(new EditChangedListener1());

		yzm_et = (EditText) findViewById(R.id.yzm_et);
		// 监听验证码
		yzm_et.addTextChangedListener(new EditChangedListener2());

		phoneSendSms = (TextView) findViewById(R.id.phoneSendSms);
		phoneSendSms.setOnClickListener(this);

		password_et = (EditText) findViewById(R.id.password_et);
		nosendSms = (TextView) findViewById(R.id.nosendSms);

		btn_register1_useread = (Button) findViewById(R.id.btn_register1_useread);
		btn_register1_useread.setOnClickListener(this);
		cb_register1_read = (CheckBox) findViewById(R.id.cb_register1_read);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (NetUtil.isNetAvailable(this)) {
			ip = Util.getLocalIpAddress(this);
		}

		// The Handler is created on the main thread, so onChange runs there and may touch yzm_et
		// directly; notifyForDescendants is true, so a change under any sms URI triggers it.
		smscontent = new SmsContent(new Handler());
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smscontent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If a countdown was ever started, returning to the screen cancels it and shows the send
		// button again, so the user can request a new code at once; cancelling an already finished
		// TimerTask has no effect.
		if (task != null) {
			time = 60;
			phoneSendSms.setVisibility(View.VISIBLE);
			nosendSms.setVisibility(View.INVISIBLE);
			task.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same reset as in onResume, done when the screen stops being visible.
		if (task != null) {
			time = 60;
			phoneSendSms.setVisibility(View.VISIBLE);
			nosendSms.setVisibility(View.INVISIBLE);
			task.cancel();
		}
	}

	// 注册验证
	private boolean validate() {
		boolean flag = true;
		String message = "";

		try {
			String phoneno = phonenum_et.getText().toString().trim();
			if (phoneno.equals("")) {
				message = "请输入手机号";
				phonenum_et.requestFocus();
				flag = false;
				return flag;
			}
			if (!Util.isMobileNO(phoneno)) {
				message = "手机号不正确";
				phonenum_et.requestFocus();
				flag = false;
				return flag;
			}
			String yanzheng = yzm_et.getText().toString().trim();
			if (yanzheng.length() == 0) {
				message = "请输入验证码";
				yzm_et.requestFocus();
				flag = false;
				return flag;
			}
			// Only a code shorter than 4 characters is rejected; longer codes pass here.
			if (yanzheng.length() < 4) {
				message = "验证码为4位";
				yzm_et.requestFocus();
				flag = false;
				return flag;
			}
			String password = password_et.getText().toString().trim();
			if (password.length() == 0) {
				message = "请输入密码";
				password_et.requestFocus();
				flag = false;
				return flag;

			}
			// The password is trimmed first, so leading or trailing spaces do not count toward the
			// 6-character minimum; this check and the agreement check do not move focus.
			if (password.length() < 6) {
				message = "密码不能少于6位";
				flag = false;
				return flag;
			}
			if (!cb_register1_read.isChecked()) {
				message = "未同意用户协议";
				flag = false;
				return flag;
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!flag)
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * A lighter check used before sending a code: it only requires a non-empty phone of exactly 11
	 * characters and does not call Util.isMobileNO, unlike validate.
	 */
	private boolean validatePhone() {
		boolean flag = true;
		String message = "";

		try {
			String phoneno = phonenum_et.getText().toString().trim();
			if (phoneno.equals("")) {
				message = "请输入手机号";
				flag = false;
				return flag;
			}
			if (phoneno.length() != 11) {
				message = "手机号不正确";
				flag = false;
				return flag;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!flag)
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	// 发送验证码
	private void sendValidCode() {
		if (NetUtil.isNetAvailable(NewRegisterStepOneActivity2.this)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("reg", "1");
			// Sends the phone text untrimmed; EditChangedListener1 has already removed any spaces
			// inside it.
			map.put("mobile", phonenum_et.getText().toString());
			HttpManager.getDefault().post(HttpUrl.SENDSMSCODE, map,
					new IRsCallBack<TokenBean>() {

						@Override
						public void successful(TokenBean data, String content) {
							if (data != null) {
								// A true result starts the countdown: the label shows 60, and the
								// first tick comes after 1 s, then one tick every second.
								if (data.getResult()) {

									ToastUtils.ShowToastMessage("验证码已发送",
											NewRegisterStepOneActivity2.this);
									progressBar.setVisibility(View.GONE);

									phoneSendSms
											.setVisibility(View.INVISIBLE);
									nosendSms.setVisibility(View.VISIBLE);
									nosendSms.setText("重新获取(60)");

									// Each successful send schedules a new task on the shared
									// timer and replaces the reference, so later cancels reach
									// only the newest task.
									task = new TimerTaskTest();
									timer.schedule(task, 1000, 1000);

								} else {
									// On failure the server puts an error code in data, and
									// SystemParams turns it into display text; three codes show a
									// toast and PHONE_EXISTED opens a two-button dialog.
									String showStr = SystemParams.getInstance()
											.getErrorMsg(data.getData());
									progressBar.setVisibility(View.GONE);
									if (showStr != null && !"".equals(showStr)) {
										if ("PHONE_INVALID".equals(data
												.getData())) {
											showToast(showStr);
										} else if ("INVALID_REGISTER_CODE"
												.equals(data.getData())) {
											showToast(showStr);
										} else if ("SMS_LIMIT".equals(data
												.getData())) {
											showToast(showStr);
										} else if ("PHONE_EXISTED".equals(data
												.getData())) {
											// "Re-enter" clears the phone field and stops any
											// countdown; "Go to login" opens
											// RegisterLoginInActivity and finishes this screen.
											CustomDialog.Builder builder = new CustomDialog.Builder(
													NewRegisterStepOneActivity2.this);
											builder.setMessage("您的手机号已注册过村里啦");
											builder.setPositiveButton("重新输入",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															phonenum_et
																	.setText("");
															if (task != null) {
																task.cancel();
																time = 60;
																phoneSendSms
																		.setVisibility(View.VISIBLE);
																nosendSms
																		.setVisibility(View.INVISIBLE);
															}
														}
													});

											builder.setNegativeButton("去登录",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	NewRegisterStepOneActivity2.this,
																	RegisterLoginInActivity.class);
															startActivity(intent);
															finish();
														}
													});
											builder.create(false).show();
										}
									} else {
										ToastUtils.ShowToastMessage(
												"服务器返回提示信息异常,获取验证码失败",
												NewRegisterStepOneActivity2.this);
									}

									// After any failed send the countdown is stopped and the send
									// button shown again.
									if (task != null) {
										task.cancel();
										time = 60;
										phoneSendSms
												.setVisibility(View.VISIBLE);
										nosendSms
												.setVisibility(View.INVISIBLE);
									}

								}
							} else {
								ToastUtils.ShowToastMessage(
										R.string.intent_wrong,
										NewRegisterStepOneActivity2.this);
								progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public boolean fail(TokenBean data, String content) {
							return false;
						}
					}, TokenBean.class);
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect),
					this);
		}
	}

	// 隐藏键盘
	void hideSoftKeyboard() {
		// The keyboard is hidden only when the window's soft-input mode is not the hidden state
		// and some view has focus, because the focused view supplies the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Register path is validate, then availableMobile(1), which calls reg only if the phone is
		// still free.
		case R.id.reg_tv:
			hideSoftKeyboard();
			if (validate())
				availableMobile(1);
			break;
		// Send-code path is validatePhone, progress bar, then availableMobile(0), which calls
		// sendValidCode if the phone is free.
		case R.id.phoneSendSms:
			hideSoftKeyboard();
			if (validatePhone()) {
				progressBar.setVisibility(View.VISIBLE);
				availableMobile(0);
			}
			break;

		case R.id.btn_register1_useread:
			Intent readEditIntent = new Intent(this,
					UserAgreementActivity.class);
			startActivity(readEditIntent);
			break;
		// 返回
		case R.id.back_lyts:
			finish();
			break;
		}
	}

	/**
	 * 注册
	 */
	private void reg() {
		// Posts the trimmed phone, password and SMS code; the loading dialog shown here is closed
		// first thing in successful.
		if (NetUtil.isNetAvailable(NewRegisterStepOneActivity2.this)) {
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phonenum_et.getText().toString().trim());
			map.put("password", password_et.getText().toString().trim());
			map.put("smscode", yzm_et.getText().toString().trim());

			HttpManager.getDefault().post(HttpUrl.NEW_VERIFY, map,
					new IRsCallBack<TokenBean>() {

						@Override
						public void successful(TokenBean data, String content) {
							ResponseDialog.closeLoading();
							if (data != null) {
								// The fields are read again when the reply arrives, so the stored
								// username and password are whatever the fields hold then, and
								// they are saved only if both are non-empty.
								if (data.getResult()) {
									if (!phonenum_et.getText().toString()
											.equals("")
											&& !password_et.getText()
													.toString().equals("")) {
										PreferencesUtils.putString(
												NewRegisterStepOneActivity2.this,
												CLConfig.USERNAME,
												phonenum_et.getText().toString()
														.trim());

										PreferencesUtils.putString(
												NewRegisterStepOneActivity2.this,
												CLConfig.PASSWORD, password_et
														.getText().toString()
														.trim());
									}

									// The next screen opens only when the server returned a
									// non-empty token; otherwise this screen stays open with no
									// message.
									if (data.getData() != null
											&& !"".equals(data.getData())) {
										Intent intent = new Intent(
												NewRegisterStepOneActivity2.this,
												NewRegisterLoginActivity.class);
										intent.putExtra("token", data.getData());
										startActivity(intent);
									}
								} else {
									String showStr = SystemParams.getInstance()
											.getErrorMsg(data.getData());
									if (showStr != null && !"".equals(showStr)) {
										ToastUtils.ShowToastMessage(showStr,
												NewRegisterStepOneActivity2.this);
									} else {
										ToastUtils.ShowToastMessage("服务器返回提示信息异常",
												NewRegisterStepOneActivity2.this);
									}
								}
							} else {
								ToastUtils.ShowToastMessage("网络异常",
										NewRegisterStepOneActivity2.this);
							}
						}

						@Override
						public boolean fail(TokenBean data, String content) {
							return false;
						}
					}, TokenBean.class);
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect),
					this);
		}
	}

	/**
	 * 查询手机号是否已经注册
	 */
	private Boolean availableMobile;

	/**
	 * frlag selects what follows a positive answer: 0 sends a code, 1 registers, and any other
	 * value does nothing. The loading dialog shown here is closed in onFinish, whatever the
	 * outcome.
	 */
	private void availableMobile(final int frlag) {
		if (NetUtil.isNetAvailable(NewRegisterStepOneActivity2.this)) {

			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("mobile", phonenum_et.getText()
					.toString().trim()));
			RequestParams requestParams = new RequestParams(params);
			// Uses the older async client with form parameters, unlike the HttpManager calls in
			// sendValidCode and reg.
			NetUtil.getAsyncHttpClient().post(HttpUrl.AVAILABLEMOBILE,
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println("" + content);
								Gson gson = new Gson();
								NewRegisterResponseBean responseBean = gson
										.fromJson(
												content,
												NewRegisterResponseBean.class);
								if (responseBean != null) {

									// A true result means the phone may register; the result is
									// also kept in the availableMobile field.
									availableMobile = responseBean.getResult();
									if (availableMobile) {
										if (frlag == 0) {
											sendValidCode();
										} else if (frlag == 1) {
											reg();
										}
									} else {
										String showStr = SystemParams
												.getInstance().getErrorMsg(
														responseBean.getData());
										// Hides the progress bar, which the send-code click
										// showed, before any message appears.
										progressBar.setVisibility(View.GONE);
										if (showStr != null
												&& !"".equals(showStr)) {
											if ("PHONE_INVALID"
													.equals(responseBean
															.getData())) {
												showToast(showStr);
											} else if ("INVALID_REGISTER_CODE"
													.equals(responseBean
															.getData())) {
												showToast(showStr);
											} else if ("PHONE_EXISTED"
													.equals(responseBean
															.getData())) {
												CustomDialog.Builder builder = new CustomDialog.Builder(
														NewRegisterStepOneActivity2.this);
												builder.setMessage("您的手机号已注册过村里啦");
												builder.setPositiveButton(
														"重新输入",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																phonenum_et
																		.setText("");
																if (task != null) {
																	task.cancel();
																	time = 60;
																	phoneSendSms
																			.setVisibility(View.VISIBLE);
																	nosendSms
																			.setVisibility(View.INVISIBLE);
																}
															}
														});

												builder.setNegativeButton(
														"去登录",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																Intent intent = new Intent(
																		NewRegisterStepOneActivity2.this,
																		RegisterLoginInActivity.class);
																startActivity(intent);
																finish();
															}
														});
												builder.create(false).show();
											}
										} else {
											showToast("服务器返回提示信息异常");
										}

									}
								} else {
									ToastUtils.ShowToastMessage(
											R.string.intent_wrong,
											NewRegisterStepOneActivity2.this);
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								// Malformed JSON is only logged and recorded as false; no message
								// is shown, and onFinish still closes the loading dialog.
								availableMobile = false;
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtils.ShowToastMessage(R.string.intent_wrong,
									NewRegisterStepOneActivity2.this);
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect),
					this);
		}
	}



	public static String getDynamicPassword(String str) {
		// The lookbehind and lookahead keep only runs of exactly four digits, so "12345" yields no
		// match, while "1234 then 5678" matches twice and the loop keeps the last one, "5678"; the
		// result is "" when nothing matches.
		Pattern p = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = p.matcher(str);
		String dynamicPassword = "";
		while (m.find()) {
			System.out.print(m.group());
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData so the observer does not outlive the activity.
		this.getContentResolver().unregisterContentObserver(smscontent);
	}

	/**
	 * Removes spaces from the SMS code field as they are entered.
	 */
	class EditChangedListener2 implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// setText fires this listener again, but the new text has no spaces, so the second
			// call does nothing. The text before start held no spaces, so start never exceeds the
			// new length; pasting "1 2 3 4" at 0 gives "1234" with the caret at 0.
			if (s.toString().contains(" ")) {
				String[] str = s.toString().split(" ");
				String str1 = "";
				for (int i = 0; i < str.length; i++) {
					str1 += str[i];
				}
				yzm_et.setText(str1);
				yzm_et.setSelection(start);
			}
		}

	}

	/**
	 * Same space stripping as EditChangedListener2, applied to the phone field.
	 */
	class EditChangedListener1 implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The cleaned text reenters this method once with no spaces and stops there; the caret
			// goes back to where the edit began.
			if (s.toString().contains(" ")) {
				String[] str = s.toString().split(" ");
				String str1 = "";
				for (int i = 0; i < str.length; i++) {
					str1 += str[i];
				}
				phonenum_et.setText(str1);
				phonenum_et.setSelection(start);
			}
		}

	}

	/*
	 * 发送验证码Timer
	 */

	public class TimerTaskTest extends TimerTask {

		/**
		 * Runs on the Timer thread, so it changes time here but leaves all view updates to
		 * uiHandler messages.
		 */
		@Override
		public void run() {
			try {
				// On the tick when time is 1, the label is not redrawn; the send button returns
				// and time resets to 60. For example 60 becomes 59 on the first tick, and the
				// button is back on the sixtieth.
				if (time == 1) {
					uiHandler.sendEmptyMessage(0);
					time = 60;
					cancel();
				} else {
					time--;
					uiHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/*
	 * 发送验证码uiHandler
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

	/*
	 * 自动获取短信验证码
	 */
	private SmsContent smscontent;

	/**
	 * Watches the SMS provider so a code that arrives can be typed in for the user.
	 */
	class SmsContent extends ContentObserver {

		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Reads only unread inbox messages, newest first by descending _id; managedQuery ties
			// the cursor to the activity's lifecycle.
			super.onChange(selfChange);
			// 读取收件箱中的未读短信
			cursor = managedQuery(
					Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					"read=0", null, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				// The cursor starts before the first row, so one moveToNext lands on the newest
				// unread message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodyColumn);
				if (!TextUtils.isEmpty(smsBody) && smsBody.contains("村里")) {
					// Fills the field only when the body has the fixed keyword and the user has
					// not typed a code yet, so typed input is never overwritten.
					if (TextUtils.isEmpty(yzm_et.getText().toString().trim())) {
						yzm_et.setText(getDynamicPassword(smsBody));
					}
				}

			}
			// On Android 4.0 and later the managed cursor is left for the activity to handle and
			// is closed here only on older versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
			// The observer removes itself after its first notification, so only the first SMS
			// change after the screen opens is examined.
			NewRegisterStepOneActivity2.this
					.getContentResolver()
					.unregisterContentObserver(
							NewRegisterStepOneActivity2.this.smscontent);
		}
	}

}
