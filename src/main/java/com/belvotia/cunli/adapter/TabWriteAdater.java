/*
 * Builds each tag as a rounded TextView drawn in code, with no layout file. Whether a tag is
 * picked is read from, and written to, the shared list returned by
 * WriteThinkActivity.getChoicetag(), keyed by the tag's id as text. The adapter keeps no selection
 * of its own, so every redraw reflects that list.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.bean.ThinkBean;
import com.belvotia.cunli.ui.common.WriteThinkActivity;

import java.util.List;

/**
 * The tags offered on the "add impression" screen, as a tag cloud. Tapping a tag picks it or
 * drops it again; the picked tag ids are kept in WriteThinkActivity.getChoicetag(), which the
 * screen sends.
 */
public class TabWriteAdater extends BaseAdapter {

	/**
	 * The one accent colour: the border of every tag, the fill of a picked tag and the text of an
	 * unpicked one.
	 */
	private static final int COLOR = Color.parseColor("#FF7F24");

	private final Context mContext;
	private final List<ThinkBean> mList;

	public TabWriteAdater(Context context, List<ThinkBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ThinkBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any view handed back for reuse is a TextView made here, so it is recycled; padding,
		// size, text, look and listener are all set again below.
		final TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int h = dp(12);
		int v = dp(5);
		tag.setPadding(h, v, h, v);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		final ThinkBean item = getItem(position);
		// Ids are compared as strings, so an id of 7 is stored in and looked up from the list as
		// "7".
		final String id = String.valueOf(item.getId());
		tag.setText(item.getName());
		showPicked(tag, isPicked(id));
		tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<String> picked = WriteThinkActivity.getChoicetag();
				// With no list to write to, a tap changes nothing.
				if (picked == null) {
					return;
				}
				if (picked.contains(id)) {
					picked.remove(id);
				} else {
					picked.add(id);
				}
				// The look is redrawn from the list after the change, so the tag shows what the
				// list now holds.
				showPicked(tag, picked.contains(id));
			}
		});
		return tag;
	}

	private boolean isPicked(String id) {
		List<String> picked = WriteThinkActivity.getChoicetag();
		return picked != null && picked.contains(id);
	}

	/** A picked tag is filled, an unpicked one only outlined. */
	private void showPicked(TextView tag, boolean picked) {
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(14));
		bg.setStroke(dp(1), COLOR);
		bg.setColor(picked ? COLOR : Color.WHITE);
		tag.setBackgroundDrawable(bg);
		tag.setTextColor(picked ? Color.WHITE : COLOR);
	}

	private int dp(float value) {
		// Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 12 dp gives 18
		// px, and 5 dp gives 7.5 + 0.5, which is 8.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics()) + 0.5f);
	}
}
