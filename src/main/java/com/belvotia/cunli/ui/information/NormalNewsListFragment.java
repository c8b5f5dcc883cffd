/*
 * Shows one news category as a pull-to-refresh list, with optional header rows above it: an ad
 * carousel and, for category 1, a rotating notice bar. The work runs as a chain of requests. The
 * ad request's onFinish starts the notice request for type 1, or the list load for other types.
 * The notice request's onFinish then starts the list load. Every header that gets added sets
 * hasads, and that flag goes with each page of list data. For the notice bar, a Timer posts to
 * mHandler every 5 s so the title changes on the handler's thread; onStart and onStop restart and
 * stop this rotation.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsResponseBean;
import com.belvotia.cunli.bean.NoticeResponseBean;
import com.belvotia.cunli.bean.SliderImageBean;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.ui.common.WebActivity;
import com.belvotia.cunli.ui.convenience.ConvenientNoticeDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class NormalNewsListFragment extends BaseListFragment implements
		BaseSliderView.OnSliderClickListener,View.OnClickListener {
	private View view;
	private SliderLayout sliderLayout;
	/**
	 * Banner slot name sent to ads.php and compared with the "response" field of the reply; set in
	 * initViews from type.
	 */
	private String position;
	private LinearLayout noticeTextContainer;
	private TextView noticeText;
	private Context context;
	/**
	 * Notices from gd_note.php; stays null until a non-empty list arrives, and updateTextView
	 * stops the timer while it is null.
	 */
	private List<NoticeResponseBean.NoticeBean> notice;
	/**
	 * Index of the notice now on screen; it is also stored as the container's tag so that onClick
	 * opens the matching notice.
	 */
	private int currentNoticeShowIndex = 0;
	/**
	 * Becomes true once a carousel or notice header has been added; passed to setListDataHasads
	 * with every page.
	 */
	public  Boolean hasads =false;

	/**
	 * The category index goes into the arguments bundle under "type", so initViews can read it
	 * back after the fragment is recreated.
	 */
	public static NormalNewsListFragment newInstance(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", index);
		NormalNewsListFragment fragment = new NormalNewsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Category read from arguments; it selects the banner slot, whether notices load, and the
	 * "type" sent to newslist.php and NewsDetailActivity.
	 */
	private int type;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Kept for the Intent built in onClick.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news_list, container, false);
		// initViews starts the ads request chain, and that chain ends in the first list load.
		initViews();
		init(view, R.id.news_listview);
		setPullToRefreshListViewModeBOTH();
		return view;
	}

	private void initViews() {
		// Maps type to a banner slot: 1, 2 and 3 each have their own slot; any other value leaves
		// position null.
		type = getArguments().getInt("type");
		switch (type) {
		case 1:
			position = "news_wm_banner";
			break;
		case 2:
			position = "news_zw_banner";
			break;
		case 3:
			position = "news_sb_banner";
			break;
		}
		getAds();
	}

	/*
	 * 公告
	 */
	private void getNoticeAds() {
		// Sends the user id and area ids to gd_note.php and, if any notices come back, adds the
		// notice header and starts its rotation.
		if (getActivity() != null) {
			if (NetUtil.isNetAvailable(getActivity())) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil
						.createParam("areaids", CLApplication.getInstance().getUser_2()
								.getAreaids()));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"gd_note.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									NoticeResponseBean mmsResponseBean = new Gson()
											.fromJson(content,
													NoticeResponseBean.class);
									// An empty list adds no header and leaves hasads unchanged.
									if (mmsResponseBean.getList().size()!=0) {
										hasads =true;
										notice = mmsResponseBean.getList();
										shownotice(notice);
										startTimer();
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Putting the list load here makes it run after the notice step,
								// so hasads already reflects the notice header.
								getData();
							}
						});
			}
		}
	}

	/*
	 * 广告
	 */
	private void getAds() {
		if (getActivity() != null) {
			if (NetUtil.isNetAvailable(getActivity())) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user id is only sent when present; type 5, the slot name and the area ids
				// are always sent.
				if (CLApplication.getInstance().getUser_2().getUserid()!=null) {
					params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2()
							.getUserid()));
				}
				params.add(NetUtil.createParam("type", 5));
				params.add(NetUtil.createParam("position", position));
				params.add(NetUtil
						.createParam("areaids", CLApplication.getInstance().getUser_2()
								.getAreaids()));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"ads.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								if (getActivity() != null) {
									super.onSuccess(content);
									SliderImageBean mmsResponseBean = JsonUtil
											.getSliderImageBean(content);
									// The reply names the slot it answers; the carousel is only
									// built when that name equals this fragment's position.
									if (position
											.equals(mmsResponseBean.getResponse())) {
										showSliderImagesView(mmsResponseBean
												.getAdslist());
									}
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Only category 1 has a notice bar, so only it inserts the notice
								// request between the ads and the list.
								if (type==1) {
									getNoticeAds();
								}
								else{
									getData();
								}
							}
						});
			}
		}
	}

	private void showSliderImagesView(
			List<SliderImageBean.SliderImage> sliderImageList) {
		// Builds one slide per ad, each with a click bundle, and adds the carousel as a list
		// header sized by R.dimen.ads_height.
		if (getActivity() != null) {
			if (sliderImageList.size()!=0) {
				hasads =true;
				sliderLayout = new SliderLayout(getActivity());
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
								.getDimension(R.dimen.ads_height));
				sliderLayout.setLayoutParams(layoutParams);
				for (SliderImageBean.SliderImage p : sliderImageList) {
					TextSliderView defaultSliderView = new TextSliderView(
							getActivity());
					defaultSliderView
							.description(String.valueOf(p.getTitle()))
							.image(p.getImage())
							.setScaleType(BaseSliderView.ScaleType.Fit)
							.setOnSliderClickListener(this);
					// Builds the click bundle: an m_itemid of "1" stores a web url plus the
					// article id; any other nonzero m_itemid stores only the article id; type 0 or
					// m_itemid "0" stores m_itemid "0", so a click on that slide does nothing.
					if (p.getType()!=0&&!"0".equals(p.getM_itemid())) {
						if ("1".equals(p.getM_itemid())) {
							defaultSliderView.bundle(new Bundle());
							defaultSliderView.getBundle().putString("url",
									p.getImageurl());
							defaultSliderView.getBundle().putString(
									"articleId", p.getAtc_itemid());
							defaultSliderView.getBundle().putString("m_itemid",
									p.getM_itemid());
						}else{
							defaultSliderView.bundle(new Bundle());
							defaultSliderView.getBundle().putString(
									"articleId", String.valueOf(p.getAtc_itemid()));
							defaultSliderView.getBundle().putString("m_itemid",
									p.getM_itemid());
						}
						
					}else{
						defaultSliderView.bundle(new Bundle());
						defaultSliderView.getBundle().putString("m_itemid",
								"0");
 					}
					sliderLayout.addSlider(defaultSliderView);
				}
				sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
				sliderLayout
						.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
				sliderLayout
						.getPagerIndicator()
						.setDefaultIndicatorColor(getResources().getColor(R.color.red),getResources().getColor(R.color.white));
				((PullToRefreshListView) getListView()).getRefreshableView()
						.addHeaderView(sliderLayout);
			}
		}

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads the bundle written in showSliderImagesView: "1" opens WebActivity with the url,
		// other non-"0" values open NewsDetailActivity with the article id, and "0" is ignored.
		String m_itemid = slider.getBundle().getString("m_itemid");
		String articleId = slider.getBundle().getString("articleId");

		if (!"0".equals(m_itemid)) {
			if ("1".equals(m_itemid)) {
				String url = slider.getBundle().getString("url");
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("articleId", articleId);
				startActivity(intent);
			}else{
				
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("itemid", articleId);
				startActivity(intent);
			}
		}
		
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Each row binds the news picture, title and introduction into item_news_listview.
		return new QuickAdapter<NewsResponseBean.NewsBean>(getActivity(), R.layout.item_news_listview) {
			@Override
			protected void convert(BaseAdapterHelper helper, NewsResponseBean.NewsBean item) {
				helper.setImageUrl(R.id.item_iv, item.getPic())
						.setText(R.id.item_title_tv, item.getTitle())
						.setText(R.id.item_description_tv, item.getIntroduce());
			}
 
		};
	}

	@Override
	public void getData(int pageIndex) {
		if (getActivity() != null) {
			if (NetUtil.isNetAvailable(getActivity())) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				// The category goes out as a string, for example "2" for type 2.
				params.add(NetUtil.createParam("type", String.valueOf(type)));
				params.add(NetUtil.createParam("page", pageIndex));
				params.add(NetUtil.createParam("pagesize", 10));
				params.add(NetUtil
						.createParam("areaids", CLApplication.getInstance().getUser_2()
								.getAreaids()));
				params.add(NetUtil.createParam("orderby", "time_down"));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"newslist.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								if (getActivity() != null) {
									super.onSuccess(content);
									try {
										NewsResponseBean mmsResponseBean = new Gson()
												.fromJson(content,
														NewsResponseBean.class);
										if (("news_list").equals(mmsResponseBean
												.getResponse())) {
											System.out.println("hasads"+hasads);
											// hasads is passed along with each page.
											setListDataHasads(mmsResponseBean.getNewslist()
													.getNewslist(),hasads);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});

			} else
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

	// 公告内容
	private void shownotice(List<NoticeResponseBean.NoticeBean> notice) {
		// Builds a centred, grey, clickable header row with one TextView showing the notice at
		// currentNoticeShowIndex, then adds it to the list.
		if (getActivity() != null) {

			noticeTextContainer = new LinearLayout(getActivity());
			AbsListView.LayoutParams llParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			noticeTextContainer.setLayoutParams(llParams);
			noticeTextContainer.setBackgroundColor(getResources().getColor(
					R.color.gray_f5));
			noticeTextContainer.setPadding(5, 5, 5, 5);
			noticeTextContainer.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			noticeText = new TextView(getActivity());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			noticeText.setLayoutParams(layoutParams);
			noticeText.setText(notice.get(currentNoticeShowIndex).getTitle());
			// The tag carries the index so onClick can find the notice without reading the text.
			noticeTextContainer.setTag(currentNoticeShowIndex);
			noticeText.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			noticeTextContainer.setOnClickListener(this);
			noticeTextContainer.addView(noticeText);
			((PullToRefreshListView) getListView()).getRefreshableView()
					.addHeaderView(noticeTextContainer);
		}

	}

	/**
	 * Steps to the next notice and wraps at the end: with 3 notices the index goes 0, 1, 2, 0. The
	 * tag is updated together with the text.
	 */
	private void updateTextView() {
		if (notice == null) {
			stopTimer();
		} else {
			if (currentNoticeShowIndex == notice.size() - 1) {
				currentNoticeShowIndex = 0;
			} else {
				currentNoticeShowIndex++;
			}

			noticeText.setText(notice.get(currentNoticeShowIndex).getTitle());
			noticeTextContainer.setTag(currentNoticeShowIndex);
		}
	}

	// 开始计时器
	private void startTimer() {
		// Both objects are discarded first, because a cancelled Timer or TimerTask cannot be
		// scheduled again; fresh ones are built below.
		stopTimer();
		if (mTimer == null)
			mTimer = new Timer();
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendMessage(1);
				}
			};
		}
		// A delay of 0 makes the first tick run at once, so the title set in shownotice is
		// replaced right away. With 3 notices the shown index becomes 1 immediately, 2 after 5 s,
		// and 0 after 10 s.
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 0, 5000);
	}

	// 停止计时器
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Runs updateTextView on the thread that created the fragment, because the Timer thread must
	 * not touch the TextView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateTextView();
				break;
			}
		}
	};
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
    /**
     * Called from the Timer thread; Message.obtain takes a pooled message that carries only the
     * what code.
     */
    public void sendMessage(int id){
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }
    
	@Override
	public void onListItemClick(Object object) {
		if(getActivity()!=null){
			NewsResponseBean.NewsBean newsBean = (NewsResponseBean.NewsBean) object;
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			i.putExtra("itemid", String.valueOf(newsBean.getItemid()));
			i.putExtra("type",type);
			startActivity(i);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Rotation only resumes once the notice header exists, that is, after a non-empty notice
		// reply.
		if (notice != null && noticeText != null)
			startTimer();
	}

	public void onStop() {
		// Stops the carousel's automatic paging and the notice timer while the fragment is not
		// visible.
		if(sliderLayout!=null)
		 sliderLayout.stopAutoCycle();
		stopTimer();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// The tag holds the index of the notice on screen. An item id of "0" means there is no
		// detail page; otherwise the item id, item_mid and type go to
		// ConvenientNoticeDetailActivity.
		int tag = (Integer) v.getTag();
		if(!notice.get(tag).getItemid().equals("0")){
		    Intent intent =new Intent(context,ConvenientNoticeDetailActivity.class)
		                      .putExtra("itemid", notice.get(tag).getItemid())
		    				  .putExtra("item_mid", String.valueOf(notice.get(tag).getItem_mid()))
		    				  .putExtra("type", notice.get(tag).getType());
			startActivity(intent);
		}
	}
}
