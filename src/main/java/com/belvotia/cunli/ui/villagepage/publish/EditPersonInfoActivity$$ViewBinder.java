/*
 * Connects the activity's nine annotated view fields to the views in its inflated layout and later
 * releases them. bind looks each id up in source through the finder, casts the view to the field's
 * type and stores it on target, while unbind clears the same nine fields. ButterKnife.bind(this)
 * in the activity runs bind and ButterKnife.unbind(this) in onDestroy runs unbind, so the fields
 * hold views only between those two calls.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class EditPersonInfoActivity$$ViewBinder<T extends com.belvotia.cunli.ui.villagepage.publish.EditPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fetches one view by id and casts it to the field's declared type; the
   * quoted text names the field in the error ButterKnife raises when a required view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_lyt, "field 'back_lyt'");
    target.back_lyt = finder.castView(view, R.id.back_lyt, "field 'back_lyt'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.modify_title_et, "field 'mModifyTitleEt'");
    target.mModifyTitleEt = finder.castView(view, R.id.modify_title_et, "field 'mModifyTitleEt'");
    view = finder.findRequiredView(source, R.id.modify_post, "field 'mModifyPost'");
    target.mModifyPost = finder.castView(view, R.id.modify_post, "field 'mModifyPost'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.vgtalk_join_tv, "field 'm_VgtalkJoinTv'");
    target.m_VgtalkJoinTv = finder.castView(view, R.id.vgtalk_join_tv, "field 'm_VgtalkJoinTv'");
    view = finder.findRequiredView(source, R.id.add_img1, "field 'mAddImg1'");
    target.mAddImg1 = finder.castView(view, R.id.add_img1, "field 'mAddImg1'");
  }

  /**
   * Drops every reference set in bind so the destroyed activity no longer holds its views; any of
   * these fields read after this is null.
   */
  @Override public void unbind(T target) {
    target.back_lyt = null;
    target.title_tv = null;
    target.title_right_tv = null;
    target.mIvImg = null;
    target.mModifyTitleEt = null;
    target.mModifyPost = null;
    target.et_content = null;
    target.m_VgtalkJoinTv = null;
    target.mAddImg1 = null;
  }
}
