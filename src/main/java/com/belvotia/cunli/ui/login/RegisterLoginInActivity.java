/*
 * Runs the phone-number and password login screen. onCreate wires the views and prefills the phone
 * field with the saved user name. Tapping the login button hides the keyboard and runs validate;
 * only if that passes does loginin post the credentials with device, network and location details.
 * A parsed success stores the token, credentials and chat identity in preferences, sets the RongIM
 * current user, then calls connect. Every connect callback closes the loading dialog and routes to
 * the main screen or the phone-binding screen, depending on the activation flag.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FaseJavaBean;
import com.belvotia.cunli.bean.UserInfoBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A single click listener serves every clickable view on the screen, and onClick dispatches on the
 * view id.
 */
public class RegisterLoginInActivity extends BaseFrangmentActivity implements
		View.OnClickListener {
	private EditText phonenum_et;
	private TextView findpassword_btn;
	private ImageView img_eyes;
	private EditText password_et;
	private TextView tv_login;
	private LinearLayout main_re,lyt;
	private TextView login_tv, title_tv, title_right_tv,line_id;
	private ImageView title_back_iv;
	private InputMethodManager inputMethodManager;
	private Gson mGson;
	private LinearLayout lly_root_layout, back_lyt;
	/**
	 * Assigned from the login response before connect is called; the connect callbacks unbox it,
	 * so it must be set before any of them fires.
	 */
	private Boolean activation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView runs its findViewById lookups.
		setContentView(R.layout.register_loginin);
		initView();
		initData();

	}

	/**
	 * Looks up the views and attaches the click listeners. It also adds a layout listener that
	 * scrolls the root so the login button stays above the soft keyboard.
	 */
	private void initView() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		lly_root_layout = (LinearLayout) findViewById(R.id.lly_root_layout);
		main_re = (LinearLayout) findViewById(R.id.main_re);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		back_lyt.setOnClickListener(this);
		title_back_iv.setImageResource(R.drawable.closex);
		line_id=(TextView) findViewById(R.id.line_id);
		tv_login=(TextView) findViewById(R.id.tv_login);
		line_id.setVisibility(View.GONE);
		lyt=(LinearLayout) findViewById(R.id.lyt);
		lyt.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setOnClickListener(this);
		// 忘记密码
		findpassword_btn = (TextView) findViewById(R.id.findpassword_btn);
		findpassword_btn.setOnClickListener(this);
		phonenum_et = (EditText) findViewById(R.id.phonenum_et);
		line_id=(TextView) findViewById(R.id.line_id);
		// Strips spaces typed or pasted into the phone field; see EditChangedListener.
		phonenum_et.addTextChangedListener(new EditChangedListener());
		img_eyes = (ImageView) findViewById(R.id.img_eyes);
		img_eyes.setOnClickListener(this);
		password_et = (EditText) findViewById(R.id.password_et);
		login_tv = (TextView) findViewById(R.id.login_tv);
		login_tv.setOnClickListener(this);
		line_id.setVisibility(View.GONE);
		// Runs on every layout pass, including when the keyboard opens or closes, because that
		// changes the window's visible frame.
		lly_root_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 获取root在窗体的可视区域
						Rect rect = new Rect();
						lly_root_layout.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = lly_root_layout
								.getRootView().getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							login_tv.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + login_tv
									.getHeight()) - rect.bottom;
							lly_root_layout.scrollTo(0, srollHeight);
						} else {
							// 键盘隐藏
							lly_root_layout.scrollTo(0, 0);
						}
					}

				});
	}

	/**
	 * Keeps the input method manager for hideSoftKeyboard and prefills the phone field. The saved
	 * name is written only after a successful login response, so the field shows the last number
	 * that logged in.
	 */
	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (PreferencesUtils.getString(this, CLConfig.SAVEUSERNAME) != null) {
			String saveusername = PreferencesUtils.getString(this,
					CLConfig.SAVEUSERNAME);
			if (!TextUtils.isEmpty(saveusername)) {
				phonenum_et.setText(saveusername);
			}
		}
	}

	/**
	 * Does nothing when the window's soft input mode is the hidden state, or when no view has
	 * focus, because the window token comes from the focused view.
	 */
	void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks the phone field first and the password second, so only the first failing rule is
	 * reported in the toast shown from the finally block. Both checks use trimmed text: for
	 * example, "  abc12 " trims to 5 characters and fails the minimum of 6. loginin sends the
	 * untrimmed text.
	 */
	private boolean validate() {
		boolean valid = true;
		String tip = "";
		try {
			if (phonenum_et.getText().toString().trim().equals("")) {
				tip = "请输入手机号";
				// Moves the cursor to the phone field so the user can type straight away.
				phonenum_et.requestFocus();
				valid = false;
			} else {
				String password = password_et.getText().toString().trim();
				if (password.length() == 0) {
					tip = "请输入密码";
					password_et.setHint("请输入密码");
					valid = false;
				} else if (password.length() < 6) {
					tip = "密码不能少于6位";
					valid = false;
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!valid) {
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT)
						.show();
			}
		}
		return valid;
	}

	/**
	 * These stay null and 0.0 until a location is known. Because they are fields, values from an
	 * earlier attempt remain if the location later becomes null.
	 */
	private String locationDescribe;
	private Double latitude = 0.0, longitude = 0.0;

	/**
	 * Sends the login form, but only when the network is available; otherwise it shows a
	 * no-network toast and no loading dialog appears.
	 */
	private void loginin() {
		if (CLApplication.getInstance().location != null) {
			latitude = CLApplication.getInstance().location.getLatitude();
			longitude = CLApplication.getInstance().location.getLongitude();
			locationDescribe = CLApplication.getInstance().location
					.getLocationDescribe();
		}
		if (NetUtil.isNetAvailable(this)) {
			// The loading dialog opened here is closed by each error branch below, or by a connect
			// callback on the success path.
			ResponseDialog.showLoading(this, "登录中");
			List<NameValuePair> forms = new ArrayList<NameValuePair>();
			forms.add(NetUtil.createParam("password", password_et.getText()
					.toString()));
			forms.add(NetUtil.createParam("username", phonenum_et.getText()
					.toString()));
			forms.add(NetUtil.createParam("appVersion", Util.getCurrentVersionName()));
			forms.add(NetUtil.createParam("mobileBrand", Util.getMobileBrand()));
			forms.add(NetUtil.createParam("mobileModel", Util.getPhoneModel()));
			forms.add(NetUtil.createParam("mobileOs", Util.getOsPhone()));
			forms.add(NetUtil.createParam("networkMode", Util.getNetworkMode(RegisterLoginInActivity.this)));
			forms.add(NetUtil.createParam("osVersion", Util.getOsVersion()));
			forms.add(NetUtil.createParam("wifiName", Util.getWifiName(RegisterLoginInActivity.this)));
			forms.add(NetUtil.createParam("appClientId", Util.getAndroidID(RegisterLoginInActivity.this)));
			forms.add(NetUtil.createParam("ip", Util.getLocalIpAddress(RegisterLoginInActivity.this)));
			// The position value is null whenever no location has been recorded.
			forms.add(NetUtil.createParam("position",  locationDescribe));
			forms.add(NetUtil.createParam("lng", longitude));
			forms.add(NetUtil.createParam("lat", latitude));
			RequestParams params = new RequestParams(forms);
			// Appends the package versionName as the versionNo query parameter. If the package
			// lookup throws, url stays null.
			String url = null;
			try {
				url = HttpUrl.LOGIN + "?versionNo="
						+ this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetUtil.getAsyncHttpClient().post(url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// mGson is assigned here so the catch block below can reuse it for the
							// fallback parse.
							mGson = new Gson();
							try {

								// Any exception while reading the response falls to the catch
								// block, including a parse failure when the JSON has a different
								// shape. The catch block then parses the same content as
								// FaseJavaBean.
								UserInfoBean mUserInfoBean = new Gson()
										.fromJson(content, UserInfoBean.class);

								if (mUserInfoBean.getResult()) {
									// A true result with null or empty data shows a server-error
									// toast and closes the dialog without storing anything.
									if (mUserInfoBean.getData() == null
											|| "".equals(mUserInfoBean
													.getData())) {
										ToastUtils.ShowToastMessage("服务器返回错误",
												RegisterLoginInActivity.this);
										ResponseDialog.closeLoading();
									} else {
										// Stores the token, the typed user name and password, the
										// chat user name and password, and the saved name that
										// initData uses for the next prefill.
										PreferencesUtils.putString(
												RegisterLoginInActivity.this,
												CLConfig.TOKEN,
												mUserInfoBean.getData()
														.getToken());
										PreferencesUtils.putString(
												RegisterLoginInActivity.this,
												CLConfig.USERNAME,
												phonenum_et
														.getText()
														.toString());
										PreferencesUtils.putString(
												RegisterLoginInActivity.this,
												CLConfig.PASSWORD,
												password_et
														.getText()
														.toString());
										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														CLConfig.HUANXINNAME,
														mUserInfoBean.getData()
																.getHuanxinUserName());
										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														CLConfig.HUANXINPASSWORD,
														mUserInfoBean.getData()
																.getHuanxinPassword());

										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														CLConfig.SAVEUSERNAME,
														phonenum_et
																.getText()
																.toString());
										// Read before connect is called, because the connect
										// callbacks branch on it.
										activation = mUserInfoBean.getData()
												.getActivation();

										String headimage = mUserInfoBean
												.getData().getUserImg();
										if (headimage == null
												|| headimage.equals("")) {
											headimage = "android.resource://"
													+ getResources()
															.getResourcePackageName(
																	R.drawable.friends_noiv)
													+ "/"
													+ getResources()
															.getResourceTypeName(
																	R.drawable.friends_noiv)
													+ "/"
													+ getResources()
															.getResourceEntryName(
																	R.drawable.friends_noiv);
										}
										// 放入sp
										RongIM.getInstance().setCurrentUserInfo(
												new UserInfo(
														""
																+ mUserInfoBean
																		.getData()
																		.getId(),
														mUserInfoBean.getData()
																.getRealname(),
														Uri.parse(headimage)));
										// The chat id, name and avatar are also stored under these
										// literal keys, matching what was passed to
										// setCurrentUserInfo.
										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														"myRongid", ""
																+ mUserInfoBean
																		.getData()
																		.getId());
										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														"myRongname",
														mUserInfoBean.getData()
																.getRealname());
										PreferencesUtils
												.putString(
														RegisterLoginInActivity.this,
														"myRongimg", headimage);
										// The chat user name from the response is passed as
										// connect's token argument. The loading dialog stays open
										// until a connect callback closes it.
										connect(mUserInfoBean.getData()
												.getHuanxinUserName());
										// Shows a points toast only when the response reports a
										// positive credit.
										if (mUserInfoBean.getCredit() > 0) {
											ToastUtils.showCustomToast(
													RegisterLoginInActivity.this,
													"登录 +"
															+ mUserInfoBean
																	.getCredit());
										}
									}
								} else {
									ToastUtils.ShowToastMessage("登录失败",
											RegisterLoginInActivity.this);
									ResponseDialog.closeLoading();
								}
							} catch (Exception e) {
								// Recognizes a failure body by its data string. IS_LOCK gives the
								// locked-account toast and INVALID_PHONE_OR_PASSWORD gives the
								// wrong-credentials toast. Other values show nothing, but the
								// finally block still closes the dialog.
								try {
									FaseJavaBean mFaseJavaBean = mGson
											.fromJson(content,
													FaseJavaBean.class);
									if (mFaseJavaBean.getData().equals(
											"IS_LOCK")) {
										ToastUtils.ShowToastMessage("此帐号已被封停",
												RegisterLoginInActivity.this);
									} else if (mFaseJavaBean
											.getData()
											.equals("INVALID_PHONE_OR_PASSWORD")) {
										ToastUtils.ShowToastMessage(
												"用户名或密码不正确",
												RegisterLoginInActivity.this);
									}
								} catch (JsonSyntaxException e1) {
									e1.printStackTrace();
								} finally {
									ResponseDialog.closeLoading();
								}
							}
						}

						// An HTTP or network failure shows the generic login-failed toast and
						// closes the dialog; nothing is stored.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtils.ShowToastMessage("登录失败",
									RegisterLoginInActivity.this);
							ResponseDialog.closeLoading();
						}

						// No extra work is done at finish; the dialog is handled in the success
						// and failure branches.
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					RegisterLoginInActivity.this);
		}
	}

	/**
	 * Each of the three callbacks routes the same way, so a wrong token or an error still leaves
	 * this screen. Each one closes the dialog and finishes any running MainActivity so only one
	 * stays. Activated users then go to MainActivity. Unactivated users have USERNAME and PASSWORD
	 * cleared and are sent to the phone screen with the typed phone and password as extras.
	 */
	private void connect(String token) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				ResponseDialog.closeLoading();
				Log.e("Rong", "--onTokenIncorrect");
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				// Unboxes activation, which the login success path set just before calling
				// connect.
				if (activation) {
					Intent intent = new Intent(RegisterLoginInActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.USERNAME, null);
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.PASSWORD, null);
					Intent intent = new Intent(RegisterLoginInActivity.this,
							NewRegisterLoginPhoneActivity.class);
					intent.putExtra("phonenum_et", phonenum_et.getText()
							.toString());
					intent.putExtra("password_et", password_et.getText()
							.toString());
					startActivity(intent);
				}
				RegisterLoginInActivity.this.finish();
			}

			@Override
			public void onSuccess(String userid) {
				ResponseDialog.closeLoading();
				Log.d("LoginActivity", "--onSuccess" + userid);
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				if (activation) {
					Intent intent = new Intent(RegisterLoginInActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.USERNAME, null);
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.PASSWORD, null);
					Intent intent = new Intent(RegisterLoginInActivity.this,
							NewRegisterLoginPhoneActivity.class);
					intent.putExtra("phonenum_et", phonenum_et.getText()
							.toString());
					intent.putExtra("password_et", password_et.getText()
							.toString());
					startActivity(intent);
				}
				RegisterLoginInActivity.this.finish();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				ResponseDialog.closeLoading();
				Log.e("Rong", "--onError" + errorCode);
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				if (activation) {
					Intent intent = new Intent(RegisterLoginInActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.USERNAME, null);
					PreferencesUtils.putString(RegisterLoginInActivity.this,
							CLConfig.PASSWORD, null);
					Intent intent = new Intent(RegisterLoginInActivity.this,
							NewRegisterLoginPhoneActivity.class);
					intent.putExtra("phonenum_et", phonenum_et.getText()
							.toString());
					intent.putExtra("password_et", password_et.getText()
							.toString());
					startActivity(intent);
				}
				RegisterLoginInActivity.this.finish();
			}
		});
	}

	/**
	 * Both the title-right button and the lyt row open registration step one and finish this
	 * screen. The find-password entry keeps this screen open beneath it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.title_right_tv:
			// 注册
			intent = new Intent(this, NewRegisterStepOneActivity.class);
			startActivity(intent);
			finish();
			break;
		// Hides the keyboard first, then validates; the request is sent only when validate returns
		// true.
		case R.id.login_tv:
			hideSoftKeyboard();
			if (validate()) {
				loginin();
			}
			break;
		case R.id.img_eyes:
			// When isHidden is false, the field switches to plain text and the icon changes. The
			// other branch masks it again. Both branches move the cursor to the end of the text.
			if (!isHidden) {
				password_et.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				img_eyes.setImageResource(R.drawable.img_show_ps2);
				password_et.setSelection(password_et.getText().length());
			} else {
				password_et.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				img_eyes.setImageResource(R.drawable.img_hide_ps2);
				password_et.setSelection(password_et.getText().length());
			}
			// Flipped on every tap so the next tap takes the opposite branch.
			isHidden = !isHidden;
			password_et.postInvalidate();
			break;
		case R.id.lyt://免费注册
			intent = new Intent(this, NewRegisterStepOneActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.findpassword_btn:
			intent = new Intent(this, RegisterFindPasswordActivity.class)
					.putExtra("show", "show");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Starts false, so the first tap on the eye icon shows the password as plain text.
	 */
	private boolean isHidden = false;

	/**
	 * Watches the phone field and removes every space as soon as one appears.
	 */
	class EditChangedListener implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {// s变化前 系统调用该函数

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {// s变化时 系统调用该函数

			// For example, "138 0013" splits into "138" and "0013", which are joined into
			// "1380013". Setting that text fires onTextChanged again, but with no spaces left the
			// loop ends there. The cursor goes back to start, the index where the edit began.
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

		public void afterTextChanged(Editable s) {// s变化后 系统调用该函数

		}
	}
}
