/*
 * Shows the signed-in user's points earnings as a list that refreshes by pulling from either end,
 * plus a record count and today's total. getData(int) asks pointdetail.php for one page through
 * the shared async HTTP client. It parses the JSON with Gson into the bean field and passes the
 * detail list to setListData of the base list activity. Rows are drawn by the adapter built in
 * setListAdapter. Tapping the room text opens RoomActivity.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PointDetailBean;
import com.belvotia.cunli.bean.PointDetailBean.Todaydetail;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 收益活动类
 */
public class IncomeStatementActivity extends BaseListActivity {

	/**
	 * Receives today's total; the todayTotal field found just above it is never written.
	 */
	private TextView todayTotalTv;
	private TextView room_Text, count, todayTotal;
	private List<Todaydetail> today_detail;
	private PointDetailBean bean;
	private LinearLayout title_ll_back;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_statement);
		// Binds the base list machinery to the list view in this layout; it must run before the
		// paging mode is set and data is loaded.
		init(R.id.income_listview);
		room_Text = (TextView) findViewById(R.id.room_text);
		count = (TextView) findViewById(R.id.count);
		todayTotal = (TextView) findViewById(R.id.today_total);

		todayTotalTv = (TextView) findViewById(R.id.today_total_tv);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);

		room_Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(IncomeStatementActivity.this,
						RoomActivity.class);
				startActivity(mIntent);

			}
		});

		title_ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setPullToRefreshListViewModeBOTH();
		// The paging work is done by the getData(int) override below.
		getData();

	}

	@Override
	public BaseAdapter setListAdapter() {
		QuickAdapter<Todaydetail> adapter = new QuickAdapter<Todaydetail>(this,
				R.layout.activity_income_listview_item) {
			@Override
			protected void convert(BaseAdapterHelper helper, Todaydetail item) {
				item.setOptxt(R.id.income_listview_item_title, item.getOptxt());
				// Credit is shown with a leading plus, so a credit of 5 reads "+5", next to the
				// time and the description text.
				helper.setText(R.id.income_listview_content_num,
						"+" + item.getCredit())
						.setText(R.id.income_listview_content_data,
								item.getOptime())
						.setText(R.id.income_listview_item_title, item.getOptxt());
			}
		};
		return adapter;
	}

	@Override
	public void getData(int pageIndex) {
		// Without a network only a toast appears; the list is left unchanged.
		if (NetUtil.isNetAvailable(IncomeStatementActivity.this)) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id comes from the application-wide user object, so that object must be
			// non-null before this screen loads.
			params.add(NetUtil.createParam("userid", CLApplication.getInstance()
					.getUser_2().getUserid()));
			params.add(NetUtil.createParam("page", pageIndex));
			// Pages are a fixed ten records, chosen by pageIndex.
			params.add(NetUtil.createParam("pagesize", 10));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "pointdetail.php",
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								bean = new Gson().fromJson(content,
										PointDetailBean.class);
								// Only a response field equal to "today_detail" counts as data;
								// any other value shows an empty list.
								if ("today_detail".equals(bean.getResponse())) {
									setListData(bean.getToday_detail());
									count.setText(bean.getCount());
									todayTotalTv.setText(bean.getToday_total());
								} else {
									
									setListData(new ArrayList<Todaydetail>());
								}

							} catch (Exception e) {
								setListData(new ArrayList<Todaydetail>());
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					IncomeStatementActivity.this);
		}

	}

	/**
	 * Rows react to neither taps nor long presses.
	 */
	@Override
	public void onListItemClick(Object item) {
		
	}

	@Override
	public void onListItemLongClick(Object item) {

	}
}
