/*
 * Connects a TextPicAdapter.ViewHolder to its row views: bind finds the title, time,
 * comment-count, image and clickable container views by id in the source and assigns them to the
 * matching holder fields, and unbind clears all five back to null. Each id goes through
 * findRequiredView, so binding fails on a layout missing any of them, and the error carries the
 * quoted field name.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class TextPicAdapter$ViewHolder$$ViewBinder<T extends TextPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_center_title, "field 'title'");
    target.title = finder.castView(view, R.id.comment_center_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.comment_center_time, "field 'time'");
    target.time = finder.castView(view, R.id.comment_center_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment_center_commnumber, "field 'commnumber'");
    target.commnumber = finder.castView(view, R.id.comment_center_commnumber, "field 'commnumber'");
    view = finder.findRequiredView(source, R.id.comment_center_iv, "field 'img'");
    target.img = finder.castView(view, R.id.comment_center_iv, "field 'img'");
    view = finder.findRequiredView(source, R.id.two_ll3, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.two_ll3, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.commnumber = null;
    target.img = null;
    target.linearLayout = null;
  }
}
