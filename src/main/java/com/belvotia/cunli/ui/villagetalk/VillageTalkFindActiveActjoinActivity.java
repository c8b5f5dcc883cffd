/*
 * Shows a paged list of the people who joined the activity whose id arrives in the launching
 * Intent under "id". The base list activity drives loading through getData(int). Each call asks
 * the join-page endpoint for ten records, newest first by creation time, parses them with Gson and
 * passes them to setListData. The adapter from setListAdapter then renders them. Each row shows an
 * avatar, gender, an admin badge and a locality tag that compares the row's area, town and county
 * ids with the logged-in user's. Tapping the avatar, name or address opens a user or village page
 * when a token is stored, and the login screen otherwise.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ActJoinPageBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageTalkFindActiveActjoinActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * Header bar; its back button reaches onClick because headRelyt.onclick(this) registers this
	 * activity.
	 */
	private HeadRelyt headRelyt;
	/**
	 * Activity id sent as actId on every page request; it stays 0 when the Intent carries no "id"
	 * extra.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewhaveline);
		// Views are bound before initData, which starts the first network load.
		initView();
		initData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("报名人员");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
	}

	private void initData() {
		id = getIntent().getIntExtra("id", 0);
		// The list view is handed to the base class before the first load, since each response is
		// delivered into it through setListData.
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
		// Starts the first load through the base class.
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Rows are inflated from actjoinpage, and convert runs once per row with that row's
		// Records item.
		return new QuickAdapter<ActJoinPageBean.Records>(this, R.layout.actjoinpage) {

			@Override
			protected void convert(BaseAdapterHelper helper, final ActJoinPageBean.Records item) {
				helper.setText(R.id.name_tv, item.getRealName()).setText(R.id.time_tv, "" + Tools.formatTime("" + item.getGmtCreated()));
				CircularImageView circularImageView = (CircularImageView) helper.getView(R.id.avatar_iv);
				// An avatar URL is loaded only when it is non-empty. The border is the boy color
				// for gender 1, the girl color for any other gender and white when gender is null.
				// Without a URL the placeholder image gets a white border.
				if (item.getUserImg() != null && !"".equals(item.getUserImg())) {
					Utiles.toImageLoage(item.getUserImg(), circularImageView);
					if (item.getGender() != null && !"".equals(item.getGender())) {

						if (item.getGender() == 1) {// 男
							circularImageView.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
						} else {
							circularImageView.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
						}
					} else {
						circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
					}
				} else {
					circularImageView.setImageResource(R.drawable.friends_noiv);
					circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
				}

				// Avatar and name taps both open the user page keyed by uid, but only while a
				// token is stored; otherwise the login screen opens with its own transition.
				helper.getView(R.id.avatar_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							startActivity(new Intent(VillageTalkFindActiveActjoinActivity.this, UserPageActivity.class).putExtra("uid", item.getUid()));
						} else {
							startActivity(new Intent(context, RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});

				helper.getView(R.id.name_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							startActivity(new Intent(VillageTalkFindActiveActjoinActivity.this, UserPageActivity.class).putExtra("uid", item.getUid()));
						} else {
							startActivity(new Intent(context, RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});

				// The address tap opens the village page for the row's areaId, under the same
				// token check.
				helper.getView(R.id.send_address_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							startActivity(new Intent(VillageTalkFindActiveActjoinActivity.this, VillagePageActivity.class).putExtra("areaId", item.getAreaId()));
						} else {
							startActivity(new Intent(context, RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				// Gender 1 shows the male icon and any other non-null value the female icon; a
				// null gender leaves the icon unset here.
				if (item.getGender() != null) {
					if (item.getGender() == 1) {

						helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
					} else {

						helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
					}
				}
				if (item.isVillageAdmin()) {
					helper.setVisible(R.id.iv_manage_persion, true);
				} else {
					helper.setVisible(R.id.iv_manage_persion, false);
				}

				if (item.isLawer()) {
					helper.setVisible(R.id.iv_law_person, false);
				} else {
					helper.setVisible(R.id.iv_law_person, false);
				}

				// The tag is picked from the first match, from the narrowest area outward. Same
				// areaId shows the village tag and hides the address. Otherwise a matching townId
				// shows the town tag, and otherwise a matching countyId shows the county tag. With
				// no match, or on the user's own row, the address shows with no tag. An exception
				// here is only printed, so the rest of the list still renders.
				try {
					if (CLApplication.getInstance().getUser_2().getId() != item.getUid()) {
						if (CLApplication.getInstance().getUser_2().getAreaId() == item.getAreaId()) {
							helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
						} else if (CLApplication.getInstance().getUser_2().getTownId() == item.getTownId()) {
							helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
							helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
						} else if (CLApplication.getInstance().getUser_2().getCountyId() == item.getCountyId()) {
							helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.samecounty_tag_iv).setVisibility(View.VISIBLE);
						} else {
							helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
						}
					} else {
						helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
						helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
						helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
						helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	@Override
	public void getData(int pageIndex) {
		// Nothing is requested without a network; a toast is shown instead.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("actId", id));
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("dir", "desc"));
			params.add(NetUtil.createParam("sort", "gmtCreated"));
			// The offset is pageIndex times the page size of 10, so pageIndex 3 sends start "30".
			params.add(NetUtil.createParam("start", pageIndex * 10 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.ACTJOINPAGE, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// Any exception, such as malformed JSON, falls back to an empty list with
						// the same empty-state text, so the list is still updated.
						ActJoinPageBean out = new Gson().fromJson(content, ActJoinPageBean.class);
						VillageTalkFindActiveActjoinActivity.this.setListData(out.getRecords(), "暂无报名人员");
					} catch (Exception e) {
						VillageTalkFindActiveActjoinActivity.this.setListData(new ArrayList(), "暂无报名人员");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			});
		} else {
			showToast(getString(R.string.nonet));
		}
	}

	/**
	 * Row clicks do nothing; all interaction goes through the per-view listeners set in convert.
	 */
	@Override
	public void onListItemClick(Object object, int postion) {

	}

	@Override
	public void onListItemLongClick(Object object) {

	}

	@Override
	public void onClick(View v) {
		// Only the header's back layout is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;

		default:
			break;
		}
	}

}
