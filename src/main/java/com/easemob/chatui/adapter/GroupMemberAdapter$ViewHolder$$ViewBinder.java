/*
 * Connects GroupMemberAdapter.ViewHolder's five annotated fields to views in an inflated row. bind
 * looks up each id as a required view and casts it to the field's type, and unbind clears the same
 * fields.
 */
package com.easemob.chatui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CircularImageView;

public class GroupMemberAdapter$ViewHolder$$ViewBinder<T extends GroupMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field in the error ButterKnife raises when the id is absent from
    // the row, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_village, "field 'tv_village'");
    target.tv_village = finder.castView(view, R.id.tv_village, "field 'tv_village'");
    view = finder.findRequiredView(source, R.id.iv_village, "field 'iv_village'");
    target.iv_village = finder.castView(view, R.id.iv_village, "field 'iv_village'");
    view = finder.findRequiredView(source, R.id.tv_jointime, "field 'tv_jointime'");
    target.tv_jointime = finder.castView(view, R.id.tv_jointime, "field 'tv_jointime'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.tv_name = null;
    target.tv_village = null;
    target.iv_village = null;
    target.tv_jointime = null;
  }
}
