/*
 * Binds twelve view fields of MusicDetailActivity to views in the inflated layout, then clears
 * them again. bind looks each view up by its resource id and casts it to the field's declared
 * type; unbind sets the same twelve fields back to null.
 */
package com.belvotia.cunli.ui.study;

import android.view.View;

import com.belvotia.cunli.R;

public class MusicDetailActivity$$ViewBinder<T extends com.belvotia.cunli.ui.study.MusicDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The lookups are required, so a layout without one of these ids stops binding with an error.
   * The quoted text names the field in that error. Both bind and unbind must list the same fields.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is found by its resource id, and castView assigns it to the field, so the field's
    // declared type must match the view in the layout.
    view = finder.findRequiredView(source, R.id.gotodo, "field 'totext'");
    target.totext = finder.castView(view, R.id.gotodo, "field 'totext'");
    view = finder.findRequiredView(source, R.id.again_sub, "field 'againsub'");
    target.againsub = finder.castView(view, R.id.again_sub, "field 'againsub'");
    view = finder.findRequiredView(source, R.id.askimage, "field 'aimage'");
    target.aimage = finder.castView(view, R.id.askimage, "field 'aimage'");
    view = finder.findRequiredView(source, R.id.truetext, "field 'truetext'");
    target.truetext = finder.castView(view, R.id.truetext, "field 'truetext'");
    view = finder.findRequiredView(source, R.id.asktrue, "field 'asktrue'");
    target.asktrue = finder.castView(view, R.id.asktrue, "field 'asktrue'");
    view = finder.findRequiredView(source, R.id.haveask, "field 'haveask'");
    target.haveask = finder.castView(view, R.id.haveask, "field 'haveask'");
    view = finder.findRequiredView(source, R.id.ask_listview, "field 'ask_listview'");
    target.ask_listview = finder.castView(view, R.id.ask_listview, "field 'ask_listview'");
    view = finder.findRequiredView(source, R.id.ask_linear, "field 'asklinear'");
    target.asklinear = finder.castView(view, R.id.ask_linear, "field 'asklinear'");
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'tvCurrentTime'");
    target.tvCurrentTime = finder.castView(view, R.id.tv_current_time, "field 'tvCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tvTotalTime'");
    target.tvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'tvTotalTime'");
    view = finder.findRequiredView(source, R.id.tv_title_bar, "field 'tv_title_bar'");
    target.tv_title_bar = finder.castView(view, R.id.tv_title_bar, "field 'tv_title_bar'");
    view = finder.findRequiredView(source, R.id.rl_music_detail, "field 'rl_music_detail'");
    target.rl_music_detail = finder.castView(view, R.id.rl_music_detail, "field 'rl_music_detail'");
  }

  /**
   * Drops every reference set by bind, so the activity holds no views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.totext = null;
    target.againsub = null;
    target.aimage = null;
    target.truetext = null;
    target.asktrue = null;
    target.haveask = null;
    target.ask_listview = null;
    target.asklinear = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.tv_title_bar = null;
    target.rl_music_detail = null;
  }
}
