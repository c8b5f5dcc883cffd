/*
 * Connects six views of a row to MusicVideoAdapter.ViewHolder: the title, read and comment
 * TextViews, the main image, the clickable item_music_grid container and the tab_image media-type
 * icon. bind finds each id under the source and casts the view to the field's type; unbind sets
 * the same six fields to null.
 */
package com.belvotia.cunli.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class MusicVideoAdapter$ViewHolder$$ViewBinder<T extends MusicVideoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any of these ids fails during bind instead
    // of leaving a field null.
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
    view = finder.findRequiredView(source, R.id.tab_image, "field 'tab_image'");
    target.tab_image = finder.castView(view, R.id.tab_image, "field 'tab_image'");
  }

  @Override
  public void unbind(T target) {
    // All six fields are cleared, the same set that bind assigned.
    target.title = null;
    target.read = null;
    target.comm = null;
    target.img = null;
    target.linearLayout = null;
    target.tab_image = null;
  }
}
