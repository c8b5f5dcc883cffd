/*
 * Shows a pull-to-refresh list of job postings, paged ten at a time, in one of two modes picked by
 * the "isForWorker" intent extra. With the flag set, it loads LIST_FORWORKER and shows the post
 * and check buttons. Without it, it loads LIST_FORWORK, shows search, and opens a detail screen on
 * a row tap. onCreate wires the views and the adapter for the mode and loads page 1. Pulling the
 * header reloads page 1 and replaces the list. Pulling the footer requests the next page and
 * appends it. Each response also sets isChecked, which onClick uses to choose the next screen.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.belvotia.cunli.ui.villagepage.adapter.ForWorkerAdapter;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.List;

/**
 * 招聘员页面
 */
public class ForWorkerActivity extends Activity implements View.OnClickListener {
	LinearLayout back_lyt, show_more_lyt, nothing_linear, ll_search;
	ForWorkerAdapter forWorkerAdapter;
	ForWorkAdapter forWorkAdapter;
	PullToRefreshListView lv_forworker;
	List<ForWorkBean.Data> forWorkList;
	/**
	 * 1-based page number sent as the page query parameter; the server is asked for pageSize=10
	 * per page.
	 */
	int page = 1;
	/**
	 * true为第一页
	 */
	boolean flot = true;
	/**
	 * Mode flag, public and static, overwritten from the intent extra in every onCreate.
	 */
	public static boolean isForWorker = false;
	TextView title_tv;
	TextView tv_nothing;
	ImageView newfor;
	/**
	 * Public static flag: when found true in onResume, the list reloads from page 1 and the flag
	 * is cleared.
	 */
	public static boolean refresh = false;
	/**
	 * 判断是否有权限申请参与找工作活动
	 */
	boolean isChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_worker);
		isForWorker = getIntent().getBooleanExtra("isForWorker", false);
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		show_more_lyt = (LinearLayout) findViewById(R.id.show_more_lyt);
		nothing_linear = (LinearLayout) findViewById(R.id.nothing_linear);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		newfor = (ImageView) findViewById(R.id.newfor);
		back_lyt.setOnClickListener(this);
		show_more_lyt.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		newfor.setOnClickListener(this);
		lv_forworker = (PullToRefreshListView) findViewById(R.id.lv_forworker);
		lv_forworker.setOnRefreshListener(mRefreshListener);
		// BOTH enables the header pull (reload) and the footer pull (next page) handled in
		// mRefreshListener.
		lv_forworker.setMode(PullToRefreshBase.Mode.BOTH);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_nothing = (TextView) findViewById(R.id.tv_nothing);
		if (isForWorker) {
			ll_search.setVisibility(View.GONE);
			newfor.setVisibility(View.VISIBLE);
			show_more_lyt.setVisibility(View.VISIBLE);
			forWorkerAdapter = new ForWorkerAdapter(this);
			lv_forworker.setAdapter(forWorkerAdapter);
		} else {
			title_tv.setText("找工作");
			forWorkAdapter = new ForWorkAdapter(this);
			lv_forworker.setAdapter(forWorkAdapter);
		}
		if (!isForWorker) {
			lv_forworker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent();
					i.setClass(ForWorkerActivity.this,
							FowWorkDetailActivity.class);
					// The clicked position is one past the data index, so list position 1 maps to
					// forWorkList entry 0.
					i.putExtra("id", forWorkList.get(position - 1).recruitGuid);
					startActivity(i);
				}
			});
		}
		// page starts at 1 and flot at true, so this first call fills the list with page 1.
		getListForWork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refresh) {
			flot = true;
			page = 1;
			getListForWork();
			refresh = false;
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Header pull resets to page 1 in replace mode; footer pull moves to the next page in
			// append mode, e.g. page 2 becomes 3.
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
			String url = HttpUrl.getUrl(isForWorker ? HttpUrl.LIST_FORWORKER
					: HttpUrl.LIST_FORWORK) + "&page=" + page + "&pageSize=10";
			HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkBean>() {
				@Override
				public void successful(ForWorkBean data, String rs) {
					// The result is parsed again from the raw string rs; the data argument is not
					// read.
					ForWorkBean data1 = new Gson().fromJson(rs,
							ForWorkBean.class);
					if (data1 != null) {
						if (data1.code == 200) {
							// Permission is granted only by the exact string "1"; a null field
							// leaves isChecked as it was.
							if (data1.partakeAuth != null
									&& data1.partakeAuth.equals("1")) {
								isChecked = true;
							}
							if (data1.data != null && data1.data.size() > 0) {
								nothing_linear.setVisibility(View.GONE);
								lv_forworker.setVisibility(View.VISIBLE);
								// flot true replaces the list with this page; otherwise the page
								// is appended, so after pages 1 and 2 of ten each, the adapter
								// holds 20 items.
								if (flot) {
									forWorkList = data1.data;
									if (isForWorker) {
										forWorkerAdapter.loadData(forWorkList);
									} else {
										forWorkAdapter.loadData(forWorkList);
									}
								} else {
									forWorkList.addAll(data1.data);
									if (isForWorker) {
										forWorkerAdapter.loadData(forWorkList);
									} else {
										forWorkAdapter.loadData(forWorkList);
									}
								}
							} else {
								// An empty first page shows the empty view, and in posting mode it
								// also sets that view's text; an empty later page only shows the
								// all-loaded toast.
								if (flot) {
									lv_forworker.setVisibility(View.GONE);
									nothing_linear
											.setVisibility(View.VISIBLE);
									if (isForWorker) {
										tv_nothing
												.setText("你还没有发布过招聘信息");
									}
								} else {
									ToastUtils.ShowToastMessage(
											R.string.loadall,
											ForWorkerActivity.this);
								}
							}
						} else {
							ToastUtils.ShowToastMessage(data1.msg,
									ForWorkerActivity.this);
						}
					}
					// Stops the refresh indicator even when data1 is null or the code is not 200.
					lv_forworker.onRefreshComplete();
				}

				@Override
				public boolean fail(ForWorkBean data1, String rs) {
					// Undoes the footer's page++ so the next footer pull asks for the same page
					// again, e.g. a failed page 3 sets page back to 2.
					if (!flot) {
						page--;
					}
					lv_forworker.onRefreshComplete();
					return false;
				}
			});
		} else {
			ToastUtils.ShowToastMessage("网络连接错误", this);
			// Same rollback as the failure callback, because the footer pull has already
			// incremented page.
			if (!flot) {
				page--;
			}
			lv_forworker.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.show_more_lyt:
			// With permission, opens ForWorkCheckDetailActivity; otherwise opens
			// ForWorkCheckRegActivity.
			if (isChecked)
				startActivity(new Intent(this, ForWorkCheckDetailActivity.class));
			else
				startActivity(new Intent(this, ForWorkCheckRegActivity.class));
			break;
		case R.id.ll_search:
			Intent i = new Intent(this, ForWorkerSearchActivity.class);
			startActivity(i);
			break;
		case R.id.newfor:
			i = new Intent(this, ForWorkerRegActivity.class);
			// Passes the latest isChecked value as the "ischeck" extra to the posting form.
			i.putExtra("ischeck", isChecked);
			startActivity(i);
			break;
		}
	}
}
