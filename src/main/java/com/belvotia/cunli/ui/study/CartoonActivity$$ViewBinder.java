/*
 * Copies eight views, found by id, into the matching fields of a CartoonActivity in bind, and sets
 * the same eight fields to null in unbind. The activity's onCreate calls ButterKnife.bind(this),
 * which runs bind, before initViews reads totext, so those fields are filled by the time other
 * code uses them.
 */
package com.belvotia.cunli.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class CartoonActivity$$ViewBinder<T extends CartoonActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each findRequiredView and castView pair looks up one id in the source and assigns the
        // view to its field. The quoted text names that field in the error ButterKnife raises when
        // a required view is missing or has the wrong type.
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
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, so the target no longer holds these views after
        // it is unbound.
        target.totext = null;
        target.againsub = null;
        target.aimage = null;
        target.truetext = null;
        target.asktrue = null;
        target.haveask = null;
        target.ask_listview = null;
        target.asklinear = null;
    }
}
