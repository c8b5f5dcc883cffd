/*
 * Paged list of notices from channel 75, loaded eight per request from the CONTENT_PAGE endpoint
 * into a CunLiNoticeAdapter. The adapter's delete listener calls back into this fragment, which
 * answers by reloading. A good response goes to setListData. An empty or malformed response, or a
 * failed request, goes there as an empty list with a placeholder message.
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
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CunLiNoticeAdapter;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageNoticeFragment extends BaseListFragment implements CunLiNoticeAdapter.deleteNoticeLisener{

	private View view;
	private ManagerNotcie bean;
	private ManagerNotcie.RecordsBean content;
	private  CunLiNoticeAdapter mCunLiNoticeAdapter ;
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_village_notice_fragment, null);
		// The adapter must exist before initView, because initView attaches the delete listener to
		// it.
		mCunLiNoticeAdapter = new  CunLiNoticeAdapter(getActivity());

		initView();
		return view;
	}



	private void initView () {
		init(view,R.id.convenience_listview);
		setPullToRefreshListViewModeBOTH();
		mCunLiNoticeAdapter.setDeleteNoticeLisener(this);
		getData();
	}




	@Override
	public BaseAdapter setListAdapter() {
		return mCunLiNoticeAdapter;
	}


	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {

			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("channelId", 75));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 8));
			params.add(NetUtil.createParam("sort", "sortDate"));
			// The offset is pageIndex × 8, so pageIndex 1 starts at record 8.
			params.add(NetUtil.createParam("start", pageIndex*8 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT_PAGE), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(final String content) {
					super.onSuccess(content);
					try {
						bean = new Gson().fromJson(content,ManagerNotcie.class);
						if (bean != null && bean.getRecords() != null) {
							setListData(bean.getRecords(), "暂无通知公告");
						}else {
							setListData(new ArrayList<>(),"暂无通知公告");
						}
					}catch (JsonSyntaxException e) {
						setListData(new ArrayList<>(),"暂无通知公告");
					}

				}

				// Clearing the list on failure shows the empty message instead of leaving earlier
				// rows in place.
				@Override
				public void onFailure(Throwable error,
									  String content) {
					super.onFailure(error, content);
					setListData(new ArrayList<>(),"暂无通知公告");
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		}else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),getActivity());
		}
	}

	@Override
	public void onListItemClick(Object o) {
		content = (ManagerNotcie.RecordsBean) o;
		// The detail screen receives getContentId, not an id field, as its id extra.
		startActivity(new Intent(getActivity(),ConvenientNoticeDetailActivity.class).putExtra("id",content.getContentId()));
	}

	/**
	 * Called through the adapter's delete listener; it reloads using the inherited no-argument
	 * getData.
	 */
	@Override
	public void deleteNotice() {
		getData();
	}
}
