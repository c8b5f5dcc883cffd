/*
 * Backs a ListView of ProvinceBean rows using the same row layout and selected and unselected
 * styles as the other area adapters. Unlike them, the highlight is not read from shared state: the
 * first row is always drawn as selected and every other row as unselected. The list is kept by
 * reference, so later changes to the caller's list show up here.
 */
package com.belvotia.cunli.ui.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProvinceBean;

import java.util.List;

public class CunSelectBaseAdapter extends BaseAdapter {
	private List<ProvinceBean> peoples;
	private Context context;

	public CunSelectBaseAdapter(Context context, List<ProvinceBean> list) {
		this.context = context;
		peoples = list;
	}

	@Override
	public int getCount() {
		return peoples.size();
	}

	@Override
	public Object getItem(int position) {
		return peoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not anything taken from the bean.
		return position;
	}

	private class ViewHolder {
		private TextView province_tv;
		private ImageView indicator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.provincechoiceview,
					null);
			viewHolder = new ViewHolder();
			viewHolder.province_tv = (TextView) convertView
					.findViewById(R.id.province_tv);
			viewHolder.indicator = (ImageView) convertView
					.findViewById(R.id.indicator);
			// The holder is stored in the tag so recycled rows reuse the earlier lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.province_tv.setText(peoples.get(position).getAreaName());
		// A fixed test on index 0: in a five-item list only the item at index 0 is highlighted,
		// whatever the user tapped before. The else branch must reset both color and visibility,
		// or a recycled first row would keep its highlight.
		if (position == 0) {
			viewHolder.province_tv.setTextColor(context.getResources()
					.getColor(R.color.indicator_select));
			viewHolder.indicator.setVisibility(View.VISIBLE);
		} else {
			viewHolder.province_tv.setTextColor(context.getResources()
					.getColor(R.color.area_unselect));
			viewHolder.indicator.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
