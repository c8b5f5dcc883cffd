/*
 * Lists short knowledge articles from content channel 77 in a pull-to-refresh list, eight per
 * page. BaseListActivity drives the list: init binds the list view, setListAdapter supplies a row
 * renderer, and getData(pageIndex) fetches a page and passes the records to setListData. A tap on
 * an item opens DetailActivity with that item's id. A null record list swaps the list for a
 * placeholder, and a parse failure shows a toast and passes an empty list.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SmallKnowledgeActivity extends BaseListActivity implements View.OnClickListener{
    private HeadRelyt relyt;
    private TextView title_tv;
    private PullToRefreshListView convenience_listview;
    private LinearLayout ll_visibi;
    private TextView tishi_tv;
    private ContentBean.Content content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_convenience);
        init(R.id.convenience_listview);
        // Enables pulling from both ends, so the base class can ask for a refresh and for further
        // pages through getData(int).
        setPullToRefreshListViewModeBOTH();
        getData();
        initView();
    }
    private void initView(){

        relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("小知识");
        relyt.setBarRightSH(View.INVISIBLE);
        relyt.onclick(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTextColor(Color.parseColor("#FF262626"));
        tishi_tv = (TextView) findViewById(R.id.tishi_tv);
        tishi_tv.setText("暂无内容");
        ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
        convenience_listview = (PullToRefreshListView) findViewById(R.id.convenience_listview);
    }

    @Override
    public BaseAdapter setListAdapter() {
        // Each row uses list_notice and shows the article title and its formatted sort date.
        return new QuickAdapter<ContentBean.Content>(this,R.layout.list_notice) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
                helper.setText(R.id.list_notice_title_tv, item.getTitle())
                        .setText(R.id.list_notice_time_tv, Tools.formatTime(item.getSortDate()+""));
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        if(NetUtil.isNetAvailable(this)){
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("channelId",77));
            // An empty dir is sent together with sort=sortDate, so sort direction is left to the
            // server.
            params.add(NetUtil.createParam("dir",""));
            params.add(NetUtil.createParam("limit",8));
            params.add(NetUtil.createParam("sort","sortDate"));
            // The offset is page index times the page size of 8, e.g. page 2 sends start "16"; it
            // must stay in step with limit.
            params.add(NetUtil.createParam("start",pageIndex*8+""));
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try{
                        ContentBean bean = new Gson().fromJson(content, ContentBean.class);
                        // A non-null list, even an empty one, goes to setListData, with "暂无内容" as
                        // its empty-state text; only a missing records field shows the placeholder
                        // layout.
                        if(bean.getRecords()!=null){
                            ll_visibi.setVisibility(View.GONE);
                            convenience_listview.setVisibility(View.VISIBLE);
                            setListData(bean.getRecords(), "暂无内容");
                        }else{
                            ll_visibi.setVisibility(View.VISIBLE);
                            convenience_listview.setVisibility(View.GONE);
                        }
                    }catch (JsonSyntaxException e){
                        ToastUtils.ShowToastMessage("获取失败,请重新再试",SmallKnowledgeActivity.this);
                        setListData(new ArrayList(), "暂无内容");
                    }
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    // Network failure only delegates to the base handler, so the current list and
                    // visibility stay as they were.
                    super.onFailure(error, content);
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else{
            ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
        }
    }

    @Override
    public void onListItemClick(Object o, int postion) {

        content = (ContentBean.Content) o;
        startActivity(new Intent(this,DetailActivity.class).putExtra("id", content.getId()));
    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void onClick(View view) {
        // Only the header's back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
}
