/*
 * Shows a paged list of activities for the user id passed in the intent, loaded five at a time
 * from the server. onCreate sets the title from that id and the gender extra. initData then binds
 * the list, enables both pull directions and starts the first load. Each response is parsed with
 * Gson and handed to the inherited setListData, with an empty-state message chosen by whether the
 * id belongs to the logged-in user. Tapping a row opens that activity's detail screen by its id.
 */
package com.belvotia.cunli.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ActiveAllBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 我的活动
 */
public class ActiviesActivity extends BaseListActivity implements View.OnClickListener {
	private ActiveAllBean.Records records;
	private HeadRelyt headRelyt;
	private int uid;
	private int Gender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewsingle);
		initView();
		initData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		uid = getIntent().getIntExtra("uid", 0);
		Gender = getIntent().getIntExtra("Gender", 0);
		// The own-list title needs both a token and a matching user id; otherwise gender 1 or 0
		// picks the title, and any other value leaves the title unset.
		if (token != null && uid == CLApplication.getInstance().getUser_2().getId()) {
			headRelyt.setBarText("我报名的活动");
		} else {
			if (Gender == 1) {
				headRelyt.setBarText("他的活动");

			} else if (Gender == 0) {
				headRelyt.setBarText("她的活动");
			}
		}

		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);

	}

	private void initData() {
		// init must run before getData so the adapter exists when results arrive.
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<ActiveAllBean.Records>(this, R.layout.myactivies) {
			@Override
			protected void convert(BaseAdapterHelper helper, final ActiveAllBean.Records item) {
				// The start time is passed to Tools.getDate in string form.
				helper.setImageUrl(R.id.img_iv, item.getActPics()).setText(R.id.time_tv, "" + Tools.getDate(item.getActStartTime() + ""));
				// The finish marker shows only for status 2; both branches set visibility because
				// rows are recycled.
				if (item.getStatus() != 2) {
					helper.setVisible(R.id.finish_iv, false);
				} else {
					helper.setVisible(R.id.finish_iv, true);
				}

			}
		};
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(ActiviesActivity.this)) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(NetUtil.createParam("dir", ""));
			// limit 5 and start = pageIndex * 5 must stay in step: page 2 sends start "10".
			list.add(NetUtil.createParam("limit", 5));
			list.add(NetUtil.createParam("uid", uid));
			list.add(NetUtil.createParam("sort", ""));
			list.add(NetUtil.createParam("start", pageIndex * 5 + ""));
			// The token parameter is sent only when a token exists.
			if (token != null) {
				list.add(NetUtil.createParam("t", token));
			}
			RequestParams params = new RequestParams(list);
			NetUtil.getAsyncHttpClient().get(HttpUrl.ACTIVITYPAGEBYPHOTO, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						Gson gson = new Gson();
						ActiveAllBean activiesEntity = gson.fromJson(result, ActiveAllBean.class);
						if (uid == CLApplication.getInstance().getUser_2().getId()) {
							ActiviesActivity.this.setListData(activiesEntity.getRecords(), "你还没有报名过任何活动");
						} else {
							ActiviesActivity.this.setListData(activiesEntity.getRecords(), "他还没有参与过任何活动");
						}
					} catch (Exception e) {
						// A parse error is passed on as an empty page with the same message choice
						// as a normal response.
						if (uid == CLApplication.getInstance().getUser_2().getId()) {
							ActiviesActivity.this.setListData(new ArrayList<ActiveAllBean.Records>(), "你还没有报名过任何活动");
						} else {
							ActiviesActivity.this.setListData(new ArrayList<ActiveAllBean.Records>(), "他还没有参与过任何活动");
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A network failure also delivers an empty list, which ends the refresh with
					// the same empty-state message.
					if (uid == CLApplication.getInstance().getUser_2().getId()) {
						ActiviesActivity.this.setListData(new ArrayList<ActiveAllBean.Records>(), "你还没有报名过任何活动");
					} else {
						ActiviesActivity.this.setListData(new ArrayList<ActiveAllBean.Records>(), "他还没有参与过任何活动");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			// When offline, only a toast is shown; no request is made and setListData is not
			// called here.
			ToastUtils.ShowToastMessage(R.string.nonet, this);
		}
	}

	@Override
	public void onListItemClick(Object o, int position) {
		// The row object is cast to the bean type the adapter was built with.
		records = (ActiveAllBean.Records) o;

		Intent intent = new Intent(ActiviesActivity.this, VillageTalkFindActiveActivity.class);
		intent.putExtra("id", records.getId());
		startActivity(intent);
	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;

		default:
			break;
		}
	}

}
