/*
 * Connects IntegraltosayActivity to its layout. bind finds the tappable row, the collapsible text
 * block and the arrow image by id and stores each in the activity field of the same name. unbind
 * clears all three fields so the activity stops referencing those views.
 */
package com.belvotia.cunli.ui.shoping.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class IntegraltosayActivity$$ViewBinder<T extends IntegraltosayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All three ids are required; if any is missing from the layout, bind fails and names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_linear, "field 'image_linear'");
    target.image_linear = finder.castView(view, R.id.image_linear, "field 'image_linear'");
    view = finder.findRequiredView(source, R.id.text_linear, "field 'text_linear'");
    target.text_linear = finder.castView(view, R.id.text_linear, "field 'text_linear'");
    view = finder.findRequiredView(source, R.id.down_image, "field 'down_image'");
    target.down_image = finder.castView(view, R.id.down_image, "field 'down_image'");
  }

  @Override public void unbind(T target) {
    target.image_linear = null;
    target.text_linear = null;
    target.down_image = null;
  }
}
