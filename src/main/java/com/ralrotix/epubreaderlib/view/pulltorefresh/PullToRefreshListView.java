package com.ralrotix.epubreaderlib.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可以下拉刷新/上拉加载的 ListView。getRefreshableView() 是里面的 ListView
 * （加列表头、列表尾用它）。Like the library, the ListView's first row is the pull-down
 * header (an unselectable frame), so the first item arrives at position 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
