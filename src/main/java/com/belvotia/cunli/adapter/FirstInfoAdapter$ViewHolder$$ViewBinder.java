/*
 * Binds the grid and the three list views of a FirstInfoAdapter.ViewHolder to their layout ids
 * with ButterKnife, and nulls them on unbind. Each lookup uses findRequiredView, so a layout
 * lacking grids, listview1, listview2 or listview3 makes bind fail rather than leave a field null.
 * castView converts each view to the GridView or ListView type of its field.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class FirstInfoAdapter$ViewHolder$$ViewBinder<T extends FirstInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grids, "field 'musicGridView'");
    target.musicGridView = finder.castView(view, R.id.grids, "field 'musicGridView'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview1, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listview2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listview2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.listview3, "field 'listView3'");
    target.listView3 = finder.castView(view, R.id.listview3, "field 'listView3'");
  }

  @Override public void unbind(T target) {
    target.musicGridView = null;
    target.listView = null;
    target.listView2 = null;
    target.listView3 = null;
  }
}
