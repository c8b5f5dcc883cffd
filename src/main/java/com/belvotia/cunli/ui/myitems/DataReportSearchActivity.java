/*
 * Searches villages by name within the signed-in user's admin area and lists the matching report
 * rows page by page. A search starts from the keyboard's search action or from a tapped history
 * term. Each term is moved to the front of a comma-joined history kept in preferences, and the
 * term is also held in nows so a pull-up can fetch its next page. Results replace or extend the
 * list depending on flot. Tapping a row opens a village page or a report screen for that area.
 */
package com.belvotia.cunli.ui.myitems;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.http.net.rshttp.HttpClientImpl;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.myitems.bean.DataReportBean;
import com.belvotia.cunli.ui.myitems.chatadapter.DataReportSearchAdapter;
import com.belvotia.cunli.ui.myitems.chatadapter.DataReportSearchHistoryAdapter;
import com.belvotia.cunli.ui.villagepage.TouckOtherHideKeybroadActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UtilesGone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.Log;

/**
 * 数据上报搜索界面
 */
public class DataReportSearchActivity extends TouckOtherHideKeybroadActivity implements DataReportSearchHistoryAdapter.OnItemClickListener
{

    @Bind(R.id.search_edit)
    EditText editText;
    @Bind(R.id.text_none)
    TextView textnone;

    @Bind(R.id.nothing_linear)
    LinearLayout nothing_linear;

    @Bind(R.id.tv_history)
    TextView tv_history;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.lv)
    PullToRefreshListView lv;

    /**
     * Static handle that lets the report screen finish an old search screen; cleared in onDestroy.
     */
    public static DataReportSearchActivity dataReportSearchActivity;

    /**
     * True when the next response should replace the list (a new search), false when a pull-up
     * page should be appended.
     */
    boolean flot = true;
    int pageNo;
    DataReportBean data;

    DataReportSearchAdapter adapter;
    List<DataReportBean.DataReport> list;

    /**
     * The term last passed to search; the refresh listener repeats it when loading the next page.
     */
    public static String nows;

    /**
     * Saved search terms, newest first; search removes a term before reinserting it, so it appears
     * only once.
     */
    List<String> historys;

    // 刷新回调
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Repeats the current term: a header reload starts at page 1 and replaces the rows,
            // while a footer pull requests the next page and appends it.
            if (lv.isHeaderShown())
            {
                flot = true;
                pageNo = 1;
                search(nows);
            } else if (lv.isFooterShown())
            {
                flot = false;
                pageNo++;
                search(nows);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report_search);
        // Must follow setContentView so the @Bind fields find their views; the view fields are
        // null until this call.
        ButterKnife.bind(this);

        dataReportSearchActivity = this;
        pageNo = 1;
        // History is stored as one comma-separated string. If it is null or empty, there is
        // nothing to show and the history label and grid stay hidden.
        String history = PreferencesUtils.getString(this, "SEARCHHISTORY");
        if (history != null && !history.equals(""))
        {
            historys = new ArrayList<>(Arrays.asList(history.split(",")));

            // Lays the saved terms out in a staggered grid of two horizontal rows.
            rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            rv.setAdapter(new DataReportSearchHistoryAdapter(historys, this));
            tv_history.setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);
        } else
        {
            historys = new ArrayList<>();
            tv_history.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
        }

        adapter = new DataReportSearchAdapter(this);
        lv.setOnRefreshListener(mRefreshListener);
        // Only pull-from-end is enabled, so on this screen the refresh listener is reached by
        // pulling up to load more.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions are offset by one for the list's header row. Village rows (areaType 5)
                // open the village page. Any other row finishes an existing report screen and
                // opens a fresh one for that area.
                if (list.get(position - 1).areaType == 5)
                {
                    startActivity(new Intent(DataReportSearchActivity.this, VillagePageActivity.class).putExtra("areaId", list.get(position - 1).areaId).putExtra("fromreport", true));
                } else
                {
                    if (DataReportActivity.dataReportActivity != null)
                        DataReportActivity.dataReportActivity.finish();
                    startActivity(new Intent(DataReportSearchActivity.this, DataReportActivity.class).putExtra("areaId", list.get(position - 1).areaId));
                }
            }
        });


        list = new ArrayList<>();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Acts only on the search action with non-blank trimmed text: it hides the
                // keyboard, clears the rows and restarts at page 1. Returning false leaves every
                // other editor action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && editText.getText().toString().trim().length() > 0)
                {
                    UtilesGone.gonekey(DataReportSearchActivity.this, editText);
                    list.clear();
                    flot = true;
                    pageNo = 1;
                    search(editText.getText().toString().trim());

                    return true;
                }

                return false;
            }
        });

        textnone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cancel text closes the search screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dataReportSearchActivity = null;
    }

    /**
     * Updates the history before sending the request: the term is removed and reinserted at index
     * 0, so a history of [a, b] searched for b becomes [b, a] and is saved as "b,a".
     */
    private void search(final String s)
    {
        nows = s;
        historys.remove(s);
        historys.add(0, s);
        String news = "";
        for (int i = 0; i < historys.size(); i++)
        {
            if (news.equals(""))
                news = historys.get(i);
            else
                news += "," + historys.get(i);
        }
        PreferencesUtils.putString(this, "SEARCHHISTORY", news);

        ResponseDialog.showLoading(this);
        new Thread()
        {
            @Override
            public void run()
            {
                Map<String, String> map = new HashMap<>();
                // The search is scoped to the current user's admin area, not to any area shown on
                // the report screen; villageName carries the term.
                map.put("areaId", "" + CLApplication.getInstance().getUser_2().adminArea.areaId);
                map.put("villageName", s);
                map.put("pageNo", "" + pageNo);
                map.put("count", "10");
                try
                {
                    String callStr = HttpClientImpl.post(HttpUrl.getUrl(HttpUrl.SEARCHDATAREPORT), new Gson().toJson(map));

                    // Logs the raw response body before parsing.
                    Log.e("--", callStr);
                    data = new Gson().fromJson(callStr, DataReportBean.class);
                    if (data != null)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ResponseDialog.closeLoading();
                                if (data.resultInfo.resultCode.equals("0"))
                                {
                                    // Any successful response hides the history, so the results
                                    // take its place.
                                    tv_history.setVisibility(View.GONE);
                                    rv.setVisibility(View.GONE);

                                    // If the page has rows, the empty view is hidden. An empty
                                    // first page shows the empty view, and an empty later page
                                    // shows the load-all message.
                                    if (data.data != null && data.data.size() > 0)
                                    {
                                        nothing_linear.setVisibility(View.GONE);
                                        // A new search replaces the rows; a pull-up appends, so
                                        // two pages of 10 leave 20 rows.
                                        if (flot || list == null)
                                        {
                                            list = data.data;
                                            adapter.loadData(list);
                                        } else
                                        {
                                            list.addAll(data.data);
                                            adapter.loadData(list);
                                        }

                                    } else if (flot)
                                        nothing_linear.setVisibility(View.VISIBLE);
                                    else
                                        ToastUtils.ShowToastMessage(R.string.loadall, DataReportSearchActivity.this);

                                    lv.onRefreshComplete();
                                } else
                                {
                                    ToastUtils.ShowToastMessage(data.resultInfo.resultMsg, DataReportSearchActivity.this);
                                }
                            }
                        });
                    }
                } catch (IOException e)
                {
                    // On an IOException, the dialog is closed and the pull is ended on the UI
                    // thread, with no message shown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ResponseDialog.closeLoading();
                            lv.onRefreshComplete();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Called by the history grid adapter with the tapped index. It reruns that term through
     * search, which also moves it to the front of the history.
     */
    @Override
    public void onItemClick(View view, int postion)
    {
        search(historys.get(postion));
    }
}
