/*
 * Signs the user up for the activity whose id comes from the Intent's "id" extra. The phone field
 * is prefilled from the cached user. Text watchers strip spaces from both fields and cap the
 * remark at a weighted length of 200. Tapping login_tv hides the keyboard and runs validate. Only
 * on success does it post actId, mobile and remark to the join-save endpoint. A true result opens
 * the success screen, sets VillageTalkFindActiveActivity.faburefresh and closes this form;
 * otherwise the server's error code is shown as a message.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.bean.UsergetBean;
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

import org.apache.http.NameValuePair;

public class VillageTalkFindActiveSpActivity extends BaseFrangmentActivity implements
		View.OnClickListener {

	private HeadRelyt headRelyt;
	private TextView login_tv;
	private int id;
	private EditText phone_et, remark_et;
	/**
	 * Obtained in initData and used only by hideSoftKeyboard.
	 */
	private InputMethodManager inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vgtalk_signup);
		initView();
		initData();
	}
	private void initView(){
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("参与活动");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		
		remark_et=(EditText) findViewById(R.id.remark_et);
		phone_et=(EditText) findViewById(R.id.phone_et);
		// Watchers are attached before the prefill below, so the prefilled number also passes
		// through space stripping.
		phone_et.addTextChangedListener(new EditChangedListener1());
		remark_et.addTextChangedListener(new EditChangedListener());
		login_tv=(TextView) findViewById(R.id.login_tv);
		login_tv.setOnClickListener(this);
		
		// The prefill happens only when a cached user exists and has a non-empty mobile.
		if(CLApplication.getInstance().getUser_2()!=null&&
				CLApplication.getInstance().getUser_2().getMobile()!=null&&
				!"".equals(CLApplication.getInstance().getUser_2().getMobile())){
			phone_et.setText(CLApplication.getInstance().getUser_2().getMobile());
		}
	}
	/**
	 * Posts an empty parameter list to the user-detail endpoint and overwrites the phone field
	 * with a non-empty mobile. Parse errors are only printed, and onFinish closes the loading
	 * dialog either way.
	 */
	private void getUserInfo() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								UsergetBean ub = new Gson().fromJson(content,
										UsergetBean.class);
								if(ub.getMobile()!=null&&!"".equals(ub.getMobile())){
									phone_et.setText(ub.getMobile());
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
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					VillageTalkFindActiveSpActivity.this);

		}
	}
	private void initData(){
		// Falls back to 0 when the extra is missing; this value is sent as actId.
		id=getIntent().getIntExtra("id", 0);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Remark watcher. The length field is set in afterTextChanged and read in the next
	 * onTextChanged, so space stripping is gated by the count from the previous edit.
	 */
	private class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 200;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (length < 200) {
				// Splitting on spaces and rejoining removes them all, so "a b c" becomes "abc".
				// The setText call re-enters this watcher, but the new text has no spaces, so the
				// recursion stops there.
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str1 = "";
					for (int k = 0; k < str.length; k++) {
						str1 += str[k];
					}
					remark_et.setText(str1);
					// The cursor goes back to where the edit began, kept within the shortened text.
					remark_et.setSelection(Math.min(start, remark_et.length()));
				}
			}
		}

		/**
		 * Weighted length: the character count plus the number Util.getChineseNum returns for the
		 * trimmed text. For example, 150 characters with a count of 60 give 210, which exceeds
		 * charMaxNum.
		 */
		int length;

		@Override
		public void afterTextChanged(Editable edisable) {
			editStart = remark_et.getSelectionStart();
			editEnd = remark_et.getSelectionEnd();
			String num=Util.getChineseNum(remark_et.getText().toString().trim())+"";
			int a=remark_et.length();
			length =a+ Integer.valueOf(num);
			if (length > charMaxNum) {
				// Only the single character before the cursor (or the last one when the cursor is
				// at the start) is deleted, so a paste that exceeds the limit by more than one
				// character is trimmed by only one character per callback.
				if (editStart > 0) {
					edisable.delete(editStart-1, editEnd);
				} else {
					edisable.delete(edisable.length() - 1, edisable.length());
				}
			}
		}
	}
    /**
     * Phone watcher. It strips spaces the same way and puts the cursor at start, the offset where
     * the change began.
     */
    class EditChangedListener1 implements TextWatcher{
    	
        @Override
        public void beforeTextChanged(CharSequence s, int start, int arg2, int end) {
        	
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
        	if (s.toString().contains(" ")) {  
        		  String[] str = s.toString().split(" ");  
        		  String str1 = "";  
        		  for (int k = 0; k < str.length; k++) {  
        		    str1 += str[k];  
        		  }  
        		  phone_et.setText(str1);  
        		  phone_et.setSelection(start);  
        		 } 
        }

        @Override
        public void afterTextChanged(Editable s) {  
        }

    }

	void hideSoftKeyboard() {
		// The keyboard is hidden only when the window is not already in the hidden soft-input
		// state and some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks run in order, and the first failure sets the message. A remark over 100 trimmed
	 * characters fails first; this is a plain count, unlike the watcher's weighted one. Next come
	 * an empty phone and then a number Util.isMobileNO rejects. The finally block shows the toast
	 * only when a check failed.
	 */
	private boolean validate() {
		boolean flag = true;
		String message = "";

		try {
			String name = remark_et.getText().toString().trim();
			if (name.length() > 100) {
				message = "备注信息内容请填写100字以内";
				flag = false;
            }else if (phone_et.getText().toString().trim().equals("")) {
				message = "请填写手机号";
				flag = false;
			}else if (!Util.isMobileNO(phone_et.getText().toString().trim())) {
				message = "手机号不正确";
				flag = false;
					}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!flag)
				showToast(message);
		}
		return flag;
	}
	/**
	 * Sends the untrimmed field texts; validate has already checked the trimmed versions.
	 */
	private void signUp(){
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("actId", id));
			params.add(NetUtil.createParam("mobile", phone_et.getText().toString()));
			params.add(NetUtil.createParam("remark", remark_et.getText().toString()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.ACTJOINSAVE),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								TokenBean ub = new Gson().fromJson(content,
										TokenBean.class);
								// The success screen starts before finish(), so this form leaves
								// the back stack and back from that screen skips it.
								if(ub.getResult()){
									showToast("参与成功");
									startActivity(new Intent(VillageTalkFindActiveSpActivity.this, VillageTalkFindActiveSpOKActivity.class));
									VillageTalkFindActiveActivity.faburefresh=true;
									finish();
								}else{
									// On a false result the code in data is turned into display
									// text by SystemParams.getErrorMsg.
									SystemParams.getInstance();
									String msg = SystemParams.
											getErrorMsg(ub.getData());
									showToast(msg);
								}
							} catch (JsonSyntaxException e) {
								showToast("参与失败");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							showToast("参与失败");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			showToast(getString(R.string.nonet));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.login_tv:
			// The keyboard is hidden before validation so the result toast is not covered.
			hideSoftKeyboard();
			if(validate()){
			signUp();}
			break;
		default:
			break;
		}
	}

}
