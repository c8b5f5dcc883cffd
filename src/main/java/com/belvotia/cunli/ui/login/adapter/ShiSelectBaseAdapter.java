/*
 * Backs a ListView of ProvinceBean rows, each showing an area name and an indicator image. The
 * selected row is the one whose position equals the city position that the CLApplication singleton
 * returns from getShiPos; it gets the highlight color and a visible indicator. All other rows get
 * the unselected color with the indicator hidden. The adapter keeps the caller's list by
 * reference.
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
import com.belvotia.cunli.util.CLApplication;

import java.util.List;

public class ShiSelectBaseAdapter extends BaseAdapter {
	private List<ProvinceBean> peoples;
	private Context context;

	public ShiSelectBaseAdapter(Context context, List<ProvinceBean> list) {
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
		// Ids are plain indexes, so they change meaning when the list is reordered.
		return position;
	}

	private class ViewHolder {
		TextView province_tv;
		ImageView indicator;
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
			// Tagging the row with its holder means only newly inflated rows pay for findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.province_tv.setText(peoples.get(position).getAreaName());
		// The shared position is read on each bind, so a changed value shows up when rows are next
		// drawn; for example, if getShiPos returns 2, only row 2 shows the indicator. Resetting
		// the style in the else branch keeps recycled rows from carrying an old highlight.
		if (CLApplication.getInstance().getShiPos() == position) {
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
