/*
 * ButterKnife binder for the search screen: bind looks up six views by id in the source and
 * assigns each to the matching field on the target, casting it to that field's type. unbind sets
 * the same six fields back to null. findRequiredView fails with an error naming the field if an id
 * is absent from the inflated layout.
 */
package com.belvotia.cunli.ui.myitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;

public class DataReportSearchActivity$$ViewBinder<T extends DataReportSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind(this) after setContentView, so every id used
   * here must exist in that content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.search_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.text_none, "field 'textnone'");
    target.textnone = finder.castView(view, R.id.text_none, "field 'textnone'");
    view = finder.findRequiredView(source, R.id.nothing_linear, "field 'nothing_linear'");
    target.nothing_linear = finder.castView(view, R.id.nothing_linear, "field 'nothing_linear'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history'");
    target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.textnone = null;
    target.nothing_linear = null;
    target.tv_history = null;
    target.rv = null;
    target.lv = null;
  }
}
