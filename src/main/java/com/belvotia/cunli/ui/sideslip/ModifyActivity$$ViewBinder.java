/*
 * Butter Knife binder for ModifyActivity: bind looks up the two title views by id and casts them
 * into the activity's fields, failing if either view is missing, and unbind sets those fields back
 * to null so the activity no longer holds the views.
 */
package com.belvotia.cunli.ui.sideslip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class ModifyActivity$$ViewBinder<T extends ModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'titleBackIv'");
    target.titleBackIv = finder.castView(view, R.id.title_back_iv, "field 'titleBackIv'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv'");
    target.titleRightTv = finder.castView(view, R.id.title_right_tv, "field 'titleRightTv'");
  }

  @Override public void unbind(T target) {
    target.titleBackIv = null;
    target.titleRightTv = null;
  }
}
