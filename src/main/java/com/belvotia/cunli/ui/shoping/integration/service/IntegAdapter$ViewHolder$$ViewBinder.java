/*
 * Wires the three text views of a score-record row into an IntegAdapter.ViewHolder. bind looks up
 * each view by id in the given source and casts it into the holder's matching field. unbind sets
 * those same fields back to null.
 */
package com.belvotia.cunli.ui.shoping.integration.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class IntegAdapter$ViewHolder$$ViewBinder<T extends IntegAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout that lacks any of the three ids makes bind fail,
   * naming the field in the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.integral_title_tv, "field 'title_text'");
    target.title_text = finder.castView(view, R.id.integral_title_tv, "field 'title_text'");
    view = finder.findRequiredView(source, R.id.integral_time_tv, "field 'time_text'");
    target.time_text = finder.castView(view, R.id.integral_time_tv, "field 'time_text'");
    view = finder.findRequiredView(source, R.id.integral_number_tv, "field 'number_text'");
    target.number_text = finder.castView(view, R.id.integral_number_tv, "field 'number_text'");
  }

  @Override public void unbind(T target) {
    target.title_text = null;
    target.time_text = null;
    target.number_text = null;
  }
}
