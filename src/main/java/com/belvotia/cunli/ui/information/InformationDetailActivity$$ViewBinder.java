/*
 * ButterKnife binder for InformationDetailActivity. bind looks up each required view by its layout
 * id in the source and casts it into the matching field of the target. unbind clears the same
 * eleven fields so the activity no longer holds those views.
 */
package com.belvotia.cunli.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.AutoPlayViewPager;
import com.belvotia.cunli.customview.ScrollViewListview;

public class InformationDetailActivity$$ViewBinder<T extends InformationDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // one of these eleven views must exist in the inflated layout. castView then converts the
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.webview_root, "field 'webviewRoot'");
        target.webviewRoot = finder.castView(view, R.id.webview_root, "field 'webviewRoot'");
        view = finder.findRequiredView(source, R.id.lv_lsdp, "field 'lv_lsdp'");
        target.lv_lsdp = finder.castView(view, R.id.lv_lsdp, "field 'lv_lsdp'");
        view = finder.findRequiredView(source, R.id.vp_l, "field 'vp_l'");
        target.vp_l = finder.castView(view, R.id.vp_l, "field 'vp_l'");
        view = finder.findRequiredView(source, R.id.vp_s, "field 'vp_s'");
        target.vp_s = finder.castView(view, R.id.vp_s, "field 'vp_s'");
        view = finder.findRequiredView(source, R.id.iv_lsdp, "field 'iv_lsdp'");
        target.iv_lsdp = finder.castView(view, R.id.iv_lsdp, "field 'iv_lsdp'");
        view = finder.findRequiredView(source, R.id.iv_zjtd, "field 'iv_zjtd'");
        target.iv_zjtd = finder.castView(view, R.id.iv_zjtd, "field 'iv_zjtd'");
        view = finder.findRequiredView(source, R.id.ls2, "field 'ls2'");
        target.ls2 = finder.castView(view, R.id.ls2, "field 'ls2'");
        view = finder.findRequiredView(source, R.id.ls5, "field 'ls5'");
        target.ls5 = finder.castView(view, R.id.ls5, "field 'ls5'");
        view = finder.findRequiredView(source, R.id.ls7, "field 'ls7'");
        target.ls7 = finder.castView(view, R.id.ls7, "field 'ls7'");
        view = finder.findRequiredView(source, R.id.rl_lsshafa, "field 'rl_lsshafa'");
        target.rl_lsshafa = finder.castView(view, R.id.rl_lsshafa, "field 'rl_lsshafa'");
        view = finder.findRequiredView(source, R.id.tv_hotnews_type, "field 'tv_hotnews_type'");
        target.tv_hotnews_type = finder.castView(view, R.id.tv_hotnews_type, "field 'tv_hotnews_type'");

    }

    /**
     * Runs through ButterKnife.unbind, which the activity calls at the end of onDestroy. It nulls
     * exactly the fields that bind assigned.
     */
    @Override
    public void unbind(T target) {
        target.webviewRoot = null;
        target.lv_lsdp = null;
        target.vp_l = null;
        target.vp_s = null;
        target.iv_lsdp = null;
        target.iv_zjtd = null;
        target.ls2 = null;
        target.ls5 = null;
        target.ls7 = null;
        target.rl_lsshafa = null;
        target.tv_hotnews_type = null;
    }
}
