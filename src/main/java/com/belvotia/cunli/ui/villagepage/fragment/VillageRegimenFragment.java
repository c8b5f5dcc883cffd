/*
 * Shows a paged, pull-to-refresh list of content records from channel 80, fetched ten at a time
 * from the content endpoint and bound into rows with an unread marker. The fragment registers with
 * EventBus when its view is created, so that a "Refresh_Wai" string event reloads the list, and
 * unregisters on destroy. Tapping an unread row stores its position in the shared Util.ITEM_NUMS
 * before DetailActivity opens with the item id. On return, onResume marks that item read,
 * refreshes the adapter and resets the slot to -100.
 */
package com.belvotia.cunli.ui.villagepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageRegimenFragment extends BaseListFragment {

    private View view;
    private ContentBean.Content content;
    private QuickAdapter quickAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_village_notice_fragment,null);
        // onCreateView can run again on the same fragment instance, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        return view;
    }
    private void initView(){
        init(view,R.id.convenience_listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Subscribe
    public void onMessageEvent(String event){
        if("Refresh_Wai".equals(event)){
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -100 is the sentinel for no pending read mark. The stored value is used as an index into
        // list_mine, so it relies on the list order being the same as when the row was tapped.
        if(Util.ITEM_NUMS != -100){//是否阅读状态
            ((ContentBean.Content) list_mine.get(Util.ITEM_NUMS)).setIsRead(1);
            adapter.notifyDataSetChanged();
            Util.ITEM_NUMS = -100;
        }
    }

    private ContentBean bean;
    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<ContentBean.Content>(getActivity(), R.layout.cunli_list_notice) {
        	
            @Override
            protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
                // sortDate is turned into a string by appending "" before Tools.formatTime formats
                // it.
                helper.setText(R.id.list_notice_title_tv,item.getTitle()).setText(R.id.list_notice_time_tv, Tools.formatTime(item.getSortDate()+""));
                // isRead 0 means unread, which shows the marker image; any other value hides it.
                if(item.getIsRead()==0){
                    helper.getView(R.id.img_notice).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.img_notice).setVisibility(View.GONE);
                }
                helper.getView(R.id.lly_root_layout).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(item.getIsRead()==0){
                            // Only unread items record their position, so opening an already read
                            // item leaves the sentinel in place and onResume changes nothing.
                            Util.ITEM_NUMS = helper.getPosition();
                        }
                        startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("id",item.getId()));
                    }
                });
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
    	if(NetUtil.isNetAvailable(getActivity())){
        	 List<NameValuePair> list = new ArrayList<NameValuePair>();
    		list.add(NetUtil.createParam("channelId", 80));
    		list.add(NetUtil.createParam("dir", ""));
    		list.add(NetUtil.createParam("limit", 10));
    		list.add(NetUtil.createParam("sort", "sortDate"));
    		// The offset is the page index times the page size of 10, so page 2 sends start "20".
    		list.add(NetUtil.createParam("start", pageIndex*10+""));
       		RequestParams params = new RequestParams(list);
    		NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), params, new AsyncHttpResponseHandler(){
    			@Override
    			public void onSuccess(String result) {
    				super.onSuccess(result);
    				Gson gson = new Gson();
    				try{
    					bean = gson.fromJson(result, ContentBean.class);
    					// A null record list, malformed JSON and a request failure all pass an
    					// empty list with the same empty-state message to setListData.
    					if(bean.getRecords()!=null){
    						setListData(bean.getRecords(),"村管理员还没有添加党员管理制度");
    					}else{
    						setListData(new ArrayList<ContentBean.Content>(),"村管理员还没有添加党员管理制度");
    					}
    				}catch(JsonSyntaxException e){
    					setListData(new ArrayList<ContentBean.Content>(),"村管理员还没有添加党员管理制度");
    				}
    			}
    			@Override
    			public void onFailure(Throwable error, String content) {
    				super.onFailure(error, content);
    				setListData(new ArrayList<ContentBean.Content>(),"村管理员还没有添加党员管理制度");
    			}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    			}
    		});	
        	}
        	else {
        		// When there is no network, no request is sent and only a toast is shown.
        		ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        	}
    }

    @Override
    public void onListItemClick(Object item) {

    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView so that destroyed fragments stop receiving
		// refresh events.
		EventBus.getDefault().unregister(this);
	}
}
