/*
 * Shows every mall product inside one row that hosts a grid: the outer list always reports a
 * single item, and that row's grid gets a ShoppingMallGridViewAdapter over the shared records
 * list. clear, addAll and replaceAll change that list and call notifyDataSetChanged so the row is
 * rebound with the new products. Tapping a grid cell opens the product detail screen for the
 * record at that cell's position.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MallProductPageBean;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.study.MusicGridView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallAdapter extends BaseAdapter {

    private Context context;
    private List<MallProductPageBean.Records> records;

    public ShoppingMallAdapter(Context context) {
        this.context = context;
        this.records = new ArrayList<MallProductPageBean.Records>();
    }


    public void clear() {
        records.clear();
        this.notifyDataSetChanged();
    }

    public void addAll(List<MallProductPageBean.Records> _c) {
        records.addAll(_c);
        this.notifyDataSetChanged();
    }

    /**
     * The list is cleared directly rather than through clear, so only the addAll step notifies
     * observers.
     */
    public void replaceAll(List<MallProductPageBean.Records> _c) {
        records.clear();
        addAll(_c);
    }

    @Override
    public int getCount() {
        // The count is fixed at one because all records live in the single grid row, which getView
        // builds the same way for any position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoldMusic holdView;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppingmall_grid, parent, false);
            holdView = new ViewHoldMusic();
            holdView.gridView = (MusicGridView) convertView.findViewById(R.id.shoppingmall_gridview);
            convertView.setTag(holdView);
        } else {
            holdView = (ViewHoldMusic) convertView.getTag();
        }
        // A fresh grid adapter is made on each bind, and it holds this same list object, so the
        // grid shows the current records.
        ShoppingMallGridViewAdapter MapAdapter = new ShoppingMallGridViewAdapter(context,
                records);
        holdView.gridView.setAdapter(MapAdapter);
        holdView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same records list the grid adapter displays, so
                // cell n opens the product at records index n.
                Intent intent = new Intent(context, ShoppingMallDetailActivity.class).putExtra("id", records.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    static class ViewHoldMusic {
        private MusicGridView gridView;
    }

}
