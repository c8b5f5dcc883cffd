/*
 * Lists exchange records in a pull-to-refresh list that loads pages of 8 items. onCreate binds the
 * views, sets up the header and the list in BOTH mode, and loads page 0. Pulling down sets flot to
 * true and number to 0 and loads again, while pulling up sets flot to false, increments number and
 * loads the next page. dojson builds the offset from number, and its callback reads flot to decide
 * between replacing and appending rows and between showing the empty view and a toast.
 */
package com.belvotia.cunli.ui.shoping;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewGifiREBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.study.TitleActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifiRecordActivity extends  TitleActivity implements View.OnClickListener {
   @Bind(R.id.gifi_pull_listview)PullToRefreshListView pullToRefreshListView;
   GifiRecordAdapter gifiAdapter;
    @Bind(R.id.nothing_text)LinearLayout nothing_text;
    /**
     * true means the next response replaces the adapter's rows; false means it is appended as a
     * further page.
     */
    boolean flot =true;
    List<NewGifiREBean.Recods> list;
    /**
     * number is the zero-based page index that dojson turns into the request offset.
     */
    int number = 0, nums = 0;

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Shows the time of the pull as the "last updated" label, with the date and time
            // abbreviated.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // 下拉刷新操作
            if (pullToRefreshListView.isHeaderShown()) {
                flot =true;
                number=0;
                // A pull from the top starts again from the first page, so earlier records are
                // dropped.
                list.clear();
                dojson();
                // 上拉加载更多操作
            } else if (pullToRefreshListView.isFooterShown()) {
                flot=false;
                number++;
                dojson();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifi_record);
        // Binding has to come after setContentView, because the binder looks the views up in this
        // layout.
        ButterKnife.bind(this);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("兑换记录");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(GifiRecordActivity.this);
        list =new ArrayList<>();
        pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        // BOTH enables the pull-down refresh header as well as the pull-up load-more footer.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        gifiAdapter =new GifiRecordAdapter(GifiRecordActivity.this);
        pullToRefreshListView.setAdapter(gifiAdapter);
        dojson();
    }
    private void  dojson(){
        Map<String,String> maps=new HashMap<>();
        // start is the record offset: page 2 gives 2*8 = 16, so records 16 to 23 are requested.
        maps.put("start",(number*8)+"");
        maps.put("limit","8");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.NEWSRECORD), maps, new IRsCallBack<NewGifiREBean>() {
            @Override
            public void successful(NewGifiREBean reBean, String res) {
                // Hidden first so that only an empty first page can show it again below.
                nothing_text.setVisibility(View.GONE);
                if(reBean!=null){
                    if(reBean.records!=null&&reBean.records.size()>0){
                        list=reBean.records;
                        if(flot){
                            list=reBean.records;
                            gifiAdapter.loadData(list);
                        }else {
                            gifiAdapter.addData(reBean.records);
                        }
                    }else {
                        // An empty reply on the first page shows the empty view; on a later page
                        // it means every record is loaded, and a toast says so.
                        if(flot){
                            nothing_text.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtils.ShowToastMessage(R.string.loadall,GifiRecordActivity.this);
                        }
                    }

                        // The refresh indicator is stopped once the response has been handled.
                        pullToRefreshListView.onRefreshComplete();

                }else {
                    // A null result is reported with the outofweb message, and the refresh
                    // indicator is stopped as in the other branches.
                    ToastUtils.ShowToastMessage(R.string.outofweb,GifiRecordActivity.this);
                    pullToRefreshListView.onRefreshComplete();
                }


            }

            @Override
            public boolean fail(NewGifiREBean reBean, String res) {
                // Stops the pull indicator so the list can be pulled again after a failed request.
                pullToRefreshListView.onRefreshComplete();
                return false;
            }
        }, NewGifiREBean.class);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back_lyt is in the header, whose clicks are routed here by headRelyt.onclick in
            // onCreate.
            case R.id.back_lyt:
                this.finish();
                break;
        }
    }
}
