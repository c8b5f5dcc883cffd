/*
 * Binds the seven views of a ForWorkerAdapter row holder. bind looks up each id in the source and
 * casts it into the matching holder field, and unbind clears them all back to null. Run bind
 * before the holder's fields are read, and unbind once the row is discarded.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class ForWorkerAdapter$ViewHolder$$ViewBinder<T extends ForWorkerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each findRequiredView call fails with the quoted field description if the id is absent from
    // the source, so every id here must exist in the row layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_jujue, "field 'tv_jujue'");
    target.tv_jujue = finder.castView(view, R.id.tv_jujue, "field 'tv_jujue'");
    view = finder.findRequiredView(source, R.id.iv_up_or_down, "field 'iv_up_or_down'");
    target.iv_up_or_down = finder.castView(view, R.id.iv_up_or_down, "field 'iv_up_or_down'");
    view = finder.findRequiredView(source, R.id.iv_set, "field 'iv_set'");
    target.iv_set = finder.castView(view, R.id.iv_set, "field 'iv_set'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views.
    target.tv_title = null;
    target.tv_tip = null;
    target.tv_pay = null;
    target.tv_state = null;
    target.tv_jujue = null;
    target.iv_up_or_down = null;
    target.iv_set = null;
  }
}
