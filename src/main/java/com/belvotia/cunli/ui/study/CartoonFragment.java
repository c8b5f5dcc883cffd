/*
 * Shows channel 43's cartoon content in a pull-to-refresh list. Loading chains two requests:
 * perion fetches the current period into dataNumber, and its onFinish calls getData() whether that
 * request worked or not, so the list load always follows. getData pages through HttpUrl.CONTENT 13
 * rows at a time, newest sortDate first, and passes the records, or an empty list on error, to the
 * base class. Tapping a row opens CartoonActivity with that row's id.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CartoonOneAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.CurrentPeriod;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CartoonFragment extends BaseListFragment {
	
	private View view;
	CartoonOneAdapter mCartoonOneAdapter;
	/**
	 * Filled from the period response's data; left at 0 if the period request fails or returns
	 * null.
	 */
	int dataNumber;
	private ContentBean.Content contents;
	
	public static CartoonFragment newInstance() {
		CartoonFragment cf = new CartoonFragment();
		return cf;
	}
	
	@Override
	public View onCreateView(

			LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_caroon, container, false);
		// Created here so setListAdapter has it ready when the list is set up in
		// onActivityCreated.
		mCartoonOneAdapter = new CartoonOneAdapter(getActivity());
		System.out.println("11111*******");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init(view, R.id.cartoon_list);
		

		setPullToRefreshListViewModeBOTH();
		perion();



	}
	
	@Override
	public BaseAdapter setListAdapter() {
		return mCartoonOneAdapter;
	}
	

	private void perion() {
		// 判断是否有网络
        if (NetUtil.isNetAvailable(MainActivity.instance)) {
        	List<NameValuePair> params = new ArrayList<NameValuePair>();
    		params.add(NetUtil.createParam("channelId", 43));
    		RequestParams requestParams = new RequestParams(params);
    		NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTPERIOD, requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					

					try {
						System.out.println(content);
						Gson gson = new Gson();
						CurrentPeriod period = gson.fromJson(content,CurrentPeriod.class);
						// A null parse result leaves dataNumber unchanged.
						if (period != null) {
							dataNumber = period.getData();
						}
						
					} catch (JsonSyntaxException e) {
							ToastUtils.ShowToastMessage("获取失败,请重新再试", getActivity());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success and failure alike, so the first list page is requested
					// even when the period could not be read.
					getData();
					
				}
		        
    		});
        	}else {
        		ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        	}
}
	
	@Override
	public void getData(int pageIndex) {
		// 判断是否有网络
        if (NetUtil.isNetAvailable(MainActivity.instance)) {
        	String token = PreferencesUtils.getString(getActivity(), CLConfig.TOKEN);
        	List<NameValuePair> params = new ArrayList<NameValuePair>();
    		params.add(NetUtil.createParam("channelId", 43));
    		params.add(NetUtil.createParam("dir", "desc"));
    		params.add(NetUtil.createParam("limit", 13));
    		params.add(NetUtil.createParam("sort", "sortDate"));
    		// Offset in rows, 13 per page: pageIndex 3 sends start "39".
    		params.add(NetUtil.createParam("start", pageIndex * 13 + ""));
    		// The token parameter "t" is added only when a token string is stored.
    		if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
    		}
    		
            //构建请求
    		RequestParams requestParams = new RequestParams(params);
    		NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENT, requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					
					try {
						Gson gson = new Gson();
						ContentBean contentBean = gson.fromJson(content, ContentBean.class); 
						if (contentBean != null) {
							// A null bean leaves the list as it was; otherwise the records are
							// shown, with "暂时还没有漫画哦" as the base class's message.
							setListData(contentBean.getRecords(),  "暂时还没有漫画哦");
						}
					} catch (Exception e) {
							ToastUtils.ShowToastMessage("获取列表失败,请重新再试", getActivity());
								setListData(new ArrayList<ContentBean.Content>(),"已经到底啦");
					}
				}


				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ToastUtils.ShowToastMessage("获取列表失败,请重新再试", getActivity());
					setListData(new ArrayList<ContentBean.Content>(),"已经到底啦");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					
				}

				
    		});
		
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
			// Without network the list still gets an empty page, with the no-network text as its
			// message.
			setListData(new ArrayList<ContentBean.Content>(), getString(R.string.nonet));
		}
	}

	@Override
	public void onListItemClick(Object o) {
		// The clicked row is cast to ContentBean.Content, and its id goes to CartoonActivity as
		// the "id" extra.
		contents = (ContentBean.Content) o;
		// 跳转到详情页面
		startActivity(new Intent(getActivity(), CartoonActivity.class).putExtra("id",contents.getId()));
	}

}
