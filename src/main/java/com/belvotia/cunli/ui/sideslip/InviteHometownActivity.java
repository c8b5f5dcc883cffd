/*
 * A form for inviting a fellow townsperson by mobile number and real name. The number is
 * length-checked when the field loses focus and checked again with Util.isMobileNO on submit, and
 * the real name must not be empty. A valid form sends the user id, the number, the name and the
 * user's area ids to add_homepeople.php behind a loading dialog. Success shows a toast, clears the
 * fields and closes the screen, and a failure shows the server's error text. The class also
 * receives area and career choices from picker dialogs.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.ui.common.SelectAreaDialogFragment;
import com.belvotia.cunli.ui.common.SelectCareerDialogFragment;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.view.SAutoBgButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/***
 * 邀请家乡人
 */
public class InviteHometownActivity extends SliderToExitActivity implements
		View.OnClickListener,SelectAreaDialogFragment.OnAreaSelectedListener,SelectCareerDialogFragment.OnCareerSelectedListener {

	private TextView title_tv;
	private EditText usernameEt,realnameEt,areaEt,careerEt;
	private RadioGroup genderGroup;
	private SAutoBgButton submitBtn;
	
	private String areaIds;
	/**
	 * Starts as null; checkEdittextInput replaces null with an empty string.
	 */
	private String careerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_hometown);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("亲人邀请");
		
		usernameEt = (EditText) findViewById(R.id.username);
		realnameEt = (EditText) findViewById(R.id.realname);
		
		submitBtn = (SAutoBgButton) findViewById(R.id.submit);
		submitBtn.setOnClickListener(this);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		
		/***
		 * 
		 * 自动检查输入的数据是否正确
		 */
		usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field, and it only marks the field with an
				// error.
				if(!hasFocus){
					autoCheckPhone();
				}
				
			}
		});
	}

	private void autoCheckPhone(){
		// An empty field is not flagged, and any other length than 11 is: 10 characters shows
		// "格式不正确". Only the length is checked here, not the characters.
		if(usernameEt.getText().toString().length() != 0 && usernameEt.getText().toString().length() != 11){
			usernameEt.setError("格式不正确");
		}
	}
	
	/**
	 * Returns false after showing the toast for the first failed check, phone before name. The
	 * career never makes the check fail.
	 */
	private boolean checkEdittextInput() {
		boolean bool = false;
		String mobile = usernameEt.getText().toString();
		if (!Util.isMobileNO(mobile)) {
			ToastUtils.ShowToastMessage("请输入正确手机号码！", this);
		} else if (realnameEt.getText().toString().length() == 0) {
			ToastUtils.ShowToastMessage("真实姓名输入不正确", this);

		} else if (careerId == null) {
			careerId = "";
			bool = true;
		}else{
			bool = true;
		}
		return bool;
	}
	
	
	/***
	 * 邀请
	 * 
	 * */
	private void submitInvite() {
		if (checkEdittextInput()) {
			if (NetUtil.isNetAvailable(this)) {
				// The dialog is closed in the handler's onFinish.
				ResponseDialog.showLoading(this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
                params.add(NetUtil.createParam("username", usernameEt.getText().toString()));
                params.add(NetUtil.createParam("truename", realnameEt.getText().toString()));
				
				// Area ids are taken from the logged-in user, not from the form.
				params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
				
				RequestParams requestParams = new RequestParams(params);

				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "add_homepeople.php",
						requestParams, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									BaseResponseBean bean = new Gson()
											.fromJson(content,
													BaseResponseBean.class);
									// A reply tagged "add_homepeople" means success; any other tag
									// shows the server error text, and a parse failure or a
									// missing error object shows "邀请失败".
									if ("add_homepeople".equals(bean.getResponse())) {
										ToastUtils.ShowToastMessage("邀请成功",
												InviteHometownActivity.this);
										usernameEt.setText("");
										realnameEt.setText("");
										finish();
									} else {
										ToastUtils.ShowToastMessage(bean
												.getError().getText(),
												InviteHometownActivity.this);
									}
								} catch (Exception e) {
									ToastUtils.ShowToastMessage("邀请失败",
											InviteHometownActivity.this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.submit:
			submitInvite();
			break;
		// Opens the career picker, which reports back through CareerSelected.
		case R.id.career:
			new SelectCareerDialogFragment().show(getSupportFragmentManager(),"dialog_select_career");
			break;
		}

	}

	@Override
	public void AreaSelected(String areaids, String cityNames) {
		this.areaIds = areaids;
		areaEt.setText(cityNames);
	}

	@Override
	public void CareerSelected(String careerid, String careerName) {
		this.careerId = careerid;
		careerEt.setText(careerName);
	}
}
