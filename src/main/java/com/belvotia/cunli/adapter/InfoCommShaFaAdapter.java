/*
 * Fills a list with exactly one fixed row from item_common_shafa, showing a drawable and a fixed
 * line of text. The records list is kept, but getView never reads it.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.InfoDetailCommonBean;

import java.util.List;

public class InfoCommShaFaAdapter extends BaseAdapter {
	private Context context;
	private List<InfoDetailCommonBean.records> recordses;

	public InfoCommShaFaAdapter(Context context, List<InfoDetailCommonBean.records> recordses) {
		this.context = context;
		this.recordses = recordses;
	}
	@Override
	public int getCount() {
		// The count is 1 whatever the records list holds, including when it is empty.
		return 1;
	}

	@Override
	public InfoDetailCommonBean.records getItem(int position) {
		// Reads the records list directly, so position 0 needs at least one record there; getView
		// does not call it.
		return recordses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_shafa, parent, false);
			viewHold = new ViewHold();
			viewHold.img = (ImageView) convertView.findViewById(R.id.img_shafa);
			viewHold.title = (TextView) convertView.findViewById(R.id.title_shafa);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// The image and text are set on every bind, so a reused view always shows the same
		// content.
		viewHold.img.setImageResource(R.drawable.info_null_shafa);
		viewHold.title.setText("听说坐沙发会让你有种君临天下的感觉");
		return convertView;
	}
	static class ViewHold {
		private ImageView img;
		private TextView title;
	}
}
