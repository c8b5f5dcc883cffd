package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PersonPictorBean;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a user's page: the pictures of the user's moments, newest first. A tap on a
 * picture is handled by the page, which opens the moment of getItem(position).
 */
public class PersonPictorListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This list is owned here. loadData and addData copy the given entries in, so later changes to
	 * the caller's lists do not show.
	 */
	private final List<PersonPictorBean.PList> pictures = new ArrayList<PersonPictorBean.PList>();

	public PersonPictorListAdapter(Context context) {
		this.context = context;
	}

	/** Shows these pictures in place of the current ones (first page or refresh). */
	public void loadData(List<PersonPictorBean.PList> list) {
		// Clearing first means a refresh replaces the old pages instead of appending to them. A
		// null list leaves the grid empty.
		pictures.clear();
		if (list != null) {
			pictures.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Adds a further page of pictures after the current ones. */
	public void addData(List<PersonPictorBean.PList> list) {
		// A null page adds nothing, but the adapter still notifies.
		if (list != null) {
			pictures.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public PersonPictorBean.PList getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_pictor, parent, false);
		}
		// Each cell shows the picture's originUri.
		Utiles.toImageLoage(pictures.get(position).originUri, (ImageView) convertView.findViewById(R.id.picture_iv));
		return convertView;
	}
}
