/*
 * Shows a paged, pull-to-refresh list of topics loaded from the server, and tapping a row opens
 * the topic's detail screen. onCreate sets the layout, sets up the header bar in initView, then in
 * initData gives the list view to BaseListActivity and calls the base class's getData() to load
 * the first page. getData(pageIndex) requests one page of ten records. Every server reply, good or
 * bad, ends in setListData, and a failed or unreadable reply shows an empty list with a
 * placeholder message.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VgtalkRecommendtopicBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AllTopicsActivity extends BaseListActivity implements View.OnClickListener {

	private HeadRelyt headRelyt;

	/**
	 * Holds the record of the row tapped last. It is only read inside onListItemClick.
	 */
	private VgtalkRecommendtopicBean.Records records;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewsingle);
		initView();
		initData();

	}

	private void initData() {
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("全部话题");
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarRightSH(View.INVISIBLE);
		// Sets this activity as the header's click listener, so the header's back area reaches
		// onClick.
		headRelyt.onclick(this);
	}

	@Override
	public BaseAdapter setListAdapter() {

		return new QuickAdapter<VgtalkRecommendtopicBean.Records>(
				AllTopicsActivity.this, R.layout.vgtalk_find_item) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					VgtalkRecommendtopicBean.Records item) {

				// The join label is fixed text and the row type icon is always the topic
				// background. The join count is appended to an empty string to turn it into text
				// for the view.
				helper.setText(R.id.join_tv, "人参与")
						.setImageResource(R.id.type_iv, R.drawable.huati_bg)
						.setText(R.id.title_tv, item.getTitle())
						.setText(R.id.content_tv, item.getDescription())
						.setImageUrl(R.id.img_iv, item.getPics())
						.setText(R.id.pnums_tv, item.getJoinsCount()+"");
				
			}
		};
	}

	@Override
	public void getData(final int pageIndex) {
		if (NetUtil.isNetAvailable(AllTopicsActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("sort", ""));
			// Pages are ten records wide: pageIndex 0 asks for start 0, and pageIndex 2 asks for
			// start 20, which covers records 20 to 29.
			params.add(NetUtil.createParam("start", "" + (pageIndex * 10)));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SUBJECTPAGE),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								VgtalkRecommendtopicBean bean = new Gson().fromJson(content,
										VgtalkRecommendtopicBean.class);
								// If the JSON cannot be parsed, or bean or its records throw, the
								// catch below still hands the list an empty page. That way the
								// placeholder text appears instead of a hanging refresh.
								setListData(bean.getRecords(), "还没有话题");
							} catch (Exception e) {
								setListData(new ArrayList<VgtalkRecommendtopicBean.Records>(), "还没有话题");

							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							setListData(new ArrayList<VgtalkRecommendtopicBean.Records>(), "还没有话题");

						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			// With no network only a toast is shown, and setListData is not called for this
			// request.
			ToastUtils.ShowToastMessage(R.string.nonet, this);
		}
	}

	@Override
	public void onListItemClick(Object o, int postion) {
		records = (VgtalkRecommendtopicBean.Records) o;
		Intent i = new Intent(AllTopicsActivity.this,VillageTalkFindTopicActivity.class);
		// The topic id is passed under the key "id" for the detail screen to read.
		i.putExtra("id", records.getId());
		startActivity(i);
		
	}

	@Override
	public void onListItemLongClick(Object o) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back area closes the screen, and all other ids are ignored.
		switch (v.getId()) {
		case R.id.back_lyt:
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
