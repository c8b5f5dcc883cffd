package com.belvotia.cunli.ui.base;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.epubreaderlib.view.pulltorefresh.ILoadingLayout;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 带下拉刷新加载和条目点击监听的Activity基类: a screen around one paged pull-to-refresh list.
 * Subclasses give the adapter (setListAdapter), load a page (getData(int)) and hand the rows
 * back through setListData or setListDataRelpy, which replace the list for the first page and
 * append for later ones. Item clicks arrive in onListItemClick (with or without the row's index
 * in the data), long clicks in onListItemLongClick.
 */
public abstract class BaseListActivity extends BaseFrangmentActivity
		implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2,
		PullToRefreshBase.OnPullEventListener,
		AdapterView.OnItemLongClickListener {

	public PullToRefreshListView listView = null;
	public BaseAdapter adapter;
	public boolean isRefreshing = false;
	public int defaultPageIndex = 0;
	/**
	 * pageIndex is the next page to load. It advances only when a page brings rows.
	 */
	public int pageIndex = defaultPageIndex;
	private View emptyView;
	private TextView no_data_tv;
	private String noData;
	private List datas;

	/**
	 * Call after setContentView; resId is the PullToRefreshListView of the layout.
	 */
	public void init(int resId) {
		listView = (PullToRefreshListView) findViewById(resId);
		adapter = setListAdapter();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		// A null adapter leaves the list without one, and adapterCall then does nothing.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 设置上下拉刷新模式
	 */
	public void setPullToRefreshListViewModeBOTH() {
		if (listView != null) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉加载更多");
			endLabels.setReleaseLabel("松开加载");
			endLabels.setRefreshingLabel("正在加载");
		}
	}

	public void setPullToRefreshListViewModePullup() {
		if (listView != null) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉加载更多");
			endLabels.setReleaseLabel("松开加载");
			endLabels.setRefreshingLabel("正在加载");
		}
	}

	public void setPullToRefreshListViewModePulldown() {
		if (listView != null) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void setNoListViewMode() {
		if (listView != null) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public View getListView() {
		return listView;
	}

	public void setDefaultStartPageIndex(int defaultPageIndex) {
		// Both change together, so the next getData() starts from the new first page.
		this.defaultPageIndex = defaultPageIndex;
		this.pageIndex = defaultPageIndex;
	}

	/**
	 * Loads again from the first page.
	 */
	public void getData() {
		// The page is reset even while a load runs. Rows that load brings back then replace the
		// list.
		this.pageIndex = this.defaultPageIndex;
		// isRefreshing stops a second first-page load from starting. setListData and
		// setListDataRelpy clear it.
		if (!isRefreshing) {
			isRefreshing = true;
			getData(pageIndex);
		}
	}

	public List getListData() {
		return this.datas;
	}

	/**
	 * The rows of the page just loaded; an empty first page shows the empty view with noDataMsg
	 * (the layout's own text when null), an empty later page says that all is loaded.
	 */
	public void setListData(List mListData, String noDataMsg) {
		this.datas = mListData;
		this.noData = noDataMsg;
		// Stops the pull spinner and ends the busy state, whatever the rows are.
		listView.onRefreshComplete();
		isRefreshing = false;
		if (mListData == null || mListData.size() == 0) {
			// On an empty later page, pageIndex stays, so the next pull up asks for the same page
			// again.
			if (this.pageIndex == this.defaultPageIndex) {
				adapterCall("clear", null);
				setEmptyView();
			} else {
				Toast.makeText(this, R.string.loadall, Toast.LENGTH_SHORT).show();
			}
		} else if (adapter != null) {
			hideEmptyView();
			if (this.pageIndex == this.defaultPageIndex) {
				adapterCall("replaceAll", mListData);
			} else {
				adapterCall("addAll", mListData);
			}
			// Example: with defaultPageIndex 0, page 0 replaces the rows and sets pageIndex to 1,
			// then page 1 appends and sets it to 2.
			this.pageIndex++;
		}
	}

	public void setListData(List mListData) {
		setListData(mListData, null);
	}

	/**
	 * Like setListData, without the empty view (the list has its own head).
	 */
	public void setListDataRelpy(List mListData) {
		this.datas = mListData;
		listView.onRefreshComplete();
		isRefreshing = false;
		// Unlike setListData, an empty first page shows no empty view.
		if (mListData == null || mListData.size() == 0) {
			if (this.pageIndex == this.defaultPageIndex) {
				adapterCall("clear", null);
			} else {
				Toast.makeText(this, "已经到底啦", Toast.LENGTH_SHORT).show();
			}
		} else if (adapter != null) {
			hideEmptyView();
			if (this.pageIndex == this.defaultPageIndex) {
				adapterCall("replaceAll", mListData);
			} else {
				adapterCall("addAll", mListData);
			}
			this.pageIndex++;
		}
	}

	/**
	 * List空视图
	 */
	public void setEmptyView() {
		// The empty view is made and attached once. noData is applied only then, so a later
		// noDataMsg does not change its text.
		if (emptyView == null) {
			emptyView = View.inflate(this, R.layout.list_item_empty, null);
			no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
			if (noData != null && no_data_tv != null) {
				no_data_tv.setText(noData);
			}
			listView.setEmptyView(emptyView);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The list adapters (QuickAdapter and the app's own) share no type, but all have clear(),
	 * replaceAll(List) and addAll(List); an adapter without the method is left as it is.
	 */
	private void adapterCall(String name, List rows) {
		if (adapter == null) {
			return;
		}
		// QuickAdapter is called directly. Other adapters are reached by method name through
		// reflection.
		if (adapter instanceof QuickAdapter) {
			QuickAdapter quickAdapter = (QuickAdapter) adapter;
			if ("clear".equals(name)) {
				quickAdapter.clear();
			} else if ("replaceAll".equals(name)) {
				quickAdapter.replaceAll(rows);
			} else {
				// Any name other than clear and replaceAll means addAll.
				quickAdapter.addAll(rows);
			}
			return;
		}
		try {
			if (rows == null) {
				// A null rows selects the no-argument form, which is why clear passes null.
				// getMethod finds public methods only, inherited ones included.
				Method m = adapter.getClass().getMethod(name);
				m.setAccessible(true);
				m.invoke(adapter);
			} else {
				// The parameter must be declared as List. A method taking Collection or ArrayList
				// is not found.
				Method m = adapter.getClass().getMethod(name, List.class);
				m.setAccessible(true);
				m.invoke(adapter, rows);
			}
		} catch (NoSuchMethodException e) {
			// A missing method is only logged, and the adapter keeps its old rows.
			Log.w("BaseListActivity", adapter.getClass().getName() + " has no " + name);
		} catch (Exception e) {
			// Failures inside the called method are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public abstract BaseAdapter setListAdapter();

	/**
	 * Loads page pageIndex; must end in setListData or setListDataRelpy, also on failure.
	 */
	public abstract void getData(int pageIndex);

	/**
	 * A row was clicked; postion is its index in the adapter's data.
	 */
	public void onListItemClick(Object o, int postion) {
		onListItemClick(o);
	}

	public void onListItemClick(Object o) {
	}

	public void onListItemLongClick(Object o) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter() != null) {
			// parent.getAdapter() includes header rows, so getItem takes the raw position. The
			// index passed on subtracts them. Example: one header and position 3 give data index
			// 2.
			int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
			onListItemClick(parent.getAdapter().getItem(position), position - headers);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter() != null) {
			onListItemLongClick(parent.getAdapter().getItem(position));
		}
		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}

	// 上拉加载更多数据
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// A pull during a load starts nothing. Pulling up asks for pageIndex, the next page,
		// without a reset.
		if (!isRefreshing) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			getData(pageIndex);
		}
	}

	// 下拉刷新数据
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		if (!isRefreshing) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// getData() restarts from the first page.
			getData();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// The labels are chosen by pull direction each time a pull starts.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
			} else {
				refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入");
			}
		}
	}
}
