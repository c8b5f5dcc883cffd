/*
 * Copies view references from an inflated layout into the fields of an AddPersonInfoActivity and
 * clears them again. bind looks up each of nine ids with findRequiredView and casts the view to
 * the field's declared type. unbind sets the same nine fields back to null. The activity must
 * therefore call bind before it touches any of these views, and must not use them after unbind.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class AddPersonInfoActivity$$ViewBinder<T extends AddPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast. The quoted text names the target field and is the
   * description ButterKnife passes along when a required view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.add_img1, "field 'mAddImg1'");
    target.mAddImg1 = finder.castView(view, R.id.add_img1, "field 'mAddImg1'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.back_lyt, "field 'back_lyt'");
    target.back_lyt = finder.castView(view, R.id.back_lyt, "field 'back_lyt'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.vgtalk_join_tv, "field 'mVgtalkJoinTv'");
    target.mVgtalkJoinTv = finder.castView(view, R.id.vgtalk_join_tv, "field 'mVgtalkJoinTv'");
    view = finder.findRequiredView(source, R.id.modify_title_et, "field 'mModifyTitleEt'");
    target.mModifyTitleEt = finder.castView(view, R.id.modify_title_et, "field 'mModifyTitleEt'");
    view = finder.findRequiredView(source, R.id.modify_post, "field 'mModifyPost'");
    target.mModifyPost = finder.castView(view, R.id.modify_post, "field 'mModifyPost'");
  }

  /**
   * Drops every reference that bind set, so after ButterKnife.unbind the activity holds no views
   * and any of these fields read later is null.
   */
  @Override public void unbind(T target) {
    target.mIvImg = null;
    target.mAddImg1 = null;
    target.mEtContent = null;
    target.back_lyt = null;
    target.title_tv = null;
    target.title_right_tv = null;
    target.mVgtalkJoinTv = null;
    target.mModifyTitleEt = null;
    target.mModifyPost = null;
  }
}
