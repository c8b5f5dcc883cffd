/*
 * Binds LaySearchActivity's six annotated fields to their layout views by id in bind and clears
 * them all in unbind. Every lookup uses findRequiredView, so the search layout must contain each
 * id, and a missing or mistyped view makes binding fail immediately. Three field names differ from
 * their ids: relativeLayout is bound to nothing_view, first_search to search_first and textnone to
 * text_none.
 */
package com.belvotia.cunli.ui.study;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class LaySearchActivity$$ViewBinder<T extends LaySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string identifies its field in binding errors, for a view that is absent or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.lay_item_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lay_item_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.search_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.edlinear, "field 'edlinear'");
    target.edlinear = finder.castView(view, R.id.edlinear, "field 'edlinear'");
    view = finder.findRequiredView(source, R.id.nothing_view, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.nothing_view, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.search_first, "field 'first_search'");
    target.first_search = finder.castView(view, R.id.search_first, "field 'first_search'");
    view = finder.findRequiredView(source, R.id.text_none, "field 'textnone'");
    target.textnone = finder.castView(view, R.id.text_none, "field 'textnone'");
  }

  /**
   * unbind nulls every field so the activity holds no references to its views afterwards.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.editText = null;
    target.edlinear = null;
    target.relativeLayout = null;
    target.first_search = null;
    target.textnone = null;
  }
}
