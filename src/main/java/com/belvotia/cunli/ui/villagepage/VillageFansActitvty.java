/*
 * Shows a paged, pull-to-refresh list of the fans of the village given by the "AreaId" extra. The
 * base list activity calls getData with a page index. Each call requests ten records starting at
 * pageIndex*10 and passes the parsed records, or an empty list on any failure, to setListData.
 * setListAdapter supplies the row binder, which fills in name, area, avatar, gender and role
 * icons, sets up clicks that open user or village pages (or login when no token is stored), and
 * marks how close each fan lives to the current user.
 */
package com.belvotia.cunli.ui.villagepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VillageFansBean;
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
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

 public class VillageFansActitvty extends BaseListActivity implements View.OnClickListener
{
	private HeadRelyt headRelyt;
	private VillageFansBean mVillageFansBean;
	private VillageFansBean.RecordsBean mFansBean;
	private int areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_fans);
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		// A placeholder that the first successful response replaces.
		mVillageFansBean = new VillageFansBean();
		if (getIntent() != null)
		{
			// Defaults to 0 when the extra is missing.
			areaId = getIntent().getIntExtra("AreaId", 0);
		}

		initView();
		getData();
	}

	private void initView()
	{
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("村粉丝");
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
	}

	@Override
	public void getData(int pageIndex)
	{
		if (NetUtil.isNetAvailable(this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("areaId", areaId));
			// For example, pageIndex 2 gives start "20", the 21st record onward, with limit 10.
			params.add(NetUtil.createParam("start", pageIndex * 10 + ""));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGEFANS),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								// A parse error and a network failure both give an empty list with
								// the same "no fans" message, so the user sees the empty state
								// rather than an error.
								mVillageFansBean = gson.fromJson(content,VillageFansBean.class);

								setListData(mVillageFansBean.getRecords(), "本村还没有粉丝");
							}
							catch (Exception e)
							{
								setListData(new ArrayList<VillageFansBean.RecordsBean>(), "本村还没有粉丝");

							}
						}

						@Override
						public void onFailure(Throwable error,String content)
						{
							super.onFailure(error,content);
							setListData(new ArrayList<VillageFansBean.RecordsBean>(), "本村还没有粉丝");
						}

						@Override
						@TargetApi(11)
						public void onFinish()
						{
							super.onFinish();
						}
					});

		} else
		{
			// Only a toast is shown; setListData is not called.
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}

	}

	@Override
	public BaseAdapter setListAdapter()
	{
		return new QuickAdapter<VillageFansBean.RecordsBean>(this, R.layout.viallage_fans_item_layout)
		{
			@Override
			protected void convert(BaseAdapterHelper helper, final VillageFansBean.RecordsBean item)
			{
				// A record without a user is shown as an empty row without links; getUser() is
				// dereferenced below.
				if (item.getUser() == null) {
					helper.setText(R.id.comment_detail_name, "").setText(R.id.send_address_tv, "")
							.setImageResource(R.id.iv_name, R.drawable.friends_noiv)
							.setVisible(R.id.iv_manage_persion, false).setVisible(R.id.iv_law_person, false);
					// Listeners from a recycled row are cleared, so an empty row cannot open the
					// page of the user it showed before.
					helper.getView(R.id.iv_name).setOnClickListener(null);
					helper.getView(R.id.comment_detail_name).setOnClickListener(null);
					helper.getView(R.id.send_address_tv).setOnClickListener(null);
					return;
				}
				helper.setText(R.id.comment_detail_name, item.getUser().getRealname()).setText(R.id.send_address_tv, item.getUser().getAreaName());
				// A null or empty image URL shows the default avatar.
				if(item.getUser().getUserImg() == null || item.getUser().getUserImg().equals("")){
					helper.setImageResource(R.id.iv_name , R.drawable.friends_noiv);
				}else{
				    helper.setImageUrl(R.id.iv_name, item.getUser().getUserImg());
				}
				if(item.getUser() != null ){
					// Gender 1 shows the male icon; any other value shows the female icon.
					if(item.getUser().getGender()==1)
					{
						helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
					}
					else
					{
						helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
					}
				}
				// Both role icons are set in each branch because rows are recycled.
				if(item.getUser().isVillageAdmin()){
					helper.setVisible(R.id.iv_manage_persion,true);
				}else{
					helper.setVisible(R.id.iv_manage_persion,false);
				}
				if(item.getUser().isLawer()){
					helper.setVisible(R.id.iv_law_person,true);
				}else{
					helper.setVisible(R.id.iv_law_person,false);
				}
				helper.getView(R.id.iv_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-null stored token counts as logged in. Otherwise the login screen
						// opens with its own transition.
						if (PreferencesUtils.getString(VillageFansActitvty.this,
								CLConfig.TOKEN) != null) {
							startActivity(new Intent(VillageFansActitvty.this,
									UserPageActivity.class).putExtra("uid",
									item.getUid()));
						} else {
							startActivity(new Intent(VillageFansActitvty.this,
									RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}
					}
				});
				helper.getView(R.id.comment_detail_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(VillageFansActitvty.this,
								CLConfig.TOKEN) != null) {
							startActivity(new Intent(VillageFansActitvty.this,
									UserPageActivity.class).putExtra("uid",
									item.getUid()));
						} else {
							context.startActivity(new Intent(VillageFansActitvty.this,
									RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}

					}
				});
				helper.getView(R.id.send_address_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(VillageFansActitvty.this,
								CLConfig.TOKEN) != null) {
							// The static reference to an open village page is finished first, so
							// opening the fan's village leaves only one village page. The fan's
							// village comes from the user object, and the list then finishes
							// itself through the adapter's context.
							if (VillagePageActivity.villagePageActivity != null) {
								VillagePageActivity.villagePageActivity
										.finish();
							}
							startActivity(new Intent(VillageFansActitvty.this,
									VillagePageActivity.class).putExtra(
									"areaId", item.getUser().getAreaId()));
							((Activity)context).finish();
						} else {
							startActivity(new Intent(VillageFansActitvty.this,
									RegisterLoginInActivity.class));
							overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}

					}
				});

				try {
					// Tag priority when the fan is not the current user: same areaId shows the
					// village tag and hides the address, then the same town, then the same county
					// shows that tag with the address, and otherwise only the address shows. The
					// current user's own row shows the address with no tag. If the current user
					// lookup throws, the exception is printed and the row keeps its previous
					// visibility.
					if (CLApplication.getInstance().getUser_2().getId() != item.getUid())
					{
						if(CLApplication.getInstance().getUser_2().getAreaId() == item.getAreaId()){
							helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
							helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
							helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
							helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
						}else{
							if(CLApplication.getInstance().getUser_2().getTownId() ==  item.getUser().getTownId()){
								helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
								helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
								helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
								helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
							}else if(CLApplication.getInstance().getUser_2().getCountyId() ==  item.getUser().getCountyId()){
								helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
								helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
								helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
								helper.getView(R.id.samecounty_tag_iv).setVisibility(View.VISIBLE);
							}else{
								helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
								helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
								helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
								helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
							}
						}
					}else{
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
	public void onListItemClick(Object o, int postion)
	{
		// Opens the user page directly, with no token check, unlike the row views' own click
		// handlers.
		mFansBean = (VillageFansBean.RecordsBean) o;
		int uid = mFansBean.getUid();
		startActivity(new Intent(this, UserPageActivity.class)
				.putExtra("uid", uid));
	}


	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Clicks from the header registered in initView arrive here, and only the back area is
			// handled.
			case R.id.back_lyt:
				finish();
		}
	}
}
