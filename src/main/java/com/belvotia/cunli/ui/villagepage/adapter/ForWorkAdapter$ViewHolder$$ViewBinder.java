/*
 * ButterKnife binder that fills the five view fields of ForWorkAdapter.ViewHolder from a row view
 * and clears them again on unbind.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class ForWorkAdapter$ViewHolder$$ViewBinder<T extends com.belvotia.cunli.ui.villagepage.adapter.ForWorkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids fails binding, and the
   * quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    view = finder.findRequiredView(source, R.id.tv_offer, "field 'tv_offer'");
    target.tv_offer = finder.castView(view, R.id.tv_offer, "field 'tv_offer'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'iv_renzheng'");
    target.iv_renzheng = finder.castView(view, R.id.iv_renzheng, "field 'iv_renzheng'");
  }

  /**
   * Nulls every bound field so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_tip = null;
    target.tv_pay = null;
    target.tv_offer = null;
    target.iv_renzheng = null;
  }
}
