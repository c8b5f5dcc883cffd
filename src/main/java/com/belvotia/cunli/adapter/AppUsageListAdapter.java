/*
 * Shows each help entry's title in a list row, reusing rows through a view holder kept in the
 * row's tag.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.HelpResponseBean;

import java.util.List;

public class AppUsageListAdapter extends ArrayAdapter<HelpResponseBean.Help> {

    public AppUsageListAdapter(Context context, List<HelpResponseBean.Help> objects) {
        // Resource id 0 is never used for inflation, because getView inflates item_help_listview
        // itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // A row is inflated only when there is none to recycle; the title view is looked up once
        // and cached in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_help_listview, parent, false);
            vh = new ViewHolder();
            vh.itemTitleTv = (TextView) convertView.findViewById(R.id.help_title_tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        HelpResponseBean.Help item = getItem(position);

        vh.itemTitleTv.setText(item.getTitle());

        return convertView;
    }

    private static class ViewHolder {
        TextView itemTitleTv;
    }
}
