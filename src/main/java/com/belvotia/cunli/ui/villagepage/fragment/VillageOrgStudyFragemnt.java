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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * List of study articles from content channel 81; registers on the EventBus so a "Refresh_Wai"
 * string event reloads it.
 */
public class VillageOrgStudyFragemnt extends BaseListFragment {

    private View view;
    private ContentBean.Content content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_village_cunwu_notice_fragment,null);
        // Registration here is paired with the unregister in onDestroy; the fragment stays a
        // subscriber until then.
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
        // Only this exact string triggers a reload; every other String posted on the default bus
        // is ignored.
        if("Refresh_Wai".equals(event)){
            getData();
        }
    }

   private ContentBean bean;
    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<ContentBean.Content>(getActivity(), R.layout.cunli_list_notice) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
                helper.setText(R.id.list_notice_title_tv,item.getTitle())
                        .setText(R.id.list_notice_time_tv, Tools.formatTime(item.getSortDate()+""));
                // An isRead of 0 shows the unread marker; any other value hides it, and both
                // branches are needed because rows are recycled.
                if(item.getIsRead()==0){
                    helper.getView(R.id.img_notice).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.img_notice).setVisibility(View.GONE);
                }
                helper.getView(R.id.lly_root_layout).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The row is marked read locally only when the network is up, so a tap
                        // while offline leaves the marker in place.
                        if(item.getIsRead()==0&&NetUtil.isNetAvailable(context)){
                            item.setIsRead(1);
                            adapter.notifyDataSetChanged();
                        }
                        // The detail screen opens on every tap, read or not, keyed by the item id.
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
    		list.add(NetUtil.createParam("channelId", 81));
    		list.add(NetUtil.createParam("dir", ""));
    		list.add(NetUtil.createParam("limit", 10));
    		list.add(NetUtil.createParam("sort", "sortDate"));
    		// Pages are fixed at 10 records, so start is pageIndex times 10: page 2 asks for
    		// records from offset 20.
    		list.add(NetUtil.createParam("start", pageIndex*10+""));
    		RequestParams params = new RequestParams(list);
    		NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), params, new AsyncHttpResponseHandler(){
    			@Override
    			public void onSuccess(String result) {
    				super.onSuccess(result);
    				Gson gson = new Gson();
    				try{
    					bean = gson.fromJson(result, ContentBean.class);	
    					
    				
    				// A response with no records list is shown as an empty list with the
    				// empty-state message rather than left unchanged.
    				if(bean.getRecords()!=null){
    					setListData(bean.getRecords(),"村管理员还没有添加学习文章");
    				}else{
    					setListData(new ArrayList<ContentBean.Content>(),"村管理员还没有添加学习文章");
    				}
    				}catch(JsonSyntaxException e){
    					setListData(new ArrayList<ContentBean.Content>(),"村管理员还没有添加学习文章");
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
    		});}
        	
        	else {
        		// With no network no request is sent; only a toast is shown.
        		ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        	}
    }

    @Override
    public void onListItemClick(Object item) {

    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
