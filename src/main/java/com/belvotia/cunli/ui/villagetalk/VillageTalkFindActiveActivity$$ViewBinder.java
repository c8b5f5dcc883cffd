/*
 * Connects the activity's views to its fields. bind finds the photo-entry layout and the loading
 * layout in the source view tree and casts each into the matching field on the target. unbind sets
 * both fields back to null, so the activity no longer holds those views.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.LoadDataLayout;

public class VillageTalkFindActiveActivity$$ViewBinder<T extends VillageTalkFindActiveActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lly_to_photos, "field 'mLlyToPhotos'");
        target.mLlyToPhotos = finder.castView(view, R.id.lly_to_photos, "field 'mLlyToPhotos'");
        view = finder.findRequiredView(source, R.id.loaddatalayout, "field 'loaddatalayout'");
        target.loaddatalayout = finder.castView(view, R.id.loaddatalayout, "field 'loaddatalayout'");
    }

    @Override
    public void unbind(T target) {
        target.mLlyToPhotos = null;
        target.loaddatalayout = null;
    }
}
