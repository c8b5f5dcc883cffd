/*
 * Shows a paged list of users who praised one video. initView reads the video id from the intent,
 * sets up the header bar and the pull-to-refresh list; getData(i) then requests page i from the
 * praise endpoint and passes the records, or an empty list on any error, to setListData. The
 * adapter fills each row with avatar, name, area, time, gender icon and admin badge. Tapping the
 * avatar or name opens the user's page and tapping the area opens the village page, but only when
 * a token is stored; otherwise the login screen opens.
 */
package com.belvotia.cunli.ui.seelaw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SeeLawZanBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SeeLawAllPraiseActivity extends BaseListActivity  implements View.OnClickListener{
	private HeadRelyt headRelyt;
	private SeeLawZanBean.RecordsBean records;
	/**
	 * Video id taken from the "videoId" intent extra (0 when absent) and sent with every page
	 * request.
	 */
	private int id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewhaveline);
		initView();
		initData();
	}


	/**
	 * 获取点赞列表
	 */
	@Override
	public void getData(final int i) {
		// Offline, only a toast is shown; setListData is not called for that load.
		if (NetUtil.isNetAvailable(SeeLawAllPraiseActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("videoId", id));
			params.add(NetUtil.createParam("limit", 10));
			// Ten rows per page: page 3 asks for rows from offset 30.
			params.add(NetUtil.createParam("start",
					(i * 10) + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.SVIDEO_PRAISE,
					requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawZanBean bean = new Gson()
										.fromJson(arg0,
												SeeLawZanBean.class);
								// A null bean makes getRecords throw, and the catch below turns
								// that into an empty list with the same empty-state text.
								setListData(bean.getRecords(),"还没有人赞过");
							} catch (Exception e) {
								setListData(new ArrayList<SeeLawZanBean.RecordsBean>(),"还没有人赞过");
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							// A failed request is shown the same way as an empty result.
							setListData(new ArrayList<SeeLawZanBean.RecordsBean>(),"还没有人赞过");
						}

						@Override
						public void onFinish() {
							super.onFinish();

						}

					});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet,
					SeeLawAllPraiseActivity.this);
		}
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Each row uses the all_visitor_item layout; convert fills it from one praise record.
		return new QuickAdapter<SeeLawZanBean.RecordsBean>(
				SeeLawAllPraiseActivity.this, R.layout.all_visitor_item) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final SeeLawZanBean.RecordsBean item) {
				helper.setText(R.id.send_address_tv, item.getAreaName())
						.setText(R.id.tel_name_tv, item.getRealName())
						.setText(
								R.id.time_tv,
								Tools.formatTime(item.getGmtCreated() + ""));
				// A null or empty image URL falls back to the default avatar drawable.
				if (item.getUserImg() != null && !item.getUserImg().equals("")) {
					helper.setImageUrl(R.id.tel_avatar_iv, item.getUserImg());
				} else {
					helper.setImageResource(R.id.tel_avatar_iv,
							R.drawable.friends_noiv);
				}
				// Gender 1 shows the man icon, any other non-null value shows the woman icon, and
				// null leaves the icon view unchanged.
				if (item.getGender() != null) {
					if (item.getGender() == 1) {
						helper.setImageResource(R.id.sex_iv,
								R.drawable.sex_man);
					} else {
						helper.setImageResource(R.id.sex_iv,
								R.drawable.sex_women);
					}
				}

				// The manager badge appears only for village admins.
				if (item.isVillageAdmin()) {
					helper.setVisible(R.id.iv_manage_persion, true);
				} else {
					helper.setVisible(R.id.iv_manage_persion, false);
				}

				if (item.isLawer()) {
					helper.setVisible(R.id.iv_law_person, false);
				} else {
					helper.setVisible(R.id.iv_law_person,  false);
				}
				// Avatar taps need a stored token: with one they open the user's page by uid,
				// without one they open the login screen with its enter/exit animation.
				helper.getView(R.id.tel_avatar_iv).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(PreferencesUtils.getString(SeeLawAllPraiseActivity.this, CLConfig.TOKEN)!=null) {
									context.startActivity(new Intent(
											context,
											UserPageActivity.class).putExtra(
											"uid", item.getUid()));
								}else{
									startActivity(new Intent(SeeLawAllPraiseActivity.this,RegisterLoginInActivity.class));
									overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
								}
							}
						});
				helper.getView(R.id.tel_name_tv).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(PreferencesUtils.getString(SeeLawAllPraiseActivity.this, CLConfig.TOKEN)!=null){
									context.startActivity(new Intent(
											context,
											UserPageActivity.class).putExtra(
											"uid", item.getUid()));
								}else{
									startActivity(new Intent(SeeLawAllPraiseActivity.this,RegisterLoginInActivity.class));
									overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
								}
							}
						});
				// Same login check as the avatar and name, but it opens the village page for the
				// record's areaId.
				helper.getView(R.id.send_address_tv).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(PreferencesUtils.getString(SeeLawAllPraiseActivity.this, CLConfig.TOKEN)!=null) {
									context.startActivity(new Intent(context,
											VillagePageActivity.class)
											.putExtra("areaId",
													item.getAreaId()));
								}else{
									startActivity(new Intent(SeeLawAllPraiseActivity.this,RegisterLoginInActivity.class));
									overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
								}
							}
						});
			}
		};
	}

	@Override
	public void onListItemClick(Object obj, int position) {

	}
	@Override
	public void onListItemLongClick(Object obj) {

	}
	@Override
	public void onClick(View v) {
		// Only the back button in the header is handled; the header forwards its clicks here
		// through headRelyt.onclick(this).
		switch (v.getId()){
			case R.id.back_lyt:
				finish();
				break;
			default:
				break;
		}
	}
	private void initView() {
		// The id must be read before the first load, which initData starts right after this
		// method.
		id=getIntent().getIntExtra("videoId",0);
		headRelyt=(HeadRelyt)findViewById(R.id.headRelyt);
		headRelyt.setBarText("赞过的人");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
	}

	private void initData() {
		// Starts the first load through the inherited no-argument getData.
		getData();
	}

}
