/*
 * Shows a pull-to-refresh grid of content from channel 4950, ten items per page. Pulling down
 * resets pageIndex to 0 and sets folg so the response replaces the adapter's data. Pulling up
 * increments pageIndex and clears folg so the response is appended. dojson posts the request
 * through HttpManager with a loading dialog, and both of its callbacks close the dialog and end
 * the refresh indicator.
 */
package com.belvotia.cunli.ui.study;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.GridView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.MusicVideoAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MusicAndVideoActivity extends TitleActivity {
   private PullToRefreshGridView mPullToRefreshGridView;
   private MusicVideoAdapter mvadapter;
   /**
    * Last page requested; only the refresh listener changes it.
    */
   private int pageIndex=0;
   /**
    * True when the next response should replace the grid's data and false when it should be
    * appended. The refresh listener sets it before each request, and successful reads it.
    */
   private boolean folg=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_and_video_activity);
        settitle("普法视听");
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.m_v_gridview);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        mvadapter=new MusicVideoAdapter(this);
        mPullToRefreshGridView.setAdapter(mvadapter);
        // The first load is page 0 with folg at its default of true, so the response replaces the
        // grid's content.
        dojson(pageIndex);
    }

    /**
     * pulltorefreshgridview 监听器
     */
    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A visible header means a pull down, so paging restarts from page 0. A visible footer
            // means a pull up, which asks for the next page.
            if (mPullToRefreshGridView.isHeaderShown()) {
                 folg=true;
                pageIndex=0;
                dojson(pageIndex);
            } else if (mPullToRefreshGridView.isFooterShown()) {
                folg=false;
                  pageIndex++;
                dojson(pageIndex);

            }
        }
    };
    private void dojson(int number) {
        // Without a network the indicator is ended here, since no callback will arrive to end it.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(R.string.intent, this);
            mPullToRefreshGridView.onRefreshComplete();
        }else{
            ResponseDialog.showLoading(this);
            Map<String, String> map = new HashMap<>();
            map.put("channelId","4950");
            map.put("limit","10");
            // start is the record offset: page 3 sends start 30 with limit 10.
            map.put("start",""+10*number);
            map.put("dir","");
            map.put("sort","sortDate");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.CONTENT), map, new IRsCallBack<ContentBean>() {
                @Override
                public void successful(ContentBean data,String json) {
                    ResponseDialog.closeLoading();
                    if (data != null) {
                        if (data.getRecords()!=null){
                            // An empty page toasts no_data on a refresh but loadall on a
                            // load-more. An empty later page means every record is already shown.
                            // A null records list only ends the refresh.
                            if (data.getRecords().size()>0){
                                if(folg){
                                    mvadapter.loadData(data.getRecords());
                                }else {
                                    mvadapter.addData(data.getRecords());
                                }

                            }else {
                                if (folg){
                                    ToastUtils.ShowToastMessage(R.string.no_data, MusicAndVideoActivity.this);
                                }else {
                                    ToastUtils.ShowToastMessage(R.string.loadall, MusicAndVideoActivity.this);
                                }
                            }
                        }
                    } else {
                        // A null parsed result toasts outofweb and leaves the grid as it was.
                        ToastUtils.ShowToastMessage(R.string.outofweb, MusicAndVideoActivity.this);
                    }
                    // Every branch above reaches this line, so the pull indicator returns to rest
                    // after any successful response.
                    mPullToRefreshGridView.onRefreshComplete();
                }

                @Override
                public boolean fail(ContentBean data,String json) {
                    // A failure closes the dialog and ends the indicator but leaves the grid's
                    // data and pageIndex unchanged.
                    ResponseDialog.closeLoading();
                    mPullToRefreshGridView.onRefreshComplete();
                    return false;
                }
            },ContentBean.class);
        }
    }
}
