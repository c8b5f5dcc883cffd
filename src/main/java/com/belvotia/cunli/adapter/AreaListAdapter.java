package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AreaResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the area picker dialog: the areas by name. getItemId is the area's id, which the
 * dialog uses to ask for the next level.
 */
public class AreaListAdapter extends ArrayAdapter<AreaResponseBean.Area> {

	public AreaListAdapter(Context context, List<AreaResponseBean.Area> areas) {
		// A null list becomes an empty one, so the dialog shows no rows instead of failing on
		// getCount.
		super(context, 0, areas == null ? new ArrayList<AreaResponseBean.Area>() : areas);
	}

	@Override
	public long getItemId(int position) {
		// The areaid may come as a number or as text. A missing or non-numeric one falls back to
		// the position, so row 3 then has id 3.
		return SelectListRows.parseId(getItem(position).getAreaid(), position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SelectListRows.row(getContext(), convertView, parent, getItem(position).getAreaname());
	}
}
