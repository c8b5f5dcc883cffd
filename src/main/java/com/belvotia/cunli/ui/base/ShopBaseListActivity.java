/*
 * Base activity that connects a pull-to-refresh list to an adapter and a page loader, both
 * supplied by the subclass. A subclass calls init with the list's view id, picks a pull mode, then
 * calls getData(). The abstract getData(int) fetches one page and reports back through setListData
 * or setListDataRelpy. Those methods clear the busy flag, replace or append the adapter's rows,
 * and advance pageIndex. Pulling down reloads from the default page, pulling up requests the
 * current pageIndex, and item clicks pass the adapter item at that position to the subclass.
 */
package com.belvotia.cunli.ui.base;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.epubreaderlib.view.pulltorefresh.ILoadingLayout;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.NewsDetilsInfoAdapter;
import com.belvotia.cunli.adapter.ShoppingMallAdapter;
import com.belvotia.cunli.adapter.VillageIntroAdapter;
import com.belvotia.cunli.adapter.VillageTalkFindActiveAdapter;

import java.util.List;

/**
 * 带下拉刷新加载和条目点击监听的Activity基类 主要功能：控制listview刷新，下拉刷新，上拉加载，条目点击监听
 */
public abstract class ShopBaseListActivity extends BaseFrangmentActivity
		implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2,
		PullToRefreshBase.OnPullEventListener,
		AdapterView.OnItemLongClickListener {

	public PullToRefreshListView listView = null;
	public BaseAdapter adapter;
	/**
	 * Guards against overlapping loads. getData() sets it, and only setListData or
	 * setListDataRelpy clear it when a result is delivered.
	 */
	public boolean isRefreshing = false;
	public int defaultPageIndex = 0;
	/**
	 * The next page to request. It equals defaultPageIndex while the first page is loading, which
	 * is how the result handlers tell a fresh load from an appended one.
	 */
	public int pageIndex = defaultPageIndex;
	private View emptyView;
	private TextView no_data_tv;
	private String noData;
	private List datas;

	/**
	 * Must run after the content view is set, because it looks the list up by id. The listeners
	 * are always registered, but the subclass adapter is attached only if it is non-null.
	 */
	public void init(int resId) {
		listView = (PullToRefreshListView) findViewById(resId);
		adapter = setListAdapter();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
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
			// The arguments (false, true) select only the end-side loading layout, so these labels
			// apply to pull-up; the pull-down labels are set in onPullEvent.
			ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,
					true);
			endLabels.setPullLabel("上拉加载更多");
			endLabels.setReleaseLabel("松开加载");
			endLabels.setRefreshingLabel("正在加载");
		}
	}

	public void setPullToRefreshListViewModePullup() {
		if (listView != null) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,
					true);
			endLabels.setPullLabel("上拉加载更多");
			endLabels.setReleaseLabel("松开加载");
			endLabels.setRefreshingLabel("正在加载");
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

	/**
	 * 获取ListView
	 */
	public View getListView() {
		return listView;
	}

	/**
	 * 设置Listview的初始化加载页数
	 * 
	 * @param defaultPageIndex
	 */
	public void setDefaultStartPageIndex(int defaultPageIndex) {
		// Both fields change so the next load also starts at the new index; call this before
		// getData().
		this.defaultPageIndex = defaultPageIndex;
		this.pageIndex = defaultPageIndex;
	}

	/**
	 * ListView初始数据
	 */
	public void getData() {
		// The reset happens even while a load is running, so a result that arrives afterwards is
		// handled as a first page and replaces the rows.
		this.pageIndex = this.defaultPageIndex;
		if (!isRefreshing) {
			isRefreshing = true;
			getData(pageIndex);
		}
	}

	/**
	 * 获取ListView中的List集合
	 */
	public List getListData() {
		return this.datas;
	}

	/**
	 * 设置ListView中的List集合
	 * 
	 * @param mListData
	 */
	public void setListData(List mListData, String noDataMsg) {
		// The refresh indicator and busy flag are cleared before branching, so a failure path that
		// passes an empty list also stops the spinner.
		this.datas = mListData;
		this.noData = noDataMsg;
		listView.onRefreshComplete();
		isRefreshing = false;
		if (mListData == null || mListData.size() == 0) {
			// 数据为0且为首页时清空数据并显示空视图
			if (this.pageIndex == this.defaultPageIndex) {
				// Each known adapter type is cast to reach its clear method; an adapter matching
				// none of these types keeps its rows.
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).clear();
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter).clear();
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).clear();
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).clear();
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).clear();
				}
				setEmptyView();
			} else {
				// 不为首页时返回为0说明数据请求完毕.
				Toast.makeText(ShopBaseListActivity.this, R.string.loadall,
						Toast.LENGTH_SHORT).show();
			}
		} else if (adapter != null) {
			// Reached only with a non-null adapter; otherwise a non-empty page is dropped and
			// pageIndex does not move.
			hideEmptyView();
			// 如果数据不为0且为首页，则替换集合
			if (this.pageIndex == this.defaultPageIndex) {
				// The first page replaces every row, so a pull-down refresh does not duplicate
				// entries.
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter)
							.replaceAll(mListData);
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).replaceAll(mListData);
				}
				// 如果数据不为0且不为首页，则添加集合
			} else {
				// Later pages are appended after the existing rows, in the order they arrive.
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter)
							.addAll(mListData);
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).addAll(mListData);
				}
			}
			// Advances only after rows were accepted. With default 0, a first load of 10 items
			// leaves pageIndex at 1, so the next pull-up calls getData(1).
			this.pageIndex++;

		}
	}

	/**
	 * 设置ListView中的List集合
	 * 
	 * @param mListData
	 */
	public void setListDataRelpy(List mListData) {
		// Same flow as setListData except that no empty-state message is stored. An empty first
		// page clears the adapter without showing the empty view, and the end-of-list toast uses a
		// fixed text.
		this.datas = mListData;
		listView.onRefreshComplete();
		isRefreshing = false;
		if (mListData == null || mListData.size() == 0) {
			// 数据为0且为首页时清空数据
			if (this.pageIndex == this.defaultPageIndex) {
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).clear();
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter).clear();
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).clear();
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).clear();
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).clear();
				}
			} else {
				// 不为首页时返回为0说明数据请求完毕.
				Toast.makeText(ShopBaseListActivity.this, "已经到底啦",
						Toast.LENGTH_SHORT).show();
			}

		} else if (adapter != null) {
			// Hides an empty view left over from an earlier setListData call.
			hideEmptyView();
			if (this.pageIndex == this.defaultPageIndex) {
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter)
							.replaceAll(mListData);
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).replaceAll(mListData);
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).replaceAll(mListData);
				}
				// 如果数据不为0且不为首页...
			} else {
				if (this.adapter instanceof QuickAdapter) {
					((QuickAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof VillageTalkFindActiveAdapter) {
					((VillageTalkFindActiveAdapter) adapter)
							.addAll(mListData);
				} else if (this.adapter instanceof VillageIntroAdapter) {
					((VillageIntroAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof NewsDetilsInfoAdapter) {
					((NewsDetilsInfoAdapter) adapter).addAll(mListData);
				} else if (this.adapter instanceof ShoppingMallAdapter) {
					((ShoppingMallAdapter) adapter).addAll(mListData);
				}
			}

			this.pageIndex++;

		}
	}

	/**
	 * List空视图
	 */
	public void setEmptyView() {
		// The view is inflated once and attached as the list's empty view. Its text is set only at
		// that first inflation, so a later noData value is not shown.
		if (emptyView == null) {
			emptyView = View.inflate(ShopBaseListActivity.this,
					R.layout.list_item_empty_shop, null);
			no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
			no_data_tv.setText(noData);
			listView.setEmptyView(emptyView);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏空视图
	 */
	public void hideEmptyView() {
		// Does nothing until setEmptyView has created the view.
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	// ***************ListView控制****************
	public abstract BaseAdapter setListAdapter();

	/**
	 * Implementations load the given page and finish by calling setListData or setListDataRelpy,
	 * the only methods that clear isRefreshing.
	 */
	public abstract void getData(int pageIndex);

	/**
	 * listView Item 点击监听
	 * 
	 * @param o
	 */
	public abstract void onListItemClick(Object o);

	/**
	 * listView Item 长按监听
	 * 
	 * @param o
	 */
	public abstract void onListItemLongClick(Object o);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the parent's adapter at the clicked position, not from the adapter
		// field.
		if (parent.getAdapter() != null) {
			onListItemClick(parent.getAdapter().getItem(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getAdapter() != null) {
			onListItemLongClick(parent.getAdapter().getItem(position));
		}
		// Returning true consumes the long press, so it is not also delivered as a normal click.
		return true;
	}

	// 上拉加载更多数据
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The timestamp is built on every pull but shown only when a new load actually starts.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Unlike getData(), this path requests pageIndex without resetting it and without setting
		// isRefreshing.
		if (!isRefreshing) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			getData(pageIndex);
		}

	}

	// 下拉刷新数据
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		if (!isRefreshing) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A pull-down reloads from defaultPageIndex through getData(), which resets the page
			// and sets the busy flag.
			getData();
		}

	}

	// 上拉加载更多数据，下拉刷新状态
	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		Log.d("aaa1", state.toString());
		Log.d("aaa2", direction.toString());
		// Labels are swapped when a pull begins so the loading layout reads correctly for the pull
		// direction; other states leave the labels unchanged.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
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
