/*
 * Fills the cells of one emoji keyboard page. Each item is a drawable name, which getView resolves
 * with getIdentifier and sets on the image view of a row_expression cell, reusing convertView when
 * it is given.
 */
package com.easemob.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;

import java.util.List;

/**
 * One page of the emoji keyboard: each item is the name of a drawable ("ee_1", ...,
 * "delete_expression"), shown as its image.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		// textViewResourceId is passed to ArrayAdapter, but getView inflates row_expression
		// itself.
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has this name.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
