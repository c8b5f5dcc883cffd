/*
 * Shows a paged, pull-to-refresh list of praise notifications for the current user. onCreate sets
 * the layout and builds the header and list, then initData sends a mark-as-read request for
 * category 0 before the first page loads. getData fetches pages of ten records over HTTP. It
 * passes them to the base list class with the empty-list text, or passes an empty list when the
 * request or parsing fails. Each row parses its record's JSON message body into a
 * MyCommentsMsgBody and wires avatar, name and frame clicks to the login screen, the user page or
 * a detail screen chosen by the record's category.
 */
package com.belvotia.cunli.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.bean.MyCommentsMsgBody;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyPraisesActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * Header bar; its clicks are routed to this activity's onClick, where only the back area is
	 * handled.
	 */
	private HeadRelyt headRelyt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewsingle);

		// The layout must be set before initView looks up the header and list view, and initView
		// must run before initData so the list exists when loading starts.
		initView();
		initData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Row adapter; each row binds one FriendsMycomments.Records whose msgBody holds a JSON
		// string describing who gave the praise and what it points to.
		return new QuickAdapter<FriendsMycomments.Records>(MyPraisesActivity.this, R.layout.friends_mypraise_item) {

			@Override
			protected void convert(BaseAdapterHelper helper, FriendsMycomments.Records item) {

				MyCommentsMsgBody bean = null;
				// Any failure parsing msgBody is swallowed and leaves bean null, and Gson also
				// returns null for a null or empty body.
				try {
					bean = new Gson().fromJson(item.getMsgBody(), MyCommentsMsgBody.class);
				} catch (Exception e) {
				}
				// Without a parsed body the row's texts are blanked and its click listeners
				// removed, so a reused row view does not keep the previous record's text and
				// handlers.
				if (bean == null) {
					helper.setText(R.id.name_tv, "").setText(R.id.time_tv, "");
					helper.getView(R.id.avatar_iv).setOnClickListener(null);
					helper.getView(R.id.name_tv).setOnClickListener(null);
					helper.getView(R.id.relyt).setOnClickListener(null);
					return;
				}
				// The creation time is concatenated onto an empty string so Tools.formatTime
				// receives its string form.
				helper.setText(R.id.name_tv, bean.getRealName())
						.setText(R.id.time_tv, Tools.formatTime("" + bean.getGmtCreated()))
						.setImageUrl(R.id.avatar_iv, bean.getUserImg())
						.setImageUrl(R.id.content_iv, bean.getPic());

				// The anonymous listeners below can only capture a final variable, and bean itself
				// is reassigned above.
				final MyCommentsMsgBody finalBean = bean;

				// 头像的点击
				helper.getView(R.id.avatar_iv).setOnClickListener(new View.OnClickListener() {
					                                                  @Override
					                                                  public void onClick(View v) {
						                                                  // With no stored token the user is sent to login
						                                                  // with its animation instead of the profile; the
						                                                  // check runs at click time, so logging in later
						                                                  // takes effect without rebinding the row.
						                                                  String token = PreferencesUtils.getString(MyPraisesActivity.this, CLConfig.TOKEN);
						                                                  if (token == null) {
							                                                  startActivity(new Intent(MyPraisesActivity.this, RegisterLoginInActivity.class));
							                                                  overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						                                                  } else {
							                                                  startActivity(new Intent(MyPraisesActivity.this, UserPageActivity.class).putExtra("uid", finalBean.getUid()));
						                                                  }
					                                                  }
				                                                  }

				);
				// 名字的点击
				helper.getView(R.id.name_tv).setOnClickListener(new View.OnClickListener() {
					                                                @Override
					                                                public void onClick(View v) {
						                                                // Same login gate as the avatar, so tapping either
						                                                // the picture or the name leads to the same profile.
						                                                String token = PreferencesUtils.getString(MyPraisesActivity.this, CLConfig.TOKEN);
						                                                if (token == null) {
							                                                startActivity(new Intent(MyPraisesActivity.this, RegisterLoginInActivity.class));
							                                                overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						                                                } else {
							                                                startActivity(new Intent(MyPraisesActivity.this, UserPageActivity.class).putExtra("uid", finalBean.getUid()));
						                                                }
					                                                }
				                                                }

				);

				// 外框
				helper.getView(R.id.relyt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The target depends on the record's category: 0 opens the news detail
						// with the linked id and the praiser's uid, 4 opens the video detail with
						// the linked id, and any other category does nothing.
						switch (item.getCatId()) {
							case 0:// 资讯
							{
								Intent intent = new Intent(MyPraisesActivity.this, NewsDetilsListActivityTest.class);
								intent.putExtra("id", finalBean.getLinkid());
								intent.putExtra("uid",finalBean.getUid());
								startActivity(intent);
							}
							break;
							case 4: // 视频的解析
							{
								Intent intentVideo = new Intent(MyPraisesActivity.this, SeeLawDetailActitvty.class);
								intentVideo.putExtra("video_content_id", finalBean.getLinkid());
								intentVideo.putExtra("video_img_url", "video_url");
								startActivity(intentVideo);
							}
							break;
						}
					}
				});

			}
		};
	}

	@Override
	public void getData(int pageIndex) {

		// Without a network only a toast is shown, and setListData is not called for this page.
		if (NetUtil.isNetAvailable(this)) {


			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("catId", 0)); // 分类; 资讯-0,视频-4
			params.add(NetUtil.createParam("idMin", ""));
			params.add(NetUtil.createParam("sort", ""));
			// start is the record offset, ten per page to match limit: pageIndex 0 gives "0" and
			// pageIndex 3 gives "30".
			params.add(NetUtil.createParam("start", pageIndex * 10 + ""));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SYSMESSAGEPAGE), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						// If content parses to null, the NullPointerException from getRecords
						// falls into the same catch, so the list still receives an empty page.
						FriendsMycomments bean = new Gson().fromJson(content, FriendsMycomments.class);
						setListData(bean.getRecords(), "还没有人赞过你");
					} catch (Exception e) {
						setListData(new ArrayList<FriendsMycomments.Records>(), "还没有人赞过你");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed request is shown as an empty page with the same message, not as an
					// error.
					setListData(new ArrayList<FriendsMycomments.Records>(), "还没有人赞过你");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		} else ToastUtils.ShowToastMessage(R.string.nonet, this);
	}

	@Override
	public void onListItemClick(Object o, int postion) {

	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	//---------------------------功能模块分界线--------------------------------//

	private void initView() {

		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("有人赞了我");
		headRelyt.setBarRightSH(View.INVISIBLE);
		// Header clicks go to onClick below, which finishes the activity for back_lyt.
		headRelyt.onclick(this);

		// The list view id is handed to the base class before the refresh mode is set on it.
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
	}

	private void initData() {

		// Both requests are asynchronous, so the read mark and the first page may complete in
		// either order.
		setRead();
		getData();

	}

    /**
     * 是否阅读消息的接口
     */
	private void setRead() {
		// Marks category 0 messages as read; the response is only printed, so success or failure
		// changes nothing on screen.
		if (NetUtil.isNetAvailable(this)) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("catId", 0)); // 分类; 资讯-0,视频-4

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGESETREAD), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						System.out.println(content);
					} catch (JsonSyntaxException e) {

					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		} else ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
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
