/*
 * Shows a cloud of tags fetched from the server and posts the user's picks as an impression for
 * one area. onCreate reads the area id, resets the static choicetag list and starts a GET. The
 * GET's JSON array is parsed into ThinkBean items and handed to a TabWriteAdater on the
 * TagCloudLayout. choicetag is static and exposed through static accessors, so code outside this
 * class can read and change the selection. Tapping ok_tv joins the selected strings with commas
 * and POSTs them with the area id, and a true result closes the screen.
 */
package com.belvotia.cunli.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.TabWriteAdater;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ThinkBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WriteThinkActivity extends BaseFrangmentActivity implements
		View.OnClickListener {
	private HeadRelyt headRelyt;
	private TextView ok_tv;

	private List<ThinkBean> bean;
	private TagCloudLayout container_think;
	/**
	 * Shared by all instances of this activity; initData replaces it with a new empty list, so
	 * each opening starts with no selection.
	 */
	private static List<String> choicetag;

	/**
	 * Taken from the "areaId" intent extra, 0 when the extra is missing, and sent unchanged as the
	 * areaId parameter.
	 */
	private int areaId;
	private String choiceId;

	public static List<String> getChoicetag() {
		return choicetag;
	}

	public static void setChoicetag(List<String> choicetag) {
		WriteThinkActivity.choicetag = choicetag;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writethink);
		initView();
		initData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("添加印象");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		ok_tv = (TextView) findViewById(R.id.ok_tv);
		ok_tv.setOnClickListener(this);
		container_think = (TagCloudLayout) findViewById(R.id.container_think);
		areaId = getIntent().getIntExtra("areaId", 0);
	}

	private void initData() {
		// Must run before any click, since onClick iterates choicetag and would fail on null.
		choicetag = new ArrayList<String>();
		getdata();
	}

	private void getdata() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			RequestParams requestParams = null;
			requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.AVAILABLETAGS, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								// A TypeToken is needed because the target is a generic List,
								// whose element type Gson cannot see otherwise.
								List<ThinkBean> bean1 = new Gson().fromJson(
										content,
										new TypeToken<List<ThinkBean>>() {
										}.getType());
								bean = bean1;
								updateUI();
							} catch (JsonSyntaxException e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Closes the loading dialog opened in getdata.
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}

	}

	private void updateUI() {
		TabWriteAdater mAdapter = new TabWriteAdater(this, bean);
		container_think.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.ok_tv:
			// Example: a selection of "3" and "7" builds "3,7," and the trailing comma is then
			// removed, giving "3,7"; an empty selection yields an empty string and the request is
			// still sent.
			StringBuffer sb = new StringBuffer();
			for (String item:choicetag) {
				sb.append(item);
				sb.append(",");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			choiceId = sb.toString();
			addTagView();
			break;
		default:
			break;
		}

	}

//	参数名	说明	类型
//	tags	标签ID 多个以","隔开	string
//	areaId	村务ID	int
	private void addTagView() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("tags", choiceId));
			params.add(NetUtil.createParam("areaId", areaId));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(
					HttpUrl.getUrl(HttpUrl.ADDIMPRESSIONS), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								BaseResponseBean bean = new Gson().fromJson(
										content, BaseResponseBean.class);
								// Only a true result ends the activity; a false result or
								// unparseable JSON shows a failure toast and keeps the screen open
								// for another try.
								if (bean.getResult()) {
									ToastUtils.ShowToastMessage("添加印象成功",
											WriteThinkActivity.this);
									finish();
								} else {
									ToastUtils.ShowToastMessage("添加印象失败",
											WriteThinkActivity.this);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("添加印象失败",
										WriteThinkActivity.this);
							}
						}

						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}

	}
}
