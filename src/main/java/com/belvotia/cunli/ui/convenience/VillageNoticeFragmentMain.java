/*
 * Notice list for channel 7576, shown with CunLiNoticeAdapterMain and loaded eight records per
 * request. A Refresh_Wai EventBus string reloads it. Tapping a row does nothing here. Instead,
 * onResume reads the global Util.ITEM_NUMS index, marks that row read and resets the index to
 * -100, which means nothing is pending. The EventBus registration lasts from onCreateView to
 * onDestroy.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CunLiNoticeAdapterMain;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageNoticeFragmentMain extends BaseListFragment {

	private View view;
	private ContentBean bean;
	private ContentBean.Content content;
	private CunLiNoticeAdapterMain cunLiNoticeAdapterMain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_village_notice_fragment, null);
		cunLiNoticeAdapterMain = new CunLiNoticeAdapterMain(getActivity());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		return view;
	}

	private void initView() {
		init(view, R.id.convenience_listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}



	@Subscribe
	public void onMessageEvent(String message) {
		// Only the exact string Refresh_Wai reloads; other String events are ignored.
		if ("Refresh_Wai".equals(message)) {
			getData();
		}
	}


	@Override
	public BaseAdapter setListAdapter() {
		return cunLiNoticeAdapterMain;
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getContext())) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("channelId", 7576));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 8));
			params.add(NetUtil.createParam("sort", "sortDate"));
			// Same offset rule as the other lists: pageIndex 3 starts at record 24.
			params.add(NetUtil.createParam("start", pageIndex * 8 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(final String content) {
					super.onSuccess(content);
					try {
						bean = new Gson().fromJson(content, ContentBean.class);
						// A null bean reaches no setListData call at all. A bean with records
						// shows them; one with null or zero records shows the empty message. Any
						// exception, not just a JSON error, also ends in the empty message.
						if(bean != null){
							if (bean.getRecords() != null && bean.getRecords().size() > 0) {
								setListData(bean.getRecords(), "本村还没有发布过任何公告");
							} else {
								setListData(new ArrayList<>(), "本村还没有发布过任何公告");
							}

						}
					} catch (Exception e) {
						setListData(new ArrayList<>(), "本村还没有发布过任何公告");
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed request clears the list to the empty message.
					setListData(new ArrayList<>(), "本村还没有发布过任何公告");
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		} else {
			ToastUtils.ShowToastMessage("网络连接错误", getContext());
		}
	}

	/**
	 * Tapping a row has no effect in this fragment.
	 */
	@Override
	public void onListItemClick(Object o) {
	}


	/**
	 * Runs only when Util.ITEM_NUMS holds something other than -100. For example, ITEM_NUMS 2 with
	 * five loaded rows sets row 2's isRead to 1, redraws the list and resets ITEM_NUMS so the next
	 * resume does nothing. A null or empty list_mine keeps the index for a later resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Util.ITEM_NUMS != -100) {
			if (list_mine != null) {
				if (list_mine.size() > 0) {
					ContentBean.Content item = (ContentBean.Content) list_mine.get(Util.ITEM_NUMS);
					item.setIsRead(1);
					cunLiNoticeAdapterMain.notifyDataSetChanged();
					Util.ITEM_NUMS=-100;   //重置全局变量
				}

			}

		}

	}
	/**
	 * Pairs with the isRegistered check in onCreateView, which keeps a recreated view from
	 * registering twice.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
