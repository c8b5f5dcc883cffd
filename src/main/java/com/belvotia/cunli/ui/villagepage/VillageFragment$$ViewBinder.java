/*
 * Looks up each view that VillageFragment needs by resource id inside a given source view and
 * stores it in the matching field of the fragment, then clears those same fields on unbind. bind
 * and unbind touch the same eighteen fields, so a field added to or removed from one method must
 * be changed in the other as well. The fields are written directly, which works only because they
 * are package-private in the fragment and this class sits in the same package.
 */
package com.belvotia.cunli.ui.villagepage;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

/**
 * Generic over T so the binder also serves subclasses of VillageFragment. It is reached through
 * ButterKnife.bind(this, topView) in the fragment, so every id below must exist in the header
 * layout passed as source, not in the fragment's root layout.
 */
public class VillageFragment$$ViewBinder<T extends VillageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each looked-up view is assigned to its field right
        // away, before the next lookup overwrites it.
        View view;
        // findRequiredView fails at bind time, quoting the field description, when the id is
        // absent from source. A layout that lacks one of these ids therefore fails here rather
        // than causing a null field later.
        view = (View) finder.findRequiredView(source, R.id.tv_unred, "field 'mTvUnred'");
        // castView checks that the found view fits the field's declared widget type and reports a
        // mismatch with the same field description.
        target.mTvUnred = (TextView) finder.castView(view, R.id.tv_unred, "field 'mTvUnred'");
        view = (View) finder.findRequiredView(source, R.id.all_persons, "field 'all_persons'");
        target.all_persons = (LinearLayout) finder.castView(view, R.id.all_persons, "field 'all_persons'");
        view = (View) finder.findRequiredView(source, R.id.toperson_linear, "field 'toperson_linear'");
        target.toperson_linear = (LinearLayout) finder.castView(view, R.id.toperson_linear, "field 'toperson_linear'");
        view = (View) finder.findRequiredView(source, R.id.cunli_notice, "field 'cunli_notice'");
        target.cunli_notice = (RelativeLayout) finder.castView(view, R.id.cunli_notice, "field 'cunli_notice'");
        view = (View) finder.findRequiredView(source, R.id.org_build_ly, "field 'org_build_ly'");
        target.org_build_ly = (LinearLayout) finder.castView(view, R.id.org_build_ly, "field 'org_build_ly'");
        view = (View) finder.findRequiredView(source, R.id.mine_text, "field 'mine_text'");
        target.mine_text = (TextView) finder.castView(view, R.id.mine_text, "field 'mine_text'");
        view = (View) finder.findRequiredView(source, R.id.villa_back, "field 'villa_back'");
        target.villa_back = (ImageView) finder.castView(view, R.id.villa_back, "field 'villa_back'");
        // The id vill_name_linear is bound to the field vlinear; the description quotes the field
        // name, not the id.
        view = (View) finder.findRequiredView(source, R.id.vill_name_linear, "field 'vlinear'");
        target.vlinear = (LinearLayout) finder.castView(view, R.id.vill_name_linear, "field 'vlinear'");
        view = (View) finder.findRequiredView(source, R.id.manager, "field 'manager'");
        target.manager = (LinearLayout) finder.castView(view, R.id.manager, "field 'manager'");
        view = (View) finder.findRequiredView(source, R.id.cunli_info, "field 'cunli_info'");
        target.cunli_info = (TextView) finder.castView(view, R.id.cunli_info, "field 'cunli_info'");
        view = (View) finder.findRequiredView(source, R.id.person_grid, "field 'person_grid'");
        target.person_grid = (GridView) finder.castView(view, R.id.person_grid, "field 'person_grid'");
        view = (View) finder.findRequiredView(source, R.id.persons_textview, "field 'persons_textview'");
        target.persons_textview = (TextView) finder.castView(view, R.id.persons_textview, "field 'persons_textview'");
        view = (View) finder.findRequiredView(source, R.id.rly_empty_layout, "field 'rly_empty_layout'");
        target.rly_empty_layout = (RelativeLayout) finder.castView(view, R.id.rly_empty_layout, "field 'rly_empty_layout'");
        view = (View) finder.findRequiredView(source, R.id.head_bottom_view, "field 'head_bottom_view'");
        // No cast is needed here because head_bottom_view is declared as a plain View.
        target.head_bottom_view = view;
        view = (View) finder.findRequiredView(source, R.id.top_relyt, "field 'top_relyt'");
        target.top_relyt = (RelativeLayout) finder.castView(view, R.id.top_relyt, "field 'top_relyt'");
        view = (View) finder.findRequiredView(source, R.id.lly_notice_layout_view, "field 'lly_notice_layout_view'");
        target.lly_notice_layout_view = (LinearLayout) finder.castView(view, R.id.lly_notice_layout_view, "field 'lly_notice_layout_view'");
        view = (View) finder.findRequiredView(source, R.id.rly_img_layout_view, "field 'rly_img_layout_view'");
        target.rly_img_layout_view = (RelativeLayout) finder.castView(view, R.id.rly_img_layout_view, "field 'rly_img_layout_view'");
        view = (View) finder.findRequiredView(source, R.id.cun_number, "field 'cun_number'");
        target.cun_number = (TextView) finder.castView(view, R.id.cun_number, "field 'cun_number'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the fragment drop its references to the destroyed header views.
        // The fragment triggers this from onDestroyView, so these fields are null between that
        // call and the next bind.
        target.mTvUnred = null;
        target.all_persons = null;
        target.toperson_linear = null;
        target.cunli_notice = null;
        target.org_build_ly = null;
        target.mine_text = null;
        target.villa_back = null;
        target.vlinear = null;
        target.manager = null;
        target.cunli_info = null;
        target.person_grid = null;
        target.persons_textview = null;
        target.rly_empty_layout = null;
        target.head_bottom_view = null;
        target.top_relyt = null;
        target.lly_notice_layout_view = null;
        target.rly_img_layout_view = null;
        target.cun_number = null;
    }
}
