/*
 * Shows one user's profile page, chosen by the "uid" extra, and lets the viewer follow, unfollow,
 * like, blacklist or chat with that user, or change the background image on their own page.
 * Loading runs as a chain: initdata decides between own page and another user's page and starts
 * the follow and blacklist checks, dojson fetches a page of moment pictures into the grid, and
 * only after that reply does getUserInfo fetch the profile so updateUI can fill the header. The
 * profile in bean, the follower flag and the blacklist reply in ResultBean are shared by the click
 * handlers and by the bottom action sheet that showFocus builds. Pull-down reloads page zero and
 * pull-up appends the next page, driven by num and flot.
 */
package com.belvotia.cunli.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.HorizontalListViewAdapter;
import com.belvotia.cunli.adapter.PersonPictorListAdapter;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.bean.PersonPictorBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.bean.VgBigImgBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.myitems.UserInfoActivity;
import com.belvotia.cunli.ui.seelaw.OtherSeeLawListActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawListActivity;
import com.belvotia.cunli.ui.upimage.CropHandler;
import com.belvotia.cunli.ui.upimage.CropHelper;
import com.belvotia.cunli.ui.upimage.CropParams;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.BitmapTools;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PictureHandler;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The activity is its own click listener for most views, the CropHandler that receives picked or
 * photographed background images, and the listener for both pull directions of the scroll view.
 */
public class UserPageActivity extends BaseFrangmentActivity implements
		View.OnClickListener, CropHandler, PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshScrollView p_scrollview;
	private ImageView title_back_iv;
	private TextView title_tv, empty_tv;
	private ImageView top_bg;
	private CircularImageView userimg_iv;
	private ImageView sex_iv;
	private TextView adress_tv;
	private TextView city_tv;
	private TextView age_tv;
	private TextView name_tv;
	private TextView praise_tv;
	private ImageView see_law_person;

	private TextView focusnum_tv, babynum_tv;

	private HorizontalListView photos_hlist;
	private HorizontalListViewAdapter hListViewAdapter;

	private TextView myphotos_tv, myactives_tv, work_tv, workall_tv;
	private ImageView title_back_iv_more;
	private View line;
	private LinearLayout back_lyt_more;
	private LinearLayout focus_lyt;
	private LinearLayout baby_lyt;
	private LinearLayout praise_lyt;
	private LinearLayout userinfo_lyt, userinfome_lyt, sendmessage_lyt;

	private HorizontalListViewAdapter hListViewAdapteractives;
	private HorizontalListView actives_hlist;
	private HorizontalListViewAdapter hListViewVideoAdapter;
	private HorizontalListView videos_hlist;
	private RelativeLayout title_layout;
	private LinearLayout lly_videos_zuopin;
	private RelativeLayout video_lyt, actives_lyt, ptotos_lyt;
	private TextView myvideo_tv;
	private Button zlButton, sendmessage_btn;
	private LinearLayout foucusButton;
	private LinearLayout nothings_lin;
	private ImageView iv_arrows;
	private ListView listView;
	private TextView title_right_btn;

	/**
	 * Holds the last reply of the unfollow request and is read only inside nofoucus.
	 */
	private TokenBean myNoFoucus;// 取消关注
	/**
	 * Profile of the shown user, filled by getUserInfo; it stays null until that reply parses,
	 * which is why several click cases test it first.
	 */
	private UsergetBean bean = null;
	/**
	 * Reply of the blacklist status query; showFocus labels its entry as removal when the result
	 * is true and as adding when it is false.
	 */
	private NewRegisterResponseBean ResultBean;
	private FullSizeGridView person_p_grid;// 九宫格
	private PersonPictorListAdapter personAdapter;

	/**
	 * Shared with CropHelper through getCropParams; changebg sets its enable and compress flags
	 * before each pick.
	 */
	private CropParams mCropParams;
	public String path = "";

	private ImgBean imgBean;
	/**
	 * True only when a token is set and uid equals the logged-in user's id; it selects the "我的"
	 * wording and lets a tap on the top background change it.
	 */
	private Boolean isMe = false;
	/**
	 * Id of the shown user, read from the intent in initdata and sent as the uid or beFollowedUid
	 * parameter of every request here.
	 */
	private int uid;
	private CrameUtils crameUtils;

	/**
	 * Page index for dojson: page 0 holds 9 records and each later page holds 30.
	 */
	private int num = 0;
	/**
	 * True when the next dojson reply replaces the grid contents, false when it is appended to
	 * them.
	 */
	private boolean flot = true;
	private PopupWindow popUp;

	/**
	 * Whether the viewer follows this user; getisFollower, foucus and nofoucus set it, and
	 * showFocus reads it to show or hide the unfollow entry.
	 */
	public boolean follower = false;

	private TokenBean mTokenBean;
	private TextView tv_add_black_list;
	private TextView tv_cacel_focus;
	private TextView tv_dismiss_dialog;
	/**
	 * Bottom action sheet, built anew on each showFocus call; the blacklist and unfollow callbacks
	 * dismiss it.
	 */
	private Dialog dialog;
	private View inflate;
	private TextView tv_personal_info;
	/**
	 * Two parallel arrays indexed by careerId minus 100: a short tag and the full career name, 13
	 * entries each, so careerIds 100 to 112 map to them.
	 */
	private String[] mListTitle, mListStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crop parameters and the grid adapter are created before initViews, which gives the
		// adapter to the grid; initdata then starts the network chain.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpager_head);
		mCropParams = new CropParams(this);
		personAdapter = new PersonPictorListAdapter(this);
		initViews();
		initdata();
	}

	private void initViews() {

		p_scrollview = (PullToRefreshScrollView) findViewById(R.id.p_scrollview);
		// BOTH mode makes pull-down reload page zero and pull-up load the next page, through
		// onPullDownToRefresh and onPullUpToRefresh.
		p_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		p_scrollview.setOnRefreshListener(this);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		top_bg = (ImageView) findViewById(R.id.top_bg);
		userimg_iv = (CircularImageView) findViewById(R.id.userimg_iv);
		sex_iv = (ImageView) findViewById(R.id.sex_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		adress_tv = (TextView) findViewById(R.id.adress_tv);
		focusnum_tv = (TextView) findViewById(R.id.focusnum_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		babynum_tv = (TextView) findViewById(R.id.babynum_tv);
		age_tv = (TextView) findViewById(R.id.age_tv);
		myphotos_tv = (TextView) findViewById(R.id.myphotos_tv);
		myactives_tv = (TextView) findViewById(R.id.myactives_tv);
		work_tv = (TextView) findViewById(R.id.work_tv);
		workall_tv = (TextView) findViewById(R.id.workall_tv);
		tv_personal_info = (TextView) findViewById(R.id.tv_personal_info);
		back_lyt_more = (LinearLayout) findViewById(R.id.back_lyt_more);
		back_lyt_more.setOnClickListener(this);
		ptotos_lyt = (RelativeLayout) findViewById(R.id.ptotos_lyt);
		ptotos_lyt.setOnClickListener(this);
		actives_lyt = (RelativeLayout) findViewById(R.id.actives_lyt);
		actives_lyt.setOnClickListener(this);
		praise_lyt = (LinearLayout) findViewById(R.id.praise_lyt);
		praise_lyt.setOnClickListener(this);
		praise_tv = (TextView) findViewById(R.id.praise_tv);
		focus_lyt = (LinearLayout) findViewById(R.id.focus_lyt);
		focus_lyt.setOnClickListener(this);
		baby_lyt = (LinearLayout) findViewById(R.id.baby_lyt);
		baby_lyt.setOnClickListener(this);
		see_law_person = (ImageView) findViewById(R.id.see_law_person);
		sendmessage_lyt = (LinearLayout) findViewById(R.id.sendmessage_lyt);
		sendmessage_btn = (Button) findViewById(R.id.sendmessage_btn);
		sendmessage_btn.setOnClickListener(this);
		title_back_iv_more = (ImageView) findViewById(R.id.title_back_iv_more);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		line = findViewById(R.id.line);
		zlButton = (Button) findViewById(R.id.zlButton);
		foucusButton = (LinearLayout) findViewById(R.id.foucusButton);
		nothings_lin = (LinearLayout) findViewById(R.id.nothings_lin);

		zlButton.setOnClickListener(this);
		foucusButton.setOnClickListener(this);
		photos_hlist = (HorizontalListView) findViewById(R.id.photos_hlist);
		// Any tap in the photo strip opens the whole album for this uid and passes the profile's
		// gender along; the tapped position is not used.
		photos_hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(UserPageActivity.this,
						PhotosActivity.class).putExtra("uid", uid).putExtra(
						"Gender", bean.getGender()));
			}
		});
		actives_hlist = (HorizontalListView) findViewById(R.id.actives_hlist);
		actives_hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(UserPageActivity.this,
						ActiviesActivity.class).putExtra("uid", uid).putExtra(
						"Gender", bean.getGender()));
			}
		});
		lly_videos_zuopin = (LinearLayout) findViewById(R.id.lly_videos_zuopin);
		video_lyt = (RelativeLayout) findViewById(R.id.video_lyt);
		iv_arrows = (ImageView) findViewById(R.id.iv_arrows);
		iv_arrows.setOnClickListener(this);
		video_lyt.setOnClickListener(this);
		lly_videos_zuopin.setOnClickListener(this);
		videos_hlist = (HorizontalListView) findViewById(R.id.videos_hlist);
		myvideo_tv = (TextView) findViewById(R.id.myvideo_tv);
		videos_hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// On the viewer's own page this opens SeeLawListActivity with no extras; on
				// another user's page it opens OtherSeeLawListActivity with the user's id and,
				// under "user_name", the gender value as text.
				if (CLApplication.getInstance().getUser_2().getId() == bean
						.getId()) {
					startActivity(new Intent(UserPageActivity.this,
							SeeLawListActivity.class));
				} else {
					startActivity(new Intent(UserPageActivity.this,
							OtherSeeLawListActivity.class)
							.putExtra("user_name", bean.getGender() + "")
							.putExtra("user_id", bean.getId()));
				}
			}
		});
		findViewById(R.id.back_lyt).setOnClickListener(this);
		findViewById(R.id.sendMessageButton).setOnClickListener(this);
		userinfo_lyt = (LinearLayout) findViewById(R.id.userinfo_lyt);
		userinfome_lyt = (LinearLayout) findViewById(R.id.userinfome_lyt);

		person_p_grid = (FullSizeGridView) findViewById(R.id.person_p_grid);
		top_bg.setOnClickListener(this);
		crameUtils = new CrameUtils();

		person_p_grid.setAdapter(personAdapter);
		// The touch listener on the inner scroll view switches the title bar between transparent
		// and opaque as the page scrolls, and it returns false so scrolling and pull-to-refresh
		// still receive the events.
		p_scrollview.getRefreshableView().setOnTouchListener(
				new TouchListenerScrollView());

		person_p_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent(UserPageActivity.this,
						NewsDetilsListActivityTest.class);
				// The grid items are PersonPictorBean.PList records, and the tapped record's
				// momentId opens that moment's detail list.
				intent.putExtra(
						"id",
						((PersonPictorBean.PList) person_p_grid.getAdapter()
								.getItem(i)).momentId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that initdata reads the uid of the new intent rather than the
		// one that created the activity; views are looked up and listeners set again before the
		// reload.
		setIntent(intent);
		initViews();
		initdata();
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		// A missing extra gives 0.
		uid = getIntent().getIntExtra("uid", 0);
		mListTitle = new String[] { "农业", "IT", "制造", "医疗", "金融", "商业", "文化",
				"艺术", "法律", "教育", "行政", "模特", "学生" };
		mListStr = new String[] { "农业", "计算机/互联网/通信", "生产/工艺/制造", "医疗/护理/制药",
				"金融/银行/投资/保险", "商业/服务业/个体经营", "文化/广告/传媒", "娱乐/艺术/表演",
				"律师/法务", "教育/培训", "公务员/行政/事业单位", "模特", "学生" };
		// 获取接口
		if (token != null) {
			// When the inherited token is set, the logged-in user's id picks the layout: the own
			// page shows the own-info row, while another user's page shows the follow button,
			// hides the message row and asks whether the viewer already follows them.
			if (uid == CLApplication.getInstance().getUser_2().getId()) {
				userinfo_lyt.setVisibility(View.INVISIBLE);
				userinfome_lyt.setVisibility(View.VISIBLE);
				isMe = true;
			} else {
				// follower is cleared before getisFollower runs, so a true value left from an
				// earlier intent does not survive a false reply.
				follower = false;
				foucusButton.setVisibility(View.VISIBLE);
				sendmessage_lyt.setVisibility(View.GONE);
				getisFollower();
				userinfo_lyt.setVisibility(View.VISIBLE);
				userinfome_lyt.setVisibility(View.INVISIBLE);

				isMe = false;
			}
		} else {
			// Without a token the other-user layout is shown and no follow check is made.
			userinfo_lyt.setVisibility(View.VISIBLE);
			userinfome_lyt.setVisibility(View.INVISIBLE);
		}

		// The blacklist status is fetched up front so that showFocus can label its entry whenever
		// the sheet opens.
		isShieldBlackListOthers();

		if (CLApplication.getInstance().getUser_2() != null) {
			// The own background is drawn at once from the cached logged-in user, before the
			// profile request returns.
			if (CLApplication.getInstance().getUser_2().getId() == uid) {
				Utiles.toUserImageLoade(CLApplication.getInstance()
						.getUser_2().getBgImg(), top_bg);
			}
		}
		// Paging is reset so that a new intent starts again at page zero and replaces the grid
		// contents.
		num = 0;
		flot = true;
		dojson(num);
	}

	/**
	 * 获取动态图片列表
	 *
	 * @param number 页码
	 */
	private void dojson(int number) {

		if (NetUtil.isNetAvailable(this)) {

			final Map<String, String> map = new HashMap<String, String>();
			// Page 0 asks for 9 records starting at 0, and page n above 0 asks for 30 records
			// starting at 9 + (n-1)*30. So page 1 starts at 9, page 2 at 39 and page 3 at 69, and
			// the pages neither leave gaps nor overlap after the first page of 9.
			if (number == 0) {
				map.put("limit", "9");
				map.put("start", number * 9 + "");

			} else {
				map.put("limit", "30");
				map.put("start", (9 + (number - 1) * 30) + "");
			}
			map.put("uid", uid + "");

			HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.PICTOR_LIST),
					map, new IRsCallBack<PersonPictorBean>() {
						@Override
						public void successful(PersonPictorBean data,
								String json) {
							// A non-empty record list replaces the grid and hides the empty view
							// on a reload (flot true), or is appended on a pull-up. An empty list
							// shows the empty view on a reload, or the "loaded all" toast on a
							// pull-up.
							if (data != null) {
								if (data.records != null) {
									if (data.records.size() > 0) {
										if (flot) {
											personAdapter.loadData(data.records);
											nothings_lin.setVisibility(View.GONE);
											person_p_grid.setVisibility(View.VISIBLE);

										} else {
											personAdapter.addData(data.records);
										}
									} else {
										if (flot) {
											nothings_lin.setVisibility(View.VISIBLE);
											person_p_grid
													.setVisibility(View.GONE);
										} else {
											ToastUtils.ShowToastMessage(
													R.string.loadall,
													UserPageActivity.this);
										}
									}
								}
								// The profile request is made only after the picture list returns,
								// and half a second later. An empty list response (data null)
								// never loads the profile, so bean stays null.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										getUserInfo();
									}
								}, 500);
							} else {
								ToastUtils.ShowToastMessage(R.string.outofweb,
										UserPageActivity.this);
							}
							// The refresh indicator is cleared here; fail clears it as well.
							p_scrollview.onRefreshComplete();
						}

						@Override
						public boolean fail(PersonPictorBean data, String json) {
							// On failure the refresh indicator is cleared and the profile is
							// requested at once, without the delay used on success.
							p_scrollview.onRefreshComplete();
							getUserInfo();
							return false;
						}
					}, PersonPictorBean.class);

		} else {
			// Without network only a toast is shown, and neither the list nor the profile is
			// requested.
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 获取是否关注该人
	 */
	private void getisFollower() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.ISBEFOLLOWED), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								mTokenBean = new Gson().fromJson(content,
										TokenBean.class);
								// Only a true result changes state: it sets follower and swaps the
								// follow button for the message row. A false or unparseable reply
								// leaves the values that initdata reset.
								if (mTokenBean != null) {
									if (mTokenBean.getResult() == true) {
										follower = true;
										updatabottom(true);
									}
								}
							} catch (JsonSyntaxException e) {

							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	private void updatabottom(boolean bean) {
		// true hides the follow button and the info row and shows the message row; false shows the
		// follow button and the info row and hides the message row.
		if (bean) {
			foucusButton.setVisibility(View.GONE);
			userinfo_lyt.setVisibility(View.INVISIBLE);
			sendmessage_lyt.setVisibility(View.VISIBLE);
		} else {
			foucusButton.setVisibility(View.VISIBLE);
			userinfo_lyt.setVisibility(View.VISIBLE);
			sendmessage_lyt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 获取用户个人信息数据
	 */
	private void getUserInfo() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			// HttpUrl.PROFILE is passed as it stands, not through HttpUrl.getUrl. A parseable
			// reply is stored in bean and redraws the header, while parse errors are swallowed and
			// leave bean as it was.
			NetUtil.getAsyncHttpClient().get(HttpUrl.PROFILE, requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							try {
								UsergetBean bean = new Gson().fromJson(content,
										UsergetBean.class);
								if (bean != null) {
									UserPageActivity.this.bean = bean;
									updateUI();
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 更新界面
	 */
	private void updateUI() {

		if (isMe) {// 如果就是我自己
		} else {// 不是我自己
			// For another user in the viewer's own area, the message row replaces the follow
			// button, the same as when already following.
			if (CLApplication.getInstance().getUser_2() != null) {
				if (bean != null) {
					if (CLApplication.getInstance().getUser_2().getAreaId() == bean
							.getAreaId()) {
						foucusButton.setVisibility(View.GONE);
						userinfo_lyt.setVisibility(View.INVISIBLE);
						sendmessage_lyt.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// The border colour follows gender: 1 gives the boy colour, 0 the girl colour, and any
		// other value or null gives white.
		if (bean.getGender() != null) {
			if (bean.getGender() == 1) {
				userimg_iv.setBorderColor(getResources().getColor(
						R.color.img_boy_color));
			} else if (bean.getGender() == 0) {
				userimg_iv.setBorderColor(getResources().getColor(
						R.color.img_girl_color));
			} else {
				userimg_iv.setBorderColor(getResources().getColor(
						R.color.white));
			}
		} else {
			userimg_iv.setBorderColor(getResources().getColor(R.color.white));
		}
		// 用户照片
		if (bean.getUserImg() != null && !"".equals(bean.getUserImg())) {
			Utiles.toImageLoage(bean.getUserImg(), userimg_iv);
		} else {
			userimg_iv.setImageResource(R.drawable.friends_noiv);
		}

		// The empty-list text uses 你 on the own page; otherwise gender 0 gives 她 and any other
		// value, including null, gives 他.
		if (isMe) {
			empty_tv.setText("你还没有发布过任何动态");
		} else {
			if (bean.getGender() != null) {
				if (bean.getGender() == 1) {
					empty_tv.setText("他还没有发布过任何动态");
				} else if (bean.getGender() == 0) {
					empty_tv.setText("她还没有发布过任何动态");
				} else {
					empty_tv.setText("他还没有发布过任何动态");
				}
			} else {
				empty_tv.setText("他还没有发布过任何动态");
			}
		}
		// 顶部背景
		Utiles.toUserImageLoade(bean.getBgImg(), top_bg);

		// The like count from the server is shown as text, and praise later parses this text back
		// into a number.
		praise_tv.setText(bean.getLike());
		name_tv.setText(bean.getRealname());

		// 这里处理 就是我设置的用户简签名
		if (bean.getUserSignature() != null
				&& !"".equals(bean.getUserSignature())) {
			tv_personal_info.setText(bean.getUserSignature());
			tv_personal_info.setVisibility(View.VISIBLE);
		} else {
			tv_personal_info.setVisibility(View.GONE);
		}

		if (bean.isLawer()) {// 看法律顾问
			see_law_person.setVisibility(View.GONE);

		} else {
			see_law_person.setVisibility(View.GONE);
		}
		// 这先判断是不是我自己
		if (CLApplication.getInstance().getUser_2() != null) {
			if (CLApplication.getInstance().getUser_2().getId() == bean.getId()) {
				adress_tv.setText(bean.getUnFullAreaName());
			} else {
				adress_tv.setText(bean.getUnFullAreaName());
			}

			if (CLApplication.getInstance().getUser_2().getId() == bean.getId()) {
				back_lyt_more.setVisibility(View.GONE);
			} else {
				back_lyt_more.setVisibility(View.VISIBLE);
			}
		}
		// Tapping the area name is handled in onClick, which opens the village page for bean's
		// areaId.
		adress_tv.setOnClickListener(this);
		focusnum_tv.setText(bean.getCountFollow() + "");
		babynum_tv.setText(bean.getCountFans() + "");
		city_tv.setText(bean.getLiveAreaName());
		// Career ids start at 100. For example, careerId 104 gives index 4, the tag "金融", the full
		// name "金融/银行/投资/保险" and the orange colour, while 112 gives index 12, "学生", which falls to
		// the default colour. A careerId of 0 or below shows no career.
		if (bean.getCareerId() > 0) {
			work_tv.setText(mListTitle[bean.getCareerId() - 100]);
			workall_tv.setText(mListStr[bean.getCareerId() - 100]);
			switch (bean.getCareerId() - 100) { // 获取出titles
				case 0:
					work_tv.setBackgroundColor(Color.parseColor("#80C0A0")); // 农业
					break;
				case 1:
				case 2:
				case 3:
					work_tv.setBackgroundColor(Color.parseColor("#91BEE7")); // 蓝色
					break;
				case 4:
				case 5:
					work_tv.setBackgroundColor(Color.parseColor("#EAB063")); // 橙色
					break;
				case 6:
				case 7:
					work_tv.setBackgroundColor(Color.parseColor("#EB8764")); // 桃色
					break;
				case 8:
				case 9:
				case 10:
					work_tv.setBackgroundColor(Color.parseColor("#AED3CD")); // 浅绿色
					break;
				case 11:
					work_tv.setBackgroundColor(Color.parseColor("#C3B0E0")); // 蓝紫色
					break;
				default:
					work_tv.setBackgroundColor(Color.parseColor("#DEACC1")); // 学生
					break;
			}
		}
		if (bean.getBirthday() != null) {
			// The age comes from Tools.getage applied to the birthday's text form and is shown
			// with 岁 appended.
			age_tv.setText(Tools.getage(bean.getBirthday() + "") + "岁");
		}

		// Album heading: the own page says 我的; otherwise gender 1 gives 他, any other non-null
		// value 她, and null 他, each followed by getMomentCount in brackets. Only the
		// empty-pictures branch also makes the album section visible.
		if (bean.getMomentPics() != null) {
			if (bean.getMomentPics().size() > 0) {
				if (isMe) {
					myphotos_tv.setText("我的相册(" + bean.getMomentCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myphotos_tv.setText("他的相册("
									+ bean.getMomentCount() + ")");
						} else {
							myphotos_tv.setText("她的相册("
									+ bean.getMomentCount() + ")");
						}
					} else {
						myphotos_tv.setText("他的相册(" + bean.getMomentCount()
								+ ")");
					}
				}
			} else {
				ptotos_lyt.setVisibility(View.VISIBLE);
				if (isMe) {
					myphotos_tv.setText("我的相册(" + bean.getMomentCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myphotos_tv.setText("他的相册("
									+ bean.getMomentCount() + ")");
						} else {
							myphotos_tv.setText("她的相册("
									+ bean.getMomentCount() + ")");
						}
					} else {
						myphotos_tv.setText("他的相册(" + bean.getMomentCount()
								+ ")");
					}
				}
			}
		}
		// The activity heading follows the same pronoun rule with getActCount, and the activity
		// strip then gets a fresh adapter over getActPics each time the profile loads.
		if (bean.getActPics() != null) {
			if (bean.getActPics().size() > 0) {
				if (isMe) {
					myactives_tv.setText("我的活动(" + bean.getActCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myactives_tv.setText("他的活动("
									+ bean.getActCount() + ")");
						} else {
							myactives_tv.setText("她的活动("
									+ bean.getActCount() + ")");
						}
					} else {
						myactives_tv.setText("他的活动(" + bean.getActCount() + ")");
					}
				}
			} else {
				actives_lyt.setVisibility(View.VISIBLE);
				if (isMe) {
					myactives_tv.setText("我的活动(" + bean.getActCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myactives_tv.setText("他的活动("
									+ bean.getActCount() + ")");
						} else {
							myactives_tv.setText("她的活动("
									+ bean.getActCount() + ")");
						}
					} else {
						myactives_tv.setText("他的活动(" + bean.getActCount() + ")");
					}
				}
			}
			hListViewAdapteractives = new HorizontalListViewAdapter(this,
					bean.getActPics());
			actives_hlist.setAdapter(hListViewAdapteractives);
		}

		// The works heading uses getVideoCount with the same pronoun rule, inside the
		// moment-pictures check; afterwards the photo strip is bound to the moment pictures.
		if (bean.getMomentPics() != null) {
			if (bean.getMomentPics().size() > 0) {
				if (isMe) {
					myvideo_tv.setText("我的作品(" + bean.getVideoCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myvideo_tv.setText("他的作品("
									+ bean.getVideoCount() + ")");
						} else {
							myvideo_tv.setText("她的作品("
									+ bean.getVideoCount() + ")");
						}
					} else {
						myvideo_tv.setText("他的作品(" + bean.getVideoCount() + ")");
					}
				}
			} else {
				video_lyt.setVisibility(View.VISIBLE);
				if (isMe) {
					myvideo_tv.setText("我的作品(" + bean.getVideoCount() + ")");
				} else {
					if (bean.getGender() != null) {
						if (bean.getGender() == 1) {
							myvideo_tv.setText("他的作品("
									+ bean.getVideoCount() + ")");
						} else {
							myvideo_tv.setText("她的作品("
									+ bean.getVideoCount() + ")");
						}
					} else {
						myvideo_tv.setText("他的作品(" + bean.getVideoCount() + ")");
					}
				}
			}
			hListViewAdapter = new HorizontalListViewAdapter(this,
					bean.getMomentPics());
			photos_hlist.setAdapter(hListViewAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that act for the viewer first test the stored token. Any non-null value counts as
		// logged in; otherwise the login screen opens with its enter and exit animation.
		switch (v.getId()) {

			case R.id.back_lyt:
				finish();
				break;
			case R.id.actives_lyt:
				startActivity(new Intent(this, ActiviesActivity.class).putExtra(
						"uid", uid));
				break;
			case R.id.adress_tv:
				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					startActivity(new Intent(this, VillagePageActivity.class)
							.putExtra("areaId", bean.getAreaId()));
				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.praise_lyt:
				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					// On the own page a tap lists everyone who gave a like; on another user's page
					// it sends one like.
					if (uid == CLApplication.getInstance().getUser_2().getId()) { // 如果自己点自己就显示
						startActivity(new Intent(this, AllPraiseActivity.class).putExtra("uid", uid));
					} else {
						praise();
					}
				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.focus_lyt: // 关注
				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					// The follow and fan lists open only when network is available; without it the
					// tap does nothing.
					if (NetUtil.isNetAvailable(this)) {
						// Follow and fan lists use the page's uid.
						startActivity(new Intent(this, FocusActivity.class)
								.putExtra("uid", uid).putExtra("type",
										"focus"));
					}
				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.tv_add_black_list:
				// The entry's current text decides the action, and showFocus set that text from
				// ResultBean: "加入黑名单" adds and anything else removes. While IS_FIRST_SHOW is
				// unset, adding shows only the one-time notice; closing the notice sets the flag,
				// so a later tap reaches the confirm dialog.
				String aa = tv_add_black_list.getText().toString();
				if ("加入黑名单".equals(aa)) {

					if (PreferencesUtils.getBoolean(this, CLConfig.IS_FIRST_SHOW)) {
						showBackListView();
					} else {
						showDialogView();
					}
				} else {
					submitMoveBlackList();
				}
				break;
			case R.id.tv_cacel_focus:
				nofoucus();
				break;
			case R.id.tv_dismiss_dialog:
				dialog.dismiss();
				break;

			case R.id.top_bg:
				if (isMe) {
					// refreshUri renews the crop parameters before each background pick.
					mCropParams.refreshUri();
					changebg();
				}
				break;
			case R.id.foucusButton: // 加关注

				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					foucus();

				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.sendMessageButton: // 发消息

				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					isShieldBlackList();

				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.zlButton: // 修改自己的资料
				// Editing one's own info closes this page, so it does not stay behind the edit
				// screen.
				startActivity(new Intent(this, UserInfoActivity.class));
				UserPageActivity.this.finish();
				break;
			case R.id.sendmessage_btn: // 发消息

				// Both message buttons go through the shield check in isShieldBlackList before any
				// chat opens.
				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					isShieldBlackList();

				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;
			case R.id.baby_lyt: // 粉丝
				if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
					if (NetUtil.isNetAvailable(this)) {
						startActivity(new Intent(this, FocusActivity.class)
								.putExtra("uid", uid).putExtra("type",
										"baby"));
					}
				} else {
					startActivity(new Intent(this,
							RegisterLoginInActivity.class));
					overridePendingTransition(R.anim.to_login_enter,
							R.anim.to_login_exit);
				}
				break;

			case R.id.lly_videos_zuopin: // 看视频作品列表
				if (CLApplication.getInstance().getUser_2() != null && bean != null) {
					if (CLApplication.getInstance().getUser_2().getId() == bean
							.getId()) {
						startActivity(new Intent(this, SeeLawListActivity.class));

					} else {
						startActivity(new Intent(this,
								OtherSeeLawListActivity.class).putExtra(
								"user_name", bean.getGender() + "").putExtra(
								"user_id", bean.getId()));
					}
				}
				break;
			case R.id.video_lyt: // 看视频作品列表
				if (CLApplication.getInstance().getUser_2() != null && bean != null) {
					if (CLApplication.getInstance().getUser_2().getId() == bean
							.getId()) {
						startActivity(new Intent(this, SeeLawListActivity.class));

					} else {
						startActivity(new Intent(this,
								OtherSeeLawListActivity.class).putExtra(
								"user_name", bean.getGender() + "").putExtra(
								"user_id", bean.getId()));
					}
				}

				break;
			case R.id.iv_arrows: // 看视频作品列表
				if (CLApplication.getInstance().getUser_2() != null && bean != null) {
					if (CLApplication.getInstance().getUser_2().getId() == bean
							.getId()) {
						startActivity(new Intent(this, SeeLawListActivity.class));

					} else {
						startActivity(new Intent(this,
								OtherSeeLawListActivity.class).putExtra(
								"user_name", bean.getGender() + "").putExtra(
								"user_id", bean.getId()));
					}
				}
				break;
			case R.id.ptotos_lyt:
				if (NetUtil.isNetAvailable(this) && bean != null) {
					startActivity(new Intent(this, PhotosActivity.class)
							.putExtra("uid", uid).putExtra("Gender",
									bean.getGender()));
				}
				break;

			case R.id.back_lyt_more: // 带菜单列表的
				showFocus(v);
				break;
			default:
				break;
		}
	}

	// 展示关注列表中弹框的弹框 删除关注
	public void showFocus(View view) {
		// A fresh Dialog and layout are built on each call, with the three entries wired to
		// onClick. The dialog is shown before its content is set, and its window is then pinned to
		// the bottom.
		dialog = new Dialog(UserPageActivity.this,
				R.style.ActionSheetDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		inflate = LayoutInflater.from(UserPageActivity.this).inflate(
				R.layout.show_back_dialog_layout, null);
		tv_add_black_list = (TextView) inflate
				.findViewById(R.id.tv_add_black_list);
		tv_cacel_focus = (TextView) inflate.findViewById(R.id.tv_cacel_focus);
		tv_dismiss_dialog = (TextView) inflate
				.findViewById(R.id.tv_dismiss_dialog);
		tv_add_black_list.setOnClickListener(this);
		tv_cacel_focus.setOnClickListener(this);
		tv_dismiss_dialog.setOnClickListener(this);
		try {
			// Unfollow is offered only when the viewer follows this user and the two are in
			// different areas; same-area users get no unfollow entry. Errors here are only
			// printed.
			if (CLApplication.getInstance().getUser_2()!= null && bean != null) {
				if (CLApplication.getInstance().getUser_2().getAreaId() == bean
						.getAreaId()) {
					tv_cacel_focus.setVisibility(View.GONE);
				} else {
					// 这里判断 是否已关注
					if (follower) {
						tv_cacel_focus.setVisibility(View.VISIBLE);
					} else {
						tv_cacel_focus.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// Until a blacklist reply has arrived, the entry keeps the text set in the layout.
		if (ResultBean != null) {
			if (ResultBean.getResult() == true) {
				tv_add_black_list.setText("解除黑名单");
			} else {
				tv_add_black_list.setText("加入黑名单");
			}
		}
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int iw = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
		// Setting the window width to the screen width in pixels makes the sheet span the whole
		// screen.
		lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度设置为屏幕
		dialogWindow.setAttributes(lp);
		dialogWindow.setContentView(inflate);
	}

	/**
	 * sumbit move dialog button requet
	 */

	private void submitMoveBlackList() {
		// Asks the server to take uid off the viewer's blacklist. On success the same id leaves
		// the RongIM blacklist, the status is fetched again so the next sheet shows the right
		// label, and the sheet closes. A false result shows the message that SystemParams maps
		// from the reply's data.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.RMOVE_BLACKLIST), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								NewRegisterResponseBean beann = new Gson()
										.fromJson(content,
												NewRegisterResponseBean.class);
								if (beann != null) {
									if (beann.getResult()) {
										ToastUtils.ShowToastMessage("解除黑名单成功",
												UserPageActivity.this);
										// The IM blacklist is keyed by bean's id as a string, and
										// its outcome is only logged.
										RongIM.getInstance().removeFromBlacklist("" + bean.getId(), new RongIMClient.OperationCallback() {
											@Override
											public void onSuccess() {
												Log.d("Rong", "移除黑名单成功");
											}

											@Override
											public void onError(RongIMClient.ErrorCode errorCode) {

											}
										});
										isShieldBlackListOthers();
										dialog.dismiss();
									} else {
										SystemParams instance = SystemParams
												.getInstance();
										String msg = instance
												.getErrorMsg(beann.getData());
										showToast(msg);
									}
								}

							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("数据解析异常",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A network failure shows a toast and closes the sheet.
							ToastUtils.ShowToastMessage("解除黑名单失败",
									UserPageActivity.this);
							dialog.dismiss();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	private void changebg() {
		// Offers gallery or camera. The gallery path does no crop, compresses, and uses request
		// 129; the camera path crops, does not compress, and uses request 128. Either way the
		// picked image comes back through onActivityResult.
		CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
		builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mCropParams.enable = false;
				mCropParams.compress = true;
				Intent intent = CropHelper.buildGalleryIntent(mCropParams);
				startActivityForResult(intent, 129);
			}
		});
		builder.setNegativeButton("照相机",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper.buildCameraIntent(mCropParams);
						startActivityForResult(intent, 128);
					}
				});
		builder.create(true).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CropHelper receives this activity as its CropHandler; onPhotoCropped and onCompressed
		// below are the handler methods that take the picked image.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	/**
	 * 上传服务器
	 */
	private void upLoadImg() {
		// Works from imgBean's path, which has to be set beforehand. The handler's ImageObj
		// success uploads the first returned origin uri as the new background.
		PictureHandler pictureHdandler = new PictureHandler(this) {
			@Override
			public void onSuccess(Result value) {
			}

			@Override
			public void onSuccess(ImageObj value) {
				upLoadImgtoService(value.data.get(0).originUri);
			}

			@Override
			public void onFailure(String value) {

			}
		};
		List<ImgBean> tempList = new ArrayList<ImgBean>();
		// A null path is skipped because null + "" yields the text "null".
		if (!(imgBean.getPath() + "").equals("null")) {
			tempList.add(imgBean);

			// Both calls fit the image into 480 by 800 within the cache directory; the result of
			// the first call is not kept, and handlerPicture works from tempList.
			BitmapTools.compressWidthAndHeight(imgBean.getPath(), 480, 800,
					CLApplication.cacheFile.getPath());

			pictureHdandler.handlerPicture(tempList, 480, 800,
					CLApplication.cacheFile.getPath());
		}
	}

	/**
	 * 更换背景
	 *
	 * @param path
	 */
	private void upLoadImgtoService(String path) {
		// Posts the file at path as the "bgimg" part. The URL comes from the getUrl form of
		// UPLOADUSERBGIMG, while hp is built from the bare constant and only carries the body.
		if (NetUtil.isNetAvailable(this)) {
			HttpParams httpParams = new HttpParams(
					HttpUrl.getUrl(HttpUrl.UPLOADUSERBGIMG));
			String url = httpParams.toString();
			HttpUtils httpUtils = HttpUtils.getInstance();

			HttpParams hp = new HttpParams(HttpUrl.UPLOADUSERBGIMG);
			hp.addBodyParameter("bgimg", new File(path));
			httpUtils.send(HttpRequest.HttpMethod.POST, url, hp,
					new HttpRequestCallBack<String>(String.class, this,
							"正在上传头像") {
						@Override
						protected void onSuccess(String s) {

							JSONObject jsonObject = JSONObject.parseObject(s);
							// Success is judged by the reply text containing "true" anywhere; the
							// bgImg in its data object is then drawn on top_bg.
							if (s.contains("true")) {
								if (jsonObject.containsKey("data")) {
									String jsonStr = jsonObject
											.getString("data");
									VgBigImgBean upPhoto = JSON.parseObject(
											jsonStr, VgBigImgBean.class);
									Utiles.toImageLoage(upPhoto.getBgImg(),
											top_bg);
									showToast("更换成功");
								}
							} else {
								showToast("更换失败");
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							super.onFailure(arg0, arg1);
							showToast("更换失败");
						}
					});// 上传服务器
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}

	/**
	 * 赞一下
	 */
	private void praise() {
		// Sends one like for uid; the result decides the toast and whether the shown count
		// changes.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(
					HttpUrl.getUrl(HttpUrl.USERPRAISESAVE), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								TokenBean bean = new Gson().fromJson(content,
										TokenBean.class);
								if (bean != null) {
									if (bean.getResult()) {
										ToastUtils.ShowToastMessage("点赞成功",
												UserPageActivity.this);
										// The shown count goes up by one locally instead of being
										// fetched again, so "12" becomes "13".
										praise_tv
												.setText(1 + Integer
														.parseInt(praise_tv
																.getText()
																.toString())
														+ "");
									} else {
										// A false result is reported as a repeated like.
										ToastUtils.ShowToastMessage("不能重复点赞",
												UserPageActivity.this);
									}
								}

							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("点赞失败",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 取消关注
	 */
	private void nofoucus() {
		// Unfollows uid, sent as beFollowedUid. On success follower is cleared and the follow
		// button returns.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("beFollowedUid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(
					HttpUrl.getUrl(HttpUrl.UNFOLLOWERF), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								myNoFoucus = new Gson().fromJson(content,
										TokenBean.class);
								if (myNoFoucus != null) {
									if (myNoFoucus.getResult()) {
										follower = false;
										ToastUtils.ShowToastMessage("已取消关注",
												UserPageActivity.this);
										if (myNoFoucus.getResult()) {
											updatabottom(false);
										}
									} else {
										ToastUtils.ShowToastMessage("取消关注失败",
												UserPageActivity.this);
									}
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("关注失败",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The sheet is closed here when it is still showing, whatever the
							// reply was.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 加关注接口
	 */
	private void foucus() {
		// Follows uid, sent as beFollowedUid. A true result sets follower and swaps the follow
		// button for the message row.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("beFollowedUid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.FOLLOWERF),
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								TokenBean bean = new Gson().fromJson(content,
										TokenBean.class);
								if (bean != null) {
									if (bean.getResult()) {
										follower = true;
										ToastUtils.ShowToastMessage("已关注",
												UserPageActivity.this);
										if (bean.getResult()) {
											updatabottom(true);
										}
									} else {
										ToastUtils.ShowToastMessage("关注失败",
												UserPageActivity.this);
									}
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("关注失败",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * Tracks vertical offsets within one gesture: First_ScrollY_Move is taken on the first MOVE
	 * after isFirst is set, and Cha is the offset gained since then.
	 */
	private class TouchListenerScrollView implements View.OnTouchListener {
		private int First_ScrollY_Move, ScrollY_Move, ScrollY_Up, Cha;
		boolean isFirst = true;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					if (isFirst) {
						First_ScrollY_Move = v.getScrollY();// 偏移量
						isFirst = false;
					}
					ScrollY_Move = v.getScrollY();
					Cha = ScrollY_Move - First_ScrollY_Move;
					// When the view has moved back up or not at all, the bar turns transparent,
					// except when the offset is unchanged and at least 150. For example, start 300
					// and now 300 keeps the bar as it is; start 300 and now 250 makes it
					// transparent; start 100 and now 100 also makes it transparent.
					if (First_ScrollY_Move >= ScrollY_Move && Cha <= 200) {
						// 停在原处且已滚过150时保持标题栏现状
						if (!(First_ScrollY_Move <= ScrollY_Move && Cha >= -200 && ScrollY_Move >= 150)) {
							title_layout.getBackground().setAlpha(0);
							line.setVisibility(View.GONE);
							title_back_iv
									.setImageResource(R.drawable.cancel_focus_more);
							title_back_iv_more
									.setImageResource(R.drawable.img_circle_back);
							title_tv.setText("");
						}
					} else {

						// Scrolling further down than the gesture's start makes the title bar
						// opaque white, with dark icons and the page title.
						line.setVisibility(View.VISIBLE);
						title_layout.setBackgroundColor(Color.WHITE);
						title_back_iv.setImageResource(R.drawable.morep);
						title_back_iv_more
								.setImageResource(R.drawable.title_back_gray_new);
						title_tv.setText("个人主页");
					}

					break;
				case MotionEvent.ACTION_UP:
					// On release isFirst is re-armed for the next gesture, and at the very top
					// (scrollY 0) the bar becomes transparent again.
					ScrollY_Up = v.getScrollY();
					isFirst = true;
					if (ScrollY_Up == 0) {
						title_layout.getBackground().setAlpha(0);
						line.setVisibility(View.GONE);
						title_back_iv
								.setImageResource(R.drawable.cancel_focus_more);
						title_back_iv_more
								.setImageResource(R.drawable.img_circle_back);
						title_tv.setText("");
					}
					break;
				default:
					break;
			}
			return false;
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// Resolves the uri to a file path through CrameUtils, fits the image into 480 by 800
		// inside the cache directory, and uploads the path that compressWidthAndHeight returns.
		String path = BitmapTools.compressWidthAndHeight(
				crameUtils.getPath(this, uri), 480, 800,
				CLApplication.cacheFile.getPath());
		upLoadImgtoService(path);
	}

	@Override
	public void onCompressed(Uri uri) {
		// Compressed gallery images take the same route as cropped camera photos.
		String path = BitmapTools.compressWidthAndHeight(
				crameUtils.getPath(this, uri), 480, 800,
				CLApplication.cacheFile.getPath());
		upLoadImgtoService(path);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Intents from CropHelper are started for a result here, so their results come back to
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down switches to replace mode and reloads page zero.
		flot = true;
		num = 0;
		dojson(num);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up switches to append mode and asks for the next page; for example, after two
		// pull-ups num is 2 and the request starts at record 39.
		flot = false;
		num++;
		dojson(num);
	}

	/**
	 * 显示加入黑名单dialog
	 */
	private void showBackListView() {
		// Confirm dialog for blacklisting. The positive slot is labelled 取消 and only closes the
		// dialog; the negative slot is labelled 确定 and calls submitServer.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				UserPageActivity.this);
		builder.setMessage("确定要加入黑名单吗？");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 提交服务器
						submitServer();
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	/**
	 * 显示首次加入黑名单的提示对话框
	 */
	private void showDialogView() {
		// One-time notice that cannot be cancelled. Its button closes it and sets IS_FIRST_SHOW,
		// after which blacklist taps go to showBackListView.
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_first_show_layout, null);
		final Dialog dlg = new AlertDialog.Builder(this).setView(view).create();
		view.findViewById(R.id.negativeButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						PreferencesUtils.putBoolean(UserPageActivity.this,
								CLConfig.IS_FIRST_SHOW, true);
					}
				});
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * 提交服务器
	 */

	private void submitServer() {
		// Adds uid to the viewer's blacklist on the server. On a true result it also adds bean's
		// id to the RongIM blacklist, fetches the status again, shows the follow-button row and
		// closes the sheet. A false result shows the mapped error message and closes the sheet.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.SET_BLACKLIST), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								NewRegisterResponseBean beanResult = new Gson()
										.fromJson(
												content,
												NewRegisterResponseBean.class);
								if (beanResult.getResult()) {
									ToastUtils.ShowToastMessage("已列入黑名单",
											UserPageActivity.this);
									RongIM.getInstance().addToBlacklist(bean.getId() + "", new RongIMClient.OperationCallback() {
										@Override
										public void onSuccess() {
											Log.d("Rong", "加入黑名单成功");
										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {

										}
									});
									isShieldBlackListOthers();
									updatabottom(false);
									dialog.dismiss();
								} else {
									SystemParams instance = SystemParams
											.getInstance();
									String msg = instance.getErrorMsg(beanResult
											.getData());
									ToastUtils
											.ShowToastMessage(msg,
													UserPageActivity.this);
									dialog.dismiss();
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("列入黑名单失败",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 判断用户是否给自己设置了权限 是否在他的黑名单中
	 */
	private void isShieldBlackList() {
		// Checks whether the shown user restricts the viewer. A true result only shows a toast;
		// otherwise a private chat opens, provided the profile is loaded and has a huanxin user
		// name.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.IS_OWN_SHIELD), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								NewRegisterResponseBean RepsponseBean = new Gson().fromJson(content, NewRegisterResponseBean.class);
								if (RepsponseBean.getResult()) {
									ToastUtils.ShowToastMessage("该用户设置了权限", UserPageActivity.this);
								} else {

									if (bean != null && bean.getHuanxinUserName() != null) {
										// The provider supplies this user's name and avatar to the
										// chat screen for this user's id only, falling back to a
										// bundled drawable uri when no avatar is set.
										RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
											@Override
											public UserInfo getUserInfo(String id) {
												if (!(bean.getId() + "").equals(id)) {
													return null;
												}
												String img = bean.getUserImg();
												if (img == null || img.equals("")) {
													img = "android.resource://" + getResources().getResourcePackageName(R.drawable.friends_noiv) + "/" + getResources().getResourceTypeName(R.drawable.friends_noiv) + "/" + getResources().getResourceEntryName(R.drawable.friends_noiv);
												}
												return new UserInfo(bean.getId() + "", bean.getRealname(), Uri.parse(img));
											}
										}, true);
										// The chat is opened with the user's id as text and their
										// real name as the title.
										RongIM.getInstance().startPrivateChat(UserPageActivity.this, bean.getId() + "", bean.getRealname());
									}
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("数据解析异常",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed check follows the same path as a false result, so the chat
							// still opens.
							if (bean != null && bean.getHuanxinUserName() != null) {
								RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
									@Override
									public UserInfo getUserInfo(String id) {
										if (!(bean.getId() + "").equals(id)) {
											return null;
										}
										String img = bean.getUserImg();
										if (img == null || img.equals("")) {
											img = "android.resource://" + getResources().getResourcePackageName(R.drawable.friends_noiv) + "/" + getResources().getResourceTypeName(R.drawable.friends_noiv) + "/" + getResources().getResourceEntryName(R.drawable.friends_noiv);
										}
										return new UserInfo(bean.getId() + "", bean.getRealname(), Uri.parse(img));
									}
								}, true);
								RongIM.getInstance().startPrivateChat(UserPageActivity.this, bean.getId() + "", bean.getRealname());
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	/**
	 * 查询该用户的黑名单状态
	 */
	private void isShieldBlackListOthers() {
		// Stores the parsed reply in ResultBean without touching the UI, and showFocus reads it
		// later. A failed request keeps the previous value.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("uid", uid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.IS_SHIELD), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								ResultBean = new Gson().fromJson(content, NewRegisterResponseBean.class);
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("数据解析异常",
										UserPageActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					UserPageActivity.this);
		}
	}

	private void popwindows(View v) {
		// The popup is created once and reused, and each call toggles it between shown and
		// dismissed.
		if (popUp == null) {
			View popupView = getLayoutInflater().inflate(
					R.layout.item_friend_addgrouptalk,
					new LinearLayout(UserPageActivity.this), false);
			popUp = new PopupWindow(popupView,
					SystemUtil.getGoalWidth(40, UserPageActivity.this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popUp.setTouchable(true);
			popUp.setOutsideTouchable(true);
			// An empty BitmapDrawable background is set together with outside-touchable, so that
			// taps outside the popup can close it.
			popUp.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
			((TextView) popupView.findViewById(R.id.gtalk_tv)).setText("取消关注");

			// The single entry is relabelled 取消关注 and calls nofoucus.
			popupView.findViewById(R.id.gtalk_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							nofoucus();
						}
					});
		}

		if (!popUp.isShowing()) {
			popUp.showAsDropDown(v,
					-SystemUtil.getGoalWidth(30, UserPageActivity.this),
					SystemUtil.getGoalWidth(1, UserPageActivity.this));
		} else {
			popUp.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The crop cache directory is cleared before super.onDestroy runs.
		CropHelper.clearCacheDir();
		super.onDestroy();
	}

	protected void imageBrower(int position, ArrayList<String> urls) {
		// Opens ImagePagerActivity on the given url list at position, passed under image_urls and
		// image_index.
		Intent intent = new Intent(UserPageActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
