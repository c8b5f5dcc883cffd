/*
 * Shows search results as rows of picture, title and introduction, and adds each result's type
 * label when showTag is set. Row views are inflated once and reused through a holder kept in the
 * view's tag.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SearchResponseBean;

import java.util.List;

/**
 * 法律法规列表数据填充类，显示视图
 * 
 */

public class LawAdapter extends ArrayAdapter<SearchResponseBean.SearchResult> {

	/**
	 * Fixed for the adapter's lifetime, so all rows agree on whether the type label is shown.
	 */
	private boolean showTag = false;

	public LawAdapter(Context context, List<SearchResponseBean.SearchResult> dataList,
			boolean showTag) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default view.
		super(context, 0, dataList);
		this.showTag = showTag;
	}

	@Override
	public long getItemId(int position) {
		// The id is the result's itemid parsed as int; a non-numeric or out-of-range itemid makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(getItem(position).getItemid());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_law_listview, parent, false);

			holder = new ViewHolder();
			holder.itemIv = (ImageView) convertView.findViewById(R.id.item_iv);
			holder.itemTitleTv = (TextView) convertView
					.findViewById(R.id.item_title_tv);
			holder.itemDesTv = (TextView) convertView
					.findViewById(R.id.item_description_tv);
			holder.itemTypeTv = (TextView) convertView
					.findViewById(R.id.item_type_tv);
			holder.itemNameTv = (TextView) convertView
					.findViewById(R.id.item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchResponseBean.SearchResult item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getPic(), holder.itemIv);
		holder.itemTitleTv.setText(item.getTitle());
		holder.itemDesTv.setText(item.getIntroduce());

		// The label is only made visible here; with showTag false it keeps whatever visibility the
		// layout gives it.
		if (showTag) {
			holder.itemTypeTv.setText(item.getTypename());
			holder.itemTypeTv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView itemIv;
		TextView itemTitleTv;
		TextView itemDesTv;
		TextView itemTypeTv;
		TextView itemNameTv;
	}

}
