/*
 * Binds the nine view fields of a PraiseCommAdapter.ViewHolder to views found by id in a row, and
 * later clears them. Butter Knife calls bind with a finder and a source view, and unbind when the
 * holder is released.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.RoundImageView;

public class PraiseCommAdapter$ViewHolder$$ViewBinder<T extends PraiseCommAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, and castView converts
   * the result to the field's declared type. The quoted description names the field in the error
   * Butter Knife reports when a required view is absent. Every id is required, so binding stops at
   * the first id the layout does not contain.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.praise_relayout, "field 'praise_relayout'");
    target.praise_relayout = finder.castView(view, R.id.praise_relayout, "field 'praise_relayout'");
    view = finder.findRequiredView(source, R.id.iv_avatar_rimage, "field 'iv_avatar_rimage'");
    target.iv_avatar_rimage = finder.castView(view, R.id.iv_avatar_rimage, "field 'iv_avatar_rimage'");
    view = finder.findRequiredView(source, R.id.name_text1, "field 'name_text1'");
    target.name_text1 = finder.castView(view, R.id.name_text1, "field 'name_text1'");
    view = finder.findRequiredView(source, R.id.time_text1, "field 'time_text1'");
    target.time_text1 = finder.castView(view, R.id.time_text1, "field 'time_text1'");
    view = finder.findRequiredView(source, R.id.ok_image, "field 'ok_image'");
    target.ok_image = finder.castView(view, R.id.ok_image, "field 'ok_image'");
    view = finder.findRequiredView(source, R.id.hui_linear, "field 'hui_linear'");
    target.hui_linear = finder.castView(view, R.id.hui_linear, "field 'hui_linear'");
    view = finder.findRequiredView(source, R.id.hui_text1, "field 'hui_text1'");
    target.hui_text1 = finder.castView(view, R.id.hui_text1, "field 'hui_text1'");
    view = finder.findRequiredView(source, R.id.rounds_image, "field 'rounds_image'");
    target.rounds_image = finder.castView(view, R.id.rounds_image, "field 'rounds_image'");
    view = finder.findRequiredView(source, R.id.detial_text1, "field 'detial_text1'");
    target.detial_text1 = finder.castView(view, R.id.detial_text1, "field 'detial_text1'");
  }

  /**
   * Sets every field that bind assigned back to null, so the holder no longer holds references to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.praise_relayout = null;
    target.iv_avatar_rimage = null;
    target.name_text1 = null;
    target.time_text1 = null;
    target.ok_image = null;
    target.hui_linear = null;
    target.hui_text1 = null;
    target.rounds_image = null;
    target.detial_text1 = null;
  }
}
