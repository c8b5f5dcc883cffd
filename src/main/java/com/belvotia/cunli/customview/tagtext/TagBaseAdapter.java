/*
 * Supplies one TextView per string, styled as an orange-outlined, round-cornered tag on white. A
 * recycled TextView keeps its style and only gets new text. A null list counts as empty.
 */
package com.belvotia.cunli.customview.tagtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云（TagCloudLayout）的适配器：每个字符串显示成一个圆角描边的小标签。
 */
public class TagBaseAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mList;

	public TagBaseAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tag;
		// Only a TextView is reused. Anything else, including null, gets a freshly styled tag.
		if (convertView instanceof TextView) {
			tag = (TextView) convertView;
		} else {
			tag = new TextView(mContext);
			int h = dp(10);
			int v = dp(4);
			tag.setPadding(h, v, h, v);
			tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tag.setTextColor(Color.parseColor("#FF7F24"));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(dp(12));
			bg.setStroke(dp(1), Color.parseColor("#FF7F24"));
			tag.setBackgroundDrawable(bg);
		}
		tag.setText(getItem(position));
		return tag;
	}

	private int dp(float v) {
		// Converts dp to pixels, rounded to the nearest pixel. For example, 10dp at density 1.5 is
		// 15.0 + 0.5, which casts to 15.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				mContext.getResources().getDisplayMetrics()) + 0.5f);
	}
}
