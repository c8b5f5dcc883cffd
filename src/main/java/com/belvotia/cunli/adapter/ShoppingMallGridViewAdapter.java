/*
 * Supplies the product cells of the mall grid, where each cell shows the product image, name and
 * exchange-point cost from a MallProductPageBean record. It reads the list it was constructed with
 * directly, so the number of cells follows that list's current size. Cells are recycled through a
 * ViewGrid holder kept in each view's tag.
 */
package com.belvotia.cunli.adapter;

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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGrid holdView;

        // Inflation passes the parent with attachToRoot false, so the grid's layout parameters
        // apply without the cell being added twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppingmall, parent, false);
            holdView = new ViewGrid();
            holdView.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            holdView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holdView.nead_tv = (TextView) convertView.findViewById(R.id.nead_tv);
            convertView.setTag(holdView);
        } else {
            holdView = (ViewGrid) convertView.getTag();
        }

        // The image is loaded only when the product has an image path; a null path skips the
        // loader.
        if (getItem(position).getProductImage() != null) {
            Utiles.toImageLoage(getItem(position).getProductImage(), holdView.image_iv);
        }
        holdView.name_tv.setText(getItem(position).getProductName());
        // Concatenating with an empty string turns the point value into text, so 300 shows as
        // "300".
        holdView.nead_tv.setText("" + getItem(position).getExchangePoint());

        return convertView;
    }

    static class ViewGrid {
        private ImageView image_iv;
        private TextView name_tv;
        private TextView nead_tv;
    }
}
