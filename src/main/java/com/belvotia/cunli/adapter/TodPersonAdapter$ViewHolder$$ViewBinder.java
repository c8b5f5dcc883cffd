/*
 * Looks up the avatar view of a TodPersonAdapter row into its holder and clears it on unbind. A
 * missing id makes findRequiredView throw, with the field name in the message.
 */
package com.belvotia.cunli.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CircularImageView;

public class TodPersonAdapter$ViewHolder$$ViewBinder<T extends TodPersonAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_avatar_iv, "field 'img_avatar_iv'");
        // The explicit cast matches the field's CircularImageView type.
        target.img_avatar_iv = (CircularImageView) finder.castView(view, R.id.img_avatar_iv, "field 'img_avatar_iv'");
    }

    @Override
    public void unbind(T target) {
        target.img_avatar_iv = null;
    }
}
