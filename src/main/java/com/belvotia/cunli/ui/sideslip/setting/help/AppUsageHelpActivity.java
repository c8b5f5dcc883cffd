/*
 * Help list screen: on creation it requests the first page of help entries from help.php and
 * builds an AppUsageListAdapter from the returned list. A tap on an entry opens
 * AppUsageDetailActivity with that entry's id in the "itemid" extra, the key the detail screen
 * reads. The back row finishes the screen, and no network or an empty reply only shows a toast.
 */
package com.belvotia.cunli.ui.sideslip.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AppUsageListAdapter;
import com.belvotia.cunli.bean.HelpResponseBean;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 应用帮助Activity
 */
public class AppUsageHelpActivity extends SliderToExitActivity {
	// 列表
	private ListView helpListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUsageHelpActivity.this.finish();
			}
		});
		helpListView = (ListView) findViewById(R.id.help_listview);

		getHelp();
	}

	/**
	 * 连接网络获取帮助列表数据
	 */
	private void getHelp() {
		if (NetUtil.isNetAvailable(AppUsageHelpActivity.this)) {
			ResponseDialog.showLoading(AppUsageHelpActivity.this);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			// Asks for page 1 with up to 100 entries per page; no later page is ever requested, so
			// entries beyond the first page are not shown.
			params.add(NetUtil.createParam("pagesize", 100));
			params.add(NetUtil.createParam("page", 1));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "help.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							HelpResponseBean helpBean = JsonUtil
									.getHelpResponseBean(content);

							// A null list or a total count of 0 is treated as an error; the list
							// is shown only when it is non-null and the count is non-zero.
							if (helpBean.getData().getHelplist() == null
									|| helpBean.getData().getTotalcount() == 0) {
								ToastUtils.ShowToastMessage("Error",
										AppUsageHelpActivity.this);
							} else {
								setListView(helpBean.getData().getHelplist());
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					AppUsageHelpActivity.this);
		}
	}

	/**
	 * 创建帮助列表
	 * 
	 * @param list
	 */
	protected void setListView(final List<HelpResponseBean.Help> list) {
		// The list is final so the click listener indexes the same list the adapter displays; a
		// row's position maps straight to list.get(position), so the third row opens the entry at
		// index 2.
		final AppUsageListAdapter adapter = new AppUsageListAdapter(
				AppUsageHelpActivity.this, list);

		helpListView.setAdapter(adapter);
		helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(AppUsageHelpActivity.this,
						AppUsageDetailActivity.class).putExtra("itemid", list
						.get(position).getItemid()));
			}
		});
	}
}
