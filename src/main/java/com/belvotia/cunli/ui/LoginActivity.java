/*
 * Handles sign-in by phone number and password, then signs the same user in to the Easemob chat
 * service. onCreate fills the form from saved preferences and wires the buttons; the submit click
 * runs validate, saves the entered values and calls loginCunliServer. loginCunliServer posts the
 * login request. Its success handler stores the returned user in CLApplication, sets isCompleted
 * and only then calls loginToChatServer. The chat callbacks read isCompleted to choose between
 * MainActivity and RegisterStep3Activity, and they do so whether the chat login succeeds or fails.
 */
package com.belvotia.cunli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.custom.Contact;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UserLoginResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.FindPasswordStepOneActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.main.RegisterStep1Activity;
import com.belvotia.cunli.ui.main.RegisterStep3Activity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登陆
 */
public class LoginActivity extends BaseFrangmentActivity {
	private EditText edtName, edtPassWord;
	private Button searchmima, ivRegister;
	private Button ivSubmit;

	/**
	 * Set in the login response handler from the user's completed flag ("Y" gives true, "N" gives
	 * false) before the chat login starts. Any other value leaves the previous value, which is
	 * false on a fresh activity.
	 */
	private boolean isCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		edtName = (EditText) findViewById(R.id.edtName);
		edtPassWord = (EditText) findViewById(R.id.edtPassWord);
		searchmima = (Button) findViewById(R.id.searchmima);
		ivRegister = (Button) findViewById(R.id.ivRegister);
		// 清除CLApplication里的用户信息
		CLApplication.getInstance().setUser(null);
		// 如果记住密码选项被选中，则填入SharedPreferences里保存的密码
		boolean remember_pwd = PreferencesUtils.getBoolean(this, CLConfig.REMEMBER_PASSWORD, true);
		edtName.setText(PreferencesUtils.getString(this, "name"));
		if (remember_pwd) {
			edtPassWord.setText(PreferencesUtils.getString(this, "password"));
		} else {
			edtPassWord.setText("");
		}

		ivSubmit = (Button) findViewById(R.id.ivSubmit);

		ivSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean validateState = validate();
				if (validateState) {
					// The values are saved before the request, so they persist even if the server
					// rejects the login.
					if (!edtName.getText().toString().equals("") && !edtPassWord.getText().toString().equals("")) {
						PreferencesUtils.putString(LoginActivity.this, "name", edtName.getText().toString());
						PreferencesUtils.putString(LoginActivity.this, "password", edtPassWord.getText().toString());
					}
					loginCunliServer();
				}
			}
		});

		searchmima.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPasswordStepOneActivity.class);
				startActivity(intent);
			}

		});
		ivRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterStep1Activity.class);
				startActivity(intent);
			}
		});

		// The watcher is registered after the fields are filled above, so the restored password is
		// not wiped; any later edit to the name, even one character, empties the password field.
		edtName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtPassWord.setText(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Checks run in order and the first failure wins. The name must be exactly 11 characters after
	 * trimming and pass Util.isMobileNO, and the trimmed password must be 6 to 13 characters
	 * inclusive. For example, "12345" fails the length check and shows only the first message.
	 */
	private boolean validate() {
		boolean result = true;
		String message = "";
		try {
			String name = edtName.getText().toString().trim();
			if (name.length() != 11) {
				result = false;
				message = "您输入的手机号错误";
				return result;
			}
			if (!Util.isMobileNO(name)) {
				result = false;
				message = "您输入的手机号错误！";
				return result;
			}
			if (edtPassWord.getText().toString().trim().length() < 6) {
				result = false;
				message = "密码不小于6位数!";
				return result;
			}
			if (edtPassWord.getText().toString().trim().length() > 13) {
				result = false;
				message = "密码不大于13位数!";
				return result;
			}
		} catch (Exception e) {
		} finally {
			if (!result) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}

		}
		return result;
	}

	private void loginCunliServer() {
		if (!NetUtil.isNetAvailable(LoginActivity.this)) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", LoginActivity.this);
		} else {
			ResponseDialog.showLoading(this, "登录中");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The device and app fields are sent as fixed literal values; only username and
			// password come from the form.
			params.add(NetUtil.createParam("appkey", "sanxing"));
			params.add(NetUtil.createParam("udid", "sanxing"));
			params.add(NetUtil.createParam("os", "sanxing"));
			params.add(NetUtil.createParam("osversion", "sanxing"));
			params.add(NetUtil.createParam("appversion", "sanxing"));
			params.add(NetUtil.createParam("username", edtName.getText().toString()));
			params.add(NetUtil.createParam("password", edtPassWord.getText().toString()));
			final RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "login.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						UserLoginResponseBean loginResponseBean = new Gson().fromJson(content, UserLoginResponseBean.class);
						// Only a response value of "login" counts as success; anything else shows
						// the server's error text. A malformed body or missing fields throw into
						// the catch, which only closes the dialog.
						if ("login".equals(loginResponseBean.getResponse())) {
							CLApplication.getInstance().setUser(loginResponseBean.getUserinfo());
							CLApplication.getInstance().setLogtime(loginResponseBean.getUserinfo().getLogintimes());
							if ("Y".equals(loginResponseBean.getUserinfo().getCompleted())) {
								isCompleted = true;
							} else if ("N".equals(loginResponseBean.getUserinfo().getCompleted())) {
								isCompleted = false;
								PreferencesUtils.putBoolean(LoginActivity.this, "is_invint", loginResponseBean.getUserinfo().getInvit().is_invint);
								PreferencesUtils.putString(LoginActivity.this, "noselect_areaid", loginResponseBean.getUserinfo().getInvit().getNoselect_areaid());
							}
//							登陆环信
							loginToChatServer(loginResponseBean.getUserinfo().getHuanxin_username(), loginResponseBean.getUserinfo().getHuanxin_password());

						} else {
							ResponseDialog.closeLoading();
							Toast.makeText(getApplicationContext(), loginResponseBean.getError().getText(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ResponseDialog.closeLoading();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ResponseDialog.closeLoading();
					Toast.makeText(getApplicationContext(), "用户登录失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		}

	}

	/**
	 * The callbacks run off the UI thread here, so all dialog and navigation work is posted with
	 * runOnUiThread.
	 */
	private void loginToChatServer(final String username, final String password) {
		ResponseDialog.showLoading(this, "登录中");
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				// 登陆成功，保存用户名密码
				CLApplication.getInstance().setUserName(username);
				CLApplication.getInstance().setPassword(password);

				try {
					// ** 加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// 更新当前用户的nickname
				EMChatManager.getInstance().updateCurrentUserNick(CLApplication.getInstance().getUser_2().getTruename());

				runOnUiThread(new Runnable() {
					public void run() {
						ResponseDialog.closeLoading();
						if (isCompleted) {
							// 登录成功，下次启动时自动登录
							PreferencesUtils.putBoolean(LoginActivity.this, CLConfig.AUTO_LOGIN_WHRN_LAUNCH, true);
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, MainActivity.class);
							startActivity(intent);
							LoginActivity.this.finish();
						} else {
							// An incomplete profile opens the third registration step with the
							// phone number and keeps this activity on the back stack.
							startActivity(new Intent(LoginActivity.this, RegisterStep3Activity.class).putExtra("userName", edtName.getText().toString()));
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						ResponseDialog.closeLoading();
						ToastUtils.ShowToastMessage("登录聊天服务器失败", LoginActivity.this);
						// 登陆失败，也跳转。
						if (isCompleted) {
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							LoginActivity.this.finish();
						} else {
							startActivity(new Intent(LoginActivity.this, RegisterStep3Activity.class).putExtra("userName", edtName.getText().toString()));
						}
					}
				});
			}
		});

	}

	/**
	 * 根据昵称或用户名设置联系人的首字母分组标题
	 */
	protected void setUserHearder(String username, Contact user) {
		// The nickname is used when non-empty; otherwise the chat username supplies the initial.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getHuanxin_nickname())) {
			headerName = user.getHuanxin_nickname();
		} else {
			headerName = user.getHuanxin_username();
		}

		// The reserved entry "item_new_friends" gets an empty header. A leading digit, such as in
		// "7abc", gives "#".
		if (username.equals("item_new_friends")) {
			user.setHuanxin_header("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHuanxin_header("#");
		} else {
			// The first character's pinyin target is reduced to one upper-case letter; if that
			// letter lowercased falls outside a to z, the header becomes "#".
			user.setHuanxin_header(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHuanxin_header().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHuanxin_header("#");
			}
		}
	}

	/**
	 * Holds the time of the last back press that only showed the prompt. Starting at 0 means the
	 * first press always exceeds the window.
	 */
	protected long firstTime = 0;

	/**
	 * 双击退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long secondTime = System.currentTimeMillis();
			// Two back presses within 2000 ms close every activity. For example, with firstTime at
			// 0, a press at 10000 shows the prompt and stores 10000; a press at 11500 gives a gap
			// of 1500 and calls ActivityCollector.finishAll.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				ActivityCollector.finishAll();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
