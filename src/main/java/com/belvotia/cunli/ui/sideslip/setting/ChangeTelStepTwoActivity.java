/*
 * Runs the second step of the phone change. The user requests a code for the new number and
 * submits it; a matched code leads to binding that number to the current user. submit sends the
 * typed number and code to checkcaptcha.php and calls bindTel only on a captcha reply. bindTel
 * sends the number and user id to bind_mobile.php, then overwrites the cached user's username and
 * closes the screen. The get-code button uses the same one-second countdown as the first step,
 * with its own static counter.
 */
package com.belvotia.cunli.ui.sideslip.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.CaptchaResponseBean;
import com.belvotia.cunli.bean.CodeResponseBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChangeTelStepTwoActivity extends SliderToExitActivity {
	private EditText mTelEt, mCodeEt;
	private TextView mGetCodeBtn;
	private TextView mErrorTv;
	/**
	 * This static counter is separate from the first step's counter, and every instance of this
	 * activity shares it. The runnable resets it to 60 after it reaches 0.
	 */
	private static int countDown = 60;
	private Handler handler;
	private Runnable countDownRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changetel2);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		mTelEt = (EditText) findViewById(R.id.new_tel_et);
		mCodeEt = (EditText) findViewById(R.id.code_et);
		mGetCodeBtn = (TextView) findViewById(R.id.get_code_btn);
		mErrorTv = (TextView) findViewById(R.id.error_tv);
		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		handler = new Handler();
		countDownRunnable = new Runnable() {

			@Override
			public void run() {
				// Each tick decrements the counter and reposts after 1000 ms, so the label counts
				// from 59 down to 0. The run after 0 restores the plain label, resets the counter
				// to 60 and re-enables the button.
				if (countDown != 0) {
					countDown--;
					handler.postDelayed(countDownRunnable, 1000);
					mGetCodeBtn.setText("获取验证码(" + countDown + ")");
				} else {
					mGetCodeBtn.setText("获取验证码");
					countDown = 60;
					mGetCodeBtn.setEnabled(true);
				}
			}
		};
	}

	protected void countDown() {
		handler.post(countDownRunnable);
	}

	protected void getCode() {
		// This is the same 11-character length check as the first step, but here it guards only
		// the code request, not submit.
		if (mTelEt.getText().toString().length() != 11) {
			ToastUtils.ShowToastMessage("请输入正确的手机号", this);
		} else {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("username", mTelEt.getText()
						.toString()));
				params.add(NetUtil.createParam("ctype", "bp"));
				RequestParams param = new RequestParams(params);
				NetUtil.getAsyncHttpClient().getNoToken(
						CLConfig.getServer() + "captcha.php", param,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								CodeResponseBean baseBean = JsonUtil
										.getCodeResponseBean(response);
								if ("captcha".equals(baseBean.getResponse())) {
									ToastUtils.ShowToastMessage(
											"发送验证码成功",
											ChangeTelStepTwoActivity.this);
									// The button is disabled before the countdown starts, so it
									// cannot request another code until the counter runs out.
									mGetCodeBtn.setEnabled(false);
									countDown();
								} else {
									ToastUtils.ShowToastMessage(baseBean
											.getError().getText(),
											ChangeTelStepTwoActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
			}
		}
	}

	/**
	 * Nothing is validated before sending: the typed number is trimmed, and the code is sent
	 * exactly as entered.
	 */
	protected void submit() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("username", mTelEt.getText()
					.toString().trim()));
			params.add(NetUtil.createParam("ctype", "bp"));
			params.add(NetUtil.createParam("code", mCodeEt.getText().toString()));
			RequestParams param = new RequestParams(params);
			NetUtil.getAsyncHttpClient().getNoToken(
					CLConfig.getServer() + "checkcaptcha.php", param,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								CaptchaResponseBean baseBean = new Gson()
										.fromJson(response,
												CaptchaResponseBean.class);
								// Only a captcha reply continues to bindTel. Any other reply ends
								// here without a message, and parse errors are only logged.
								if ("captcha".equals(baseBean.getResponse())) {
									bindTel();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}

	}

	/**
	 * Binds the trimmed typed number to the user id of the application's cached user. In this
	 * class it is called only after a captcha reply in submit.
	 */
	protected void bindTel() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("username", mTelEt.getText()
					.toString().trim()));
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			RequestParams param = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "bind_mobile.php", param,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							BaseResponseBean baseBean = JsonUtil
									.getBaseResponseBean(response);
							// A bind_mobile tag means success. The error line is hidden, and the
							// cached user's username is overwritten with the new number and stored
							// back with setUser before the screen closes.
							if ("bind_mobile"
									.equals(baseBean.getResponse())) {
								ToastUtils.ShowToastMessage(
										"绑定新手机成功",
										ChangeTelStepTwoActivity.this);
								mErrorTv.setVisibility(View.GONE);
								String temp = mTelEt.getText().toString()
										.trim();
								UsergetBean tempUser = CLApplication
										.getInstance().getUser_2();
								tempUser.setUsername(temp);
								CLApplication.getInstance().setUser(
										tempUser);
								finish();
							} else {
								ToastUtils
										.ShowToastMessage(
												baseBean.getError()
														.getText(),
												ChangeTelStepTwoActivity.this);
								// On failure, the server's error text is shown as a toast and
								// mErrorTv becomes visible; only a later successful bind in this
								// screen hides it again.
								mErrorTv.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}
}
