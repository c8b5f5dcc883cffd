/*
 * Binds the fragment's pullToRefreshListView field to the view with id pull_info_listview found in
 * the given source, and clears that field again on unbind.
 */
package com.belvotia.cunli.ui.information;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;

public class FirstInfoFragment$$ViewBinder<T extends FirstInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_info_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pull_info_listview, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the old view hierarchy be released while the fragment object
    // stays alive.
    target.pullToRefreshListView = null;
  }
}
