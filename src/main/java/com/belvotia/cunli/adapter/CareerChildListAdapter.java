package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvotia.cunli.bean.CareerResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Second level of the career picker dialog: the sub-careers of the chosen career. getItemId is
 * the sub-career's id.
 */
public class CareerChildListAdapter extends ArrayAdapter<CareerResponseBean.Child> {

	public CareerChildListAdapter(Context context, List<CareerResponseBean.Child> careers) {
		// A null list becomes an empty one, so the dialog shows no rows.
		super(context, 0, careers == null ? new ArrayList<CareerResponseBean.Child>() : careers);
	}

	@Override
	public long getItemId(int position) {
		// An id of " 42 " gives 42. A null or non-numeric id gives the row's position instead.
		return SelectListRows.parseId(getItem(position).getId(), position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SelectListRows.row(getContext(), convertView, parent, getItem(position).getName());
	}
}
