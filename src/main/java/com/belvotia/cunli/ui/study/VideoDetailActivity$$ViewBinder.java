/*
 * Connects the activity's fourteen annotated view fields to views in its layout and later drops
 * those references. bind looks up each id in the given source through the finder, casts the found
 * view to the field's declared type and stores it on the target. unbind sets the same fields back
 * to null. bind has to run before the activity touches any of these fields, and after unbind they
 * read as null again.
 */
package com.belvotia.cunli.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

/**
 * Generic over the activity type so that bind and unbind can write the activity's package-visible
 * fields directly.
 */
public class VideoDetailActivity$$ViewBinder<T extends com.belvotia.cunli.ui.study.VideoDetailActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; the order of the pairs does not matter
        // because each pair writes a different field.
        View view;
        view = finder.findRequiredView(source, R.id.gotodo, "field 'totext'");
        target.totext = finder.castView(view, R.id.gotodo, "field 'totext'");
        view = finder.findRequiredView(source, R.id.again_sub, "field 'againsub'");
        target.againsub = finder.castView(view, R.id.again_sub, "field 'againsub'");
        view = finder.findRequiredView(source, R.id.askimage, "field 'aimage'");
        target.aimage = finder.castView(view, R.id.askimage, "field 'aimage'");
        view = finder.findRequiredView(source, R.id.truetext, "field 'truetext'");
        target.truetext = finder.castView(view, R.id.truetext, "field 'truetext'");
        view = finder.findRequiredView(source, R.id.asktrue, "field 'asktrue'");
        target.asktrue = finder.castView(view, R.id.asktrue, "field 'asktrue'");
        view = finder.findRequiredView(source, R.id.haveask, "field 'haveask'");
        target.haveask = finder.castView(view, R.id.haveask, "field 'haveask'");
        view = finder.findRequiredView(source, R.id.ask_listview, "field 'ask_listview'");
        target.ask_listview = finder.castView(view, R.id.ask_listview, "field 'ask_listview'");
        view = finder.findRequiredView(source, R.id.ask_linear, "field 'asklinear'");
        target.asklinear = finder.castView(view, R.id.ask_linear, "field 'asklinear'");
        view = finder.findRequiredView(source, R.id.tv_title_bar, "field 'tv_title_bar'");
        target.tv_title_bar = finder.castView(view, R.id.tv_title_bar, "field 'tv_title_bar'");
        view = finder.findRequiredView(source, R.id.ll_look_tv, "field 'll_look_tv'");
        target.ll_look_tv = finder.castView(view, R.id.ll_look_tv, "field 'll_look_tv'");
        view = finder.findRequiredView(source, R.id.commnumber_ll, "field 'commnumber_ll'");
        target.commnumber_ll = finder.castView(view, R.id.commnumber_ll, "field 'commnumber_ll'");
        view = finder.findRequiredView(source, R.id.tv_fenge, "field 'tv_fenge'");
        target.tv_fenge = finder.castView(view, R.id.tv_fenge, "field 'tv_fenge'");
        view = finder.findRequiredView(source, R.id.time_line, "field 'time_line'");
        target.time_line = finder.castView(view, R.id.time_line, "field 'time_line'");
        view = finder.findRequiredView(source, R.id.video_bottom, "field 'video_bottom'");
        target.video_bottom = finder.castView(view, R.id.video_bottom, "field 'video_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.totext = null;
        target.againsub = null;
        target.aimage = null;
        target.truetext = null;
        target.asktrue = null;
        target.haveask = null;
        target.ask_listview = null;
        target.asklinear = null;
        target.tv_title_bar = null;
        target.ll_look_tv = null;
        target.commnumber_ll = null;
        target.tv_fenge = null;
        target.time_line = null;
        target.video_bottom = null;
    }
}
