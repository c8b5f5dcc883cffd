/*
 * Shows a paged list of the visitors to one area, whose id arrives in the "areaId" intent extra,
 * on top of the list handling in BaseListActivity. onCreate sets the layout, initView reads the
 * extra and wires the header and the pull-to-refresh list, and initData starts the first load.
 * getData(page) then asks the server for ten records at a time, newest visit first, and passes
 * them to setListData. Each row is bound by the QuickAdapter from setListAdapter, which compares
 * the visitor's village, town and county ids with the logged-in user's to pick a proximity tag.
 * Every tap that leaves the list first checks for a stored token and otherwise opens the login
 * screen with its own transition.
 */
package com.belvotia.cunli.ui.common;

import android.app.Activity;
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
public class AllVisitorActivity extends BaseListActivity implements
		View.OnClickListener {
	/**
	 * Header bar; its back item is handled in onClick because this activity registers itself as
	 * the header's listener.
	 */
	private HeadRelyt headRelyt;
	/**
	 * Area whose visitors are listed. It is set once in initView, is 0 when the extra is missing,
	 * and is sent as the areaId parameter on every page request.
	 */
	private int areaId;

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// The layout must be set before initView, because the header lookup and
		// init(R.id.listview) search for views inside it.
		setContentView(R.layout.listviewhaveline);
		initView();
		initData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<AllVgVisitorBean.Records>(this,
				R.layout.all_visitor_item) {
			// Gender 1 gets the male icon and any other non-null value gets the female one. A null
			// gender leaves the icon as it is.
			protected void convert(BaseAdapterHelper helper,
					final AllVgVisitorBean.Records item) {
				if(item.getUser().getGender()!=null){
				if(item.getUser().getGender()==1){
					//1 ：男
					helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
				}else{
					helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
				}
				}
				// The visit time is joined to an empty string so that Tools.formatTime receives it
				// as text.
				helper.setText(R.id.send_address_tv, item.getUser().getAreaName())
						.setText(R.id.tel_name_tv, item.getUser().getRealname())
						.setText(R.id.time_tv,Tools.formatTime(item.getGmtVisit()+""))
						.setImageUrl(R.id.tel_avatar_iv,
									item.getUser().getUserImg());
				// Both badges are set in both branches so that a reused row view does not keep the
				// badge of the item it showed before.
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
				// The checks run from narrowest to widest. A visitor from the same village hides
				// the address and shows only the village tag. Same town but another village shows
				// the address plus the town tag, and the county case works the same way. The
				// user's own visit shows the address and no tag. Any exception here is printed and
				// leaves the four views as they were.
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
				// Tapping the avatar or the name opens the visitor's profile, passing the uid
				// extra.
				helper.getView(R.id.tel_avatar_iv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(AllVisitorActivity.this, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid", item.getUid()));
						}else {
							startActivity(new Intent(AllVisitorActivity.this,RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});

				helper.getView(R.id.tel_name_tv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(AllVisitorActivity.this, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid", item.getUid()));
						}else {
							startActivity(new Intent(AllVisitorActivity.this,RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				
				// Tapping the address opens the visitor's village page. Any VillagePageActivity
				// still held in its static field is finished first, so only one stays on the
				// stack. This list is then finished too, through the adapter's context, which is
				// this activity.
				helper.getView(R.id.send_address_tv).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (PreferencesUtils.getString(AllVisitorActivity.this, CLConfig.TOKEN) != null) {
									if (VillagePageActivity.villagePageActivity != null) {
										VillagePageActivity.villagePageActivity.finish();
									}
									context.startActivity(new Intent(context,
											VillagePageActivity.class)
											.putExtra("areaId",
													item.getUser().getAreaId()));								
									((Activity)context).finish();
								}else {
									startActivity(new Intent(AllVisitorActivity.this,RegisterLoginInActivity.class));
									overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
								}
							}
						});
			}
		};
	}

	@Override
	public void getData(int page) {
		// When offline, only a toast is shown and the list is not updated.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(NetUtil.createParam("dir", "DESC"));
			// Paging uses limit 10 and start = page * 10. For example, page 0 asks for records 0–9
			// and page 2 starts at 20, so both numbers must change together.
			p.add(NetUtil.createParam("limit", 10));
			p.add(NetUtil.createParam("areaId", areaId));
			p.add(NetUtil.createParam("idMin", ""));
			// Sorting by gmtVisit with dir DESC puts the latest visits first.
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
								// The second argument is the text used for an empty list. A body
								// that fails to parse, or that Gson turns into null, is caught and
								// ends in the same empty list.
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
							// A failed request shows the same empty-list text as an area with no
							// visitors.
							setListData(new ArrayList<AllVgVisitorBean.Records>(), "该村还没有访客");
						};
					});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, AllVisitorActivity.this);
		}

	}

	private AllVgVisitorBean.Records records;

	@Override
	public void onListItemClick(Object obj, int position) {
		// The clicked item is kept in the records field. The same token check as the row's avatar
		// decides between the profile and the login screen.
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
	 * Long presses are ignored.
	 */
	@Override
	public void onListItemLongClick(Object obj) {

	}

	private void initView() {
		// areaId has to be read here, because initData runs right after this and the request
		// depends on it.
		areaId = getIntent().getIntExtra("areaId", 0);
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("村访客");
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);
		init(R.id.listview);
		// BOTH lets the list be pulled from either end.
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
