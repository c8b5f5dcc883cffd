/*
 * Presents the whole product list as one list row holding a grid. getCount is fixed at one, and
 * getView gives the row's grid a fresh ShoppingMallGridViewAdapter over this adapter's own records
 * list. clear, addAll and replaceAll change that list and notify, which redraws the row and so
 * builds the grid adapter again. Tapping a grid cell opens ShoppingMallDetailActivity with that
 * product's id.
 */
package com.belvotia.cunli.ui.shoping.shop.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.bean.MallProductPageBean;
import com.belvotia.cunli.ui.study.MusicGridView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallAdapter extends BaseAdapter {
    private Context context;
    private List<MallProductPageBean.Records> records;

    public ShoppingMallAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();

    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<MallProductPageBean.Records> musicdatas) {
        // A null argument makes ArrayList.addAll throw before any notification is sent.
        records.addAll(musicdatas);
        notifyDataSetChanged();
    }

    /**
     * Clears the list directly and leaves the one change notification to addAll. For example,
     * replacing 10 records with 4 leaves exactly those 4.
     */
    public void replaceAll(List<MallProductPageBean.Records> musicdatas) {
        records.clear();
        addAll(musicdatas);
    }

    @Override
    public int getCount() {
        // There is always one row, even with no records; that row then holds an empty grid.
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
        ViewHoldMusic ViewHoldMusic;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppingmall_grid, parent, false);
            ViewHoldMusic = new ViewHoldMusic();
            ViewHoldMusic.gridView = (MusicGridView) convertView.findViewById(R.id.shoppingmall_gridview);
            convertView.setTag(ViewHoldMusic);
        } else {
            ViewHoldMusic = (ViewHoldMusic) convertView.getTag();
        }

        // The grid adapter reads the same list object, so each redraw shows the records as they
        // are at that moment.
        ShoppingMallGridViewAdapter shoppingMallGridViewAdapter = new ShoppingMallGridViewAdapter(context, records);
        ViewHoldMusic.gridView.setAdapter(shoppingMallGridViewAdapter);

        ViewHoldMusic.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is the grid cell index, which matches the index in records because the
                // grid adapter reads that same list. The product's id travels as the id extra.
                Intent intent = new Intent(context, ShoppingMallDetailActivity.class).putExtra("id", records.get(position).getId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Caches the row's grid, cast to MusicGridView, so recycled rows skip the lookup.
     */
    static class ViewHoldMusic {
        private MusicGridView gridView;
    }


}
