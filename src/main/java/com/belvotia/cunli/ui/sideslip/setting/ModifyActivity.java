/*
 * Builds a single-field profile editor: the "type" string extra picks which layout is shown and
 * which submit method the title bar's right button calls, and "value" pre-fills the text box in
 * several branches. Most submit methods check their input and the network, show a loading dialog,
 * and send userid, field and value to edit_profile.php. When the reply's response equals the
 * endpoint name, they toast, set RESULT_OK and finish; otherwise they toast the server's error
 * text. Font choice is saved locally instead. Job and address values come from dialog fragments
 * through the two selection callbacks, which fill careerId and areaIds before submit.
 */
package com.belvotia.cunli.ui.sideslip.setting;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.ui.common.SelectAreaDialogFragment;
import com.belvotia.cunli.ui.common.SelectCareerDialogFragment;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.view.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @Description 修改个人信息
 * 
 */
public class ModifyActivity extends SliderToExitActivity implements
		SelectAreaDialogFragment.OnAreaSelectedListener, SelectCareerDialogFragment.OnCareerSelectedListener {

	/**
	 * Assigned only in the "job" branch; CareerSelected writes the chosen career name into it.
	 */
	private EditText jobEt;
	/**
	 * Stays null until CareerSelected runs, so submitting a job that only has its pre-filled text
	 * fails modifyJob's null check.
	 */
	private String careerId;
	private Button submit_button;
	/**
	 * Assigned only in the "address" branch; AreaSelected writes the chosen city names into it.
	 */
	private EditText addressEt;
	/**
	 * Area ids from the area dialog; null until a selection is made, which modifyAddress treats as
	 * incomplete input.
	 */
	private String areaIds;
	/**
	 * Holds the view id of the checked font option, not a size, and is stored under the "font"
	 * preference as that id.
	 */
	private int checkedFont;
	/**
	 * Written both by the "birthday" branch and by updateDisplay after a date is picked.
	 */
	private EditText birthdayEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById call there
		// depends on it.
		setContentView(R.layout.activity_modify);
		initViews();
	}

	/**
	 * task : 初始化控件
	 */
	private void initViews() {
		/* 标题栏后退按钮监听 */
		findViewById(R.id.title_ll_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Going back this way sets no result, so the caller sees the default
						// cancelled result.
						onBackPressed();
					}
				});
		// Only the branch whose literal matches type is wired. For an unknown or missing type, no
		// edit layout becomes visible and the right button gets no listener.
		String type = getIntent().getStringExtra("type");
		String value = getIntent().getStringExtra("value");
		if ("password".equals(type)) {
			findViewById(R.id.modify_password_layout).setVisibility(
					View.VISIBLE);
			final EditText oldPassEt = (EditText) findViewById(R.id.old_pass_et);
			final EditText newPassEt = (EditText) findViewById(R.id.new_pass_et);
			final EditText againPassEt = (EditText) findViewById(R.id.again_password_et);

			// All branches share the title bar's right button, but only one branch runs, so it
			// ends up with exactly one listener.
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyPassWord(oldPassEt.getText().toString()
									.trim(), newPassEt.getText().toString()
									.trim(), againPassEt.getText().toString()
									.trim());
						}
					});
		} else if ("font".equals(type)) {
			findViewById(R.id.font_layout).setVisibility(View.VISIBLE);
			final CheckableTextView smallTv = (CheckableTextView) findViewById(R.id.small);
			final CheckableTextView middleTv = (CheckableTextView) findViewById(R.id.middle);
			final CheckableTextView largeTv = (CheckableTextView) findViewById(R.id.large);
			// Falls back to R.id.small when nothing is stored. A stored value that matches none of
			// the three ids reaches the default case, which leaves all options unchecked.
			// checkedFont still holds that value, so saving without a click writes it back
			// unchanged.
			checkedFont = PreferencesUtils.getInt(this, "font", R.id.small);
			switch (checkedFont) {
			case R.id.middle:
				middleTv.setChecked(true);
				break;
			case R.id.small:
				smallTv.setChecked(true);
				break;
			case R.id.large:
				largeTv.setChecked(true);
				break;
			default:
				break;
			}
			// Gives single-choice behaviour: it clears all three options, checks the clicked one
			// and records its id. The cast is valid because this listener is attached only to the
			// three CheckableTextViews.
			OnClickListener click = new OnClickListener() {

				@Override
				public void onClick(View v) {
					smallTv.setChecked(false);
					middleTv.setChecked(false);
					largeTv.setChecked(false);
					((CheckableTextView) v).setChecked(true);
					checkedFont = v.getId();
				}
			};
			smallTv.setOnClickListener(click);
			middleTv.setOnClickListener(click);
			largeTv.setOnClickListener(click);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyFont();
						}

					});
		} else if ("name".equals(type)) {
			findViewById(R.id.modify_name_layout).setVisibility(View.VISIBLE);
			final EditText nameEt = (EditText) findViewById(R.id.modify_name_et);
			nameEt.setText(value);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyName(nameEt.getText().toString().trim());
						}
					});
		} else if ("sex".equals(type)) {
			findViewById(R.id.modify_sex_layout).setVisibility(View.VISIBLE);
			final Spinner sexSpinner = (Spinner) findViewById(R.id.sex_spinner);
			// Position 0 is "男" and position 1 is "女"; modifySex sends position plus one, so the
			// server gets 1 or 2. The spinner is not preset from the value extra.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,
					new String[] { "男", "女" });
			sexSpinner.setAdapter(adapter);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifySex(sexSpinner.getSelectedItemPosition());
						}
					});
		} else if ("id".equals(type)) {
			findViewById(R.id.modify_id_layout).setVisibility(View.VISIBLE);
			final EditText idEt = (EditText) findViewById(R.id.modify_id_et);
			idEt.setText(value);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyId(idEt.getText().toString().trim());
						}
					});
		} else if ("job".equals(type)) {
			findViewById(R.id.modify_work_layout).setVisibility(View.VISIBLE);
			jobEt = (EditText) findViewById(R.id.modify_job_et);
			jobEt.setText(value);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the id from the career dialog, not the text shown in jobEt.
							modifyJob(careerId);
						}
					});
			// Tapping the job box opens the career dialog, whose result comes back through
			// CareerSelected.
			jobEt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectCareerDialogFragment dialog = new SelectCareerDialogFragment();
					dialog.show(getSupportFragmentManager(),
							"dialog_select_career");

				}
			});
		} else if ("address".equals(type)) {
			findViewById(R.id.modify_address_layout).setVisibility(
					View.VISIBLE);
			addressEt = (EditText) findViewById(R.id.modify_address_et);
			addressEt.setText(value);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyAddress(areaIds);
						}
					});
			// Tapping the address box opens the area dialog, whose result comes back through
			// AreaSelected.
			addressEt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectAreaDialogFragment dialog = new SelectAreaDialogFragment()
							.newInstance(0);
					dialog.show(getSupportFragmentManager(),
							"dialog_select_areas");
				}
			});
		} else if ("sign".equals(type)) {
			findViewById(R.id.modify_sign_layout)
					.setVisibility(View.VISIBLE);
			final EditText signEt = (EditText) findViewById(R.id.modify_sign_et);
			signEt.setText(value);
			findViewById(R.id.title_right_btn)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifySign(signEt.getText().toString().trim());
						}
					});
		} else if ("birthday".equals(type)) {
			findViewById(R.id.modify_birthday_layout)
					.setVisibility(View.VISIBLE);
			birthdayEt = (EditText) findViewById(R.id.modify_birthday_et);
			birthdayEt.setText(value);
			findViewById(R.id.title_right_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							modifyBirthday(birthdayEt.getText().toString().trim());
						}
					});
			birthdayEt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker opens on mYear/mMonth/mDay rather than on the text in the box.
					// These start at 1980-01-01 and afterwards keep the last date picked.
					new DatePickerDialog(ModifyActivity.this,
							mDateSetListener, mYear, mMonth, mDay).show();
				}
			});
		} else if ("feedback".equals(type)){
			((TextView) findViewById(R.id.title_tv)).setText("反馈");
			findViewById(R.id.feedback_layout).setVisibility(View.VISIBLE);
			final EditText feedbackTitleEt = (EditText) findViewById(R.id.feedback_title_et);
			final EditText feedbackContentEt = (EditText) findViewById(R.id.feedback_content_et);
			// Feedback reuses the right button, but submits to feedback.php rather than
			// edit_profile.php.
			findViewById(R.id.title_right_btn).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					feedback(feedbackTitleEt.getText().toString().trim(),feedbackContentEt.getText().toString().trim());
				}
			});
		}
	}

	/**
	 * This is a field initializer, so it is assigned during construction, before onCreate. It is
	 * therefore already non-null when the birthday branch hands it to DatePickerDialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * mMonth is zero-based, as DatePicker reports it, which is why updateDisplay adds one.
	 */
	private int mYear = 1980;
	private int mMonth = 0;
	private int mDay = 1;

	private void updateDisplay() {
		// Picking year 1990, monthOfYear 4 and day 7 displays "1990-5-7", with no zero padding.
		// The text is sent to the server exactly as shown.
		birthdayEt.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay));
	}

	/**
	 * Saves only to local preferences, with no network call and no setResult, so the caller
	 * receives the default result.
	 */
	protected void modifyFont() {
		/* task: 修改字号 */
		PreferencesUtils.putInt(this, "font", checkedFont);
		finish();
	}

	protected void modifyBirthday(String birthday) {
		/* task: 修改个人出生日期 */
		if (!TextUtils.isEmpty(birthday.trim())) {
			if (NetUtil.isNetAvailable(this)) {
				// The loading dialog is closed in onFinish rather than in onSuccess, so it also
				// closes when the request does not succeed.
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("field", "birthday"));
				params.add(NetUtil.createParam("value", birthday));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								// A reply whose response is "edit_profile" counts as success. Any
								// other value is treated as failure and its error text is shown.
								// This pattern repeats in every edit_profile.php submit below.
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改出生日期成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}
	}
	
	/**
	 * Requires both title and content to be non-blank. Unlike the profile edits, success does not
	 * call setResult.
	 */
	protected void feedback(String title, String content) {
		/* task: 提交反馈 */
		if (!TextUtils.isEmpty(title.trim())&&!TextUtils.isEmpty(content.trim())) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("title", title));
				params.add(NetUtil.createParam("content", content));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "feedback.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("feedback".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("反馈成功",
											ModifyActivity.this);
									((EditText) findViewById(R.id.feedback_title_et)).setText("");
									((EditText) findViewById(R.id.feedback_content_et)).setText("");
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}
	}

	/**
	 * Sends field "signaure" spelled exactly as written here, since the server matches on this
	 * string.
	 */
	protected void modifySign(String sign) {
		/* task: 修改个人个性签名 */
		if (!TextUtils.isEmpty(sign.trim())) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("field", "signaure"));
				params.add(NetUtil.createParam("value", sign));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改个性签名成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}
	}

	/**
	 * Checks only for null, because the value is the ids stored by AreaSelected, not the visible
	 * text. Without a selection in the dialog, this shows the incomplete-info toast even when the
	 * box shows a pre-filled address.
	 */
	protected void modifyAddress(String areaid) {
		/* task: 修改个人地址 */
		if (areaid != null) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				// The area ids are sent under the "workareaid" field.
				params.add(NetUtil.createParam("field", "workareaid"));
				params.add(NetUtil.createParam("value", areaid));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改地区成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}

	}

	/**
	 * Like modifyAddress, it accepts only an id set by the selection callback, here careerId from
	 * CareerSelected.
	 */
	protected void modifyJob(String career) {
		/* task: 修改个人职业 */
		if (career != null) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("field", "career"));
				params.add(NetUtil.createParam("value", career));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改职业成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}

	}

	/**
	 * Sends the trimmed text under the "idcard" field, with no format check on the client side.
	 */
	protected void modifyId(String id) {
		/* task: 修改身份证号 */
		if (!TextUtils.isEmpty(id.trim())) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("field", "idcard"));
				params.add(NetUtil.createParam("value", id));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改身份证号成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}
	}

	/**
	 * Has no input check, because the spinner holds two fixed items and its default selection is
	 * position 0.
	 */
	protected void modifySex(int position) {
		/* task: 修改个人性别 */
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(ModifyActivity.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("field", "sex"));
			params.add(NetUtil.createParam("value", position + 1));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "edit_profile.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							BaseResponseBean bean = JsonUtil
									.getBaseResponseBean(content);
							if ("edit_profile".equals(bean.getResponse())) {
								ToastUtils.ShowToastMessage("修改性别成功",
										ModifyActivity.this);
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtils.ShowToastMessage(bean.getError()
										.getText(), ModifyActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
		}
	}

	/**
	 * Sends the trimmed name under the "truename" field.
	 */
	protected void modifyName(String name) {
		/* task: 修改用户名 */
		if (!TextUtils.isEmpty(name.trim())) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("field", "truename"));
				params.add(NetUtil.createParam("value", name));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(
						CLConfig.getServer() + "edit_profile.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								if ("edit_profile".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改用户名成功",
											ModifyActivity.this);
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("请输入完整信息", ModifyActivity.this);
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPass
	 * @param newPass
	 * @param againPass
	 */
	protected void modifyPassWord(String oldPass, String newPass, String againPass) {
		// checkpassword shows its own toast when it fails, so a false result here simply ends the
		// method without a message.
		boolean checkOk = checkpassword(oldPass, newPass, againPass);
		if (checkOk) {
			if (NetUtil.isNetAvailable(ModifyActivity.this)) {
				ResponseDialog.showLoading(ModifyActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("pwd", oldPass));
				params.add(NetUtil.createParam("new_pwd", newPass));
				params.add(NetUtil.createParam("again_pwd", againPass));
				RequestParams requestParams = new RequestParams(params);
				// Unlike the profile edits, this uses POST. The old password and both copies of
				// the new one are all sent.
				NetUtil.getAsyncHttpClient().post(
						CLConfig.getServer() + "edit_password.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								BaseResponseBean bean = JsonUtil
										.getBaseResponseBean(content);
								// Success requires the response "edit_password", and it finishes
								// without setResult.
								if ("edit_password".equals(bean.getResponse())) {
									ToastUtils.ShowToastMessage("修改密码成功",
											ModifyActivity.this);
									finish();
								} else {
									ToastUtils.ShowToastMessage(bean.getError()
											.getText(), ModifyActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ModifyActivity.this);
			}
		}
	}

	/**
	 * Returns true only when every rule passes, and shows a toast with the reason otherwise. The
	 * checks run in order: first empty fields, then length under 6, then length over 13, then
	 * mismatch. The first failure stops the chain. Example: the new password "abcde" stops at
	 * "不小于6位数".
	 */
	private boolean checkpassword(String oldPass, String newPass,
			String againPass) {
		/* task: 密码格式验证 */
		boolean result = true;
		String message = "";
		try {
			if (TextUtils.isEmpty(oldPass.trim())
					|| TextUtils.isEmpty(newPass.trim())
					|| TextUtils.isEmpty(againPass.trim())) {
				result = false;
				message = "请填写完整信息";
			}
			// 限制密码长度
			else if (newPass.trim().length() < 6) {
				result = false;
				message = "新密码不小于6位数!";
			}

			else if (newPass.trim().length() > 13) {
				result = false;
				message = "新密码不大于13位数";
			}

			// 限制两次新密码输入是否一致
			else if (!newPass.equals(againPass)) {
				result = false;
				message = "两次新密码输入不一致";
			} else {
				// 限制密码为6-13位数字或字符
				if (!newPass.matches("[\\da-zA-Z]{6,20}")) {
					result = false;
					message = "密码必须为6-13位数字或字符！";
				}

				// This runs even when the pattern check has failed, and its message then
				// overwrites the earlier one. For example, if the old, new and repeated passwords
				// are all "abc123", the pattern passes and this check fails with the same-password
				// message.
				if (newPass.equals(oldPass)) {
					result = false;
					message = "新密码不能和旧密码相同";
				}
			}

		} catch (Exception e) {
		} finally {
			// Whenever result is false, message has been set by the branch that failed, so the
			// toast is never empty.
			if (!result) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}

		return result;
	}

	/**
	 * Called by SelectAreaDialogFragment. It keeps the ids for modifyAddress and shows the names
	 * to the user. It relies on addressEt, which is set only in the "address" branch, the same
	 * branch that opens the dialog.
	 */
	@Override
	public void AreaSelected(String areaids, String cityNames) {/* task:返回选择城市 */
		areaIds = areaids;
		addressEt.setText(cityNames);
	}

	@Override
	public void CareerSelected(String careerid, String careerName) {/* task:返回选择职业界 */
		careerId = careerid;
		jobEt.setText(careerName);
	}
}
