/*
 * Connects the activity's six view fields to the views in its layout and clears them again. bind
 * looks up each view by its resource id through the finder as a required view, then casts it to
 * the field's type; the quoted text names the field in the finder's error if a lookup or cast
 * fails. unbind nulls the same fields so the activity no longer holds the views.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class AddVillageCadres02Activity$$ViewBinder<T extends com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres02Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in layout order, one lookup and one cast per field, so the target must
   * already have its content view set.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_post, "field 'mEtPost'");
    target.mEtPost = finder.castView(view, R.id.et_post, "field 'mEtPost'");
    view = finder.findRequiredView(source, R.id.vgtalk_join_tv, "field 'mVgtalkJoinTv'");
    target.mVgtalkJoinTv = finder.castView(view, R.id.vgtalk_join_tv, "field 'mVgtalkJoinTv'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'mAddImg'");
    target.mAddImg = finder.castView(view, R.id.add_img, "field 'mAddImg'");
  }

  /**
   * Reached through ButterKnife.unbind from the activity's onDestroy; it sets every field that
   * bind assigned back to null.
   */
  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mImg = null;
    target.mEtName = null;
    target.mEtPost = null;
    target.mVgtalkJoinTv = null;
    target.mAddImg = null;
  }
}
