/*
 * ListView adapter for the report table: one row per area, showing its name, its total users and
 * how many of them use the app. loadData copies the given list into the adapter's own list, so
 * later changes to the caller's list do not show until loadData is called again.
 */
package com.belvotia.cunli.ui.myitems.chatadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.myitems.bean.DataReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the data report: per area, its name, its users and how many of them use the app.
 */
public class DataReportListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DataReportBean.DataReport> rows = new ArrayList<DataReportBean.DataReport>();

    public DataReportListAdapter(Context context) {
        this.context = context;
    }

    /** Shows these rows in place of the current ones. */
    public void loadData(List<DataReportBean.DataReport> list) {
        // Clearing before the null check means a null list empties the table instead of keeping
        // the old rows.
        rows.clear();
        if (list != null) {
            rows.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public DataReportBean.DataReport getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an area across loadData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three texts are rewritten below, so no stale
        // values are left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_data_report_list, parent, false);
        }
        DataReportBean.DataReport row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.area_name_tv)).setText(row.areaName);
        ((TextView) convertView.findViewById(R.id.user_count_tv)).setText("" + row.totalUserCount);
        ((TextView) convertView.findViewById(R.id.used_count_tv)).setText("" + row.usedUserCount);
        return convertView;
    }
}
