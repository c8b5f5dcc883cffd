/*
 * Binds the grid view of an IntegrationAdapter row into the holder's gridView field by id, and
 * clears that field on unbind. bind fails with the field name if the row layout lacks the id.
 */
package com.belvotia.cunli.ui.shoping.shop.shopadapter;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class IntegrationAdapter$ViewHolder$$ViewBinder<T extends IntegrationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shoppingmall_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.shoppingmall_gridview, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
