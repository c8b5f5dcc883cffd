/*
 * Abstract base for slide-to-exit activities that show a paged pull-to-refresh list. A subclass
 * supplies the adapter through setListAdapter, calls init with the list's view id, and implements
 * getData(int) to fetch one page and pass the result to setListData. The shared fields pageIndex,
 * defaultPageIndex and isRefreshing tie these steps together. getData() and pull-down restart from
 * the default page, and pull-up requests the current pageIndex. setListData replaces or appends
 * items, clears the busy flag and advances the page, while taps and long presses reach the
 * abstract hooks as the tapped item.
 */
package com.belvotia.cunli.ui;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrotix.epubreaderlib.view.pulltorefresh.ILoadingLayout;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.Mode;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase.State;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.HelpListAdapter;
import com.belvotia.cunli.ui.common.SliderToExitActivity;

import java.util.List;

public abstract class BaseListActivityWithSlideToExit extends SliderToExitActivity
		implements OnItemClickListener,
		OnRefreshListener2<ListView>, OnPullEventListener<ListView>, OnItemLongClickListener {

	public PullToRefreshListView listView = null;
	public BaseAdapter adapter;
	private List datas;
	private View emptyView;

	/**
	 * Set by getData() while a first-page load runs and cleared by setListData; both pull handlers
	 * skip new requests while it is true.
	 */
	public boolean isRefreshing = false;
	public int defaultPageIndex = 1;

	/**
	 * Declared after defaultPageIndex, so it starts at 1; it is the next page to request, not the
	 * last one loaded.
	 */
	public int pageIndex = defaultPageIndex;

	/**
	 * Must run before getData, setListData or setEmptyView, which use listView without a null
	 * check.
	 */
	public void init(int resId) {
		listView = (PullToRefreshListView) this.findViewById(resId);
		adapter = setListAdapter();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * 上拉下拉
	 * */
	 public void setPullToRefreshListViewModeBOTH(){
	
		// Does nothing until init has set listView; otherwise it enables pulls from both ends and
		// sets the bottom load-more labels.
		if (listView != null) {
			listView.setMode(Mode.BOTH);
			ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉加载更多");
			endLabels.setReleaseLabel("松开加载");
			endLabels.setRefreshingLabel("正在加载");
		}
	 }
	
	

	public Adapter getAdapter() {
		return adapter;
	}

	public View getListView() {
		return listView;
	}

	public abstract BaseAdapter setListAdapter();

	/**
	 * Changes both the restart page and the current page, so a start of 0 makes page 0 the one
	 * whose results replace the list.
	 */
	public void setDefaultStartPageIndex(int pageIndex) {
		this.defaultPageIndex = pageIndex;
		this.pageIndex = pageIndex;
	}

	/**
	 * 采用默认从最第一页开始获取数据
	 */
	public void getData() {
		// The reset happens even while a load is running, so that load's result is then handled as
		// a first page.
		pageIndex = defaultPageIndex;
		if (!isRefreshing) {
			isRefreshing = true;
			getData(pageIndex);
		}
	}

	/**
	 * 获取指定页的数据
	 */
	public abstract void getData(int pageIndex);

	public List getListData() {
		return datas;
	}

	/**
	 * Expects the result for pageIndex. With start 1: ten items replace the list and pageIndex
	 * becomes 2; a pull-up requests 2, appends it and moves to 3; an empty reply then shows a
	 * toast and leaves pageIndex at 3.
	 */
	public void setListData(List datas) {
		this.datas = datas;
		listView.onRefreshComplete();
		isRefreshing = false;
		if (datas == null || datas.size() == 0) { // 后台无数据 则显示空View
			// An empty first page also clears the old rows before the empty view is shown.
			if (pageIndex == defaultPageIndex) {
			    if(adapter instanceof QuickAdapter) {
					((QuickAdapter)adapter).clear();
				} else if(adapter instanceof HelpListAdapter) {
					((HelpListAdapter)adapter).clear();
				}
				setEmptyView();
			} else {
				Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Items reach only a QuickAdapter or HelpListAdapter; with any other adapter the page
			// still advances but its rows are not changed.
			if (adapter != null) {
				hideEmptyView();
				if (pageIndex == defaultPageIndex) {
					if(adapter instanceof QuickAdapter) {
						((QuickAdapter)adapter).replaceAll(datas);
					} else if(adapter instanceof HelpListAdapter) {
						((HelpListAdapter)adapter).replaceAll(datas);
					}
				} else {
					if(adapter instanceof QuickAdapter) {
						((QuickAdapter)adapter).addAll(datas);
					} else if(adapter instanceof HelpListAdapter) {
						((HelpListAdapter)adapter).addAll(datas);
					}
				}
				pageIndex++;
			}
		}
	}

	public void setEmptyView() {
		// Inflated and attached once; later calls only make it visible again.
		if (emptyView == null) {
			emptyView = View.inflate(this, R.layout.list_item_empty, null);
			listView.setEmptyView(emptyView);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the item up through the parent's own adapter, so position matches what that
		// adapter exposes.
		if (parent.getAdapter() != null) {
			onListItemClick(parent.getAdapter().getItem(position));
		}
	}

	/**
	 * 列表项点击
	 *
	 * @param data
	 */
	public abstract void onListItemClick(Object data);

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
		if (parent.getAdapter() != null) {
			onListItemLongClick(parent.getAdapter().getItem(position));
		}
		// Returning true marks the long press as handled, so no ordinary click follows it.
		return true;
	}

	public abstract void onListItemLongClick(Object data);

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 上拉加载
		if (!isRefreshing) {
			// The timestamp label is set only when a request is made; the request is for the page
			// after the last one received.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			getData(pageIndex);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 下拉刷新
		if (!isRefreshing) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Restarts from the default page through getData(), which also raises isRefreshing.
			getData();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		Log.d("aaa1", state.toString());
		Log.d("aaa2", direction.toString());
		
		// Only the pull-to-refresh state changes labels: a pull from the start gets refresh
		// wording, and any other direction gets load-more wording.
		if(state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)){ 
			if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				Log.d("aaa3", "1111111");
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
			} else {
				Log.d("aaa3", "2222222");
				refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
			} 
		}
	}
}
