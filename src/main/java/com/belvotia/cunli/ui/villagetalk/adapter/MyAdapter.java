/*
 * Shows PoiItem values as one text row each through AbsSimpleAdapter, which gets the holder type
 * from getHolderClass; the holder names its row layout in getResId and fills item_text in
 * loadData.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.services.core.PoiItem;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;

import java.util.List;

public class MyAdapter extends AbsSimpleAdapter<PoiItem,MyAdapter.ViewHolder>{
	public MyAdapter(Context _context) {
		super(_context);
	}
	@Override
	protected Class<ViewHolder> getHolderClass() {
		return ViewHolder.class;
	}


	public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<PoiItem>{

		@Bind(R.id.item_text)
		TextView item_text;

		@Override
		protected int getResId() {
			return R.layout.item_listview;
		}

		@Override
		protected void loadData(Context context, AbsSimpleAdapter<PoiItem, ?> adapter, PoiItem data, List<PoiItem> dataList, SelectState selectState) {
			super.loadData(context, adapter, data, dataList, selectState);
			// After the superclass call, mData is turned into text by string concatenation, so a
			// null value shows as "null".
			item_text.setText(mData + "");
		}
	}
}
