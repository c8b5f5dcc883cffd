/*
 * Loads each page address into a reused cell through Utiles.toImageLoage, in list order.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a comic on its detail screen: one picture per cell, full width, in order.
 */
public class CartoonDetailPicAdapter extends ArrayAdapter<String> {

	public CartoonDetailPicAdapter(Context context, List<String> pictures) {
		// A null list becomes an empty one, so the screen shows no pages rather than failing.
		super(context, 0, pictures == null ? new ArrayList<String>() : pictures);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A cell is inflated only when none is given to reuse; a recycled cell keeps its views
			// and just gets the new page's picture.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_pic, parent, false);
		}
		Utiles.toImageLoage(getItem(position), (ImageView) convertView.findViewById(R.id.picture_iv));
		return convertView;
	}
}
