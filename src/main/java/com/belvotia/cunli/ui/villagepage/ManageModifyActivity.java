/*
 * Edits an existing village notice, identified by the int "id" extra. setContent loads the
 * notice's title and text into two edit fields, and two TextWatchers cap how long each field may
 * grow. Tapping the title-bar button hides the keyboard and runs checkAvailab. If the check
 * passes, pulishNotice sends content, id and title as a GET request. On success it sets
 * VillageNoticeListActivity.upDataRefresh and closes the screen. The back button asks for
 * confirmation before dropping the edits.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ManageModifyActivity extends Activity implements View.OnClickListener {

	private LinearLayout back_lyt;// 返回键
	private TextView title_right_tv;// 发布
	private EditText modify_title_et;// 公告标题
	private EditText modify_content_et;// 公告内容
	private HeadRelyt relyt;
	private ContentDetailBean bean;
	private int id;// 公告id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_modify);
		// A blank bean is set first and is replaced, or set to null, when the detail response
		// arrives.
		bean = new ContentDetailBean();
		initView();
		setContent();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// If the extra is missing, the id is 0 and that value is sent to both endpoints.
		id = getIntent().getIntExtra("id", 0);
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		back_lyt.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		modify_title_et = (EditText) findViewById(R.id.modify_title_et);
		modify_content_et = (EditText) findViewById(R.id.modify_content_et);
		modify_title_et.addTextChangedListener(new titleEditChangedListener());
		modify_content_et.addTextChangedListener(new contentEditChangedListener());

	}

	/**
	 * 请求服务器获取详情
	 */
	private void setContent() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// A null or unparsable result counts as failure. A body with no title
							// still fills the fields with whatever getTitle returns.
							try {
								bean = new Gson().fromJson(content,
										ContentDetailBean.class);
							} catch (Exception e) {
								bean = null;
							}
							if (bean != null) {
								modify_title_et.setText(bean.getTitle());
								if (bean.getTxt() != null) {
									modify_content_et.setText(""
											+ bean.getTxt());
								} else {
									// The placeholder goes into the field as real text, so saving
									// without touching it submits the placeholder as the content.
									modify_content_et.setText("暂无村公告");
								}

							} else {
								ToastUtils.ShowToastMessage("获取详情失败",ManageModifyActivity.this);
							}
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
		}
	}

	private InputMethodManager inputMethodManager;

	private void hideSoftKeyboard() {
		// Hiding is skipped when the window's soft-input mode is already the hidden state, and
		// when no view has focus to give a window token.
		if (ManageModifyActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (ManageModifyActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(ManageModifyActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_lyt:
			showDialog();
			break;
		case R.id.title_right_tv:
			hideSoftKeyboard();
			boolean isFormarVaild = checkAvailab();
			if (isFormarVaild) {
				pulishNotice();// 提交修改至服务器
			}
			break;
		}
	}

	/**
	 * 修改公告
	 */
	private void pulishNotice() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(NetUtil.createParam("content", modify_content_et.getText()
					.toString()));
			params.add(NetUtil.createParam("id", id));
			params.add(NetUtil.createParam("title", modify_title_et.getText()
					.toString()));

			RequestParams requestParams = new RequestParams(params);
			// The edited content travels as GET query parameters, unlike the detail request, which
			// uses the bare CONTENTVIEW constant.
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.UPDATE_NOTICE),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							PublishNoticeResult result;
							try {
								result = new Gson().fromJson(content,PublishNoticeResult.class);
								// A null parse result makes isResult throw, which lands in the
								// catch below and shows the parse-error toast.
								if (result.isResult()) {
									ToastUtils.ShowToastMessage("修改成功", ManageModifyActivity.this);
									// This static flag tells the notice list to reload when it
									// returns to the front.
									VillageNoticeListActivity.upDataRefresh = true;
									finish();
								} else {
									ToastUtils.ShowToastMessage("修改失败", ManageModifyActivity.this);
								}

							} catch (Exception e) {
								ToastUtils.ShowToastMessage("数据解析异常", ManageModifyActivity.this);
							}

						}
					});
		} else {
			ToastUtils.ShowToastMessage("网络连接错误",this);
		}
	}

	/**
	 * 获取标题和正文EditText中的内容进行校验
	 */
	private boolean checkAvailab() {
		// Starts true. Only an empty trimmed field sets it false, and an exception during the
		// check leaves it true.
		boolean result = true;
		String message = "";
		try {
			String title = modify_title_et.getText().toString().trim();
			if (title.length() == 0) {
				message = "请填写公告标题";
				result = false;
				// The finally block still runs after this return. For example, a title of "  "
				// trims to length 0, sets the message, returns false and shows the toast.
				return result;
			}
			String content = modify_content_et.getText().toString().trim();
			if (content.length() == 0) {
				message = "请填写公告内容";
				result = false;
				return result;
			}
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "validate ==>" + ex.getMessage());
		} finally {
			// The toast shows only on failure, so passing input shows nothing here.
			if (!result) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * 触发返回键，询问用户是否退出
	 */
	private void showDialog() {

		// The positive button discards the edits and finishes; the negative one only closes the
		// dialog so editing can continue.
		CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(
				ManageModifyActivity.this);
		builder.setMessage("是否放弃对村公告的编辑？");
		builder.setPositiveButton("放弃",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("继续编辑",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(false).show();

	}

	/**
	 * 多行文字的变化监听器，限制字数
	 */
	private class contentEditChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 1000;
		private final int charMinNum = 0;
		int length;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			editStart = modify_content_et.getSelectionStart();
			editEnd = modify_content_et.getSelectionEnd();
			// The weighted length is the raw character count plus Util.getChineseNum of the text.
			// For example, 990 characters for which getChineseNum returns 20 give 1010, which is
			// over the 1000 cap, so a deletion follows.
			length = modify_content_et.length()
					+ Util.getChineseNum(modify_content_et.getText().toString());
			// 判断内容数目是否正确
			if (length > charMaxNum) {
				// When over the limit, one character just before the cursor is removed, up to the
				// selection end, or the last character when the cursor is at the start. This edit
				// re-triggers the watcher until the weighted length fits.
				if (editStart > 0) {
					s.delete(editStart - 1, editEnd);
				} else {
					s.delete(s.length() - 1, s.length());
				}
				ToastUtils.ShowToastMessage("内容限500字内",ManageModifyActivity.this);
			}
		}
	}

	/**
	 * 单行信息的变化监听器，限制字数
	 */
	private class titleEditChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		/**
		 * The title cap of 60 is compared against the same weighted length that the content
		 * watcher uses.
		 */
		private final int charMaxNum = 60;
		private final int charMinNum = 0;
		int length;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			editStart = modify_title_et.getSelectionStart();
			editEnd = modify_title_et.getSelectionEnd();
			length = modify_title_et.length()
					+ Util.getChineseNum(modify_title_et.getText().toString());
			// 判断内容数目是否正确
			if (length > charMaxNum) {
				// Trims the same way as the content watcher, one character per pass, each deletion
				// firing this watcher again until the title fits.
				if (editStart > 0) {
					s.delete(editStart - 1, editEnd);
				} else {
					s.delete(s.length() - 1, s.length());
				}
				ToastUtils.ShowToastMessage("内容限30字内",ManageModifyActivity.this);
			}

		}
	}
}
