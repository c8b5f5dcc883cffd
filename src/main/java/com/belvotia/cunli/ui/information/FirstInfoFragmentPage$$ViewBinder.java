/*
 * Connects the fragment's pull-to-refresh list field to its layout view: bind looks up the
 * required view by id and casts it into the field, and unbind sets the field back to null.
 */
package com.belvotia.cunli.ui.information;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;

public class FirstInfoFragmentPage$$ViewBinder<T extends FirstInfoFragmentPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_info_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pull_info_listview, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
