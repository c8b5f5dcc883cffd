/*
 * Builds the hot-news page: a banner slider, a rotating one-line notice and an expandable news
 * list, each filled by its own request started in initViews. Group header taps are passed to the
 * parent fragment through OnTabChangeListener, and item taps open NewsDetailActivity. Notices
 * rotate every five seconds: a Timer thread posts message 1 to mHandler, which advances
 * currentNoticeShowIndex on the handler's thread. onStart starts that timer, and onStop stops it
 * along with the slider's auto cycle. The notice text's tag holds the index currently shown, and
 * onClick uses it to pick the notice to open.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.HotNewsAdapter;
import com.belvotia.cunli.bean.HotNewsResponseBean;
import com.belvotia.cunli.bean.NoticeResponseBean;
import com.belvotia.cunli.bean.SliderImageBean;
import com.belvotia.cunli.ui.convenience.ConvenientNoticeDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.view.FullSizeExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class HotNewsFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener {

	/**
	 * Taken from the parent fragment in onCreate, so the parent must implement OnTabChangeListener
	 * or the cast throws; with no parent fragment it is null and group taps do nothing.
	 */
	private OnTabChangeListener listener;

	private Context context;
	private View view;
	private FullSizeExpandableListView mNewsListView;
	private HotNewsAdapter newsAdapter;
	private SliderLayout sliderLayout;

	private LinearLayout noticeTextContainer;
	private TextView noticeText;
	/**
	 * Notices from the last gd_note.php response; null until then, and updateTextView stops the
	 * timer while it is null.
	 */
	private List<NoticeResponseBean.NoticeBean> notice;
	/**
	 * Index into notice of the title on screen; it wraps to 0 after the last entry.
	 */
	private int currentNoticeShowIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listener = (OnTabChangeListener) getParentFragment();
	}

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
		// The slider comes from the layout and is made visible by showSliderImagesView once ads
		// arrive.
		sliderLayout = (SliderLayout) view.findViewById(R.id.sliderLayout);
		noticeTextContainer = (LinearLayout) view.findViewById(R.id.notice_container);
		noticeText = (TextView) view.findViewById(R.id.notice_text);
		mNewsListView = (FullSizeExpandableListView) view.findViewById(R.id.news_listview);
		mNewsListView.setGroupIndicator(null);
		mNewsListView.setChildDivider(getResources().getDrawable(R.color.gray_f5));
		mNewsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent i = new Intent(context, NewsDetailActivity.class);
				i.putExtra("itemid", String.valueOf(id));
				// Group 0 maps to type 1 and group 1 to type 2, whereas the daily-talk page starts
				// at type 4.
				i.putExtra("type", groupPosition + 1);
				startActivity(i);
				return false;
			}
		});
		mNewsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The group index is handed to the parent fragment as a tab position.
				if (listener != null)
					listener.OnChange(groupPosition);
				// Consuming the tap keeps groups from collapsing; setListView leaves them all
				// expanded.
				return true;
			}
		});
		// Three independent requests, each updating only its own view, so their responses can
		// arrive in any order.
		getAds();
		getNoticeAds();
		getNews();
	}

	/**
	 * Loads grouped news for the user's id and areas; only a response tagged "news" is rendered,
	 * using the container's inner list.
	 */
	private void getNews() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "news.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					if (getActivity() != null) {
						super.onSuccess(content);
						HotNewsResponseBean newsResponseBean = JsonUtil.getHotNewsResponseBean(content);
						HotNewsResponseBean.NewsListContainer news;
						if ("news".equals(newsResponseBean.getResponse())) {
							news = newsResponseBean.getNewslist();
							setListView(news.getNewslist());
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
	 * Requests type-5 banner ads; the response tag must echo "news_index_banner" for the slides to
	 * be shown.
	 */
	private void getAds() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("type", 5));
			params.add(NetUtil.createParam("position", "news_index_banner"));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "ads.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					if (getActivity() != null) {
						super.onSuccess(content);
						SliderImageBean sliderImageBean = JsonUtil.getSliderImageBean(content);
						if ("news_index_banner".equals(sliderImageBean.getResponse())) {
							showSliderImagesView(sliderImageBean.getAdslist());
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
	 * Unlike the other two loaders, this one returns without a toast when the fragment is detached
	 * or offline.
	 */
	private void getNoticeAds() {
		if (getActivity() == null)
			return;
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "gd_note.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// Any parse failure or other exception in this block is swallowed, leaving the
					// notice row as it was.
					try {
						NoticeResponseBean responseBean = new Gson().fromJson(content, NoticeResponseBean.class);
						// An empty list hides the row; otherwise the row shows the title at
						// currentNoticeShowIndex and starts rotation.
						if (responseBean.getList().size() == 0) {
							noticeTextContainer.setVisibility(View.GONE);
						} else {
							notice = responseBean.getList();
							noticeText.setText(notice.get(currentNoticeShowIndex).getTitle());
							// The tag stores the shown index, so onClick can find the matching
							// notice.
							noticeText.setTag(currentNoticeShowIndex);
							noticeText.setOnClickListener(HotNewsFragment.this);
							noticeTextContainer.setVisibility(View.VISIBLE);
							startTimer();
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so timer ticks become text
	 * updates on that thread rather than on the Timer thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is the only one handled, and it advances the notice.
			case 1:
				updateTextView();
				break;
			}
		};
	};
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * With 3 notices the index runs 0, 1, 2, 0 and so on. Because the timer's first run has no
	 * delay, the first tick after loading moves the index from 0 to 1.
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
			noticeText.setTag(currentNoticeShowIndex);
		}
	}

	// 启动定时器
	private void startTimer() {
		// Timer and task are created lazily and reused while non-null. stopTimer nulls both, so
		// the next start builds fresh ones, because a cancelled Timer or TimerTask cannot be
		// scheduled again.
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendMessage(1);
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 0, 5000);
	}

	// 停止定时器
	private void stopTimer() {
		if (mTimer != null) {
			// Cancelling ends the timer's thread and drops its scheduled task.
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void sendMessage(int id) {
		if (mHandler != null) {
			// Takes a pooled message whose "what" is id and whose target is mHandler.
			Message message = Message.obtain(mHandler, id);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Each response gets a new adapter, and all groups are then expanded.
	 */
	private void setListView(HotNewsResponseBean.NewsContainer news) {
		newsAdapter = new HotNewsAdapter(context, news);
		mNewsListView.setAdapter(newsAdapter);
		for (int i = 0; i < newsAdapter.getGroupCount(); i++) {
			mNewsListView.expandGroup(i);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The key is set in showSliderImagesView; "0" marks a slide with nothing to open.
		String m_itemid = slider.getBundle().getString("m_itemid");
		if (!"0".equals(m_itemid)) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("itemid", m_itemid);
			// Banner slides open their details as type 7.
			intent.putExtra("type", 7);
			startActivity(intent);
		}
	}

	/**
	 * @Description: 滑动广告图片
	 */
	private void showSliderImagesView(List<SliderImageBean.SliderImage> list) {
		// A detached fragment or an empty list leaves the slider untouched and hidden.
		if (getActivity() != null && list.size() != 0) {
			sliderLayout.setVisibility(View.VISIBLE);
			for (SliderImageBean.SliderImage p : list) {
				DefaultSliderView defaultSliderView = new DefaultSliderView(context);
				defaultSliderView.description(String.valueOf(p.getId())).image(p.getImage()).setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
				// Type 0 or an m_itemid of "0" stores "0", so tapping that slide does nothing.
				// Otherwise the ad's atc_itemid is stored under the "m_itemid" key.
				if (p.getType() == 0 || "0".equals(p.getM_itemid())) {
					defaultSliderView.bundle(new Bundle());
					defaultSliderView.getBundle().putString("m_itemid", "0");
				} else {
					defaultSliderView.bundle(new Bundle());
					defaultSliderView.getBundle().putString("m_itemid", String.valueOf(p.getAtc_itemid()));
				}
				sliderLayout.addSlider(defaultSliderView);
			}

			sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
			sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		startTimer();
	}

	@Override
	public void onStop() {
		// Stops slide cycling while the page is not visible, and stopTimer halts notice ticks
		// until onStart restarts them.
		if (sliderLayout != null) {
			sliderLayout.stopAutoCycle();
		}
		super.onStop();
		stopTimer();
	}

	@Override
	public void onClick(View v) {
		// The tag is set together with the text in onSuccess and updateTextView, so it is the
		// index of the notice on screen.
		int tag = (Integer) v.getTag();
		// A notice whose itemid is "0" does nothing when tapped; others open
		// ConvenientNoticeDetailActivity with their itemid, item_mid and type.
		if (!notice.get(tag).getItemid().equals("0")) {
			startActivity(new Intent(context, ConvenientNoticeDetailActivity.class).putExtra("itemid", notice.get(tag).getItemid())
					.putExtra("item_mid", notice.get(tag).getItem_mid()).putExtra("type", notice.get(tag).getType()));
		}
	}

	/**
	 * Implemented by the parent fragment; it receives the index of the tapped group.
	 */
	public interface OnTabChangeListener {
		void OnChange(int position);
	}
}
