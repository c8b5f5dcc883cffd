/*
 * Connects LayAdapter2.ViewHolder's textView_lay to the grad_1text view found under the source,
 * and sets the field back to null on unbind.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class LayAdapter2$ViewHolder$$ViewBinder<T extends LayAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats an absent grad_1text as an error, and the message names the
    // textView_lay field.
    view = finder.findRequiredView(source, R.id.grad_1text, "field 'textView_lay'");
    target.textView_lay = finder.castView(view, R.id.grad_1text, "field 'textView_lay'");
  }

  @Override
  public void unbind(T target) {
    target.textView_lay = null;
  }
}
