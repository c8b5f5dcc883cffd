/*
 * Shows the daily topics as an expandable list, loaded once from newslist.php when the view is
 * built, with every group expanded. A tap on an item opens NewsDetailActivity with a type offset
 * by 4 from the group index. A tap on a group header opens EveryDayTalkMainActivity on the tab
 * that matches that group. The context captured in onAttach and the view inflated in onCreateView
 * are shared by the click handlers, the adapter and initViews. Responses that arrive after the
 * fragment has lost its activity are dropped.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.EveryDayTalkNewsAdapter;
import com.belvotia.cunli.bean.EveryDayTalkNewsBean;
import com.belvotia.cunli.bean.SliderImageBean;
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

public class EveryDayTalkNewsFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

	/**
	 * Host activity captured in onAttach, which runs before onCreateView, so it is set by the time
	 * initViews and the click handlers use it.
	 */
	private Context context;
	private View view;
	private ExpandableListView mNewsListView;
	private EveryDayTalkNewsAdapter newsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news_hot_list, container, false);
		initViews();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	private void initViews() {
		mNewsListView = (ExpandableListView) view.findViewById(R.id.news_listview);
		// Removes the default expand arrow, since group taps open another screen instead of
		// toggling the group.
		mNewsListView.setGroupIndicator(null);
		mNewsListView.setChildDivider(getResources().getDrawable(R.color.gray_f5));

		mNewsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				Intent i = new Intent(context, NewsDetailActivity.class);
				// The row id reported by the adapter is sent as a string item id.
				i.putExtra("itemid", String.valueOf(id));
				// Group 0 maps to type 4, group 1 to type 5 and group 2 to type 6.
				i.putExtra("type", groupPosition + 4);
				startActivity(i);
				return false;
			}
		});
		mNewsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// A click can arrive after the fragment has detached; in that case no activity is
				// started.
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(), EveryDayTalkMainActivity.class);
					// The group index doubles as the tab index, so tapping group 1 opens the
					// second tab.
					intent.putExtra("position", groupPosition);
					startActivity(intent);
				}

				// Returning true consumes the tap, so a group never collapses; setListView keeps
				// all groups expanded.
				return true;
			}
		});
		getEveryDayTalkNews();
	}

	/**
	 * Requests the first page of 10 type-4 items for the user's areas, sorted by "time_down", and
	 * renders the container on success.
	 */
	private void getEveryDayTalkNews() {

		// When offline, only a toast is shown and the list stays empty.
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("type", 4));
			params.add(NetUtil.createParam("page", 1));
			params.add(NetUtil.createParam("pagesize", 10));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			params.add(NetUtil.createParam("orderby",  "time_down"));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "newslist.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					// The response may come back after the fragment has detached; it is skipped
					// then, so no views are touched without an activity.
					if (getActivity() != null) {
						super.onSuccess(content);
						EveryDayTalkNewsBean newsResponseBean = JsonUtil.getEveryDayNewsResponseBean(content);
						EveryDayTalkNewsBean.EveryDayTalkNewsContainer news;
						// Only a response tagged "newslist" is rendered; any other tag leaves the
						// list as it was.
						if ("newslist".equals(newsResponseBean.getResponse())) {
							news = newsResponseBean.getNewslist();
							setListView(news);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

	/**
	 * Requests type-5 ads for the "news_talk_bannner" position, scoped to the user's id and areas.
	 */
	private void getAds() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("type", 5));
			params.add(NetUtil.createParam("position", "news_talk_bannner"));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "ads.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					if (getActivity() != null) {
						super.onSuccess(content);
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

	/**
	 * Each call replaces the adapter and then expands every group, so all items are visible
	 * without tapping.
	 */
	private void setListView(EveryDayTalkNewsBean.EveryDayTalkNewsContainer news) {
		newsAdapter = new EveryDayTalkNewsAdapter(context, news);
		mNewsListView.setAdapter(newsAdapter);
		for (int i = 0; i < newsAdapter.getGroupCount(); i++) {
			mNewsListView.expandGroup(i);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	/**
	 * @Description: 滑动广告图片
	 */
	private void showSliderImagesView(List<SliderImageBean.SliderImage> list) {
		// A detached fragment or an empty list adds no header at all.
		if (getActivity() != null && list.size() != 0) {
			SliderLayout sliderLayout = new SliderLayout(getActivity());
			// The slider is built at runtime at the ads_height dimension, since this layout does
			// not declare one.
			sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ads_height)));
			for (SliderImageBean.SliderImage p : list) {
				DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
				defaultSliderView.description(String.valueOf(p.getId())).image(p.getImage()).setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
				// Each slide gets its own bundle, which holds its image address under "url".
				defaultSliderView.bundle(new Bundle());
				defaultSliderView.getBundle().putString("url", String.valueOf(p.getImage()));
				sliderLayout.addSlider(defaultSliderView);
			}

			sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
			sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
			// The slider becomes a list header, so it scrolls above the groups.
			mNewsListView.addHeaderView(sliderLayout);
		}
	}

}
