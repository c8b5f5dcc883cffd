/*
 * Shows the user's points balance in a list header, above a paged list of points records fetched
 * from the POINTSPAGE endpoint ten at a time. onCreate binds the views, adds the header and
 * requests the first page. A pull-down sets flot true and number 0 and reloads, replacing the
 * adapter data. A pull-up sets flot false and increments number, and the result is appended.
 * dojson reads number when it sends a request and flot when the reply arrives, so both fields are
 * shared between the refresh listener and the callback.
 */
package com.belvotia.cunli.ui.shoping.integration.controller;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.shoping.integration.model.IntegBeans;
import com.belvotia.cunli.ui.shoping.integration.service.IntegAdapter;
import com.belvotia.cunli.ui.study.TitleActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrationFirstActivity extends TitleActivity implements View.OnClickListener {
    View view;
    @Bind(R.id.inter_pull_listview)
    PullToRefreshListView inter_Listview;
    /**
     * Holds the records from the latest full refresh. It is cleared on pull-down and replaced by
     * the response.
     */
    private List<IntegBeans.Intages> list;
    private IntegAdapter integAdapter;
    /**
     * Zero-based page index. A request asks from offset number*10, so number 2 gives start 20.
     */
    int number = 0;
    String numbers = "";
    @Bind(R.id.nothing_text)
    LinearLayout nothing_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integ_first_activity);
        // Must run before inter_Listview or nothing_text is used below; until then both fields are
        // null.
        ButterKnife.bind(this);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("我的积分");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        if (getIntent() != null) {
            numbers = getIntent().getStringExtra("number");
        }
        list = new ArrayList<>();
        inter_Listview.setOnRefreshListener(mRefreshListener);
        // BOTH turns on pull-down refresh and pull-up loading. onRefresh tells the two apart by
        // which end of the list is showing.
        inter_Listview.setMode(PullToRefreshBase.Mode.BOTH);
        integAdapter = new IntegAdapter(this);
        inter_Listview.setAdapter(integAdapter);
        // The header is added before the first load, so the balance shows above the records.
        intotitle();
        dojson();
    }

    TextView integral_detail_new_number;


    private void dojson() {
        Map<String, String> map = new HashMap<>();
        // Offset-based paging with a fixed page size of 10, which must match the step used in
        // number*10.
        map.put("start", number * 10 + "");
        map.put("limit", "10");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.POINTSPAGE), map, new IRsCallBack<IntegBeans>() {
            @Override
            public void successful(IntegBeans data, String json) {
                // A null data object skips all list changes, and only the refresh indicator is
                // stopped below.
                if (data != null) {
                    if (data.records != null && data.records.size() > 0) {
                        nothing_text.setVisibility(View.GONE);
                        // On a refresh the adapter is reloaded with the new page. On load-more the
                        // page is appended after the existing rows.
                        if (flot) {
                            list = data.records;
                            integAdapter.loadData(list);
                        } else {
                            integAdapter.addData(data.records);
                        }
                    } else {
                        // An empty page shows the empty view on a refresh. After a load-more it
                        // means no more records and shows a toast instead.
                        if (flot) {
                            nothing_text.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.load_full, IntegrationFirstActivity.this);
                        }
                    }
                }
                // Runs whether or not records came back, so the pull indicator always stops after
                // a successful reply.
                inter_Listview.onRefreshComplete();
            }

            @Override
            public boolean fail(IntegBeans data, String json) {
                // On failure onRefreshComplete is called so the refresh indicator is hidden.
                inter_Listview.onRefreshComplete();
                return false;
            }
        }, IntegBeans.class);
    }

    /**
     * true for the first load and for pull-down refreshes, false for pull-up loads. It decides
     * replace versus append in dojson's callback.
     */
    boolean flot = true;
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(
                    getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // 下拉刷新
            if (inter_Listview.isHeaderShown()) {
                flot = true;
                number = 0;
                list.clear();
                dojson();
                // 加载更多
            } else if (inter_Listview.isFooterShown()) {
                flot = false;
                number++;
                dojson();
            }
        }
    };

    /**
     * The balance comes from the application's cached user when the screen is created. A pull-down
     * refresh does not update it.
     */
    private void intotitle() {
        view = LayoutInflater.from(this).inflate(R.layout.intertitle, null);
        integral_detail_new_number = (TextView) view.findViewById(R.id.integral_detail_new_number);
        integral_detail_new_number.setText(CLApplication.getInstance().getUser_2().getScore() + "");
        inter_Listview.getRefreshableView().addHeaderView(view);
    }

    /**
     * This activity is passed to headRelyt.onclick in onCreate. Only back_lyt is handled, and it
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
        }
    }

}
