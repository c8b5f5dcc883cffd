/*
 * Shows a pull-to-refresh list of video items loaded page by page from HttpUrl.CONTENT. After the
 * activity is created it sets up the list through BaseListFragment, enables pulling at both ends
 * and requests data. getData(int) builds each page request and hands the result, or an empty list
 * with a message, to setListData. Each row shows the title, play count, comment count and a cover
 * image. Tapping a row opens VideoDetailActivity with the item's id.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 视频
 */
public class VideoFragment extends BaseListFragment {
	private View view;
	private ImageView play_iv;
	private ContentBean.Content bean;
    /**
     * 创建实例
     */
	public static VideoFragment newInstance() {
		VideoFragment vf = new VideoFragment();
		return vf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		view = inflater.inflate(R.layout.activity_video, container,false);
		System.out.println("111113333*******");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so view is already inflated when the list is
		// bound to R.id.video_list.
		init(view,R.id.video_list);
		setPullToRefreshListViewModeBOTH();
		getData();
	}
    /**
     * 适配器
     */
	@Override
	public BaseAdapter setListAdapter() {
		// Binds each ContentBean.Content to an item_study_video row through convert.
		return new QuickAdapter<ContentBean.Content>(getActivity(),R.layout.item_study_video) {
			@Override
			protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
				  helper.setText(R.id.video_title_tv, item.getTitle())
				  .setText(R.id.video_comm, item.getViewCount()+"播放")
				  .setText(R.id.video_time,item.getComments()+"评论");
				  
				  // If the title image contains "http" anywhere, it is used as is. Otherwise it is
				  // joined to HttpUrl.PIC, so "a.jpg" becomes PIC + "/a.jpg". A null image uses a
				  // fixed fallback string instead.
				  if (item.getTitleImg() != null) {
					  if(item.getTitleImg().indexOf("http")!=-1){
						  Utiles.toImageLoage(item.getTitleImg(), (ImageView) helper.getView(R.id.video_iv));
						}else{
							String strImgUrl =HttpUrl.PIC + "/" +item.getTitleImg();
							Utiles.toImageLoage(strImgUrl, (ImageView) helper.getView(R.id.video_iv));
						}
				  }else{
					  Utiles.toImageLoage("2130837835", (ImageView) helper.getView(R.id.video_iv));
				  }
				
			}
		};
	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {
			String token = PreferencesUtils.getString(getActivity(), CLConfig.TOKEN);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("channelId", 49));
			params.add(NetUtil.createParam("dir", ""));
			// Pages hold four items, and start is 4 × pageIndex. Page 0 starts at 0 and page 2
			// starts at 8.
			params.add(NetUtil.createParam("limit", 4));
			params.add(NetUtil.createParam("sort", "sortDate"));
			params.add(NetUtil.createParam("start", 4 * pageIndex + ""));
			// The token is sent as "t" only when a stored value exists.
			if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
				params.add(NetUtil.createParam("t", token));
			}
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENT, requestParams,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					// 检查当前fragment是否占有activity
					if (getActivity() != null) {
						super.onSuccess(content);
						try {
							// Any exception while parsing the JSON or reading its records is
							// caught and shown as an empty page with the end-of-list message.
							ContentBean bean = new Gson().fromJson(content,ContentBean.class);
							setListData(bean.getRecords(), "已经到底啦");
						} catch (Exception e) {
							setListData(new ArrayList<ContentBean.Content>(), "已经到底啦");
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// A failed request shows an empty page with the no-network message, which ends
					// the list's loading state.
					super.onFailure(error, content);
					if (getActivity() != null) {
						setListData(new ArrayList<ContentBean.Content>(), getString(R.string.nonet));
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			// When offline, a toast is shown and an empty page is still passed on, so
			// pull-to-refresh does not keep waiting.
			ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
			setListData(new ArrayList<ContentBean.Content>(),getString(R.string.nonet));
		}
	}

    /**
     * 点击事件
    */
	@Override
	public void onListItemClick(Object item) {
		// The clicked item is cast to ContentBean.Content, and its id is passed as the "id" extra.
		bean = (ContentBean.Content) item;
		startActivity(new Intent(getActivity(),VideoDetailActivity.class).putExtra("id", bean.getId()));
	}

}
