/*
 * Backs a ListView of ProvinceBean rows, each showing an area name beside an indicator image. A
 * row is drawn as selected, with the highlight text color and a visible indicator, only when its
 * position equals the province position held in the CLApplication singleton. Every other row gets
 * the unselected color and a hidden indicator. The list is kept by reference, so later changes to
 * the caller's list show up here.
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

public class ChoiceAdapter1 extends BaseAdapter {
	private List<ProvinceBean> peoples;
	private Context context;

	public ChoiceAdapter1(Context context, List<ProvinceBean> list) {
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
		// The id is just the index, so after the list is reordered an id names whatever item now
		// sits at that index.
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
			// Storing the looked-up views in the tag lets a recycled row skip findViewById on
			// later calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.province_tv.setText(peoples.get(position).getAreaName());
		// Both branches set the color and the visibility because a recycled row still carries the
		// look of the row it showed before; for example, with shengPos 3 only row 3 is
		// highlighted.
		if (CLApplication.getInstance().getShengPos() == position) {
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
