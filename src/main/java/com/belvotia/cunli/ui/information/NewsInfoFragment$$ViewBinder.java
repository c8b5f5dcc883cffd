/*
 * Binds the fragment's title text view and weather container from its inflated layout into the
 * matching annotated fields, and clears them again on unbind. ButterKnife.bind in the fragment's
 * onCreateView runs bind, so both fields are set before the fragment uses them.
 */
package com.belvotia.cunli.ui.information;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class NewsInfoFragment$$ViewBinder<T extends NewsInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar_textview, "field 'title_bar_textview'");
        target.title_bar_textview = finder.castView(view, R.id.title_bar_textview, "field 'title_bar_textview'");
        view = finder.findRequiredView(source, R.id.img_infornamtion_weather, "field 'img_infornamtion_weather'");
        target.img_infornamtion_weather = finder.castView(view, R.id.img_infornamtion_weather, "field 'img_infornamtion_weather'");
    }

    @Override
    public void unbind(T target) {
        target.title_bar_textview = null;
        target.img_infornamtion_weather = null;
    }
}
