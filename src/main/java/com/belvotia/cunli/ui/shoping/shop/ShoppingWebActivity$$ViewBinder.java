/*
 * Binds the web view and the progress bar of ShoppingWebActivity by id into its fields, and sets
 * both fields back to null on unbind.
 */
package com.belvotia.cunli.ui.shoping.shop;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class ShoppingWebActivity$$ViewBinder<T extends ShoppingWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required; a layout lacking either id makes bind fail with the quoted field
   * name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_webs, "field 'shop_webs'");
    target.shop_webs = finder.castView(view, R.id.shop_webs, "field 'shop_webs'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.shop_webs = null;
    target.progressBar = null;
  }
}
