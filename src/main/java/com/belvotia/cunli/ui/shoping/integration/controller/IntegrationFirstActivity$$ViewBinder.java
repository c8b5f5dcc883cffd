/*
 * Binds the pull-to-refresh list and the empty-state layout of an IntegrationFirstActivity by id,
 * and nulls both fields in unbind. findRequiredView makes a missing id fail the bind.
 */
package com.belvotia.cunli.ui.shoping.integration.controller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;

public class IntegrationFirstActivity$$ViewBinder<T extends IntegrationFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inter_pull_listview, "field 'inter_Listview'");
    // castView converts the found view to PullToRefreshListView, the declared type of the field.
    target.inter_Listview = finder.castView(view, R.id.inter_pull_listview, "field 'inter_Listview'");
    view = finder.findRequiredView(source, R.id.nothing_text, "field 'nothing_text'");
    target.nothing_text = finder.castView(view, R.id.nothing_text, "field 'nothing_text'");
  }

  @Override public void unbind(T target) {
    target.inter_Listview = null;
    target.nothing_text = null;
  }
}
