/*
 * Binds the five views the activity's layout must contain to its fields by resource id, casting
 * each to the field's widget type. unbind sets the same five fields back to null so the activity
 * stops holding them.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class VillageMyFindActivity$$ViewBinder<T extends com.belvotia.cunli.ui.villagetalk.VillageMyFindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the quoted text names the field the view was meant for when no
    // view has the id.
    view = finder.findRequiredView(source, R.id.back_lyt, "field 'back_lyt'");
    target.back_lyt = (RelativeLayout) finder.castView(view, R.id.back_lyt, "field 'back_lyt'");
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'title_back_iv'");
    target.title_back_iv = (ImageView) finder.castView(view, R.id.title_back_iv, "field 'title_back_iv'");
    view = finder.findRequiredView(source, R.id.publish_iv, "field 'publish_iv'");
    target.publish_iv = (ImageView) finder.castView(view, R.id.publish_iv, "field 'publish_iv'");
    // view_line is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    view = finder.findRequiredView(source, R.id.tv_title_bar, "field 'tv_title_bar'");
    target.tv_title_bar = (TextView) finder.castView(view, R.id.tv_title_bar, "field 'tv_title_bar'");
  }

  @Override
  public void unbind(final T target) {
    target.back_lyt = null;
    target.title_back_iv = null;
    target.publish_iv = null;
    target.view_line = null;
    target.tv_title_bar = null;
  }
}
