/*
 * Builds each row and id through the shared SelectListRows helpers, so this adapter only picks
 * which fields of a career to show.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvotia.cunli.bean.CareerResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * First level of the career picker dialog: the careers by name. getItemId is the career's id.
 */
public class CareerListAdapter extends ArrayAdapter<CareerResponseBean.SubCareer> {

	public CareerListAdapter(Context context, List<CareerResponseBean.SubCareer> careers) {
		// A null list is swapped for an empty one, so the picker shows no rows instead of failing.
		super(context, 0, careers == null ? new ArrayList<CareerResponseBean.SubCareer>() : careers);
	}

	@Override
	public long getItemId(int position) {
		// A missing or non-numeric id falls back to the position: an id of "12" gives 12, while
		// "abc" at position 3 gives 3.
		return SelectListRows.parseId(getItem(position).getId(), position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SelectListRows.row(getContext(), convertView, parent, getItem(position).getName());
	}
}
