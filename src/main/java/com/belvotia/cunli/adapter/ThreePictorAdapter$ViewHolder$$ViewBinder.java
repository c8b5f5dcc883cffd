/*
 * Copies seven views of a ThreePictorAdapter item into the matching fields of its holder, and
 * clears them again. bind looks up each id in the source view and casts the view to the field's
 * type. unbind sets the same seven fields to null, so bind has to run again before the holder uses
 * its views.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class ThreePictorAdapter$ViewHolder$$ViewBinder<T extends ThreePictorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the source, and the quoted field name goes
        // into that error message. castView fails in the same way if the view's class does not
        // match the field.
        view = finder.findRequiredView(source, R.id.comment_top_title, "field 'title'");
        target.title = finder.castView(view, R.id.comment_top_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.comment_top_iv1, "field 'img1'");
        target.img1 = finder.castView(view, R.id.comment_top_iv1, "field 'img1'");
        view = finder.findRequiredView(source, R.id.comment_top_iv2, "field 'img2'");
        target.img2 = finder.castView(view, R.id.comment_top_iv2, "field 'img2'");
        view = finder.findRequiredView(source, R.id.comment_top_iv3, "field 'img3'");
        target.img3 = finder.castView(view, R.id.comment_top_iv3, "field 'img3'");
        view = finder.findRequiredView(source, R.id.read_one, "field 'time'");
        target.time = finder.castView(view, R.id.read_one, "field 'time'");
        view = finder.findRequiredView(source, R.id.comm_one, "field 'commnumber'");
        target.commnumber = finder.castView(view, R.id.comm_one, "field 'commnumber'");
        view = finder.findRequiredView(source, R.id.one_ll, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.one_ll, "field 'linearLayout'");
    }

    @Override
    public void unbind(T target) {
        // Once these references are dropped, the holder no longer keeps the row's views alive.
        target.title = null;
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.time = null;
        target.commnumber = null;
        target.linearLayout = null;
    }
}
