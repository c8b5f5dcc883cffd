/*
 * Loads one article once, when the screen opens, and fills three views from it. onCreate finds the
 * views and passes the two ids to getDetail. Its callback parses the response and either fills the
 * title, date and body or shows a failure toast. Nothing is retried and no loading dialog is
 * shown.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsDetailResponseBean;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 村务公开详情 (old PHP screens): one village-affairs article of the admin's list, given as the
 * extras "itemid" and "item_mid". Articles of every module are read through newsdetail.php, as the
 * news detail screen does; the title, date and body are shown.
 */
public class CunwuDetailActivity extends SliderToExitActivity implements View.OnClickListener {

	private TextView titleTv;
	private TextView timeTv;
	private WebView contentWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunwu_detail);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.cunwu_title_tv);
		timeTv = (TextView) findViewById(R.id.cunwu_time_tv);
		contentWeb = (WebView) findViewById(R.id.cunwu_content_web);
		// String.valueOf turns a number such as 7 into "7", and a missing extra becomes an empty
		// string.
		Object mid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("item_mid");
		getDetail(getIntent().getStringExtra("itemid"), mid == null ? "" : String.valueOf(mid));
	}

	private void getDetail(String itemid, String itemMid) {
		// Without network no request is made and the views stay empty.
		if (!NetUtil.isNetAvailable(this)) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		params.add(NetUtil.createParam("itemid", itemid));
		params.add(NetUtil.createParam("item_mid", itemMid));
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "/newsdetail.php", new RequestParams(params),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						NewsDetailResponseBean bean = null;
						try {
							// Each &quot; entity is turned into an apostrophe before parsing; any
							// parse error is treated like a bad response.
							bean = new Gson().fromJson(content.replace("&quot;", "'"), NewsDetailResponseBean.class);
						} catch (Exception e) {
							bean = null;
						}
						// The detail is shown only when the response value is "newsdetail" and
						// newsinfo is present. Any other case, including a null bean, ends in the
						// same toast as a network failure.
						if (bean != null && "newsdetail".equals(bean.getResponse()) && bean.getNewsinfo() != null) {
							NewsDetailResponseBean.NewsDetail detail = bean.getNewsinfo();
							titleTv.setText(detail.getTitle());
							timeTv.setText(detail.getAddtime());
							// The body is loaded as an HTML string with no base URL, so it is
							// rendered from the text rather than fetched from an address.
							contentWeb.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
						} else {
							ToastUtils.ShowToastMessage("获取详情失败", CunwuDetailActivity.this);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.ShowToastMessage("获取详情失败", CunwuDetailActivity.this);
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_ll_back) {
			finish();
		}
	}
}
