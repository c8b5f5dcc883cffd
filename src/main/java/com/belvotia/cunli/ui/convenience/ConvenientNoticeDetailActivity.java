/*
 * Loads one content item by id and shows its title, read count, release time and HTML body.
 * onCreate reads the id and binds the views in initView before setContent issues the GET, since
 * both the request and setViewList rely on them. setViewList parses the JSON response into
 * ContentDetailBean and fills the views, reporting parse failures with a toast.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConvenientNoticeDetailActivity extends SliderToExitActivity
		implements View.OnClickListener {
	private LinearLayout back_ll_title;
	private TextView title;
	private TextView month;
	private TextView info_detail_address;
	private WebView info_detail_web;
	/**
	 * From the "id" intent extra, 0 when absent; sent as the id query parameter.
	 */
	private int id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		initView();
		setContent();
	}

	private void initView() {
		id = getIntent().getIntExtra("id", 0);
		back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
		back_ll_title.setOnClickListener(this);
		title = (TextView) findViewById(R.id.info_detail_title);
		month = (TextView) findViewById(R.id.info_detail_month);
		info_detail_address = (TextView) findViewById(R.id.info_detail_address);
		info_detail_web = (WebView) findViewById(R.id.info_detail_web);
	}

	private void setContent() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.CONTENTVIEW), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// Parsing happens only on success; a failed request or no network
							// leaves the views empty.
							setViewList(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ConvenientNoticeDetailActivity.this);
		}
	}

	/**
	 * Public, so it can be called with any JSON string of the same shape, not only from the
	 * request callback.
	 */
	public void setViewList(String content) {
		// Each &quot; entity is replaced with a single quote before parsing, so escaped quotes in
		// the HTML body become plain quotes.
		content = content.replace("&quot;", "'");
		try {
			ContentDetailBean bean = new Gson().fromJson(content,
					ContentDetailBean.class);
			title.setText(bean.getTitle());
			// The read count is shown as the number followed by the read suffix, for example 120
			// becomes "120阅读".
			info_detail_address.setText(bean.getViewCount() + "阅读");
			// No base URL is given, so relative links in the body do not resolve.
			info_detail_web.loadDataWithBaseURL(null, bean.getTxt(), "text/html", "UTF-8", null);
			// releaseDate is turned into a string by concatenation before Tools.formatTime formats
			// it.
			month.setText(Tools.formatTime(""+bean.getReleaseDate()));
		} catch (JsonSyntaxException e) {
			ToastUtils.ShowToastMessage("获取详情失败",
					ConvenientNoticeDetailActivity.this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// back_ll_title acts as the back control and simply closes the screen.
		case R.id.back_ll_title:
			finish();
			break;

		default:
			break;
		}
	}

}
