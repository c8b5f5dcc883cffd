/*
 * Paged list of village affairs content from channel 76, fetched eight records per request. A
 * Refresh_Wai string posted on the EventBus reloads it. The base list fragment drives paging:
 * initView hands it the list view, enables pull in both directions and starts the first load. Each
 * getData(pageIndex) call passes the parsed records back through setListData. Tapping a row opens
 * DetailActivity with that item's id.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageCunwuNoticeFragment extends BaseListFragment {
	private View view;
	private ContentBean bean;
	private ContentBean.Content content;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_village_cunwu_notice_fragment, null);
		// Registered here and unregistered in onDestroy. If the view is recreated without
		// destroying the fragment, the existing registration is kept.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		return view;
	}

	private void initView () {
		init(view,R.id.convenience_listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}

	/**
	 * Every String event reaches this subscriber, but only the exact text Refresh_Wai reloads,
	 * through the inherited no-argument getData.
	 */
	@Subscribe
	public void onMessageEvent(String message) {
		if ("Refresh_Wai".equals(message)) {
			getData();
		}
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<ContentBean.Content>(getActivity(), R.layout.cunli_list_notice) {
			@Override
			protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
				// sortDate is joined with an empty string first, so Tools.formatTime receives its
				// text form.
				helper.setText(R.id.list_notice_title_tv, item.getTitle()).setText(R.id.list_notice_time_tv, Tools.formatTime(item.getSortDate() + ""));
			}
		};
	}



	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {

			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("channelId", 76));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 8));
			params.add(NetUtil.createParam("sort", "sortDate"));
			// start is a record offset, not a page number: pageIndex 0 gives 0 and pageIndex 2
			// gives 16, matching limit 8.
			params.add(NetUtil.createParam("start", pageIndex*8 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(final String content) {
					super.onSuccess(content);
					try {
						bean = new Gson().fromJson(content,ContentBean.class);
						// A null body or a missing records array shows an empty list with the
						// placeholder message. Malformed JSON takes the same path through the
						// catch.
						if (bean != null && bean.getRecords() != null) {
							setListData(bean.getRecords(), "暂无村务信息");
						}else {
							setListData(new ArrayList<>(),"暂无村务信息");
						}
					}catch (JsonSyntaxException e) {
						setListData(new ArrayList<>(),"暂无村务信息");
					}

				}

				// This failure handler only runs the base handler and sets no list data.
				@Override
				public void onFailure(Throwable error,
									  String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		}else {
			// With no network no request is sent; only a toast is shown.
			ToastUtils.ShowToastMessage(getString(R.string.nonet),getActivity());
		}
	}

	@Override
	public void onListItemClick(Object o) {
		// Rows are ContentBean.Content, the type the QuickAdapter was built for, so the cast
		// matches what setListData supplied.
		content = (ContentBean.Content) o;
		startActivity(new Intent(getActivity(),DetailActivity.class).putExtra("id",content.getId()));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
