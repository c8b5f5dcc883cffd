/*
 * Gives a list exactly one row, a header built from the userpager_head layout. getCount always
 * returns 1. The first time getView runs, it inflates the layout, looks up a set of its views into
 * a ViewHolder1 and stores that holder as the tag. On later calls it takes the holder back from
 * the tag.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.FullSizeGridView;

public class UserPageAdpter extends BaseAdapter {

	private  Context context;

	public UserPageAdpter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		// With a count of 1, the list only asks getView for position 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs the row, so getItem returns null and getItemId returns 0 for any
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds references to views of the header layout. getView assigns only some of these fields.
	 */
	static class ViewHolder1 {
		private LinearLayout lyt_find,vlintro_lyt,back_lyt,feel_lyt,all_lyt;
		private RelativeLayout join_relyt;
		private RadioGroup group;
		private RadioButton vlintro_Rbtn,feel_Rbtn;
		private FullSizeGridView images_grid;
		private TextView active_title_tv,active_time_tv,active_adress_tv,actice_content_tv,actice_contentmore_tv,num_tv,all_tv,nameandid_tv
		, vgtalk_join_tv;
		private ImageView active_headimg_iv;
		private View line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.userpager_head, parent,false);
			holder1 = new ViewHolder1();
			// These lookups run only when a new view is inflated. A reused view keeps the holder
			// stored in its tag.
			holder1.vlintro_lyt = (LinearLayout) convertView.findViewById(R.id.vlintro_lyt);
			holder1.back_lyt = (LinearLayout) convertView.findViewById(R.id.back_lyt);
			holder1.active_title_tv = (TextView) convertView.findViewById(R.id.active_title_tv);
			holder1.active_time_tv = (TextView) convertView.findViewById(R.id.active_time_tv);
			holder1.active_adress_tv = (TextView) convertView.findViewById(R.id.active_adress_tv);
			holder1.actice_content_tv = (TextView) convertView.findViewById(R.id.actice_content_tv);
			holder1.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			holder1.line = convertView.findViewById(R.id.line);
			holder1.all_tv = (TextView) convertView.findViewById(R.id.all_tv);
			holder1.images_grid= (FullSizeGridView) convertView.findViewById(R.id.images_grid);
			holder1.active_headimg_iv = (ImageView) convertView.findViewById(R.id.active_headimg_iv);
			holder1.all_lyt = (LinearLayout) convertView.findViewById(R.id.all_lyt);
			convertView.setTag(holder1);
		}else{
			holder1= (ViewHolder1) convertView.getTag();
		}

		// The layout is returned as inflated. No text, images or listeners are set on it here.
		return convertView;
	}
}
