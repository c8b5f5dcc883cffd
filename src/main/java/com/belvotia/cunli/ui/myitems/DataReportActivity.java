/*
 * Shows a data report for one area: a title, three summary counts, a horizontal strip of sub-areas
 * and a paged list of report rows fetched from the server. onCreate reads the starting areaId from
 * the intent, wires the views and loads page 1. A pull-down reloads page 1 and a pull-up asks for
 * the next page. Tapping a sub-area in the strip, or a list row that is not a village, replaces
 * areaId, resets to page 1 and reloads, so the screen drills down in place. Every load goes
 * through getInfo, which reads areaId, pageNo and flot as the click and refresh handlers leave
 * them.
 */
package com.belvotia.cunli.ui.myitems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.http.net.rshttp.HttpClientImpl;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.myitems.bean.DataReportBean;
import com.belvotia.cunli.ui.myitems.chatadapter.DataReportAreaAdapter;
import com.belvotia.cunli.ui.myitems.chatadapter.DataReportListAdapter;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上报
 */
public class DataReportActivity extends Activity implements DataReportAreaAdapter.OnItemClickListener
{

    LinearLayout back_lyt;
    LinearLayout go_search;
    TextView title_tv;

    TextView tv_usercount;
    TextView tv_usedcount;
    TextView tv_villagecount;
    RecyclerView rv;
    PullToRefreshListView lv;


    /**
     * Holds the live instance so the search screen can finish it before opening a new report
     * screen; set in onCreate and cleared in onDestroy.
     */
    public static DataReportActivity dataReportActivity;


    // 第一次加载(true)还是上拉加载(false)，默认是true
    boolean flot = true;
    // 当前页码
    int pageNo;
    /**
     * Last parsed response; it is written on the worker thread and read in the runOnUiThread
     * callback posted right after it.
     */
    DataReportBean data;
    DataReportAreaAdapter rvAdapter;
    /**
     * Sub-areas in the horizontal strip; replaced by the response's areaList on each page-1 load
     * and indexed by the strip's click callback.
     */
    List<DataReportBean.DataReport.Area> rvList;
    DataReportListAdapter adapter;
    /**
     * Rows in the list; getInfo replaces or extends it depending on flot.
     */
    List<DataReportBean.DataReport> lvList;

    // 区域ID
    int areaId;

    // 刷新回调
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Stamps the pull indicator with the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // A header pull reloads from page 1 and replaces the rows; a footer pull moves the
            // page on, e.g. from 1 to 2, and appends.
            if (lv.isHeaderShown())
            {
                flot = true;
                pageNo = 1;
                getInfo();
            } else if (lv.isFooterShown())
            {
                flot = false;
                pageNo++;
                getInfo();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        dataReportActivity = this;
        // Defaults to 0 when the starting intent carries no areaId.
        areaId = getIntent().getIntExtra("areaId", 0);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        go_search = (LinearLayout) findViewById(R.id.go_search);
        go_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes any open search screen first, so only one search instance exists after
                // the new one starts.
                if (DataReportSearchActivity.dataReportSearchActivity != null)
                    DataReportSearchActivity.dataReportSearchActivity.finish();
                startActivity(new Intent(DataReportActivity.this, DataReportSearchActivity.class));
            }
        });

        title_tv = (TextView) findViewById(R.id.title_tv);

        tv_usercount = (TextView) findViewById(R.id.tv_usercount);
        tv_usedcount = (TextView) findViewById(R.id.tv_usedcount);
        tv_villagecount = (TextView) findViewById(R.id.tv_villagecount);

        rv = (RecyclerView) findViewById(R.id.rv);
        lv = (PullToRefreshListView) findViewById(R.id.lv);

        rvList = new ArrayList<>();
        adapter = new DataReportListAdapter(this);
        lv.setOnRefreshListener(mRefreshListener);
        // BOTH turns on the pull-down reload and the pull-up next-page load that mRefreshListener
        // handles.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setAdapter(adapter);

        lvList = new ArrayList<>();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // List positions are offset by one for the header row, so a tap on position 1
                // reads lvList.get(0). Rows whose areaType is 5 open the village page, flagged as
                // coming from the report.
                if (lvList.get(position - 1).areaType == 5)
                {
                    startActivity(new Intent(DataReportActivity.this, VillagePageActivity.class).putExtra("areaId", lvList.get(position - 1).areaId).putExtra("fromreport", true));
                } else
                {
                    pageNo = 1;
                    areaId = lvList.get(position - 1).areaId;
                    // Clearing first means the reload starts from an empty list even if flot is
                    // still false from an earlier pull-up.
                    lvList.clear();
                    getInfo();
                }
            }
        });

        pageNo = 1;
        getInfo();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dataReportActivity = null;
    }

    /**
     * Posts areaId, pageNo and a page size of 10 on a background thread, then updates views on the
     * UI thread. An IOException or unparsable response closes the loading dialog, completes the
     * refresh and shows a message.
     */
    private void getInfo()
    {
        ResponseDialog.showLoading(this);
        new Thread()
        {
            @Override
            public void run()
            {
                // The request body is a JSON object of strings. needSummary is sent as true on
                // every call, but the summary in the response's additional block is applied only
                // on page 1.
                Map<String, String> map = new HashMap<>();
                map.put("areaId", "" + areaId);
                map.put("needSummary", "true");
                map.put("pageNo", "" + pageNo);
                map.put("count", "10");
                try
                {
                    String callStr = HttpClientImpl.post(HttpUrl.getUrl(HttpUrl.GETDATAREPORT), new Gson().toJson(map));
                    data = new Gson().fromJson(callStr, DataReportBean.class);
                    if (data != null)
                    {
                        // Views may only be changed on the main thread, so all UI work from the
                        // response is posted back to it.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ResponseDialog.closeLoading();
                                if (data.resultInfo.resultCode.equals("0"))
                                {
                                    // The title, the sub-area strip and the three counts are
                                    // rebuilt only on page 1; later pages leave them as they are
                                    // and only add rows.
                                    if (pageNo == 1)
                                    {
                                        title_tv.setText(data.additional.areaName);
                                        rvList = data.additional.areaList;
                                        rvAdapter = new DataReportAreaAdapter(rvList, DataReportActivity.this);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DataReportActivity.this);
                                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        rv.setLayoutManager(linearLayoutManager);
                                        rv.setAdapter(rvAdapter);

                                        tv_usercount.setText("" + data.additional.totalUserCount);
                                        tv_usedcount.setText("" + data.additional.usedUserCount);
                                        tv_villagecount.setText("" + data.additional.villageCount);
                                    }
                                    if (data.data != null && data.data.size() > 0)
                                    {
                                        // When flot is true (first load or pull-down), this page
                                        // replaces the rows; otherwise it is appended, so a second
                                        // page of 10 after a first page of 10 leaves 20 rows.
                                        if (flot || lvList == null)
                                        {
                                            lvList = data.data;
                                            adapter.loadData(lvList);
                                        } else
                                        {
                                            lvList.addAll(data.data);
                                            adapter.loadData(lvList);
                                        }

                                    } else if (!flot)
                                        ToastUtils.ShowToastMessage(R.string.loadall, DataReportActivity.this);

                                    // Ends the pull animation so the next pull can start.
                                    lv.onRefreshComplete();
                                } else
                                {
                                    ToastUtils.ShowToastMessage(data.resultInfo.resultMsg, DataReportActivity.this);
                                }
                            }
                        });
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                    onLoadFailed();
                } catch (JsonParseException e)
                {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }
        }.start();
    }

    /**
     * Called from the worker thread's catch blocks, so it hops to the UI thread. There it closes
     * the dialog, ends the pull state and shows a failure toast.
     */
    private void onLoadFailed()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ResponseDialog.closeLoading();
                lv.onRefreshComplete();
                ToastUtils.ShowToastMessage("数据加载失败", DataReportActivity.this);
            }
        });
    }

    /**
     * Called by the sub-area strip adapter with the tapped index. It drills into that sub-area
     * from page 1 and clears the current rows before reloading.
     */
    @Override
    public void onItemClick(View view, int postion)
    {
        pageNo = 1;
        areaId = rvList.get(postion).areaId;
        lvList.clear();
        getInfo();
    }
}
