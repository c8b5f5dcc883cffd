/*
 * Assigns LayItemActivity's three bound fields from the views with the listed ids when
 * ButterKnife.bind runs, and nulls them again in unbind. Because each lookup uses
 * findRequiredView, a layout lacking one of these ids makes binding fail at once instead of
 * leaving a null field.
 */
package com.belvotia.cunli.ui.study;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class LayItemActivity$$ViewBinder<T extends LayItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is absent or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.lay_item_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lay_item_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.go_search, "field 'go_search'");
    target.go_search = finder.castView(view, R.id.go_search, "field 'go_search'");
    view = finder.findRequiredView(source, R.id.nothing_views, "field 'nothing_views'");
    target.nothing_views = finder.castView(view, R.id.nothing_views, "field 'nothing_views'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.go_search = null;
    target.nothing_views = null;
  }
}
