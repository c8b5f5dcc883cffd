/*
 * Shows a paged, pull-to-refresh list of activities loaded from the server, in the same row layout
 * as the topic list but with the activity icon and sign-up counts. Setup runs initView, then
 * initData, which hands the list view to BaseListActivity and calls the base class's getData() for
 * the first page. getData(pageIndex) fetches ten records per page and always ends in setListData,
 * passing an empty list on failure. A tap either opens the in-app activity screen or sends the
 * activity's link to an external viewer, depending on the record's type.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VgtalkRecommendactiveBean;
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

public class AllactivesActivity extends BaseListActivity implements View.OnClickListener {

	private HeadRelyt headRelyt;

	/**
	 * Keeps the last tapped record, which onListItemClick uses for its type, id and link.
	 */
	private VgtalkRecommendactiveBean.Records records;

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
		headRelyt.setBarText("全部活动");
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<VgtalkRecommendactiveBean.Records>(AllactivesActivity.this,
				R.layout.vgtalk_find_item) {
			@Override
			protected void convert(BaseAdapterHelper helper, VgtalkRecommendactiveBean.Records item) {
				// The title, description and sign-up count come from the record, while the join
				// label and type icon stay the same for every row.
				helper.setText(R.id.join_tv, "人报名")
						.setImageResource(R.id.type_iv, R.drawable.huodong_bg)
						.setText(R.id.title_tv, item.getActName())
						.setText(R.id.content_tv, item.getActDesc())
						.setText(R.id.pnums_tv, item.getApplyCount() + "");
				// The image is only loaded when the item has pictures; otherwise the row's
				// image is cleared.
				if (item.getActPics() != null) {
					helper.setImageUrl(R.id.img_iv, item.getActPics());
				} else {
					// Because ListView reuses row views, a row without pictures would otherwise
					// keep the image of an earlier item.
					helper.setImageDrawable(R.id.img_iv, null);
				}
			}

		};
	}

	@Override
	public void getData(final int pageIndex) {
		if (NetUtil.isNetAvailable(AllactivesActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("sort", ""));
			// start is pageIndex times ten. For example, pageIndex 1 requests start 10 with limit
			// 10.
			params.add(NetUtil.createParam("start", "" + (pageIndex * 10)));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.ACTIVITYPAGE),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								VgtalkRecommendactiveBean bean = new Gson().fromJson(content,
										VgtalkRecommendactiveBean.class);
								// Any exception while parsing or reading the records falls to the
								// catch below, so the list still gets an empty page and the "no
								// activities" text.
								setListData(bean.getRecords(),"还没有活动");
							} catch (Exception e) {
								setListData(new ArrayList<VgtalkRecommendactiveBean.Records>(), "还没有活动");
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							setListData(new ArrayList<VgtalkRecommendactiveBean.Records>(), "还没有活动");

						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			// Without a network connection only a toast is shown, and the list is not updated for
			// this call.
			ToastUtils.ShowToastMessage(R.string.nonet, this);
		}
	}

	@Override
	public void onListItemClick(Object o, int postion) {
		records = (VgtalkRecommendactiveBean.Records) o;
		// Type 0 opens the in-app detail screen with the record's id. Type 1 opens actLink with
		// ACTION_VIEW. Any other type does nothing.
		if (records.getType() == 0) {
			Intent i = new Intent(AllactivesActivity.this, VillageTalkFindActiveActivity.class);
			i.putExtra("id", records.getId());
			startActivity(i);
		} else if (records.getType() == 1) {
			// A null or empty link is skipped, so no intent is started for it.
			if (records.getActLink() != null && !"".equals(records.getActLink())) {
				Uri uri = Uri.parse(records.getActLink());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onListItemLongClick(Object o) {
	}

	@Override
	public void onClick(View v) {
		// Only the back area finishes the activity.
		switch (v.getId()) {
		case R.id.back_lyt:
			this.finish();
			break;
		default:
			break;
		}
	}

}
