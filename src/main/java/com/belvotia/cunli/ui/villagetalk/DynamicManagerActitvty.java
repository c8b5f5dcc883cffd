/*
 * Manages a paged list of posts through DynamicManagerAdapter, limited to the user's area when the
 * screen is opened with the showTwo extra. The screen stores itself in the static
 * dynamicManagerActitvty so other code can set records, id and curposition. When the static
 * isrefresh flag is set, onResume refetches that one item's details and writes them back into the
 * list. EventBus "deleteRefresh" messages either drop the clicked row locally or reload the list.
 * Voice playback stops when the playing row scrolls out of view and when the screen stops.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.DynamicManagerAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicManagerActitvty extends BaseListActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Id sent to the detail request in getNewsDetilsData, and set through setId.
	 */
	private int id;
	/**
	 * Adapter position that getNewsDetilsData overwrites with the refreshed record.
	 */
	private int curposition;

	public int getCurposition() {
		return curposition;
	}

	public void setCurposition(int curposition) {
		this.curposition = curposition;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private HeadRelyt headRelyt;
	private MomentPageBean bean;
	/**
	 * onResume reads this flag and then clears it, so each time it is set it triggers at most one
	 * detail refetch.
	 */
	public static Boolean isrefresh = false;
	/**
	 * Set in initData and cleared in onDestroy. getNewsDetilsData reads the current record through
	 * this reference.
	 */
	public static DynamicManagerActitvty dynamicManagerActitvty = null;
	private NewsDetilBean mNewsDetilBean;
	public Timer mTimer;
	/**
	 * Record that getNewsDetilsData updates in place before placing it at curposition.
	 */
	private MomentPageBean.Records records;

	public MomentPageBean.Records getRecords() {
		return records;
	}

	public void setRecords(MomentPageBean.Records records) {
		this.records = records;
	}

	/**
	 * Filled from the intent in initView. initView runs before initData, so the adapter and the
	 * first request see the intent's value.
	 */
	private Boolean isShowTwo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewsingle);
		// The EventBus registration made here is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	private void initData() {
		dynamicManagerActitvty = this;
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
		listView.setOnScrollListener(this);
		getData();
	}
	@Subscribe
	public void onMessageEvent(String message){
		if ("deleteRefresh".equals(message)) {
			// When the adapter flags a delete, only the row at its clickPosition is removed and
			// the flag is reset, so the next "deleteRefresh" reloads from the server instead. Any
			// other message is ignored.
			if(dynamicManagerAdapter.isEventBusDelete()){
				dynamicManagerAdapter.getmRecordsList().remove(dynamicManagerAdapter.getClickPosition());
				dynamicManagerAdapter.notifyDataSetChanged();
				dynamicManagerAdapter.setEventBusDelete(false);
			}else {
				getData();
			}
		}
	}
	private DynamicManagerAdapter dynamicManagerAdapter;
	@Override
	public BaseAdapter setListAdapter() {
		dynamicManagerAdapter = new DynamicManagerAdapter(this, isShowTwo);
		return dynamicManagerAdapter;
	}

	@Override
	public void getData(final int pageIndex) {
		if (NetUtil.isNetAvailable(DynamicManagerActitvty.this)) {
			// The loading dialog opened here is closed on success and on failure. With no network
			// it is never opened, and only a toast is shown.
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("start", "" + (pageIndex * 10)));
			params.add(NetUtil.createParam("isShowDisabled", 1));
			// The area filter is added only when the screen is in area mode and a second user
			// object exists. Otherwise all areas are requested.
			if (isShowTwo
					&& CLApplication.getInstance().getUser_2() != null) {
				params.add(NetUtil.createParam("areaId",
						CLApplication.getInstance().getUser_2().getAreaId()));
			}
			// The token parameter "t" is sent only when token is set.
			if (token != null)
				params.add(NetUtil.createParam("t", token));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.MOMENTPAGE, requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// The inner catch turns a parse error or null bean into an empty page
							// with the placeholder text. The outer catch makes sure the loading
							// dialog still closes.
							try {
								bean = new Gson().fromJson(content, MomentPageBean.class);
								try {
									bean = new Gson().fromJson(content, MomentPageBean.class);
									setListData(bean.getRecords(), "暂未发现任何动态");
								} catch (Exception e) {
									setListData(new ArrayList<MomentPageBean.Records>(), "暂未发现任何动态");
								}
								ResponseDialog.closeLoading();
							} catch (Exception e) {
								e.printStackTrace();
								ResponseDialog.closeLoading();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							setListData(new ArrayList<MomentPageBean.Records>(), "暂未发现任何动态");
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, this);
		}
	}

	@Override
	public void onListItemClick(Object o, int postion) {

	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("动态管理");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		if (getIntent() != null)
			isShowTwo = getIntent().getBooleanExtra("showTwo", false);
	}

	@Override
	protected void onDestroy() {
		// Closes a pending loading dialog first so it does not outlive the screen, and then
		// releases EventBus and the static self-reference.
		ResponseDialog.closeLoading();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (dynamicManagerActitvty != null)
			dynamicManagerActitvty = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail refetch runs only when another screen has set isrefresh, and the flag is
		// reset either way.
		if (isrefresh)
			getNewsDetilsData();
		isrefresh = false;
	}

	private void getNewsDetilsData() {
		if (NetUtil.isNetAvailable(DynamicManagerActitvty.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// 获取新闻详情

							try {
								// Copies likes, liker pictures, like state, comment count and
								// comments from the detail reply into the stored record, then
								// replaces the adapter row at curposition. A null record or
								// reference, or a parse error, is caught and printed, and the list
								// is left unchanged.
								Gson gson = new Gson();

								mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);

								DynamicManagerActitvty.dynamicManagerActitvty.getRecords()
										.setUps(mNewsDetilBean.getUps());

								DynamicManagerActitvty.dynamicManagerActitvty.getRecords()
										.setMomentUserPic(mNewsDetilBean.getMomentUserPic());

								DynamicManagerActitvty.dynamicManagerActitvty.getRecords()
										.setIsHasLike(mNewsDetilBean.isIsHasLike());

								DynamicManagerActitvty
										.dynamicManagerActitvty.getRecords()
										.setCommentCount(mNewsDetilBean.getCommentCount());

								DynamicManagerActitvty.dynamicManagerActitvty.getRecords()
										.setMomentUserComment(mNewsDetilBean.getMomentUserComment());
								((DynamicManagerAdapter) adapter).set(curposition,
										dynamicManagerActitvty
												.getRecords());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A failed detail request changes nothing on screen.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			this.finish();
			break;
		default:
			break;
		}
	}

	private int firstVisiblePosition, lastVisiblePosition;

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Visible positions are shifted down by one to compare with the adapter's voice
			// position. For example, first 3 and last 7 give the range 2 to 6, so playback at 8 is
			// stopped.
			firstVisiblePosition = absListView.getFirstVisiblePosition() - 1;
			lastVisiblePosition = absListView.getLastVisiblePosition() - 1;
			if (dynamicManagerAdapter != null) {
				if (dynamicManagerAdapter.getClickPlayVoicePostion() < firstVisiblePosition
						|| dynamicManagerAdapter.getClickPlayVoicePostion() > lastVisiblePosition) {
					dynamicManagerAdapter.stopPlayVoice();
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen also stops any voice that is still playing.
		if (dynamicManagerAdapter != null) {
			dynamicManagerAdapter.stopPlayVoice();
		} 
	}

}
