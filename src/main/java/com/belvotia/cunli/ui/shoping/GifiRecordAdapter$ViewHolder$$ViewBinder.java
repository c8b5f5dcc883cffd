/*
 * Binds every view field of a GifiRecordAdapter.ViewHolder to the view with the matching id under
 * the given source, and clears those fields again in unbind. bind looks up each id with
 * findRequiredView and then casts the view to the field's declared type, so every listed id must
 * exist in the row layout. unbind nulls the same twelve fields that bind assigns, so the holder
 * stops referencing its views.
 */
package com.belvotia.cunli.ui.shoping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class GifiRecordAdapter$ViewHolder$$ViewBinder<T extends GifiRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text argument only names the field in the error ButterKnife raises when an id is absent. A
   * missing id therefore fails the whole bind, not just that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exchange_date, "field 'exchange_date'");
    target.exchange_date = finder.castView(view, R.id.exchange_date, "field 'exchange_date'");
    view = finder.findRequiredView(source, R.id.iv_imamge, "field 'iv_imamge'");
    target.iv_imamge = finder.castView(view, R.id.iv_imamge, "field 'iv_imamge'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.times_re, "field 'times_re'");
    target.times_re = finder.castView(view, R.id.times_re, "field 'times_re'");
    view = finder.findRequiredView(source, R.id.linear_item, "field 'linear_item'");
    target.linear_item = finder.castView(view, R.id.linear_item, "field 'linear_item'");
    view = finder.findRequiredView(source, R.id.im_code, "field 'im_code'");
    target.im_code = finder.castView(view, R.id.im_code, "field 'im_code'");
    // viewLine is declared as a plain View, so the found view is assigned directly and needs no
    // castView.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.castView(view, R.id.tv_ticket, "field 'tv_ticket'");
    view = finder.findRequiredView(source, R.id.tv_courier, "field 'tv_courier'");
    target.tv_courier = finder.castView(view, R.id.tv_courier, "field 'tv_courier'");
  }

  /**
   * Nulls exactly the fields assigned in bind. A field added to bind should also be cleared here,
   * or the holder keeps a reference to its view.
   */
  @Override public void unbind(T target) {
    target.exchange_date = null;
    target.iv_imamge = null;
    target.tv_name = null;
    target.tv_number = null;
    target.tv_code = null;
    target.tv_date = null;
    target.times_re = null;
    target.linear_item = null;
    target.im_code = null;
    target.viewLine = null;
    target.tv_ticket = null;
    target.tv_courier = null;
  }
}
