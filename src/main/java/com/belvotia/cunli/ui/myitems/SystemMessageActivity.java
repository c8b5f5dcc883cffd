/*
 * Shows a paged list of system messages that can be pulled from either end, plus a header action
 * that marks every message as read. dojson posts a record offset and a page size of 10. Its reply
 * is routed by the shared flag flot: true replaces the adapter contents from page 0, and false
 * appends the next page. The refresh listener and the read-all timer both set flot and number
 * before calling dojson, so those fields must be set first. A load-more that fails or finds no
 * network rolls number back, so the same page is asked for again.
 */
package com.belvotia.cunli.ui.myitems;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.SystemMeAdapter;
import com.belvotia.cunli.bean.ReadAllBean;
import com.belvotia.cunli.bean.SystemBean;
import com.belvotia.cunli.customview.CustomClickReaderDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.study.TitleActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SystemMessageActivity extends TitleActivity{
	
	/** 系统消息列表 */
	private PullToRefreshListView system_mess_list;
	private SystemMeAdapter systemMeAdapter;
	/** 还没有数据 */
	private LinearLayout nothings_lins;
	private TextView title_tv_right;
	/**
	 * Zero-based page index; dojson sends number * 10 as the start offset, so page 2 asks for
	 * records from 20.
	 */
	private int number = 0;
	/**
	 * Read inside dojson's callback when the reply arrives, so it must keep the value it had when
	 * the request was sent.
	 */
	private boolean flot = true; // true 表示刷新，false表示加载
	/**
	 * Unread count from the launching intent, 0 when the extra is absent; it decides whether the
	 * read-all action shows and is the text of its dialog.
	 */
	private int isUnRead;
	/**
	 * Receives the records of each page that replaces the list; pages appended by load-more are
	 * not added here.
	 */
	private List<SystemBean.Redata> beanList = new ArrayList<SystemBean.Redata>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_mesage);
		toTitle("系统消息");
		title_tv_right = (TextView) findViewById(R.id.title_tv_right);
		title_tv_right.setText("一键已读");
		system_mess_list = (PullToRefreshListView) findViewById(R.id.system_mess_list);
		nothings_lins = (LinearLayout) findViewById(R.id.nothings_lins);
		system_mess_list.setOnRefreshListener(mRefreshListener);
		system_mess_list.setMode(PullToRefreshBase.Mode.BOTH);
		systemMeAdapter = new SystemMeAdapter(this);
		system_mess_list.setAdapter(systemMeAdapter);
		// First fetch runs with flot true and number 0, so page 0 fills the adapter.
		dojson();
		isUnRead = getIntent().getIntExtra("isUnRead", 0);
		if (isUnRead>0){
			title_tv_right.setVisibility(View.VISIBLE);
		}else {
			title_tv_right.setVisibility(View.GONE);
		}
		title_tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDialog();
			}
		});
	}

	/**
	 * Shows the dialog with the unread count, then, with a network, posts an empty form to the
	 * read-all endpoint; without one the request is skipped.
	 */
	private void ShowDialog(){
		final CustomClickReaderDialog.Builder builder = new CustomClickReaderDialog.Builder(this);
		builder.setMessage(isUnRead+"");
		final CustomClickReaderDialog dialog = builder.create(true);
		dialog.show();
		if (NetUtil.isNetAvailable(this)) {
			Map<String, String> map = new HashMap<String, String>();
			HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSTEM_READ_ALL), map,
					new IRsCallBack<ReadAllBean>() {
						@Override
						public void successful(ReadAllBean data, String json) {
							if (data != null) {
								// Result code "0" hides the action and, after the delay below,
								// reloads page 0 so the read state is fetched fresh.
								if(data.resultInfo.resultCode.equals("0")){
									title_tv_right.setVisibility(View.GONE);
									final Timer t = new Timer();
									// Keeps the dialog up for 2000 ms before closing it and
									// fetching the list again from its first page.
									t.schedule(new TimerTask() {
										public void run() {
											dialog.dismiss();
											flot = true;
											number = 0;
											dojson();
											t.cancel();  //退出计时器
										}
									}, 2000);
								}
							}
						}

						@Override
						public boolean fail(ReadAllBean data, String json) {
							return false;
						}
					}, ReadAllBean.class);
		}
    }

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(SystemMessageActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Header pull resets to page 0 and replaces the list; footer pull advances one page
			// and appends. For example, after two load-mores number is 2 and the request asks for
			// start 20.
			if (system_mess_list.isHeaderShown()) {
				// 刷新
				flot = true;
				number = 0;
				dojson();
			} else if (system_mess_list.isFooterShown()) {
				// 加载
				flot = false;
				number++;
				dojson();
			}
		}

	};

	private void dojson() {
		if (NetUtil.isNetAvailable(this)) {
			Map<String, String> map = new HashMap<String, String>();
			// start counts records, not pages: page index 3 is sent as "30".
			map.put("start", number * 10 + "");
			map.put("limit", "10");
			HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSTEM_MESSAGE), map,
					new IRsCallBack<SystemBean>() {
						@Override
						public void successful(SystemBean data, String json) {
							if (data != null) {
								// A missing or empty page shows the empty view on refresh; on
								// load-more it hides that view and toasts that everything is
								// loaded.
								if (data.records != null && data.records.size() > 0) {
									if (flot) {
										systemMeAdapter.loadData(data.records);
										beanList.addAll(data.records);
									} else {
										systemMeAdapter.addData(data.records);
									}
								} else {
									if (flot) {
										nothings_lins.setVisibility(View.VISIBLE);
									} else {
										nothings_lins.setVisibility(View.GONE);
										ToastUtils.ShowToastMessage(R.string.loadall,SystemMessageActivity.this);
									}
								}
							}
							// Runs for a null body too, so the pull indicator stops after any
							// successful callback.
							system_mess_list.onRefreshComplete();
						}

						@Override
						public boolean fail(SystemBean data, String json) {
							// A load-more page that failed is not counted, as without a network.
							if (!flot) {
								number--;
							}
							system_mess_list.onRefreshComplete();
							return false;
						}
					}, SystemBean.class);
		} else {
			// With no network the increment made in onRefresh is undone, e.g. number goes 1 to 2
			// and back to 1.
			if (!flot) {
				number--;
			}
			system_mess_list.onRefreshComplete();
		}
	}

}
