package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.HotLineResponseBean;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of a horizontal strip: either pictures (the photo and activity strips of a user's page),
 * or the people of the hotline list, shown by name.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only one of pics and people is set, depending on the constructor used. Everywhere, pics !=
	 * null selects picture mode.
	 */
	private List<String> pics;
	private List<HotLineResponseBean.ListBean> people;

	/** A strip of pictures, given by their addresses. */
	public HorizontalListViewAdapter(Context context, List<String> pics) {
		this.context = context;
		// A null list becomes an empty one, so the strip stays in picture mode with no cells.
		this.pics = pics == null ? new ArrayList<String>() : pics;
	}

	/** A strip of the hotline's people. */
	public HorizontalListViewAdapter(Context context, HotLineResponseBean bean) {
		this.context = context;
		// A null bean or a null list both give an empty people list, so getCount never meets a
		// null list in this mode.
		this.people = bean == null || bean.getList() == null
				? new ArrayList<HotLineResponseBean.ListBean>() : bean.getList();
	}

	@Override
	public int getCount() {
		return pics != null ? pics.size() : people.size();
	}

	@Override
	public Object getItem(int position) {
		return pics != null ? pics.get(position) : people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_list_img, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.img_iv);
		TextView name = (TextView) convertView.findViewById(R.id.name_tv);
		if (pics != null) {
			// Visibility is set on every bind so a reused cell always matches this mode.
			name.setVisibility(View.GONE);
			Utiles.toImageLoage(pics.get(position), image);
		} else {
			name.setVisibility(View.VISIBLE);
			name.setText(people.get(position).getTruename());
			// People cells always show the default avatar. No picture is read from ListBean.
			image.setImageResource(R.drawable.default_avatar);
		}
		return convertView;
	}
}
