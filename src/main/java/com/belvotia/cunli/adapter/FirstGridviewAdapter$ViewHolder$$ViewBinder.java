/*
 * Wires the five views of a FirstGridviewAdapter.ViewHolder to their layout ids with ButterKnife
 * and clears them again. bind looks up each id in the source, casts the view to the type of the
 * matching field and stores it. unbind nulls the same five fields so the holder no longer
 * references those views.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class FirstGridviewAdapter$ViewHolder$$ViewBinder<T extends FirstGridviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so a layout missing any of these ids breaks
    // binding instead of leaving a null field; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.item_music_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_music_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_music_read, "field 'read'");
    target.read = finder.castView(view, R.id.item_music_read, "field 'read'");
    view = finder.findRequiredView(source, R.id.item_music_comm, "field 'comm'");
    target.comm = finder.castView(view, R.id.item_music_comm, "field 'comm'");
    view = finder.findRequiredView(source, R.id.item_music_iv, "field 'img'");
    target.img = finder.castView(view, R.id.item_music_iv, "field 'img'");
    view = finder.findRequiredView(source, R.id.item_music_grid, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.item_music_grid, "field 'linearLayout'");
  }

  /**
   * Only the fields set in bind are cleared; the holder object itself stays usable for a later
   * bind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.read = null;
    target.comm = null;
    target.img = null;
    target.linearLayout = null;
  }
}
