/*
 * Shows one village notice. The "id" intent extra (0 when absent) is read in initView. setContent
 * sends it as a GET parameter to HttpUrl.CONTENTVIEW and parses the JSON reply with Gson into a
 * ContentDetailBean. It then fills the title, view count, formatted date and body. initView must
 * run before setContent, because the response callback writes into the TextViews it looks up.
 */
package com.belvotia.cunli.ui.villagepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class NoticeDetailActivity extends SliderToExitActivity implements View.OnClickListener{

	private int id ;
	private ContentDetailBean bean;
	private TextView title;
	private TextView info_detail_address;
	private TextView month;
	private TextView mTextView;
	private LinearLayout back_ll_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detil_layout);
		// This placeholder bean is replaced, or set to null, once the response arrives.
		bean=new ContentDetailBean();
		initView();
		setContent();
	}

	private void initView() {
		id =getIntent().getIntExtra("id", 0);
		back_ll_title=(LinearLayout) findViewById(R.id.back_ll_title);
		back_ll_title.setOnClickListener(this);
		title=(TextView) findViewById(R.id.info_detail_title);
		month=(TextView) findViewById(R.id.info_detail_month);
		info_detail_address=(TextView) findViewById(R.id.info_detail_address);
		mTextView=(TextView) findViewById(R.id.info_detail_web);
	}
	private void setContent()
	{
		// Without network no request is made and only the no-network toast is shown.
		if(NetUtil.isNetAvailable(NoticeDetailActivity.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 加入请求参数
			params.add(NetUtil.createParam("id", id));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {

							super.onSuccess(response);
							// A JsonParseException sets bean to null, which leads to the failure
							// toast instead of filling the views.
							try {
								bean=new Gson().fromJson(response, ContentDetailBean.class);
							} catch (JsonParseException e) {
								bean=null;
							}
							if(bean!=null)
							{
								title.setText(bean.getTitle());
								// The view count is shown with "阅读" appended, e.g. 12 becomes
								// "12阅读".
								info_detail_address.setText(bean.getViewCount()+"阅读");
								// sortDate is turned into a string before Tools.formatTime formats
								// it for display.
								month.setText(Tools.formatTime(bean.getSortDate()+""));
								// A missing body shows the "no notice" text instead of the string
								// "null".
								if(bean.getTxt()!=null)
								{
									mTextView.setText(bean.getTxt()+"");
								}else {
								 mTextView.setText("暂无村公告");
								}
							}else {
								ToastUtils.ShowToastMessage("获取详情失败",NoticeDetailActivity.this);
							}
						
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

		}else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),NoticeDetailActivity.this);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ll_title:
			this.finish();
			break;

		default:
			break;
		}
	}

}
