/*
 * Lists the users who praised the user whose id arrives in the intent, ten per page. Each row
 * shows a gender icon, area, name, time and avatar. initView binds the header and the list and
 * enables both pull directions. initData reads the uid and only then starts the first load,
 * because getData sends that uid. Responses are parsed with Gson into the inherited setListData,
 * and tapping a row opens that user's page, or the login screen when no token is stored.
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
import com.belvotia.cunli.bean.AllPraiseBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AllPraiseActivity extends BaseListActivity implements View.OnClickListener {
	private AllPraiseBean.Records records;
	private HeadRelyt headRelyt;
	private int areaId;
	private int uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewsingle);
		initView();
		initData();
	}

	private void initView() {
		areaId = getIntent().getIntExtra("areaId", 0);
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("谁赞过我");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);

		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
	}

	private void initData() {
		// Must be read before getData(), which puts it into the request.
		uid = getIntent().getIntExtra("uid", 0);
		getData();

	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<AllPraiseBean.Records>(this, R.layout.all_visitor_item) {
			@Override
			protected void convert(BaseAdapterHelper helper, final AllPraiseBean.Records item) {
				// A null gender leaves the icon as it is; 1 selects the male icon and any other
				// value the female one.
				if (item.getGender() != null) {
					if (item.getGender() == 1) {
						helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
					} else {
						helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
					}
				}
				// The modification time is formatted through Tools.formatTime from its string
				// form.
				helper.setText(R.id.send_address_tv, item.getAreaName()).setText(R.id.tel_name_tv, item.getRealName())
						.setText(R.id.time_tv,
								Tools.formatTime(item.getGmtModified() + ""))
						.setImageUrl(R.id.tel_avatar_iv, item.getUserImg());

			}
		};
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(AllPraiseActivity.this)) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(NetUtil.createParam("dir", ""));
			// limit 10 pairs with start = pageIndex * 10, so page 3 starts at "30"; unlike the
			// activities list, no token is sent.
			list.add(NetUtil.createParam("limit", 10));
			list.add(NetUtil.createParam("uid", uid));
			list.add(NetUtil.createParam("sort", ""));
			list.add(NetUtil.createParam("start", pageIndex * 10 + ""));

			RequestParams params = new RequestParams(list);
			NetUtil.getAsyncHttpClient().get(HttpUrl.USERPRAISEPAGE, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						Gson gson = new Gson();
						AllPraiseBean allpraiseSuccessEntity = gson.fromJson(result, AllPraiseBean.class);
						setListData(allpraiseSuccessEntity.getRecords(), "还没有人赞过你");
					} catch (Exception e) {
						// A malformed response becomes an empty page with the same message.
						setListData(new ArrayList<AllPraiseBean.Records>(), "还没有人赞过你");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failure also ends the refresh with an empty list.
					setListData(new ArrayList<AllPraiseBean.Records>(), "还没有人赞过你");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, this);
		}
	}

	@Override
	public void onListItemClick(Object o, int position) {
		records = (AllPraiseBean.Records) o;
		// This is the id of the user who gave the praise, not the list owner's uid; this local
		// variable hides the uid field.
		int uid = records.getPraiseUid();
		// Login is checked through the stored token. A null token routes to the login screen with
		// custom transition animations.
		if (PreferencesUtils.getString(AllPraiseActivity.this, CLConfig.TOKEN) != null) {
			startActivity(new Intent(this, UserPageActivity.class).putExtra("uid", uid));
		} else {
			startActivity(new Intent(this, RegisterLoginInActivity.class));
			overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
		}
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
