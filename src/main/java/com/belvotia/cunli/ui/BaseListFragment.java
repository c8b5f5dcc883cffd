/*
 * Base fragment for a paged list with pull-to-refresh: the subclass supplies the adapter, loads
 * one page in getData(int) and hands the rows back through setListData or setListDataHasads. Those
 * methods clear isRefreshing, replace the adapter contents when the page is the start page or
 * append otherwise, and advance pageIndex. init must run on the inflated view before any data
 * arrives, because the setters use listView without a null check. Pulling down restarts at
 * defaultPageIndex; pulling up asks for the current pageIndex. Example with start page 1: page 1
 * returns 10 rows, which are replaced and pageIndex becomes 2. A pull-up loads page 2, which is
 * appended and pageIndex becomes 3. An empty page 3 shows a toast and leaves pageIndex at 3.
 */
package com.belvotia.cunli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.Mode;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.State;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.adapter.HelpListAdapter;

import java.util.List;

/**
 * 列表fragment基类
 */
public abstract class BaseListFragment extends Fragment implements OnItemClickListener, OnRefreshListener2, OnPullEventListener
{
    /**
     * Set only by init; stays null until then.
     */
    public PullToRefreshListView listView = null;
    public BaseAdapter adapter;
    /**
     * Holds the last page handed to a setter, not the whole accumulated list.
     */
    private List datas;

    private View emptyView;

    /**
     * 是否正在加载，刷新或加载下一页的时候为true
     */
    public boolean isRefreshing = false;

    /**
     * Page number that counts as "first page": it decides between replace and append, and where
     * pull-down restarts.
     */
    public int defaultPageIndex = 1;
    /**
     * Next page to request; advanced only after a non-empty page reaches a non-null adapter.
     */
    public int pageIndex = defaultPageIndex;

    /**
     * Called once from init to create the adapter the list is bound to.
     */
    public abstract BaseAdapter setListAdapter();

    /**
     * Must eventually call setListData or setListDataHasads, otherwise isRefreshing stays true and
     * later loads are skipped.
     */
    public abstract void getData(int page);

    /**
     * Receives the adapter's item at the clicked position.
     */
    public abstract void onListItemClick(Object item);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }

    /**
     * Binds this fragment as the click, refresh and pull listener, so the callbacks below only
     * fire after this call; returns the same view for chaining.
     */
    public View init(View view, int listId)
    {

        listView = (PullToRefreshListView) view.findViewById(listId);
        adapter = setListAdapter();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        listView.setAdapter(adapter);

        return view;
    }

    public void setPullToRefreshListViewModeBOTH()
    {
        if (listView != null)
        {
            // BOTH enables pull-down refresh as well as pull-up paging.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.getLoadingLayoutProxy(false, true);
        }
    }

    public Adapter getAdapter()
    {
        return adapter;
    }

    public View getListView()
    {
        return listView;
    }

    /**
     * 设置起始页码
     */
    public void setDefaultStartPageIndex(int index)
    {
        this.defaultPageIndex = index;
        this.pageIndex = index;
    }

    public void getData()
    {
        // Resets paging even when a load is already running, so a result still in flight is then
        // treated as the first page.
        pageIndex = defaultPageIndex;// 从起始页码开始翻页
        // Guards against a second concurrent request; the flag is cleared by the data setters.
        if (!isRefreshing)
        {
            isRefreshing = true;
            getData(pageIndex);
        }
    }

    public List getListData()
    {
        return datas;
    }

    /**
     * 设置数据
     */
    public void setListData(List datas)
    {
        this.datas = datas;
        // Stops the refresh indicator whatever the result.
        listView.onRefreshComplete();
        isRefreshing = false;
        if (datas == null || datas.size() == 0)
        {
            // An empty first page means the list itself is empty; an empty later page only means
            // the end was reached.
            if (pageIndex == defaultPageIndex)
            {
                // Only these two adapter types are cleared or filled; any other BaseAdapter keeps
                // its old rows.
                if (adapter instanceof QuickAdapter)
                {
                    ((QuickAdapter) adapter).clear();
                } else if (adapter instanceof HelpListAdapter)
                {
                    ((HelpListAdapter) adapter).clear();
                }
                setEmptyView();
            } else
            {
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        } else
        {
            if (adapter != null)
            {
                hideEmptyView();
                // On the first page, the old rows are replaced rather than appended.
                if (pageIndex == defaultPageIndex)
                {
                    if (adapter instanceof QuickAdapter)
                    {
                        ((QuickAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof HelpListAdapter)
                    {
                        ((HelpListAdapter) adapter).replaceAll(datas);
                    }

                } else
                {
                    if (adapter instanceof QuickAdapter)
                    {
                        ((QuickAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof HelpListAdapter)
                    {
                        ((HelpListAdapter) adapter).addAll(datas);
                    }

                }
                // Moves to the next page only after a successful non-empty load, so an empty or
                // failed page is requested again on the next pull-up.
                pageIndex++;
            }
        }
    }

    /**
     * 设置数据 带有广告
     */
    public void setListDataHasads(List datas, Boolean hasads)
    {
        this.datas = datas;
        listView.onRefreshComplete();
        isRefreshing = false;
        if (datas == null || datas.size() == 0)
        {
            if (pageIndex == defaultPageIndex)
            {
                if (adapter instanceof QuickAdapter)
                {
                    ((QuickAdapter) adapter).clear();
                } else if (adapter instanceof HelpListAdapter)
                {
                    ((HelpListAdapter) adapter).clear();
                }
                // Unboxing means hasads must be non-null when the first page is empty.
                if (!hasads)
                {
                    setEmptyView();
                }
            } else
            {
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        } else
        {
            if (adapter != null)
            {
                hideEmptyView();
                if (pageIndex == defaultPageIndex)
                {
                    if (adapter instanceof QuickAdapter)
                    {
                        ((QuickAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof HelpListAdapter)
                    {
                        ((HelpListAdapter) adapter).replaceAll(datas);
                    }

                } else
                {
                    if (adapter instanceof QuickAdapter)
                    {
                        ((QuickAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof HelpListAdapter)
                    {
                        ((HelpListAdapter) adapter).addAll(datas);
                    }

                }
                pageIndex++;
            }
        }
    }


    public void setEmptyView()
    {

        if (getActivity() != null)
        {
            // The message view is built in code and sized to fill its parent.
            TextView emptyMsgView = new TextView(getActivity());
            emptyMsgView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyMsgView.setText("没有更多内容了");
            emptyMsgView.setGravity(Gravity.CENTER);
            emptyMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            emptyMsgView.setVisibility(View.GONE);
            // The list's parent must be a ViewGroup, since the message view is inserted beside the
            // list.
            ViewGroup mPrentLayout = (ViewGroup) listView.getParent();
            mPrentLayout.addView(emptyMsgView);
            // The view is created GONE and registered with the list as its empty view.
            listView.setEmptyView(emptyMsgView);
        }
    }

    public void hideEmptyView()
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Uses the AdapterView's own adapter, so the position matches what it reports.
        if (parent.getAdapter() != null)
        {
            onListItemClick(parent.getAdapter().getItem(position));
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Ignored while a load is running; otherwise requests pageIndex, which the last successful
        // setter call already advanced.
        if (!isRefreshing)
        {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getData(pageIndex);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Goes through getData(), which resets to the start page and sets isRefreshing.
        if (!isRefreshing)
        {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getData();
        }
    }

    /**
     * 使用自定义加载刷新内容显示
     */
    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction)
    {
        Log.d("aaa1", state.toString());
        Log.d("aaa2", direction.toString());
        // Labels are only changed in the PULL_TO_REFRESH state; PULL_FROM_START is the pull-down
        // direction and any other direction gets the pull-up wording.
        if (state.equals(State.PULL_TO_REFRESH))
        {
            if (direction.equals(Mode.PULL_FROM_START))
            {
                Log.d("aaa3", "1111111");
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
            } else
            {
                Log.d("aaa3", "2222222");
                refreshView.getLoadingLayoutProxy().setPullLabel("上拉刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
            }
        }
    }
}
