/*
 * Shows a news list for the current period, with an auto-scrolling banner header above it. On
 * start, Period fetches the current period number into dataNumber and passes it to dojson, which
 * fills the adapter. Meanwhile, getLunbo fetches banner records and builds the header pager.
 * Pulling down clears the list and repeats the period lookup, while pulling up asks dojson for the
 * period one below the last one requested. The banner pager, its dots, the title view and a
 * Handler timer all share imageResId, CORRECT_NUM, FAKE_NUM and mBannerPosition.
 */
package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.FirstInfoAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.CurrentPeriod;
import com.belvotia.cunli.bean.NewsListBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The page-change listener lets the banner pager report selections to onPageSelected, which moves
 * the dots and title.
 */
public class FirstInfoFragment extends Fragment implements
		ViewPager.OnPageChangeListener {
	@Bind(R.id.pull_info_listview)
	PullToRefreshListView pullToRefreshListView;
	FirstInfoAdapter firstInfoAdapter;
	protected int folt = 1;
	/**
	 * True when a load replaces the list (first load or pull-down) and false when it appends an
	 * older period (pull-up); dojson's success handler branches on it.
	 */
	protected boolean doflot = true;
	private boolean hasads=false;
	List<NewsListBean> listnumberall = new ArrayList<>();
	/**
	 * Holds the period pages shown after a full load; the pull-down path clears it before Period
	 * refills it with one bean.
	 */
	List<NewsListBean> listnumber;
	/**
	 * Period number of the page most recently requested: it is set from the server's current
	 * period, then lowered by one on each pull-up, e.g. current 12 gives footer requests for 11,
	 * then 10.
	 */
	protected int dataNumber;
	/**
	 * Header pulls restart from the current period, and footer pulls step back one period from
	 * dataNumber.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity()
					.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Do work to refresh the list here.
			if (pullToRefreshListView.isHeaderShown()) {
				doflot = true;
				listnumber.clear();
				Period();
			} else if (pullToRefreshListView.isFooterShown()) {
				doflot = false;
				// Decrementing before the request makes the footer load the period just before the
				// last one requested.
				dataNumber = dataNumber - 1;

				dojson(dataNumber);
			}
		}
	};
	protected View view;
	private List<NewsListBean.RecordsBean> mRecordsBeanList;
	private NewsListBean bean;


	/**
	 * ButterKnife fills pullToRefreshListView from the inflated layout here, so onActivityCreated
	 * can use it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_info, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * The lists and adapter must exist before Period's asynchronous reply reaches dojson, and
	 * imageResId must exist before getLunbo's reply adds to it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshListView.setOnRefreshListener(mRefreshListener);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listnumber = new ArrayList<>();
		mRecordsBeanList = new ArrayList<NewsListBean.RecordsBean>();
		firstInfoAdapter = new FirstInfoAdapter(getActivity());
		pullToRefreshListView.setAdapter(firstInfoAdapter);
		//获取轮播图
		imageResId = new ArrayList<>();
		bean = new NewsListBean();
		Period();
		getLunbo();
	}
	/**
	 * 获取轮播图
	 */
	private void getLunbo() {
		// Nothing is requested once the fragment has no activity, since the checks, toasts and
		// header inflation all need one.
		if (getActivity() != null) {
			if (NetUtil.isNetAvailable(getActivity())) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("channelId", 11));
				params.add(NetUtil.createParam("dir", ""));
				params.add(NetUtil.createParam("perion", dataNumber));
				params.add(NetUtil.createParam("limit", ""));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), requestParams,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFinish() {
								super.onFinish();
							}
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									if (content != null) {
										System.out.println(content);
										Gson gson = new Gson();
										ContentBean bean = gson.fromJson(
												content, ContentBean.class);
										// With records, the pager gets ten copies of the real
										// count (e.g. 4 banners give FAKE_NUM 40) before the
										// header is built and setUI fills it.
										if (bean != null
												&& bean.getRecords().size() > 0){
											imageResId.addAll(bean.getRecords());
											CORRECT_NUM  = imageResId.size();
											FAKE_NUM = CORRECT_NUM * 10;
											showSliderImagesView();
											advertLayout.setVisibility(View.VISIBLE);
											setUI();
										}else{
											showSliderImagesView();
											advertLayout.setVisibility(View.GONE);
										}

									} else {
										ToastUtils.ShowToastMessage("服务器返回异常",
												getActivity());
									}
								} catch (JsonSyntaxException e) {
									ToastUtils.ShowToastMessage("获取列表失败,请重新再试",
											getActivity());
								}
							}
						});
			} else {
				ToastUtils.ShowToastMessage(getString(R.string.nonet),
						getActivity());
			}
		}
	}

	private RelativeLayout advertLayout;
	private ViewGroup radioGroup; // 圆点View容器
	private LinearLayout ovalLayout;
	private ImageView[] tips;
	private ViewPager advertViewPager;
	private View headView;
	private ViewPageAdapter viewPageAdapter;
	private List<View> listViews;
	private List<ContentBean.Content> imageResId;
	private TextView[] mTextViews;
	private TextView tv_title;
	private TextView mTextView;
	private int CORRECT_NUM;
	private int FAKE_NUM;

	/**
	 * Inflates a new header on each call and adds it above the list; the header views kept in
	 * fields here are what setUI, the pager adapter and setImageBackground later read.
	 */
	private void showSliderImagesView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_pager_layout, null);
		advertLayout = (RelativeLayout) headView.findViewById(R.id.advert_layout);
		advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
		mTextView=(TextView) headView.findViewById(R.id.tv_title);
		viewPageAdapter = new ViewPageAdapter(getActivity());
		advertViewPager.setAdapter(viewPageAdapter);
		advertViewPager.setOnPageChangeListener(this);
		pullToRefreshListView.getRefreshableView().addHeaderView(headView);
	}

	/**
	 * Rebuilds one dot per banner with the first one selected, shows the first title and restarts
	 * the four-second auto-scroll; removing pending callbacks first keeps a single timer chain
	 * running.
	 */
	private void setUI() {
		handler.removeCallbacks(runnable);
		radioGroup = (ViewGroup) headView.findViewById(R.id.indicator);
		radioGroup.removeAllViews();
		tips = new ImageView[imageResId.size()];
		// 设置布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置间距
		layoutParams.setMargins(5, 0, 0, 0);
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(layoutParams);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.select);
			} else {
				tips[i].setBackgroundResource(R.drawable.un_select);
			}
			radioGroup.addView(imageView);
		}
		viewPageAdapter.notifyDataSetChanged();
		advertViewPager.setCurrentItem(0);
		handler.postDelayed(runnable, 4000);
		mTextView.setText(imageResId.get(0).getTitle());
	}

	/**
	 * Reports FAKE_NUM pages that map onto CORRECT_NUM real banners, so swiping appears to loop
	 * without end.
	 */
	public class ViewPageAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public ViewPageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return FAKE_NUM;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Example: with 3 banners, page 7 shows record 7 % 3 = 1.
			final int i = position % CORRECT_NUM;
			View view = mInflater.inflate(R.layout.viewpage_item, container,
					false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Utiles.toImageLoage(imageResId.get(i).getTitleImg(), imageView);
			// Image paths containing "http" are loaded as they are, and any other path is prefixed
			// with HttpUrl.PIC and a slash.
			if (imageResId.get(i).getTitleImg() != null) {
				if (imageResId.get(i).getTitleImg().indexOf("http") != -1) {
					Utiles.toImageLoage(imageResId.get(i).getTitleImg(), imageView);
				} else {
					Utiles.toImageLoage(HttpUrl.PIC + "/" + imageResId.get(i).getTitleImg(),
							imageView);
				}
			}
			final int pos=i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping a banner opens the detail screen for that record's id.
					Intent intent = new Intent(getActivity(),
							InformationDetailActivity.class)
							.putExtra("id",
									imageResId.get(pos).getId());
					startActivity(intent);
				}
			});
			container.addView(view);
			return view;
		}

		/**
		 * Keeps the pager away from both ends without animation: page 0 jumps to CORRECT_NUM and
		 * the last page to CORRECT_NUM - 1, each showing the same banner. For example, with 3
		 * banners and 30 pages, 0 goes to 3 and 29 goes to 2.
		 */
		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			int position = advertViewPager.getCurrentItem();
			if (position == 0) {
				position = CORRECT_NUM;
				advertViewPager.setCurrentItem(position, false);
			} else if (position == FAKE_NUM - 1) {
				position = CORRECT_NUM - 1;
				advertViewPager.setCurrentItem(position, false);
			}
		}
	}

	/**
	 * Page the auto-scroll advances from; onPageSelected keeps it in step with manual swipes.
	 */
	private int mBannerPosition = 0;
	final Handler handler = new Handler();
	/**
	 * Advances one page every four seconds and reposts itself until onDestroy removes it. For
	 * example, with FAKE_NUM 30 and CORRECT_NUM 3, from page 28 the next value 29 is the last
	 * page, so it jumps without animation to page 2, which shows the same banner.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mBannerPosition = (mBannerPosition + 1) % FAKE_NUM;
			if (mBannerPosition == FAKE_NUM - 1) {
				//从最后一页无动画跳回前面，最终效果为循环滚动
				advertViewPager.setCurrentItem(CORRECT_NUM - 1, false);
			} else {
				advertViewPager.setCurrentItem(mBannerPosition);
			}
			handler.postDelayed(this, 4000);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting timer so it no longer drives the pager after the fragment is
		// destroyed.
		handler.removeCallbacks(runnable);
	}

	/**
	 * 获取资讯列表
	 * @param pageIndex 期数
	 */
	private void dojson(int pageIndex) {
		// Requests up to 50 items of the given period starting at offset 0; doflot decides whether
		// the reply replaces the list or is appended to it.
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("channelId", ""));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("period", pageIndex));
			params.add(NetUtil.createParam("sort", "sortDate"));
			params.add(NetUtil.createParam("limit", 50));
			params.add(NetUtil.createParam("start", 0));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.INFOPAGE), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								bean = gson.fromJson(content,
										NewsListBean.class);
								// If there are records and doflot is set, listnumber gains the
								// bean and the adapter reloads. On a pull-up with records, the
								// bean is appended unless dataNumber has reached 0, where only the
								// nothing-to-load toast shows. On a pull-up with no records, the
								// same toast shows.
								if (bean != null) {
									if(bean.getRecords().size()>0){
										if (doflot) {
											listnumber.add(bean);
											firstInfoAdapter
													.loadData(listnumber);
										} else {
											if (dataNumber != 0) {
												firstInfoAdapter.addData(bean);
											} else {
												ToastUtils.ShowToastMessage(
														R.string.nothingload,
														getActivity());
											}
										}
									}else{
										if(!doflot){
											ToastUtils.ShowToastMessage(
													R.string.nothingload,
													getActivity());
										}
									}
								}
								// Ends the refresh spinner for any parsed reply; a
								// JsonSyntaxException jumps past this line.
								pullToRefreshListView.onRefreshComplete();
							}catch (JsonSyntaxException e){

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtils.ShowToastMessage("获取列表失败,请重新再试",
									getActivity());
							// Every failure path also ends the refresh, so the list does not stay
							// in its loading state.
							pullToRefreshListView.onRefreshComplete();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet,
					getActivity());
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Asks for the current period of channel 12, stores it in dataNumber, and only then loads that
	 * period's list, so on this path dojson runs after dataNumber is set.
	 */
	private void Period() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("channelId", 12));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENTPERIOD), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								CurrentPeriod bean = gson.fromJson(content,
										CurrentPeriod.class);
								dataNumber = bean.getData();
								dojson(dataNumber);
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("获取失败,请重新再试",
										getActivity());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtils.ShowToastMessage("获取失败,请重新再试",
									getActivity());
							pullToRefreshListView.onRefreshComplete();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查配置",
					getActivity());
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	/**
	 * Puts the auto-scroll counter on the page the user or timer landed on, then updates the dots
	 * and the title.
	 */
	@Override
	public void onPageSelected(int i) {
		mBannerPosition = i;
		setImageBackground(mBannerPosition);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * Maps the pager page to a banner index, e.g. page 7 with 3 banners gives index 1, then
	 * selects that dot and shows that record's title; tips.length equals the banner count set in
	 * setUI.
	 */
	private void setImageBackground(int selectItems) {
		int i = selectItems % CORRECT_NUM;
		for (int i2 = 0; i2 < tips.length; i2++) {
			if ((i2 % tips.length) == i) {
				tips[i2].setBackgroundResource(R.drawable.select);
				mTextView.setText(imageResId.get(i2).getTitle());
			} else {
				tips[i2].setBackgroundResource(R.drawable.un_select);
			}
		}
	}

	/**
	 * A message whose what is 0 ends the list's refresh animation; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					pullToRefreshListView.onRefreshComplete();
					break;
			}
		}
	};
}
