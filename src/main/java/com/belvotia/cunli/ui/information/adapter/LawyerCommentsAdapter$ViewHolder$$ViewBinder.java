/*
 * Binds the three views of a lawyer-comment row holder. bind looks up each id in source through
 * the finder, which requires the view to exist, and casts it into the matching holder field.
 * unbind nulls the same three fields so the holder stops referring to the row's views.
 */
package com.belvotia.cunli.ui.information.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

public class LawyerCommentsAdapter$ViewHolder$$ViewBinder<T extends com.belvotia.cunli.ui.information.adapter.LawyerCommentsAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {

	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
		target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
		target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
		view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
		target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
	}

	public void unbind(T target) {
		target.tv_name = null;
		target.tv_content = null;
		target.iv_del = null;
	}
}
