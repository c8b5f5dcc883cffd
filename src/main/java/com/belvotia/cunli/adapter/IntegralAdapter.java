/*
 * Lists points records, one item_integral_list row each, showing the record's title, its formatted
 * operation time and the credit earned. Rows are recycled through a ViewHold tag, so inflation and
 * view lookups run only for new rows. The list comes from the caller and is read directly by
 * getCount and getItem.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PointsResponseBean;
import com.belvotia.cunli.util.Tools;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    private Context context;
    private List<PointsResponseBean.records> contents;

    public IntegralAdapter(Context context, List<PointsResponseBean.records> contents) {
        this.context = context;
        this.contents = contents;

    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public PointsResponseBean.records getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHold holder;
        // The layout is inflated only when there is no view to recycle; otherwise the holder saved
        // in the view's tag is reused.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_integral_list, parent, false);
            holder = new ViewHold();

            holder.integral_title_tv=(TextView) view.findViewById(R.id.integral_title_tv);
            holder.integral_time_tv=(TextView) view.findViewById(R.id.integral_time_tv);
            holder.integral_number_tv=(TextView) view.findViewById(R.id.integral_number_tv);
            view.setTag(holder);

        }else {

            holder=(ViewHold) view.getTag();

        }


        holder.integral_title_tv.setText(getItem(position).getTitle());
        // Concatenating with "" turns whatever getOptime returns into its text form before
        // Tools.formatTime formats it.
        holder.integral_time_tv.setText(Tools.formatTime(getItem(position).getOptime()+""));
        // The credit always gets a leading "+", e.g. a credit of 5 shows as "+5".
        holder.integral_number_tv.setText("+"+getItem(position).getCredit());
        return view;
    }
    /**
     * Kept as the row's tag so the three TextViews are looked up once per inflated row.
     */
    static class ViewHold {
        private TextView integral_title_tv;
        private TextView integral_time_tv;
        private TextView integral_number_tv;

    }
}
