/*
 * Shows a paged, pull-to-refresh list of village affairs entries from content channel 76 and opens
 * one in DetailActivity when tapped. The BaseListActivity parent drives paging through
 * getData(int) and fills the list from setListData. Each row is drawn by the QuickAdapter returned
 * by setListAdapter. getData() is started before initView, and the success callback toggles
 * ll_visibi and the list view, which only initView assigns.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConvenientCunwuActivity extends BaseListActivity implements
		View.OnClickListener {
	private PullToRefreshListView convenience_listview;
	private HeadRelyt relyt;
	private LinearLayout ll_visibi;
	private TextView title_tv;
	/**
	 * Holds the most recently tapped entry; only its id is used, to open the detail screen.
	 */
	private ContentBean.Content content;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_convenience);
		init(R.id.convenience_listview);
		setPullToRefreshListViewModeBOTH();
		
		getData();
		initView();
	}

	private void initView() {
		relyt = (HeadRelyt) findViewById(R.id.headRelyt);
		relyt.setBarText("村务公开");
		relyt.setBarRightSH(View.INVISIBLE);
		relyt.onclick(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The title colour is fixed to opaque dark grey, overriding whatever the layout sets.
		title_tv.setTextColor(Color.parseColor("#FF262626"));
		ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
		convenience_listview = (PullToRefreshListView) findViewById(R.id.convenience_listview);
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<ContentBean.Content>(this,
				R.layout.list_notice) {

			@Override
			protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
				// sortDate is turned into a string by concatenation before Tools.formatTime
				// formats it.
				helper.setText(R.id.list_notice_title_tv, item.getTitle())
						.setText(R.id.list_notice_time_tv,
								Tools.formatTime("" + item.getSortDate()));
			}
		};
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("channelId", 76));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 8));
			params.add(NetUtil.createParam("sort", "sortDate"));
			// Offset paging with a fixed page size of 8: pageIndex 2 gives start "16", asking for
			// up to 8 entries from offset 16.
			params.add(NetUtil.createParam("start", "" + pageIndex * 8));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.CONTENT), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								ContentBean bean = new Gson().fromJson(content,
										ContentBean.class);
								// Null records switch to the ll_visibi placeholder and hide the
								// list without calling setListData; an empty but non-null list
								// still goes through setListData with the empty-state text.
								if(bean.getRecords() != null){
									ll_visibi.setVisibility(View.GONE);
									convenience_listview.setVisibility(View.VISIBLE);
								setListData(bean.getRecords(), "暂无村务信息");
								}else{
									ll_visibi.setVisibility(View.VISIBLE);
									convenience_listview.setVisibility(View.GONE);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("获取失败,请重新再试",
										ConvenientCunwuActivity.this);
								// Unparseable JSON still clears the list so the empty-state text
								// appears.
								setListData(new ArrayList<ContentBean.Content>(), "暂无村务信息");
							}
						}

						// A failed request only calls the parent handler; the list keeps whatever
						// it showed before.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ConvenientCunwuActivity.this);
		}
	}

	@Override
	public void onListItemClick(Object o, int postion) {
		content = (ContentBean.Content) o;
		// DetailActivity receives the entry id under the "id" extra.
		startActivity(new Intent(this, DetailActivity.class).putExtra("id", content.getId()));
	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_lyt:
			finish();
			break;

		default:
			break;
		}
	}

}
