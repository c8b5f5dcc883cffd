/*
 * Shows one user's law-education videos in a paged pull-to-refresh grid. initView reads the user
 * id from the intent, registers this activity as the RequestPackage callback and requests page 0;
 * pulling down clears the list and reloads page 0, pulling up requests the next page. Results
 * arrive in addBean, which appends to mContentList, the list the adapter renders, while showEmpty
 * only ends the refresh.
 */
package com.belvotia.cunli.ui.seelaw;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.SeeLawListAdapter;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;

import java.util.ArrayList;
import java.util.List;

public class OtherSeeLawListActivity extends BaseFrangmentActivity
        implements View.OnClickListener, RequestPackage.seeLawVideoListCallBack {
    private PullToRefreshGridView mPullToRefreshGridView;
    private SeeLawListAdapter mSeeLawListAdapter;
    private List<SeeLawVideoBean.RecordsBean> mContentList;
    private View emptyView;
    private RequestPackage pac;
    private HeadRelyt headRelyt;
    private TextView no_data_tv;
    boolean folg = true;
    /**
     * Zero-based page last requested; reset on pull-down and advanced before each pull-up request.
     */
    private int pageIndex = 0;
    private String user_name = "";
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_law_list);
        initView();
    }

    private void initView() {
        // user_name carries a numeric code: 0 titles the page as hers, any other number as his;
        // non-numeric text makes parseInt throw, and a null or empty extra keeps the default
        // title.
        user_name = getIntent().getStringExtra("user_name");
        // A missing user_id falls back to 0 and is sent as the owner id on every request.
        id = getIntent().getIntExtra("user_id", 0);
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);

        if (user_name != null && !"".equals(user_name)) {
            if (Integer.parseInt(user_name) == 0) {
                headRelyt.setBarText("她的普法作品");
            } else {
                headRelyt.setBarText("他的普法作品");
            }
        }
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(4);
        headRelyt.onclick(this);
        pac = new RequestPackage((CLApplication) getApplication(), this);
        pac.setSeeLawVideoListCallBack(this);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.music_gridview);
        // BOTH enables pull-down refresh and pull-up loading, which the listener tells apart by
        // which loading layout is shown.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        mContentList = new ArrayList<>();
        showEmptyView();
        // The adapter wraps mContentList itself, so addAll plus notifyDataSetChanged is enough to
        // update the grid.
        mSeeLawListAdapter = new SeeLawListAdapter(this, mContentList);
        mPullToRefreshGridView.setAdapter(mSeeLawListAdapter);
        // Loads page 0; the page counter pageIndex starts at 0 to match.
        pac.getSeeLawVideoList(0, id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }

    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener<GridView>() {
                @Override
                public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    if (mPullToRefreshGridView.isHeaderShown()) {
                        folg = true;
                        // The list is emptied and redrawn before the reload, so the grid shows the
                        // empty view until page 0 arrives.
                        mContentList.clear();
                        mSeeLawListAdapter.notifyDataSetChanged();
                        pageIndex = 0;
                        pac.getSeeLawVideoList(pageIndex, id);
                    } else if (mPullToRefreshGridView.isFooterShown()) {
                        folg = false;
                        // The page is advanced before the request, e.g. after pages 0 and 1 the
                        // next pull-up asks for page 2; showEmpty does not step it back.
                        pageIndex++;
                        pac.getSeeLawVideoList(pageIndex, id);
                    }
                }
            };


    @Override
    public void addBean(SeeLawVideoBean beann) {
        folg = false;
        mContentList.addAll(beann.getRecords());
        mSeeLawListAdapter.notifyDataSetChanged();
        mPullToRefreshGridView.onRefreshComplete();
    }

    @Override
    public void showEmpty() {
        // Only stops the refresh animation; the list and pageIndex stay as they were.
        mPullToRefreshGridView.onRefreshComplete();
    }

    private void showEmptyView() {
        // The grid shows this view whenever the adapter has no items.
        emptyView = View.inflate(this, R.layout.list_item_empty, null);
        no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
        no_data_tv.setText("没有更多内容了");
        mPullToRefreshGridView.setEmptyView(emptyView);
    }
}
