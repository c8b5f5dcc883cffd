/*
 * Final registration screen: it collects real name, gender, career and household area, then sends
 * them to regdetail.php. Career and area are chosen in dialog fragments that call back
 * CareerSelected and AreaSelected. Those callbacks store the ids sent to the server and show the
 * names in the fields. submit checks each input in order and stops at the first missing one. A
 * "regdetail" reply replaces the application user with the returned one, sets the log time to "1"
 * and opens MainActivity.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UserLoginResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.SelectAreaDialogFragment;
import com.belvotia.cunli.ui.common.SelectCareerDialogFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStep3Activity extends BaseFrangmentActivity implements
		View.OnClickListener, SelectAreaDialogFragment.OnAreaSelectedListener,
		SelectCareerDialogFragment.OnCareerSelectedListener {

	private LinearLayout title_ll_back;
	private TextView tv_regdetail;

	private EditText truename;
	private RadioButton male;
	private RadioButton female;
	private EditText career;
	private EditText life_area;
	/**
	 * areaIds and careerId are set only by the dialog callbacks and stay null until a choice is
	 * made.
	 */
	private String areaIds;
	private String careerId;
	private String times;
	private String trueNamestr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_step3);
		truename = (EditText) findViewById(R.id.et_register3_truename);
		career = (EditText) findViewById(R.id.career);
		life_area = (EditText) findViewById(R.id.life_area);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(RegisterStep3Activity.this);
		tv_regdetail = (TextView) findViewById(R.id.tv_register3_RegDetail);
		tv_regdetail.setOnClickListener(RegisterStep3Activity.this);
		career.setOnClickListener(RegisterStep3Activity.this);
		life_area.setOnClickListener(RegisterStep3Activity.this);

		// Pre-fills the name field when the application's user already has a non-empty real name.
		trueNamestr = CLApplication.getInstance().getUser_2().getTruename();
		if (trueNamestr != null && trueNamestr.length() > 0) {
			truename.setText(trueNamestr);
		}
	}

	// 完成
	public void submit() {
		// Checks run in order: network, name length 1 to 8, gender, career text, area text; each
		// failure stops with a hint or toast.
		if (!NetUtil.isNetAvailable(RegisterStep3Activity.this)) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", RegisterStep3Activity.this);
		} else {
			String trueName = truename.getText().toString();
			String careerTxt = career.getText().toString();
			String lifearea = life_area.getText().toString();

			if (trueName.length() == 0) {
				truename.setHint("请输入真实姓名");
			} else if (trueName.length() > 8) {
				// The field text is replaced by this message, which itself has ten characters, so
				// tapping submit again without editing lands here again.
				truename.setText("名字过长，请重新输入");
			} else {
				String gender = "";
				male = (RadioButton) findViewById(R.id.male);
				female = (RadioButton) findViewById(R.id.female);
				if (male.isChecked()) {

					gender = "1";
				}
				// Checked after male, so if both were checked female would win; neither checked
				// leaves gender empty.
				if (female.isChecked()) {

					gender = "2";
				}
				if (gender.length() == 0) {
					ToastUtils.ShowToastMessage("请选择性别", RegisterStep3Activity.this);
				} else {
					// The career and area checks look at the displayed names, while the request
					// sends the ids stored by the callbacks.
					if (careerTxt.length() == 0) {
						ToastUtils.ShowToastMessage("请选择我的职业",
								RegisterStep3Activity.this);
					} else {

						if (lifearea.length() == 0) {
							ToastUtils.ShowToastMessage("请选择户口地址",
									RegisterStep3Activity.this);
						} else {

							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(NetUtil.createParam("username", CLApplication
									.getInstance().getUser_2().getUsername()));
							params.add(NetUtil.createParam("truename", trueName));
							params.add(NetUtil.createParam("gender", gender));
							params.add(NetUtil.createParam("career", careerId));
							params.add(NetUtil.createParam("areaids", areaIds));
							// 提交数据
							RequestParams requestParams = new RequestParams(
									params);
							NetUtil.getAsyncHttpClient().get(
									CLConfig.getServer() + "regdetail.php",
									requestParams,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String content) {
											super.onSuccess(content);
											try {
												Gson gson = new Gson();
												UserLoginResponseBean value = gson
														.fromJson(
																content,
																UserLoginResponseBean.class);
												// On success the returned user info replaces the
												// stored user before MainActivity opens, and this
												// screen finishes.
												if ("regdetail".equals(value
														.getResponse())) {
													// 登录成功
													CLApplication.getInstance()
															.setUser(
																	value.getUserinfo());
													CLApplication.getInstance()
															.setLogtime("1");
													Intent intent = new Intent(
															RegisterStep3Activity.this,
															MainActivity.class);
													startActivity(intent); // 进入主页面
													finish();

												} else {
													Toast.makeText(
															RegisterStep3Activity.this,
															"个人信息设置错误，请重新设置",
															Toast.LENGTH_SHORT)
															.show();
												}
											} catch (Exception e) {

											}
										}

										@Override
										public void onFinish() {

											super.onFinish();
										}
									});
						}
					}
				}

			}
		}
	}

	@Override
	public void AreaSelected(String areaids, String cityNames) {
		// Keeps the ids for the request and shows the names in the area field.
		this.areaIds = areaids;
		life_area.setText(cityNames);
	}

	@Override
	public void CareerSelected(String careerid, String careerName) {
		// Keeps the id for the request and shows the name in the career field.
		this.careerId = careerid;
		career.setText(careerName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			RegisterStep3Activity.this.finish();
			break;
		case R.id.tv_register3_RegDetail:
			submit();
			break;
		case R.id.career:
			SelectCareerDialogFragment sl = new SelectCareerDialogFragment();
			sl.show(getSupportFragmentManager(), "dialog_select_career");
			break;
		case R.id.life_area:
			SelectAreaDialogFragment ar = new SelectAreaDialogFragment();
			// newInstance(1) builds the dialog that is actually shown; ar only serves to call it.
			ar.newInstance(1).show(getSupportFragmentManager(),
					"dialog_select_areas");
			break;

		default:
			break;
		}
	}

}
