/*
 * Feeds a list of circle records to an Android grid. getCount sizes the grid from the list, and
 * getView inflates or reuses a cell, then fills its image, name and subtitle. A ViewHolderGrid
 * kept in each cell's tag caches the three child views, so a reused cell skips the findViewById
 * lookups. The constructor stores the given list without copying it, so the caller and the adapter
 * share one list.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CircleBean;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class CircleGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CircleBean.RecordsBean> mCircleRecordsList;
    private static final String TAG = "CircleGridViewAdapter";

    public CircleGridViewAdapter(Context mContext, List<CircleBean.RecordsBean> mCircleRecordsList) {
        this.mContext = mContext;
        this.mCircleRecordsList = mCircleRecordsList;
    }

    @Override
    public int getCount() {
        // The grid asks for this many cells; a null list would throw here.
        return mCircleRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCircleRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever records move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGrid holderGrid;
        if (null == convertView) {
            holderGrid = new ViewHolderGrid();
            // Passing the parent with attachToRoot false gives the cell the grid's layout
            // parameters without adding it to the grid here; the grid attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_village, parent, false);
            holderGrid.img_folk_crafts = (ImageView) convertView.findViewById(R.id.img_folk_crafts);
            holderGrid.name = (TextView) convertView.findViewById(R.id.name);
            holderGrid.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            convertView.setTag(holderGrid);
        } else {
            // A reused cell already carries the holder that was set when it was first inflated.
            holderGrid = (ViewHolderGrid) convertView.getTag();
        }

        // Only the first four cells are filled, each with its own title colour
        switch (position) {
            case 0:
                // Each case reads the record whose index equals the position, so a list shorter
                // than four throws for the missing positions.
                holderGrid.name.setText(mCircleRecordsList.get(0).getName());
                holderGrid.name.setTextColor(mContext.getResources().getColor(R.color.circle_tv_01));
                holderGrid.subtitle.setText(mCircleRecordsList.get(0).getSubtitle());
                Utiles.toImageLoage(mCircleRecordsList.get(0).getImgUrl(), holderGrid.img_folk_crafts);
                break;
            case 1:
                holderGrid.name.setText(mCircleRecordsList.get(1).getName());
                holderGrid.name.setTextColor(mContext.getResources().getColor(R.color.circle_tv_02));
                holderGrid.subtitle.setText(mCircleRecordsList.get(1).getSubtitle());
                Utiles.toImageLoage(mCircleRecordsList.get(1).getImgUrl(), holderGrid.img_folk_crafts);
                break;
            case 2:
                holderGrid.name.setText(mCircleRecordsList.get(2).getName());
                holderGrid.name.setTextColor(mContext.getResources().getColor(R.color.circle_tv_03));
                holderGrid.subtitle.setText(mCircleRecordsList.get(2).getSubtitle());
                Utiles.toImageLoage(mCircleRecordsList.get(2).getImgUrl(), holderGrid.img_folk_crafts);
                break;
            case 3:
                holderGrid.name.setText(mCircleRecordsList.get(3).getName());
                holderGrid.name.setTextColor(mContext.getResources().getColor(R.color.circle_tv_04));
                holderGrid.subtitle.setText(mCircleRecordsList.get(3).getSubtitle());
                Utiles.toImageLoage(mCircleRecordsList.get(3).getImgUrl(), holderGrid.img_folk_crafts);
                break;
            // Cells at position four and beyond are returned unchanged. With six records, a reused
            // cell shown at position 5 keeps the text, colour and image of the record it showed
            // before.
            default:
                break;
        }
        return convertView;
    }

    /**
     * These fields are filled once, when the cell is inflated, and are only read after that.
     */
    static class ViewHolderGrid {
        ImageView img_folk_crafts;
        TextView name;
        TextView subtitle;
    }
}
