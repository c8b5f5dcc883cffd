/*
 * Fills the five view fields of a BigpictorAdapter.ViewHolder from its row view and clears them
 * again. bind looks up each required id through the ButterKnife finder and casts the result to the
 * field's widget type. unbind nulls the same five fields, so after it the holder keeps no
 * reference to the row's views.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class BigpictorAdapter$ViewHolder$$ViewBinder<T extends BigpictorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each required lookup is given a field description, which the finder uses to name the
        // field when the id is absent from the source.
        view = (View) finder.findRequiredView(source, R.id.info_title_tv, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.info_title_tv, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.info_iv, "field 'img'");
        target.img = (ImageView) finder.castView(view, R.id.info_iv, "field 'img'");
        view = (View) finder.findRequiredView(source, R.id.info_read_tv, "field 'read'");
        target.read = (TextView) finder.castView(view, R.id.info_read_tv, "field 'read'");
        view = (View) finder.findRequiredView(source, R.id.info_comm_tv, "field 'comm'");
        target.comm = (TextView) finder.castView(view, R.id.info_comm_tv, "field 'comm'");
        view = (View) finder.findRequiredView(source, R.id.two_ll, "field 'linearLayout'");
        target.linearLayout = (LinearLayout) finder.castView(view, R.id.two_ll, "field 'linearLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields in the same set that bind filled; a field added to bind needs a
        // matching line here.
        target.title = null;
        target.img = null;
        target.read = null;
        target.comm = null;
        target.linearLayout = null;
    }
}
