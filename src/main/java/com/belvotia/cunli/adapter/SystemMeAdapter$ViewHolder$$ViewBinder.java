/*
 * Connects a SystemMeAdapter.ViewHolder to its row views: bind looks up the title, time,
 * unread-dot and row-container views by id in the given source and stores them in the holder's
 * fields, and unbind sets those fields back to null. Each lookup goes through findRequiredView, so
 * binding stops on a layout that lacks one of these ids, and the error carries the quoted field
 * name.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class SystemMeAdapter$ViewHolder$$ViewBinder<T extends SystemMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_notice_title_tv, "field 'list_notice_title_tv'");
    target.list_notice_title_tv = finder.castView(view, R.id.list_notice_title_tv, "field 'list_notice_title_tv'");
    view = finder.findRequiredView(source, R.id.list_notice_time_tv, "field 'list_notice_time_tv'");
    target.list_notice_time_tv = finder.castView(view, R.id.list_notice_time_tv, "field 'list_notice_time_tv'");
    view = finder.findRequiredView(source, R.id.img_notice, "field 'img_notice'");
    target.img_notice = finder.castView(view, R.id.img_notice, "field 'img_notice'");
    view = finder.findRequiredView(source, R.id.first_rela, "field 'first_rela'");
    target.first_rela = finder.castView(view, R.id.first_rela, "field 'first_rela'");
  }

  @Override public void unbind(T target) {
    target.list_notice_title_tv = null;
    target.list_notice_time_tv = null;
    target.img_notice = null;
    target.first_rela = null;
  }
}
