/*
 * Second step of changing the account's phone number: the user enters a new number, requests an
 * SMS code, then submits the number and code. Both the send-code and confirm buttons first go
 * through availableMobile, which posts the number for an availability check and, on a positive
 * result, continues to sendValidCode (request 0) or findok (request 1). A successful code send
 * schedules a TimerTaskTest on the shared Timer; it counts the shared time field down from 60 on
 * the timer thread and posts to uiHandler, so the label and buttons change on the main thread. Two
 * text watchers strip spaces from the number and code fields as they change.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class ChangeTelTwoActivity extends BaseFrangmentActivity implements View.OnClickListener{
	
	private HeadRelyt headRelyt;
	private TextView phoneSendSms,nosendSms,ok_tv;
	private EditText phonenum_et,yzm_et;
	/**
	 * Holds the last availability result; it is set from the availability response and set to
	 * false when handling that response throws.
	 */
	private Boolean availableMobile;
	/**
	 * One Timer lives as long as the activity; each successful code send schedules a new
	 * TimerTaskTest on it.
	 */
	Timer timer = new Timer();
	TimerTask task=null;
	/**
	 * Seconds left in the resend countdown: the timer task writes it and uiHandler reads it for
	 * the label; it is reset to 60 when the countdown ends or a send fails.
	 */
	int time = 60;
	private ProgressBar progressBar;
	// 软键盘管理类
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.set_changeteltwo); 
		
		initView();
		
		initData();
	}
	
	private void initView(){
		headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
		headRelyt.setBarText("更换手机号");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this); 
		
		phoneSendSms=(TextView) findViewById(R.id.phoneSendSms);
		nosendSms=(TextView) findViewById(R.id.nosendSms);
		phoneSendSms.setOnClickListener(this);
		
		ok_tv=(TextView) findViewById(R.id.ok_tv);
		ok_tv.setOnClickListener(this);
		phonenum_et = (EditText) findViewById(R.id.phonenum_et);
		phonenum_et.addTextChangedListener(new EditChangedListener1());
		yzm_et=(EditText) findViewById(R.id.yzm_et);
		yzm_et.addTextChangedListener(new EditChangedListener2());
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.phoneSendSms:
			hideSoftKeyboard(); 
			// 验证手机号码
			if (validatePhone()) {
				// validatePhone checks only emptiness and an 11-character length; the availability
				// and send-code callbacks hide this progress bar again.
				progressBar.setVisibility(View.VISIBLE);
				availableMobile(0);
			}
			break;
			
		case R.id.ok_tv:
			hideSoftKeyboard();
			if(validate()){
				// findok is reached only from availableMobile's success branch with request 1, so
				// the number is re-checked before submitting.
				availableMobile(1);
			}
			break;
		}
	}
	
	/**
	 * 提交更换手机号
	 */
	private void findok(){
		// Submits the code and new number to the ChangeMobile endpoint, with the field text sent
		// untrimmed, unlike the availability check.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("smscode", yzm_et.getText().toString()));
			params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString()));
			
			RequestParams request = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.ChangeMobile), request, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {						
						System.out.println(""+content);
						TokenBean response = new Gson().fromJson(content, TokenBean.class);
						if (response.getResult()) {
							// Updates the cached user's mobile with the trimmed number so later
							// reads from CLApplication see it, then closes this screen.
							CLApplication.getInstance().getUser_2().setMobile(phonenum_et.getText().toString().trim());
							ToastUtils.ShowToastMessage("更换成功",ChangeTelTwoActivity.this);
							ChangeTelTwoActivity.this.finish();
						} else {
							String responseMessage = response.getData();
							SystemParams sp = SystemParams.getInstance();
							// A failed result carries a key in data that SystemParams maps to a
							// user message; a null or empty mapping falls back to a generic
							// server-message toast.
							String msg  = sp.getErrorMsg(responseMessage);
							if(msg == null || "".equals(msg)){
								ToastUtils.ShowToastMessage("服务器返回提示信息异常", ChangeTelTwoActivity.this);
							}else{
								ToastUtils.ShowToastMessage(msg, ChangeTelTwoActivity.this);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ToastUtils.ShowToastMessage(R.string.intent_wrong, ChangeTelTwoActivity.this);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the loading dialog opened before the post.
					ResponseDialog.closeLoading();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}
	
	/** 判定手机号是否存在**/
	private void availableMobile(final int request) {
		// Posts the trimmed number to the availability URL and branches on request: 0 continues to
		// sendValidCode, 1 to findok, and any other value does nothing further.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString().trim()));
			RequestParams request1 = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.AVAILABLEMOBILE, request1, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {						
						System.out.println(""+content);
						NewRegisterResponseBean response = new Gson().fromJson(content, NewRegisterResponseBean.class);
						availableMobile = response.getResult();
						if (availableMobile) {
							if (request== 0) {
								sendValidCode();
							}else if(request == 1){
								findok();
							}
						} else {
							String responseMessage = response.getData();
							SystemParams sp = SystemParams.getInstance();
							String msg  = sp.getErrorMsg(responseMessage);
							progressBar.setVisibility(View.GONE);
							if(msg == null || "".equals(msg)){
								showToast("服务器返回提示信息异常");
							}else{
								ToastUtils.ShowToastMessage(msg, ChangeTelTwoActivity.this);
							}
						}
					} catch (Exception e) {
						// The try also covers the chained sendValidCode or findok call, so an
						// exception thrown there synchronously is swallowed too and only records
						// false.
						availableMobile = false;
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ToastUtils.ShowToastMessage("网络异常", ChangeTelTwoActivity.this);
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}
	
	/**
	 * 发送验证码
	 * 
	 */
	private void sendValidCode() {
		// Requests an SMS code for the untrimmed number with reg set to "0"; unlike the other two
		// requests it opens no loading dialog and relies on the progress bar shown in onClick.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("reg", "0"));
			params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString()));
			RequestParams request = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.SENDSMSCODE, request, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {						
						System.out.println(""+content);
						TokenBean response = new Gson().fromJson(content, TokenBean.class);
						if (response.getResult()) {
							phoneSendSms.setVisibility(View.INVISIBLE);
							nosendSms.setVisibility(View.VISIBLE);
							
							ToastUtils.ShowToastMessage("验证码已发送", ChangeTelTwoActivity.this);
							progressBar.setVisibility(View.GONE);
							// The label shows 60 before the first tick; the first run, one second
							// later, decrements time to 59 and uiHandler redisplays it.
							nosendSms.setText("重新获取(60)");
							task=new TimerTaskTest();
							// Delay and period are both 1000 ms, so the countdown ends on the
							// sixtieth run, about 60 seconds after the send.
							timer.schedule(task, 1000, 1000); 
						} else {
							String responseMessage = response.getData();
							SystemParams sp = SystemParams.getInstance();
							String msg  = sp.getErrorMsg(responseMessage);
							progressBar.setVisibility(View.GONE);
							if(msg == null || "".equals(msg)){
								ToastUtils.ShowToastMessage("服务器返回提示信息异常,获取验证码失败", ChangeTelTwoActivity.this);
							}else{
								ToastUtils.ShowToastMessage(msg, ChangeTelTwoActivity.this);
							}
							// task is non-null only after an earlier successful send, so a failed
							// resend cancels that countdown and restores the send button for an
							// immediate retry.
							if(task!=null){
								task.cancel();
								time=60;
								phoneSendSms.setVisibility(View.VISIBLE);
								nosendSms.setVisibility(View.INVISIBLE);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ToastUtils.ShowToastMessage(R.string.intent_wrong, ChangeTelTwoActivity.this);
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}
	
	private void initData(){
		// 初始化软键盘管理类
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	// 隐藏键盘
	void hideSoftKeyboard() {
		// Skips hiding when the soft input mode equals SOFT_INPUT_STATE_HIDDEN, and needs a
		// focused view because hideSoftInputFromWindow takes that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						ChangeTelTwoActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Checks in order: the number is not empty, the number passes Util.isMobileNO, the code is not
	 * empty, the code has at least 4 characters. The first failure sets the message and focuses
	 * the field for the empty-number and both code cases, and the finally block shows that message
	 * as a toast.
	 */
	private boolean validate() {
		boolean result = true;
		String message = "";
		try {
			String phoneno = phonenum_et.getText().toString().trim();// 手机
			
			if (phoneno.equals("")) {
				result = false;
				message = "请输入手机号";
				phonenum_et.requestFocus();
				return result;
			}else if (!Util.isMobileNO(phoneno)) {
				message = "手机号不正确";
				result = false;
				return result;
			}
			
			String yanzheng = yzm_et.getText().toString().trim();
			if (yanzheng.length() == 0) {
				result = false;
				message = "请输入验证码";
				yzm_et.requestFocus();
				return result;
			}else if (yanzheng.length() < 4) {
				result = false;
				message = "验证码为4位";
				yzm_et.requestFocus();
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
	
	/**
	 * 手机号码验证
	 * 
	 * @return
	 */
	private boolean validatePhone() {
		boolean result = true;
		String message = "";
		try {
			String phoneno = phonenum_et.getText().toString().trim();// 手机
			
			// Only emptiness and length are checked: "1381234567" (10 characters) is rejected,
			// while any 11-character trimmed string passes.
			if (phoneno.equals("")) {
				result = false;
				message = "请输入手机号";
				return result;
			}else if (phoneno.length() != 11) {
				message = "手机号不正确";
				result = false;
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
	
	/**
	 * Removes every space from the number field: typing a space after "138" gives start 3, so the
	 * field is reset to "138" with the cursor at 3. setText fires this watcher again, but the new
	 * text has no space, so it stops there.
	 */
	class EditChangedListener1 implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.toString().contains(" ")){
				String[] str = s.toString().split(" ");
				String str1 = "";
				for(int i=0;i<str.length;i++){
					str1+=str[i];
				}
				phonenum_et.setText(str1);
				phonenum_et.setSelection(start);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	/**
	 * Same space removal for the code field.
	 */
	class EditChangedListener2 implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.toString().contains(" ")){
				String[] str = s.toString().split(" ");
				String str1 = "";
				for(int i=0;i<str.length;i++){
					str1+=str[i];
				}
				yzm_et.setText(str1);
				yzm_et.setSelection(start);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	//计时器
	public class TimerTaskTest extends TimerTask {
		@Override
		public void run() {
			try {
				// Runs on the Timer's thread, so it only changes time and posts messages while
				// uiHandler touches the views. When time reaches 1 it posts 0, resets time to 60
				// and cancels itself.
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

	// 子线程通知UI线程更新界面
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created with the activity on the main thread, so these cases run
			// there: 0 swaps the countdown label back to the send button, and 1 shows the current
			// time, e.g. "重新获取(59)" after the first tick.
			switch (msg.what) {
			case 0:
				phoneSendSms.setVisibility(View.VISIBLE);
				nosendSms.setVisibility(View.INVISIBLE);
				break;
			case 1:
				nosendSms.setText("重新获取("+time+")");
				break;
			}
		}
	};

}
