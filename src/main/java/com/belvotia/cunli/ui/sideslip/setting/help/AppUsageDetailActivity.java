/*
 * Help detail screen: reads the help item id passed in the "itemid" extra and requests that item
 * from helpdetail.php together with the current user id. It fills a title view and an
 * HTML-rendered content view from the reply. A loading dialog covers the request and is closed in
 * onFinish, while a missing network or an unexpected reply only produces a toast.
 */
package com.belvotia.cunli.ui.sideslip.setting.help;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.HelpDetailResponseBean;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 应用帮助详情Activity
 */
public class AppUsageDetailActivity extends SliderToExitActivity {

	/** 该帮助项的id **/
	private int itemId;

	/** 帮助标题 **/
	private TextView helpTitleTv;

	/** 帮助内容 **/
	private TextView helpContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);

		initViews();
	}

	private void initViews() {
		// Defaults to 0 when the launching intent has no "itemid" extra; it must be read before
		// getHelpDetail, which sends it to the server.
		itemId = getIntent().getIntExtra("itemid", 0);

		findViewById(R.id.title_ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUsageDetailActivity.this.finish();
			}
		});
		helpTitleTv = (TextView) findViewById(R.id.help_title_tv);
		helpContentTv = (TextView) findViewById(R.id.help_content_tv);

		getHelpDetail();
	}

	/**
	 * 获取帮助详情
	 */
	private void getHelpDetail() {
		if (NetUtil.isNetAvailable(AppUsageDetailActivity.this)) {
			ResponseDialog.showLoading(AppUsageDetailActivity.this);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemId));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "helpdetail.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							HelpDetailResponseBean helpBean = JsonUtil
									.getHelpDetailResponseBean(content);

							// The views are filled only when the response field is "helpdetail";
							// otherwise the title and content keep their layout defaults and a
							// generic error toast appears.
							if ("helpdetail".equals(helpBean.getResponse())) {
								helpTitleTv.setText(helpBean.getHelpinfo()
										.getTitle());
								// 使用Html.fromHtml()方法将帮助内容的html源码转化为正常文字
								helpContentTv.setText(Html.fromHtml(helpBean
										.getHelpinfo().getContent()));
							} else {
								ToastUtils.ShowToastMessage("Error",
										AppUsageDetailActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					AppUsageDetailActivity.this);
		}
	}
}
