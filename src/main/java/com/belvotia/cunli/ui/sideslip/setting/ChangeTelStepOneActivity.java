/*
 * Runs the first step of changing the account phone number. The user asks captcha.php for a code,
 * then submits it to checkcaptcha.php; a successful check opens ChangeTelStepTwoActivity and
 * closes this screen. Both requests show a loading dialog that their onFinish closes. After a code
 * is sent, countDownRunnable keeps the get-code button disabled and ticks once per second through
 * the static countDown counter until it re-enables the button.
 */
package com.belvotia.cunli.ui.sideslip.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CaptchaResponseBean;
import com.belvotia.cunli.bean.CodeResponseBean;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.Constants;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChangeTelStepOneActivity extends SliderToExitActivity {
	private EditText mTelEt, mCodeEt;
	private TextView mGetCodeBtn;
	/**
	 * Because this field is static, the remaining seconds are shared by every instance of this
	 * activity in the process rather than reset per screen. The runnable puts it back to 60 once
	 * it reaches 0.
	 */
	private static int countDown = 60;
	private Handler handler;
	private Runnable countDownRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changetel);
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
				// Each run either ticks or resets. Starting from 60, the first run shows 59 and
				// reposts itself 1000 ms later; after sixty ticks the value is 0, and the next run
				// restores the plain label, sets 60 again and re-enables the button, about a
				// minute after the first tick.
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

	/**
	 * The first tick is posted with no delay, so the label starts counting as soon as the code is
	 * reported sent.
	 */
	protected void countDown() {
		handler.post(countDownRunnable);
	}

	protected void getCode() {
		// Only the length is checked, so any 11-character entry passes; shorter or longer input
		// stops here without a request.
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
								// The code counts as sent only when the response tag is captcha.
								// Otherwise the server's error text is shown and the button stays
								// enabled.
								if ("captcha".equals(baseBean.getResponse())) {
									ToastUtils.ShowToastMessage(
											"发送验证码成功",
											ChangeTelStepOneActivity.this);
									mGetCodeBtn.setEnabled(false);
									countDown();
								} else {
									ToastUtils.ShowToastMessage(baseBean
											.getError().getText(),
											ChangeTelStepOneActivity.this);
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
	 * Requires an 11-character phone entry and a non-empty code. However, the username sent to
	 * checkcaptcha.php is the mobile stored in Constants.getUserinfo, not the typed number; the
	 * code is trimmed before sending.
	 */
	protected void submit() {
		if (mTelEt.getText().toString().length() != 11) {
			ToastUtils.ShowToastMessage("请输入正确的手机号", this);
		} else if (mCodeEt.getText().toString().length() == 0) {
			ToastUtils.ShowToastMessage("请输入验证码", this);
		} else {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("username", Constants
						.getUserinfo(this).getMobile()));
				params.add(NetUtil.createParam("ctype", "bp"));
				params.add(NetUtil.createParam("code", mCodeEt.getText()
						.toString().trim()));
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
									// A captcha tag means the code matched. The next step opens,
									// and finish removes this step, so pressing back from step two
									// does not return here.
									if ("captcha".equals(baseBean
											.getResponse())) {
										startActivity(new Intent(
												ChangeTelStepOneActivity.this,
												ChangeTelStepTwoActivity.class));
										finish();
									} else {
										ToastUtils
												.ShowToastMessage(
														baseBean.getError()
																.getText(),
														ChangeTelStepOneActivity.this);
									}
								} catch (Exception e) {
									// A reply that cannot be parsed is only logged, with no
									// message to the user.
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
	}
}
