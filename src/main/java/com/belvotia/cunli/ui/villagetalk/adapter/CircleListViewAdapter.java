package com.belvotia.cunli.ui.villagetalk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CircleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of the user's circles with a check box per row, for picking the circles a moment is
 * pushed into. The ticked state of each position is kept in getIsSelected(); the caller toggles
 * the row's box and writes the new state back there.
 */
public class CircleListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CircleBean.RecordsBean> mCircleRecordsList;
    /**
     * Keyed by row position. Only the positions present when the adapter was built get an entry.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * Keeps the caller's list; every position starts unticked.
     */
    public CircleListViewAdapter(Context mContext, List<CircleBean.RecordsBean> mCircleRecordsList) {
        this.mContext = mContext;
        this.mCircleRecordsList = mCircleRecordsList;
        for (int i = 0; i < mCircleRecordsList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the live map, not a copy, so the caller's writes show on the next getView.
     */
    public Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mCircleRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCircleRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderList holder;
        // Rows are reused, and the holder saves the view lookups for a recycled row.
        if (null == convertView) {
            holder = new ViewHolderList();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_listview, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderList) convertView.getTag();
        }
        holder.name.setText(mCircleRecordsList.get(position).getName());
        // A position with no entry shows as unticked.
        holder.item_cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    public static class ViewHolderList {
        public TextView name;
        public CheckBox item_cb;
    }
}
