/*
 * RecyclerView adapter that shows one sub-area name per cell and passes taps to an optional
 * listener. The list given to the constructor is kept by reference, not copied, so later changes
 * to it show only after the caller notifies the adapter. A null list gives zero cells, and a null
 * listener makes taps do nothing.
 */
package com.belvotia.cunli.ui.myitems.chatadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.myitems.bean.DataReportBean;

import java.util.List;

/**
 * The strip of sub-areas at the top of the data report: one name per cell; a tap is passed to the
 * listener with the cell's position.
 */
public class DataReportAreaAdapter extends RecyclerView.Adapter<DataReportAreaAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private final List<DataReportBean.DataReport.Area> areas;
    private final OnItemClickListener listener;

    public DataReportAreaAdapter(List<DataReportBean.DataReport.Area> areas, OnItemClickListener listener) {
        this.areas = areas;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so the item layout's own layout params are applied.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_report_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(areas.get(position).areaName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time instead of capturing the bound position, so
                    // it stays correct after items move. During a layout change it can be
                    // RecyclerView.NO_POSITION (-1), and that value goes to the listener
                    // unchanged.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.area_name_tv);
        }
    }
}
