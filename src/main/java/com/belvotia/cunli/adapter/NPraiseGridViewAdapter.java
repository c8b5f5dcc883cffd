/*
 * Fills a grid with one avatar image per URL in stringList, plus a trailing cell that shows how
 * many records the MomentPageBean holds. getView reuses recycled cells through a ViewHolder kept
 * in the view tag. It decides by position whether to draw an avatar or the count cell.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class NPraiseGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> stringList;
	private int id;
	private MomentPageBean bean;

	public NPraiseGridViewAdapter(Context context, List<String> stringList, int id, MomentPageBean bean) {
		this.context = context;
		this.stringList = stringList;
		this.id = id;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		// There is one cell beyond the URLs: with 3 URLs the grid has 4 cells, and position 3 is
		// the count cell.
		return stringList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return stringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.img_gridview_layout, null);
			viewHolder.head11 = (RoundImageView) convertView
					.findViewById(R.id.head11);
			viewHolder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == stringList.size()) {
			viewHolder.head11.setBackgroundResource(R.drawable.recording_text_hint_bgs);
			viewHolder.zan_num.setText("" + bean.getRecords().size());
			// With no URLs, the count cell is the only cell, and it is hidden entirely.
			if (stringList.size() == 0) {
				viewHolder.head11.setVisibility(View.GONE);
				viewHolder.zan_num.setVisibility(View.GONE);
			}
		} else {
			Utiles.toImageLoage(stringList.get(position), viewHolder.head11);
			// Clears any count text that a recycled count cell may have left behind.
			viewHolder.zan_num.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		RoundImageView head11;
		TextView zan_num;
	}

}
