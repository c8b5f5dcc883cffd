/*
 * Connects LayWabAdapter.ViewHolder's textView to the web_text view under the source, and clears
 * the reference on unbind so the holder stops pointing at the view.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class LayWabAdapter$ViewHolder$$ViewBinder<T extends LayWabAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.web_text, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
