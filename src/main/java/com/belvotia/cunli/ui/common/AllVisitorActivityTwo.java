/*
 * Lists the visitors to one area in pages, taking the area id from the "areaId" intent extra and
 * using BaseListActivity for the list itself. onCreate sets the layout, initView reads the extra
 * and sets up the header and the list, and initData triggers the first load. getData(page) fetches
 * ten records per page, sorted by visit time in descending order, and passes them to setListData.
 * The QuickAdapter from setListAdapter binds each row and chooses a village, town or county tag by
 * comparing the visitor's region ids with the current user's. Each way out of the list opens the
 * target page only when a token is stored, and otherwise opens the login screen.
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
import com.belvotia.cunli.bean.AllVgVisitorBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 所有访客 页面
 */
public class AllVisitorActivityTwo extends BaseListActivity implements
		View.OnClickListener {
	/**
	 * Header bar; its back item reaches onClick because this activity registers itself as the
	 * header's listener.
	 */
	private HeadRelyt headRelyt;
	/**
	 * Area whose visitors are listed. It is read once in initView, defaults to 0 when the extra is
	 * absent, and is sent with every page request.
	 */
	private int areaId;

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// initView looks up the header and list inside this layout, so it must be set first.
		setContentView(R.layout.listviewhaveline);
		initView();
		initData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<AllVgVisitorBean.Records>(this,
				R.layout.all_visitor_item) {
			protected void convert(BaseAdapterHelper helper,
					final AllVgVisitorBean.Records item) {
				// Gender 1 selects the male icon and any other non-null value selects the female
				// one. A null gender leaves the icon untouched.
				if(item.getUser().getGender()!=null){
				if(item.getUser().getGender()==1){
					//1 ：男
					helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
				}else{
					helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
				}
				}
				// Adding an empty string turns the visit time into text for Tools.formatTime.
				helper.setText(R.id.send_address_tv, item.getUser().getAreaName())
						.setText(R.id.tel_name_tv, item.getUser().getRealname())
						.setText(R.id.time_tv,Tools.formatTime(item.getGmtVisit()+""))
						.setImageUrl(R.id.tel_avatar_iv,
									item.getUser().getUserImg());
				// Each badge is set in both branches so that a reused row view never keeps a badge
				// from an earlier item.
				if(item.getUser().isVillageAdmin()){
					helper.setVisible(R.id.iv_manage_persion, true);
				}else{
					helper.setVisible(R.id.iv_manage_persion, false);
				}
				if(item.getUser().isLawer()){
					helper.setVisible(R.id.iv_law_person, true);
				}else{
					helper.setVisible(R.id.iv_law_person, false);
				}
				// The checks go from village to town to county, and the first match wins. The same
				// village hides the address and shows the village tag. The same town or county
				// shows the address with that tag. No match shows the address alone, and the
				// user's own visit also shows the address with no tag. An exception is printed and
				// leaves these views unchanged.
				try {
					if (CLApplication.getInstance().getUser_2().getId() != item.getUid()) {

						if (CLApplication.getInstance().getUser_2().getAreaId() == item
								.getUser().getAreaId()) {
							// 同一个村
							helper.getView(R.id.send_address_tv).setVisibility(
									View.GONE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(
									View.VISIBLE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.samecounty_tag_iv)
									.setVisibility(View.GONE);
						} else if (CLApplication.getInstance().getUser_2()
								.getTownId() == item.getUser().getTownId()) {
							// 同一个乡镇
							helper.getView(R.id.send_address_tv).setVisibility(
									View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(
									View.VISIBLE);
							helper.getView(R.id.samecounty_tag_iv)
									.setVisibility(View.GONE);
						} else if (CLApplication.getInstance().getUser_2()
								.getCountyId() == item.getUser().getCountyId()) {
							// 同一个县
							helper.getView(R.id.send_address_tv).setVisibility(
									View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.samecounty_tag_iv)
									.setVisibility(View.VISIBLE);
						} else {
							helper.getView(R.id.send_address_tv).setVisibility(
									View.VISIBLE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(
									View.GONE);
							helper.getView(R.id.samecounty_tag_iv)
									.setVisibility(View.GONE);
						}

					} else {
						helper.getView(R.id.send_address_tv).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.samevg_tag_iv).setVisibility(
								View.GONE);
						helper.getView(R.id.sametown_tag_iv).setVisibility(
								View.GONE);
						helper.getView(R.id.samecounty_tag_iv).setVisibility(
								View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Avatar and name taps both open the visitor's profile with the uid extra.
				helper.getView(R.id.tel_avatar_iv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(AllVisitorActivityTwo.this, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid", item.getUid()));
						}else {
							startActivity(new Intent(AllVisitorActivityTwo.this,RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});

				helper.getView(R.id.tel_name_tv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(AllVisitorActivityTwo.this, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid", item.getUid()));
						}else {
							startActivity(new Intent(AllVisitorActivityTwo.this,RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				
				// The address opens the visitor's village page with that area id. This list stays
				// open underneath it.
				helper.getView(R.id.send_address_tv).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (PreferencesUtils.getString(AllVisitorActivityTwo.this, CLConfig.TOKEN) != null) {
									context.startActivity(new Intent(context,
											VillagePageActivity.class)
											.putExtra("areaId",
													item.getUser().getAreaId()));
								}else {
									startActivity(new Intent(AllVisitorActivityTwo.this,RegisterLoginInActivity.class));
									overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
								}
							}
						});
			}
		};
	}

	@Override
	public void getData(int page) {
		// Without a network connection, a toast is shown and no request is made.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(NetUtil.createParam("dir", "DESC"));
			// limit 10 and start = page * 10 must change together. For example, page 1 requests
			// records 10–19.
			p.add(NetUtil.createParam("limit", 10));
			p.add(NetUtil.createParam("areaId", areaId));
			p.add(NetUtil.createParam("idMin", ""));
			// Together with dir DESC, sorting by gmtVisit returns the most recent visits first.
			p.add(NetUtil.createParam("sort", "gmtVisit"));
			p.add(NetUtil.createParam("start", "" + page * 10));
			RequestParams params = new RequestParams(p);
			NetUtil.getAsyncHttpClient().get(HttpUrl.VISITORPAGE, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								AllVgVisitorBean visitor = gson.fromJson(
										content, AllVgVisitorBean.class);
								// The second argument is the text shown for an empty list.
								// Unparsable or null content is caught and also produces an empty
								// list.
								setListData(visitor.getRecords(), "该村还没有访客");
							} catch (Exception e) {
								setListData(new ArrayList<AllVgVisitorBean.Records>(), "该村还没有访客");
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed request leaves the list empty, with the same text as an
							// area that has no visitors.
							setListData(new ArrayList<AllVgVisitorBean.Records>(), "该村还没有访客");
						};
					});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, AllVisitorActivityTwo.this);
		}

	}

	private AllVgVisitorBean.Records records;

	@Override
	public void onListItemClick(Object obj, int position) {
		// The tapped item is stored in records. A stored token decides between the visitor's
		// profile and the login screen.
		records = (AllVgVisitorBean.Records) obj;
		int uid = records.getUid();
		if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
			startActivity(new Intent(this, UserPageActivity.class).putExtra("uid", uid));
		}else {
			startActivity(new Intent(this,RegisterLoginInActivity.class));
			overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
		}
	}

	/**
	 * Long presses have no effect.
	 */
	@Override
	public void onListItemLongClick(Object obj) {

	}

	private void initView() {
		// Reading areaId here, before initData runs, ensures the first request already carries it.
		areaId = getIntent().getIntExtra("areaId", 0);
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("村访客");
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);
		init(R.id.listview);
		// The list can be pulled from both ends.
		setPullToRefreshListViewModeBOTH();
	}

	private void initData() {
		getData();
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
