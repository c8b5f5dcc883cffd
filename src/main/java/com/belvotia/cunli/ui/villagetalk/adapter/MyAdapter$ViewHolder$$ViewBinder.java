/*
 * Binds the item_text view of a MyAdapter row to its holder field: bind looks up the required view
 * by id and casts it, and unbind clears the field.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class MyAdapter$ViewHolder$$ViewBinder<T extends MyAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_text, "field 'item_text'");
        target.item_text = finder.castView(view, R.id.item_text, "field 'item_text'");
    }

    @Override public void unbind(T target) {
        target.item_text = null;
    }
}
