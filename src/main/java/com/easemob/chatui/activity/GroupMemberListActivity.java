/*
 * Shows a group's members in a pull-to-refresh list, loading them ten at a time for the groupId
 * passed in the launching Intent. onCreate wires the views and fetches page 1. Pulling down resets
 * page to 1 and replaces the list; pulling up increments page and appends. The flag flot tells the
 * shared response handler which of the two to do. Item clicks index into the list field, so it
 * must stay in step with what the adapter shows; tapping a member opens that member's user page.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatui.adapter.GroupMemberAdapter;
import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.List;

public class GroupMemberListActivity extends Activity{
    LinearLayout back_lyt;
    TextView title;
    PullToRefreshListView lv;
    GroupMemberAdapter adapter;
    /**
     * A missing extra defaults to 0, and that 0 is still sent as groupId in every request.
     */
    int groupId;
    int page = 1;
    /**
     * When true, the next response replaces list; when false, it is appended to list. The refresh
     * listener always sets it together with page.
     */
    boolean flot = true;
    List<GroupListBean.Data> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_tv);
        groupId = getIntent().getIntExtra("groupId",0);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setOnRefreshListener(mRefreshListener);
        // BOTH enables the header pull (reload from page 1) and the footer pull (next page), which
        // mRefreshListener tells apart.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GroupMemberAdapter(GroupMemberListActivity.this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is one more than the index in list, matching the header row the
                // pull-to-refresh list places above its items.
                startActivity(new Intent(GroupMemberListActivity.this,UserPageActivity.class).putExtra("uid",list.get(position-1).userId));
            }
        });
        getList();
    }

    /**
     * 拉取群成员数据
     */
    private void getList() {
        if(NetUtil.isNetAvailable(this)){
            // Each call asks for one page of ten with type=2. For example, after two footer pulls
            // page is 3, so the third page of ten is requested.
            String url = HttpUrl.getUrl(HttpUrl.GETGROUPMEMBER)+"&page="+page+"&limit=10"+"&groupId="+groupId+"&type=2";
            HttpManager.getDefault().get(url, null, new IRsCallBack<GroupListBean>() {
                @Override
                public void successful(GroupListBean data, String json) {
                    GroupListBean data1 = new Gson().fromJson(json,GroupListBean.class);
                    if(data1 !=null){
                        if(data1.resultInfo.resultCode.equals("0")){
                            // An empty or missing page changes nothing, so a footer pull past the
                            // last member leaves list and title as they were even though page was
                            // incremented.
                            if(data1.data !=null && data1.data.size()>0){
                                title.setText("群成员("+data1.total+")");
                                // The null check also covers a footer pull before any page has
                                // loaded; list then starts fresh instead of being appended to.
                                if(flot ==true || list == null){
                                    list = data1.data;
                                    adapter.loadData(list);
                                }else{
                                    list.addAll(data1.data);
                                    adapter.loadData(list);
                                }
                            }
                        }else{
                            ToastUtils.ShowToastMessage(data1.resultInfo.resultMsg, GroupMemberListActivity.this);
                        }
                    }
                    // Runs for every parsed response, including errors, so the refresh spinner
                    // stops; the fail path and the no-network path stop it too.
                    lv.onRefreshComplete();

                }

                @Override
                public boolean fail(GroupListBean data, String json) {
                    lv.onRefreshComplete();
                    return false;
                }
            });
        }else{
            ToastUtils.ShowToastMessage("网络连接错误",this);
            lv.onRefreshComplete();
        }
    }

    /**
     * 刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Both pull directions first stamp the loading layout with the current date and time
            // as its last-updated label.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Do work to refresh the list here.
            if(lv.isHeaderShown()){
                flot = true;
                page = 1;
                getList();
            }else if(lv.isFooterShown()){
                flot = false;
                page++;
                getList();
            }
        }
    };
}
