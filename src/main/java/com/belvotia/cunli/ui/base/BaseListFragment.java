/*
 * Supplies the shared paging logic for fragments whose content is a pull-to-refresh list, leaving
 * the adapter, the data request and item clicks to subclasses. A subclass calls init once with its
 * inflated view, which builds the adapter and wires this class in as the click, refresh and pull
 * listener. Pulls and getData() send a page number to the subclass's getData(int), and the
 * subclass hands the result back through setListData or setListDataHasads. Those replace the rows
 * on the first page or append on later pages, then advance pageIndex. The isRefreshing flag and
 * pageIndex are the state shared between the request side and the result side.
 */
package com.belvotia.cunli.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CartoonOneAdapter;
import com.belvotia.cunli.adapter.CunLiNoticeAdapter;
import com.belvotia.cunli.adapter.CunLiNoticeAdapterMain;
import com.belvotia.cunli.adapter.InfoAdapter;
import com.belvotia.cunli.adapter.MusicAdapter;
import com.belvotia.cunli.adapter.VillageTalkFindActiveAdapter;
import com.belvotia.cunli.adapter.VillageTalkFindAdapter;
import com.belvotia.cunli.ui.information.NewsInfoAdapter;
import com.belvotia.cunli.ui.villagepage.adapter.ModifyCunLiNoticeAdapterMain;
import com.belvotia.cunli.util.CLApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnPullEventListener {

    public PullToRefreshListView listView = null;
    public BaseAdapter adapter;
    private Activity mActivity;
    public boolean isRefreshing = false;
    /**
     * Holds the most recent result list handed back, which may be null or empty; getListData
     * returns it as is.
     */
    private List datas;
    private View emptyView;

    private String noData;
    public int defaultPageIndex;
    private View footView;
    private TextView no_data_tv;
    /**
     * Accumulates every row loaded since the last first-page result. After a first page it refers
     * to the very list object passed to setListData, so a later addAll or clear acts on that
     * object.
     */
    public List list_mine;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    /**
     * Falls back to the application context before onAttach has run. Nothing shown resets
     * mActivity, so after detaching it keeps returning the last activity.
     */
    public Context getContext(){
        return mActivity == null?CLApplication.getInstance().getApplicationContext():mActivity;
    }
    /**
     * Field initializers run in declaration order, so this copies defaultPageIndex while it is
     * still 0. Any other starting page has to come through setDefaultStartPageIndex.
     */
    public  int pageIndex = defaultPageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before any loading or result method, because those use listView without a null
     * check. The id must name a PullToRefreshListView in the given view, or the cast fails. Here
     * setListAdapter is called exactly once, and the adapter it returns is the one all later
     * dispatching inspects.
     */
    public View init(View view, int id) {
        list_mine = new ArrayList();
        listView = (PullToRefreshListView) view.findViewById(id);
        adapter = setListAdapter();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        listView.setAdapter(adapter);
        return view;
    }
    public void setPullToRefreshListViewModeBOTH(){
        if(listView != null)
            listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public abstract BaseAdapter setListAdapter();

    public Adapter getAdapter() {
        return adapter;
    }

    public View getListView() {
        return listView;
    }
    /**
     * Sets both fields so the next result is judged against the new first page. Call it before the
     * first load. For example, with 1 here, getData() requests page 1 and the first non-empty
     * result moves pageIndex to 2.
     */
    public void setDefaultStartPageIndex(int i) {
        this.defaultPageIndex = i;
        pageIndex = i;
    }

    public abstract void getData(int pageIndex);

    /**
     * Restarts from the first page. Nothing happens while a load is already running, so that
     * load's result is still handled as the page it asked for.
     */
    public void getData() {
        if (!isRefreshing) {
            pageIndex = defaultPageIndex;
            isRefreshing = true;
            getData(pageIndex);
        }
    }

    public List getListData() {
        return datas;
    }

    /**
     * Only a QuickAdapter is affected. For every other adapter type this does nothing.
     */
    public void removeL(int i){
        if(adapter instanceof QuickAdapter){
        	((QuickAdapter) adapter).remove(i);
        	
        }
    }

    /**
     * Processes one page result. It stops the refresh animation and clears the busy flag first, so
     * a new pull can start even when the result is empty. Example with defaultPageIndex 0: ten
     * rows on page 0 replace the list and pageIndex becomes 1. An empty page 1 then shows a toast
     * and the footer, and pageIndex stays 1, so the next pull-up asks for page 1 again. The nodata
     * text is stored before any empty view exists.
     */
    public void setListData(List xi, String nodata) {
        datas = xi;
        noData = nodata;

        listView.onRefreshComplete();
        isRefreshing = false;
        if (datas == null || datas.size() == 0) {
            // An empty first page means there is nothing at all to show. The old rows are dropped,
            // and the empty view takes their place instead of the end-of-list footer.
            if (pageIndex == defaultPageIndex){
                if (adapter instanceof QuickAdapter) {
                    ((QuickAdapter) adapter).clear();
                } else if (adapter instanceof VillageTalkFindAdapter) {
                    ((VillageTalkFindAdapter) adapter).clear();
                } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                    ((VillageTalkFindActiveAdapter) adapter).clear();
                } else if (adapter instanceof CartoonOneAdapter) {
                    ((CartoonOneAdapter) adapter).clear();

                } else if (adapter instanceof InfoAdapter) {
                    ((InfoAdapter) adapter).clear();

                } else if (adapter instanceof MusicAdapter) {
                    ((MusicAdapter)adapter).clear();
                } else if (adapter instanceof NewsInfoAdapter){
                    ((NewsInfoAdapter) adapter).clear();

                } else if (adapter instanceof CunLiNoticeAdapter){
                    ((CunLiNoticeAdapter) adapter).clear();

                } else if (adapter instanceof CunLiNoticeAdapterMain) {
                    ((CunLiNoticeAdapterMain) adapter).clear();
                } else if(adapter instanceof ModifyCunLiNoticeAdapterMain){
                    ((ModifyCunLiNoticeAdapterMain) adapter).clear();
                }
                setEmptyView();
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getContext(), R.string.nothingload, Toast.LENGTH_SHORT).show();
                    showFootView();
                }
            }
        } else {
            // A non-empty result with no adapter (init never called) is ignored apart from the
            // flag reset above.
            if (adapter != null) {
                hideEmptyView();
                if (pageIndex == defaultPageIndex){
                    if (adapter instanceof QuickAdapter) {
                        ((QuickAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof VillageTalkFindAdapter) {
                        ((VillageTalkFindAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                        ((VillageTalkFindActiveAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof CartoonOneAdapter) {
                        ((CartoonOneAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof InfoAdapter){
                        ((InfoAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof MusicAdapter) {
                        ((MusicAdapter)adapter).replaceAll(datas);
                    } else if (adapter instanceof NewsInfoAdapter){
                        ((NewsInfoAdapter) adapter).replaceAll(datas);
                    }  else if (adapter instanceof CunLiNoticeAdapter){
                        ((CunLiNoticeAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof CunLiNoticeAdapterMain){
                        ((CunLiNoticeAdapterMain) adapter).replaceAll(datas);
                    } else if (adapter instanceof ModifyCunLiNoticeAdapterMain){
                        ((ModifyCunLiNoticeAdapterMain) adapter).replaceAll(datas);
                    }
                    list_mine = datas;
                } else{
                    if (adapter instanceof QuickAdapter) {
                        ((QuickAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof VillageTalkFindAdapter) {
                        ((VillageTalkFindAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                        ((VillageTalkFindActiveAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof CartoonOneAdapter) {
                        ((CartoonOneAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof InfoAdapter){
                        ((InfoAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof MusicAdapter) {
                        ((MusicAdapter)adapter).addAll(datas);
                    } else if (adapter instanceof NewsInfoAdapter){
                        ((NewsInfoAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof CunLiNoticeAdapter){
                        ((CunLiNoticeAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof CunLiNoticeAdapterMain){
                        ((CunLiNoticeAdapterMain) adapter).addAll(datas);
                    } else if (adapter instanceof ModifyCunLiNoticeAdapterMain){
                        ((ModifyCunLiNoticeAdapterMain) adapter).addAll(datas);
                    }
                    list_mine.addAll(datas);
                }
                // Advances only after a non-empty result, so pageIndex always names the next page
                // to fetch. Removing the footer puts pull-up back, since new rows arrived.
                pageIndex++;
                hideFootView();
            }
        }
    }

    public abstract void onListItemClick(Object o);
    /**
     * Works like setListData but recognises fewer adapter types and leaves noData and list_mine
     * unchanged. A true hasads keeps the empty view hidden on an empty first page, presumably
     * because other content such as an advertisement still fills the screen.
     */
    public void setListDataHasads(List xi, Boolean hasads) {
        datas = xi;
        listView.onRefreshComplete();
        isRefreshing = false;
        if (datas == null || datas.size() == 0) {
            if (pageIndex == defaultPageIndex){
                if (adapter instanceof QuickAdapter) {
                    ((QuickAdapter) adapter).clear();
                } else if (adapter instanceof VillageTalkFindAdapter) {
                    ((VillageTalkFindAdapter) adapter).clear();
                } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                    ((VillageTalkFindActiveAdapter) adapter).clear();
                } else if (adapter instanceof NewsInfoAdapter) {
                    ((NewsInfoAdapter) adapter).clear();
                }
                // Only the empty view is suppressed. The rows were already cleared above whatever
                // hasads says.
                if (!hasads)
                setEmptyView();
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getContext(), "已经到底啦",
                            Toast.LENGTH_SHORT).show();
                    showFootView();
                }
            }
        } else {
            if (adapter != null) {
                hideEmptyView();

                if (pageIndex == defaultPageIndex) {

                    if (adapter instanceof QuickAdapter) {
                        ((QuickAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof VillageTalkFindAdapter) {
                        ((VillageTalkFindAdapter) adapter).replaceAll(datas);
                    } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                        ((VillageTalkFindActiveAdapter) adapter).replaceAll(datas);

                    } else if (adapter instanceof NewsInfoAdapter){
                        ((NewsInfoAdapter) adapter).replaceAll(datas);

                    }
                } else {
                    if (adapter instanceof QuickAdapter) {
                        ((QuickAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof VillageTalkFindAdapter) {
                        ((VillageTalkFindAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof VillageTalkFindActiveAdapter) {
                        ((VillageTalkFindActiveAdapter) adapter).addAll(datas);
                    } else if (adapter instanceof NewsInfoAdapter){
                        ((NewsInfoAdapter) adapter).addAll(datas);

                    }

                }
                pageIndex++;
                hideFootView();
            }
        }
    }
    /**
     * The view is inflated and handed to the list only once, so its text is whatever noData held
     * at that moment. Later calls only make it visible again. Before the fragment is attached
     * nothing happens, because inflation needs the activity.
     */
    public void setEmptyView() {
        if (getActivity() != null) {
            if(emptyView == null){
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_empty, null);
                no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
                no_data_tv.setText(noData);
                listView.setEmptyView(emptyView);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Adding the footer and switching the list to PULL_FROM_START happen together and only once.
     * This turns off pull-up loading until a non-empty page arrives. Callers check getActivity
     * first because the inflation here relies on it.
     */
    public void showFootView(){
        if (footView==null){
            footView=LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
            listView.getRefreshableView().addFooterView(footView);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
    /**
     * Undoes showFootView and sets the mode to BOTH, whatever mode the list had before the footer.
     * Clearing footView lets a later showFootView add a fresh footer.
     */
    private void hideFootView(){
        if (footView!=null) {
            listView.getRefreshableView().removeFooterView(footView);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            footView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position comes from the parent's adapter, not the field. Any header or footer
        // wrapping the list view adds is then counted when mapping position to an item.
        if (parent.getAdapter() != null) {
            onListItemClick(parent.getAdapter().getItem(position));
        }
    }

    /**
     * The busy flag prevents overlapping loads. This handler sets the flag before requesting the
     * next page, so no other load starts until this one has finished.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The timestamp is formatted on every pull, but it only reaches the label when a load
        // actually starts.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Unlike getData(), this keeps the current pageIndex, so it fetches the page after the
        // last one that returned rows.
        if (!isRefreshing) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            isRefreshing = true;
            getData(pageIndex);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The accumulated rows are cleared only when a reload will really start. getData() then
        // resets pageIndex and sets the busy flag before asking the subclass.
        if (!isRefreshing) {
            list_mine.clear();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getData();
        }
    }
    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        Log.d("aaa1",state.toString());
        Log.d("aaa2",direction.toString());
        // The labels are changed only while the list is being pulled and has not passed the
        // release point. A pull from the start gets the pull-down prompt; any other direction gets
        // the pull-up prompt. The refreshing and release labels are identical for both directions.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)){
            if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)){
                Log.d("aaa3", "1111111");
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
            }else{
                Log.d("aaa3", "2222222");
                refreshView.getLoadingLayoutProxy().setPullLabel("上拉刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
            }
        }
    }

}
