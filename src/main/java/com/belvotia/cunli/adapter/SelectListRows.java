package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;

/**
 * Shared by the area and career picker adapters: a one-line row, and the id of a picked entry.
 */
final class SelectListRows {

	private SelectListRows() {
	}

	/** A row showing the name, reusing convertView when there is one. */
	static View row(Context context, View convertView, ViewGroup parent, String name) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name_tv)).setText(name);
		return convertView;
	}

	/** The entry's id, whether the server sends it as a number or as text; the position if none. */
	static long parseId(Object id, int position) {
		if (id == null) {
			return position;
		}
		try {
			// Text is trimmed first, so " 12 " gives 12. "12.0" or "a1" fall back to the position.
			return Long.parseLong(String.valueOf(id).trim());
		} catch (NumberFormatException e) {
			return position;
		}
	}
}
