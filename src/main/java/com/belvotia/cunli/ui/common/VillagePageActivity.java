/*
 * Shows one village's home page: its detail is fetched first, then a pull-to-refresh list of its
 * moments is paged in beneath it. Village values are kept in public static fields (id, name,
 * villager count, a few villagers, the current instance) so other screens can read them while this
 * page is open. The static fields are cleared again in onDestroy. Because the list is built only
 * in the finish callback of the detail request, the adapter is created after bean has been filled.
 * EventBus "deleteRefresh" events and the isrefresh flag let other screens drop or re-fetch single
 * moments. The adapter's callbacks switch between the intro view and the moments feed.
 */
package com.belvotia.cunli.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.HorizontalListViewAdapter;
import com.belvotia.cunli.adapter.VillageIntroAdapter;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TodPersonBean;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillagePageActivity extends BaseListActivity implements View.OnClickListener, VillageIntroAdapter.Callback {

	/**
	 * Set in initdata and cleared in onDestroy; the news-detail callback reaches the item to
	 * refresh through it.
	 */
	public static VillagePageActivity villagePageActivity = null;

	public static int areaId ;
	
	public static int villageCount;
	
	public static List<TodPersonBean.TodData> villagers;
	
	public static String areaName;
	
	/**
	 * When true at the next onResume, the moment with id idm is re-fetched; onResume always resets
	 * it to false.
	 */
	public static Boolean isrefresh = false;
	
	public static boolean fromreport = false;
	
	private LinearLayout back_lyt;


	private VillageIntroAdapter mVillageIntroAdapter;

	private TextView vg_name_tv;
	/**
	 * Starts as an empty VgDetailBean so the adapter and header have an object before the detail
	 * request replaces it.
	 */
	private VgDetailBean bean;
	
	private RelativeLayout title_layout;
	private TextView title_tv;
	private ImageView title_back_iv;
	private View line;

	private int firstVisiblePosition;
	private int lastVisiblePosition;

	private RadioGroup mGroup;
	private RadioButton vlintro_Rbtn;
	private RadioButton feel_Rbtn;
	private LinearLayout vlintro_lyt;
	private LinearLayout feel_lyt;

	private TagCloudLayout mContainer;

	private HorizontalListView hList;
	private HorizontalListViewAdapter hListViewAdapter;

	/**
	 * Together with idm and curposition, this names one moment to refresh. curposition is one
	 * ahead of its index in the adapter, so 1 is subtracted when the item is written back.
	 */
	private MomentPageBean.Records records;
	private int curposition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vgpager);
		// Registration lets onMessageEvent receive posts; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initViews();
		initdata();
	}
	
	

	public int getIdm() {
		return idm;
	}



	public void setIdm(int idm) {
		this.idm = idm;
	}



	private int idm;
	
	public int getCurposition() {
		return curposition;
	}



	public void setCurposition(int curposition) {
		this.curposition = curposition;
	}



	public MomentPageBean.Records getRecords() {
		return records;
	}



	public void setRecords(MomentPageBean.Records records) {
		this.records = records;
	}



	private void initViews() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		vg_name_tv = (TextView) findViewById(R.id.vg_name_tv);
		line = findViewById(R.id.line);
		bean = new VgDetailBean();
	}

	private void initdata() {
		villagePageActivity = this;
		// Defaults to 0 when the launching intent has no "areaId".
		areaId = getIntent().getIntExtra("areaId", 0);
		fromreport = getIntent().getBooleanExtra("fromreport", false);
		 getVillageDetail();
		 
		getVillagers();
		
	}
	
	/**
	 * Asks for at most 4 recent people of this area. villagers is replaced only by a non-empty
	 * result, so an empty reply keeps the earlier value.
	 */
	private void getVillagers() {
		if(NetUtil.isNetAvailable(this)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("areaId", areaId+"");
			map.put("limit", "4");
			HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.TORDAY_PERSON), map, new IRsCallBack<TodPersonBean>() {
				
				@Override
				public void successful(TodPersonBean data, String json) {
					try {
						if(data!=null && data.data!=null && data.data.size()>0){
							villagers = data.data;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public boolean fail(TodPersonBean data, String json) {
					return false;
				}
			},TodPersonBean.class);
		}else{
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isrefresh) {
			getNewsDetilsData();
		}
		isrefresh = false;
	}

	@Subscribe
	public void onMessageEvent(String event) {
		if ("deleteRefresh".equals(event)) {
			if (mVillageIntroAdapter.isEventBusDelete()) {
				System.out.print("***TabVillageTalkFindFragment点击");
				// The adapter's click position is one ahead of the record index, so a click
				// position of 3 removes record 2 locally without a reload.
				mVillageIntroAdapter.getRecords().remove(mVillageIntroAdapter.getClickPosition() - 1);
				mVillageIntroAdapter.notifyDataSetChanged();
				mVillageIntroAdapter.setEventBusDelete(false);
			} else {
				System.out.print("***TabVillageTalkFindFragment未点击刷新");
				// No item was marked for local deletion, so the whole village detail is reloaded,
				// which also rebuilds the list.
				getVillageDetail();

			}
		}
	}

	private NewsDetilBean mNewsDetilBean;
	/**
	 * Re-fetches the single moment with id idm. Its like, comment and user fields are copied into
	 * the held records, which then replace adapter item curposition-1. Any exception while parsing
	 * or copying leaves the list as it was.
	 */
	private void getNewsDetilsData() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", villagePageActivity.getIdm()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
								villagePageActivity.getRecords().setUps(mNewsDetilBean.getUps());
								villagePageActivity.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
								villagePageActivity.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
								villagePageActivity.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
								villagePageActivity.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
								((VillageIntroAdapter)adapter).set(villagePageActivity.getCurposition()-1, villagePageActivity.getRecords());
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
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}

	/**
	 * Shows a loading dialog, parses the village detail into bean and publishes its villager count
	 * and name to the static fields.
	 */
	private void getVillageDetail() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("areaId", areaId));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGEVIEW), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								bean = gson.fromJson(content, VgDetailBean.class);
								villageCount = bean.getVillagerCount();
								areaName = bean.getCunName();

							} catch (Exception e) {
								System.out.println(e.getMessage());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						// Runs after success or failure, so the list is always set up and its
						// first page requested. If parsing failed, bean keeps its earlier value.
						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
							init(R.id.listview);
							setPullToRefreshListViewModePullup();
							getData();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}


	@Override
	public BaseAdapter setListAdapter() {
		// Receives the current bean, so the header data shown depends on the detail request having
		// finished first.
		mVillageIntroAdapter = new VillageIntroAdapter(this, bean);
		return mVillageIntroAdapter;
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("dir", "DESC"));
			params.add(NetUtil.createParam("areaId", areaId));
			params.add(NetUtil.createParam("sort", "gmt_post"));
			// first page loads 3 items, later pages 10 each
			if (pageIndex == 0) {
				params.add(NetUtil.createParam("limit", 3));
				params.add(NetUtil.createParam("start", pageIndex * 10 + ""));

			} else {
				params.add(NetUtil.createParam("limit", 10));
				params.add(NetUtil.createParam("start", (3 + (pageIndex - 1) * 10) + ""));
			}
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTPAGE), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								MomentPageBean bean = gson.fromJson(content, MomentPageBean.class);
								setListDataRelpy(bean.getRecords());
							} catch (Exception e) {
								// A reply that fails to parse still delivers an empty page, so the
								// list's load is completed instead of left pending.
								setListDataRelpy(new ArrayList<MomentPageBean.Records>());
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// A fresh scroll listener replaces the previous one after every page
							// load.
							listView.setOnScrollListener(new ScrollListenerListview());
						}
					});

		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Resets the shared statics so a later page or another screen does not see this village's
		// instance, count, villagers or report flag.
		if(villagePageActivity!=null)
		villagePageActivity = null;
		villageCount = 0;
		villagers = null;
		fromreport = false;
	}

	@Override
	public void onListItemClick(Object o, int postion) {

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

	@Override
	protected void onStop() {
		super.onStop();
		// Voice playback from the list is stopped whenever the page leaves the screen.
		if (mVillageIntroAdapter != null) {
			mVillageIntroAdapter.stopPlayVoice();
		}
	}


	@Override
	public void clickfeel() {
		getData();
		setPullToRefreshListViewModeBOTH();
		
	}

	@Override
	public void clickfinish() {
		finish();

	}

	@Override
	public void clickvlintro() {
		// Switching to the intro turns pulling off, resets paging to page 0 and empties the list
		// so only the intro part shows.
		setNoListViewMode();
		pageIndex = 0;
		
		setListDataRelpy(new ArrayList<MomentPageBean.Records>());
		adapter.notifyDataSetInvalidated();

	}

	/**
	 * Links list scrolling to the header style and to stopping voice playback for items scrolled
	 * away.
	 */
	private class ScrollListenerListview implements AbsListView.OnScrollListener {

		private SparseArray recordSp = new SparseArray(0);

		private int mCurrentfirstVisibleItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// stop voice playback once the playing item has scrolled out of view
				firstVisiblePosition = view.getFirstVisiblePosition() - 1;
				lastVisiblePosition = view.getLastVisiblePosition() - 1;
				if (mVillageIntroAdapter != null) {
					if (mVillageIntroAdapter.getClickPlayVoicePostion() < firstVisiblePosition
							|| mVillageIntroAdapter.getClickPlayVoicePostion() > lastVisiblePosition) {
						mVillageIntroAdapter.stopPlayVoice();
					}
				}
				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			System.out.println("firstVisibleItem()" + firstVisibleItem);
			// At the very top the title bar is transparent and blank. Once scrolled, it turns
			// white and shows the village and town names from bean.
			if (firstVisibleItem == 0) {
				title_layout.getBackground().setAlpha(0);
				title_back_iv.setImageResource(R.drawable.backs_rrite);
				title_tv.setText("");
				vg_name_tv.setText("");
				line.setVisibility(View.GONE);
			} else {
				title_layout.setBackgroundColor(Color.WHITE);
				title_back_iv.setImageResource(R.drawable.title_back_gray_new);
				title_tv.setText(bean.getCunName() + "");
				vg_name_tv.setText(bean.getTownName() + "");
				line.setVisibility(View.VISIBLE);

			}
		}
	}




}
