package com.ralrotix.epubreaderlib.view.pulltorefresh.internal;

import android.view.View;

/**
 * Abstracts methods of AdapterViews which will be called @link{#setEmptyView(View)}
 * and @link{#setEmptyViewInternal(View)}
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Public entry point that callers use to set the empty view.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Internal variant; implementations route it to the underlying AdapterView's own setter.
	 */
	public void setEmptyViewInternal(View emptyView);
}
