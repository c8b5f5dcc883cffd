/*
 * Binds the two title-bar views of PersonarInfoActitvty by id onto its fields and sets them back
 * to null on unbind.
 */
package com.belvotia.cunli.ui.sideslip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class PersonarInfoActitvty$$ViewBinder<T extends com.belvotia.cunli.ui.sideslip.PersonarInfoActitvty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the inflated layout, so both title
        // views must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.title_back_iv, "field 'titleBackIv'");
        target.titleBackIv = finder.castView(view, R.id.title_back_iv, "field 'titleBackIv'");
        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv'");
        target.titleRightTv = finder.castView(view, R.id.title_right_tv, "field 'titleRightTv'");
    }

    @Override
    public void unbind(T target) {
        target.titleBackIv = null;
        target.titleRightTv = null;
    }
}
