/*
 * Looks up the pull-to-refresh list and the empty-state layout in the source and assigns them to
 * the matching fields of the activity. findRequiredView fails with the quoted field description if
 * an id is not found. unbind sets both fields back to null.
 */
package com.belvotia.cunli.ui.shoping;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;

public class GifiRecordActivity$$ViewBinder<T extends GifiRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gifi_pull_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.gifi_pull_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.nothing_text, "field 'nothing_text'");
    target.nothing_text = finder.castView(view, R.id.nothing_text, "field 'nothing_text'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.nothing_text = null;
  }
}
