/*
 * Binds eight views of the notice-editing screen to fields of a ModifyNoticeActivity and clears
 * them again. bind looks up each view by id in source, casts it to the field's declared type and
 * stores it on the target. unbind sets those same eight fields back to null.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.FullSizeGridView;

public class ModifyNoticeActivity$$ViewBinder<T extends ModifyNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_detail_web, "field 'mInfoDetailWeb'");
    target.mInfoDetailWeb = finder.castView(view, R.id.info_detail_web, "field 'mInfoDetailWeb'");
    view = finder.findRequiredView(source, R.id.back_lyt, "field 'back_lyt'");
    target.back_lyt = finder.castView(view, R.id.back_lyt, "field 'back_lyt'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.modify_title_et, "field 'mModifyTitleEt'");
    target.mModifyTitleEt = finder.castView(view, R.id.modify_title_et, "field 'mModifyTitleEt'");
    view = finder.findRequiredView(source, R.id.modify_content_et, "field 'mModifyContentEt'");
    target.mModifyContentEt = finder.castView(view, R.id.modify_content_et, "field 'mModifyContentEt'");
    view = finder.findRequiredView(source, R.id.gridview_net, "field 'mGridviewNet'");
    target.mGridviewNet = finder.castView(view, R.id.gridview_net, "field 'mGridviewNet'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
  }

  @Override
  public void unbind(T target) {
    target.mInfoDetailWeb = null;
    target.back_lyt = null;
    target.title_tv = null;
    target.title_right_tv = null;
    target.mModifyTitleEt = null;
    target.mModifyContentEt = null;
    target.mGridviewNet = null;
    target.mGridview = null;
  }
}
