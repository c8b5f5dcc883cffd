/*
 * Shows a paged list of village notices from content channel 75 and opens
 * ConvenientNoticeDetailActivity for a tapped notice. BaseListActivity drives paging through
 * getData(int) and setListData, with the rows drawn by the CunLiNoticeAdapter built in onCreate.
 * Users whose groupId is 2 get a management title and a publish button that opens
 * PublishNoticeActivity. Everyone else sees a read-only header.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CunLiNoticeAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.villagepage.PublishNoticeActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConvenientNoticeListActivity extends BaseListActivity implements
		View.OnClickListener {
	private HeadRelyt relyt;
	private ContentBean.Content content;
	private CunLiNoticeAdapter mCunLiNoticeAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cunli_list_convenience);
		// Created before init so setListAdapter has an adapter to return from then on.
		mCunLiNoticeAdapter = new CunLiNoticeAdapter(this);
		init(R.id.convenience_listview);
		setPullToRefreshListViewModeBOTH();
		getData();
		initView();
	}

	private void initView() {
		relyt = (HeadRelyt) findViewById(R.id.headRelyt);
		try {
			// Any exception while reading the user is swallowed, leaving the header title unset;
			// the click listener below is still registered because it sits outside the try.
			if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
				relyt.setBarText("村公告管理");
				relyt.setBarRightText("发布");
				relyt.setBarRightTxtSize(16);
				relyt.setBarRightTextColor("#FFFE3824");
			} else {
				relyt.setBarText("村公告");
				relyt.setBarRightSH(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		relyt.onclick(this);
	}

	@Override
	public BaseAdapter setListAdapter() {
		return mCunLiNoticeAdapter;
	}

	@Override
	public void onListItemClick(Object o, int postion) {
		content = (ContentBean.Content) o;
		// The detail screen gets the notice id under the "id" extra, which it reads with a default
		// of 0.
		startActivity(new Intent(this, ConvenientNoticeDetailActivity.class)
				.putExtra("id", content.getId()));
	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("channelId", 75));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 8));
			params.add(NetUtil.createParam("sort", "sortDate"));
			// Same offset scheme as the village affairs list: pageIndex 1 gives start "8", the
			// second block of 8.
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
								// The records list is handed to setListData as parsed, together
								// with the empty-state text.
								setListData(bean.getRecords(), "暂无通知公告");
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("获取失败,请重新再试",
										ConvenientNoticeListActivity.this);
								setListData(new ArrayList<ContentBean.Content>(), "暂无通知公告");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed request clears the list, so the empty-state text shows
							// instead of stale rows.
							setListData(new ArrayList<ContentBean.Content>(), "暂无通知公告");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ConvenientNoticeListActivity.this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		// title_right_tv is the publish button; initView hides it for users outside group 2.
		case R.id.title_right_tv:
			startActivity(new Intent(this, PublishNoticeActivity.class));
			break;

		default:
			break;
		}
	}
}
