package com.belvotia.cunli.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Area list of the area pickers, sorted by pinyin by the caller. The first area of each initial
 * letter carries that letter as a header, and getPositionForSection lets the side letter bar jump
 * to it.
 */
public class ProvinceChoiceAdpter extends BaseAdapter {
    private Context context;
    private List<ProvinceBean> list;

    /**
     * The list is kept by reference, so its positions stay those of the caller's list.
     */
    public ProvinceChoiceAdpter(Context context, List<ProvinceBean> list) {
        this.context = context;
        // Null becomes a new empty list, which is then not shared with the caller.
        this.list = list == null ? new ArrayList<ProvinceBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProvinceBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The letter of a row: the first character of its sort letters, or 0 when it has none.
     */
    private int getSectionForPosition(int position) {
        String sortLetter = list.get(position).getSortLetter();
        // The char is returned as its code, so "B…" gives 66. 0 means the row gets no header.
        return TextUtils.isEmpty(sortLetter) ? 0 : sortLetter.charAt(0);
    }

    /**
     * The first position whose sort letters start with the given letter, or -1 if none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortLetter = list.get(i).getSortLetter();
            // The comparison ignores case, so section 'b' (98) finds a row starting "B". It is a
            // linear scan from the top.
            if (!TextUtils.isEmpty(sortLetter) && Character.toUpperCase(sortLetter.charAt(0)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province_choice, parent, false);
            vh = new ViewHolder();
            vh.catalog = (TextView) convertView.findViewById(R.id.catalog_tv);
            vh.name = (TextView) convertView.findViewById(R.id.area_name_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ProvinceBean bean = list.get(position);
        int section = getSectionForPosition(position);
        // A header shows only on the first row of its letter. This scan runs for each bound row,
        // so the cost grows with the list length.
        if (section != 0 && position == getPositionForSection(section)) {
            vh.catalog.setVisibility(View.VISIBLE);
            // The header shows the letter as stored, not upper-cased.
            vh.catalog.setText(String.valueOf((char) section));
        } else {
            vh.catalog.setVisibility(View.GONE);
        }
        vh.name.setText(bean.getAreaName());
        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        TextView name;
    }
}
