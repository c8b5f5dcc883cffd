/*
 * Searches job postings by the typed job name and shows the results in a pull-to-refresh list,
 * paged ten at a time. The keyboard's search action and a header pull both fetch page 1 for the
 * current text and replace the list. A footer pull fetches the next page and appends it. A row tap
 * opens FowWorkDetailActivity with that row's recruitGuid.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.villagepage.adapter.ForWorkAdapter;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ForWorkerSearchActivity extends TouckOtherHideKeybroadActivity {
	PullToRefreshListView lv_forworker;
	ForWorkAdapter adapter;
	/**
	 * Starts empty and is replaced by the first page of each search.
	 */
	List<ForWorkBean.Data> forWorkList = new ArrayList<ForWorkBean.Data>();
	int page = 1;
	EditText search_et;
	LinearLayout back_lyt;
	/**
	 * true为第一页
	 */
	boolean flot = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_worker_search);
		lv_forworker = (PullToRefreshListView) findViewById(R.id.lv_forworker);
		lv_forworker.setOnRefreshListener(mRefreshListener);
		adapter = new ForWorkAdapter(this);
		lv_forworker.setAdapter(adapter);
		Resources res = getResources();
		search_et = (EditText) findViewById(R.id.search_et);
		Drawable myImage = res.getDrawable(R.drawable.searchs);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they are set
		// first: from (1,1) to the dimen_43 width and dimen_40 height.
		myImage.setBounds(1, 1, (int) getResources().getDimension(R.dimen.dimen_43),
				(int) getResources().getDimension(R.dimen.dimen_40));
		search_et.setCompoundDrawables(myImage, null, null, null);
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// a new search always starts from the first page
					flot = true;
					page = 1;
					getListForWork();
				}
				// Returns true for every editor action, not only the search action, so all of them
				// are consumed here.
				return true;
			}
		});
		lv_forworker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(ForWorkerSearchActivity.this, FowWorkDetailActivity.class);
				// The clicked position is one past the data index, so list position 1 maps to
				// forWorkList entry 0.
				i.putExtra("id", forWorkList.get(position - 1).recruitGuid);
				startActivity(i);
			}
		});
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Header pull repeats the current search from page 1; footer pull appends the next
			// page, e.g. page 2 becomes 3.
			if (lv_forworker.isHeaderShown()) {
				flot = true;
				page = 1;
				getListForWork();
			} else if (lv_forworker.isFooterShown()) {
				flot = false;
				page++;
				getListForWork();
			}
		}
	};

	private void getListForWork() {
		if (NetUtil.isNetAvailable(this)) {
			// Uri.encode percent-encodes the typed text, such as spaces and Chinese characters;
			// empty text sends an empty jobName value.
			String url = HttpUrl.getUrl(HttpUrl.LIST_FORWORK)
					+ "&page=" + page + "&pageSize=10&jobName=" + Uri.encode(search_et.getText().toString());
			HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkBean>() {
				@Override
				public void successful(ForWorkBean data, String rs) {
					// The result is parsed again from the raw string rs; the data argument is not
					// read.
					ForWorkBean data1 = new Gson().fromJson(rs, ForWorkBean.class);
					if (data1 != null) {
						if (data1.code == 200) {
							if (data1.data != null && data1.data.size() > 0) {
								if (flot) {
									forWorkList = data1.data;
									adapter.loadData(forWorkList);
								} else {
									forWorkList.addAll(data1.data);
									adapter.loadData(forWorkList);
								}
							} else {
								// An empty first page clears the list and adapter, so results from
								// an earlier search disappear before the not-found toast.
								if (flot) {
									forWorkList=new ArrayList<ForWorkBean.Data>();
									adapter.loadData(forWorkList);
									ToastUtils.ShowToastMessage("没有找到搜索内容",
											ForWorkerSearchActivity.this);
								} else {
									ToastUtils.ShowToastMessage(R.string.loadall,
											ForWorkerSearchActivity.this);
								}
							}
						} else {
							ToastUtils.ShowToastMessage(data1.msg, ForWorkerSearchActivity.this);
						}
					}
					lv_forworker.onRefreshComplete();
				}
				@Override
				public boolean fail(ForWorkBean o, String string) {
					// Undoes the footer's page++ so the next footer pull asks for the same page
					// again.
					if (!flot) {
						page--;
					}
					lv_forworker.onRefreshComplete();
					return false;
				}
			});
		} else {
			ToastUtils.ShowToastMessage("网络连接错误", this);
			if (!flot) {
				// Same rollback as the failure callback, because the footer pull has already
				// incremented page.
				page--;
			}
			lv_forworker.onRefreshComplete();
		}
	}
}
