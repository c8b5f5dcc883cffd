/*
 * Supplies the product cells of the mall grid. Each cell shows one record's image, name and
 * exchange point cost, read from the list given to the constructor. ShoppingMallAdapter builds one
 * of these over its own records list each time it draws its grid row. Cell views are reused
 * through a ViewGrid holder kept as each view's tag.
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

public class ShoppingMallGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<MallProductPageBean.Records> records;


    public ShoppingMallGridViewAdapter(Context context, List<MallProductPageBean.Records> records) {
        this.context = context;

        // The caller's list is kept by reference, so it must not be null, since getCount reads its
        // size.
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
        // All cells report id 0; ShoppingMallAdapter's click handler goes by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGrid viewGrid;
        // A new cell is inflated and its three views are looked up once; recycled cells take the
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
        // No image load is started for a product whose image value is null.
        if (getItem(position).getProductImage() != null && getItem(position).getProductImage() != null && getItem(position).getProductImage() != "") {
            Utiles.toImageLoage(getItem(position).getProductImage(), viewGrid.image_iv);
        }
        viewGrid.name_tv.setText(getItem(position).getProductName());
        // Concatenating with an empty string turns the point cost into text, e.g. 50 shows as
        // "50"; setText on a bare int would treat it as a resource id.
        viewGrid.nead_tv.setText(getItem(position).getExchangePoint() + "");


        return convertView;
    }

    /**
     * Holds a cell's three views so recycled cells skip the lookups.
     */
    static class ViewGrid {
        private ImageView image_iv;
        private TextView name_tv;
        private TextView nead_tv;

    }


}
