/*
 * Shows the recommended news feed as a pull-to-refresh list, with an optional ad carousel above
 * it. onCreateView starts an ad request for the fixed slot "news_index_banner". Its onFinish
 * always starts the first list load, and the list load passes hasads along so the list knows
 * whether a header was added. Tapping a slide or a row opens NewsDetailActivity.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsResponseBean;
import com.belvotia.cunli.bean.SliderImageBean;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RecommendFragment extends BaseListFragment implements
		BaseSliderView.OnSliderClickListener {
	private View view;
	private SliderLayout sliderLayout;
	private String position;
	private Context context;
	/**
	 * Becomes true when the carousel header is added; passed with each page of list data.
	 */
	public  Boolean hasads =false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news_list, container, false);
		initViews();
		init(view, R.id.news_listview);
		setPullToRefreshListViewModeBOTH();
		return view;
	}

	/**
	 * The slot name is fixed, so every instance of this fragment requests the same banner.
	 */
	private void initViews() {
		position = "news_index_banner";
		getAds();
	}

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		context = activity;
	}

	/*
	 * 获取广告
	 */
	private void getAds() {
		// Sends the user id, ad type 5, the slot name and the area ids to ads.php; any exception
		// while parsing or building the carousel is printed and ignored.
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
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
								try {
									SliderImageBean mmsResponseBean = JsonUtil
											.getSliderImageBean(content);
									// The carousel is only built when the reply's response echoes
									// this fragment's slot name.
									if (position.equals(mmsResponseBean
											.getResponse())) {
										showSliderImagesView(mmsResponseBean
												.getAdslist());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Running the list load in onFinish means it waits for the ads reply,
							// so hasads already reflects the carousel.
							getData();
						}
					});
		}
	}

	private void showSliderImagesView(
			List<SliderImageBean.SliderImage> sliderImageList) {
		// Builds one slide per ad, sized by R.dimen.ads_height, and adds the carousel as a list
		// header; an empty list adds nothing.
		if (getActivity() != null) {
			if (sliderImageList.size() != 0) {
				hasads =true;
				sliderLayout = new SliderLayout(getActivity());
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
								.getDimension(R.dimen.ads_height));
				sliderLayout.setLayoutParams(layoutParams);
				for (SliderImageBean.SliderImage p : sliderImageList) {
					TextSliderView defaultSliderView = new TextSliderView(
							getActivity());
					defaultSliderView.description(String.valueOf(p.getTitle()))
							.image(p.getImage())
							.setScaleType(BaseSliderView.ScaleType.Fit)
							.setOnSliderClickListener(this);
					// The article id is stored under the key "m_itemid", and onSliderClick reads
					// it back as the article id. Type 0 or m_itemid "0" stores "0" instead, so the
					// slide ignores clicks.
					if (p.getType() != 0 && !"0".equals(p.getM_itemid())) {
						defaultSliderView.bundle(new Bundle());
						defaultSliderView.getBundle()
								.putString("m_itemid",
										String.valueOf(p.getAtc_itemid()));
									
					}
					else{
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
						.setDefaultIndicatorColor(
								getResources().getColor(R.color.red),
								getResources().getColor(R.color.white));
				((PullToRefreshListView) getListView()).getRefreshableView()
						.addHeaderView(sliderLayout);
			}
		}

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The value read here is the article id written in showSliderImagesView, or "0" when the
		// slide has no target.
		String articleId = slider.getBundle().getString("m_itemid");
		if (!"0".equals(articleId)) {
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("itemid", articleId);
				startActivity(intent);
		}
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new QuickAdapter<NewsResponseBean.NewsBean>(getActivity(),
				R.layout.item_news_listview) {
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
				params.add(NetUtil.createParam("type", "5"));
				params.add(NetUtil.createParam("page", pageIndex));
				params.add(NetUtil.createParam("pagesize", 10));
				params.add(NetUtil
						.createParam("areaids",CLApplication.getInstance().getUser_2()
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
											// hasads tells the base list whether the carousel
											// header is present.
											setListDataHasads(mmsResponseBean
													.getNewslist()
													.getNewslist(), hasads);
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

	public void onStop() {
		// Stops the carousel's automatic paging while the fragment is not visible.
		if (sliderLayout != null)
			sliderLayout.stopAutoCycle();
		super.onStop();
	}

	@Override
	public void onListItemClick(Object object) {
		if (getActivity() != null) {
			NewsResponseBean.NewsBean newsBean = (NewsResponseBean.NewsBean) object;
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			i.putExtra("itemid", String.valueOf(newsBean.getItemid()));
			// Detail pages opened from this feed always receive type 7.
			i.putExtra("type", 7);
			startActivity(i);
		}
	}
}
