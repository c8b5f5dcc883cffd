/*
 * Lists recommended mall products for an AdapterView, showing each record's image, name and
 * exchange point cost. It reads from the list given to the constructor by reference, so changes
 * the caller makes to that list show after notifyDataSetChanged. Views are reused through a
 * ViewGrid holder stored as each row's tag.
 */
package com.belvotia.cunli.ui.shoping.shop.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MallProductPageBean;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<MallProductPageBean.Records> records;


    public RecommendAdapter(Context context, List<MallProductPageBean.Records> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();

    }

    @Override
    public MallProductPageBean.Records getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGrid viewGrid;
        // A new row is inflated and its three views are looked up once; recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppingmall, parent, false);
            viewGrid = new ViewGrid();
            viewGrid.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            viewGrid.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewGrid.nead_tv = (TextView) convertView.findViewById(R.id.nead_tv);
            convertView.setTag(viewGrid);
        } else {
            viewGrid = (ViewGrid) convertView.getTag();
        }
        // An image load is started only when the product has an image value.
        if (getItem(position).getProductImage() != null && getItem(position).getProductImage() != null && getItem(position).getProductImage() != "") {
            Utiles.toImageLoage(getItem(position).getProductImage(), viewGrid.image_iv);
        }
        viewGrid.name_tv.setText(getItem(position).getProductName());
        // Concatenating with an empty string turns the point cost into text, e.g. 300 becomes
        // "300"; passing a bare int to setText would be read as a string resource id.
        viewGrid.nead_tv.setText(getItem(position).getExchangePoint() + "");


        return convertView;
    }

    /**
     * Caches a row's three views so recycled rows skip the findViewById lookups.
     */
    static class ViewGrid {
        private ImageView image_iv;
        private TextView name_tv;
        private TextView nead_tv;

    }


}
