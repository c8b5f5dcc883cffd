/*
 * Binds points-mall product records to grid cells that show the product image, the name and the
 * points needed to exchange it. Cells are recycled through a tagged ViewGrid holder.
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

/**
 * 积分商城 推荐商城网格的适配器
 */
public class RecommendAdapter extends BaseAdapter {
    private Context context ;
    private List<MallProductPageBean.Records> records;
    public RecommendAdapter(Context context, List<MallProductPageBean.Records> records){
        this.context=context;
        this.records = records;
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public MallProductPageBean.Records getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so the ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewGrid holder ;
        if(view==null){
            view =  LayoutInflater.from(context).inflate(R.layout.item_shoppingmall,viewGroup,false);
            holder = new ViewGrid();
            holder.image_iv = (ImageView)view.findViewById(R.id.image_iv);
            holder.name_tv = (TextView)view.findViewById(R.id.name_tv);
            holder.nead_tv = (TextView)view.findViewById(R.id.nead_tv);
            view.setTag(holder);
        }else{
            holder = (ViewGrid) view.getTag();
        }
        // The image loads only when the product image is non-null. Otherwise a recycled cell keeps
        // the image it showed before.
        if(getItem(i).getProductImage()!=null){
            Utiles.toImageLoage(getItem(i).getProductImage(),holder.image_iv);
        }
        holder.name_tv.setText(getItem(i).getProductName());
        // Prefixing "" turns the numeric point value into text. This keeps setText from being
        // called with an int, which Android would treat as a string resource id.
        holder.nead_tv.setText(""+getItem(i).getExchangePoint());
        return view;
    }
    static class ViewGrid{
        private ImageView image_iv;
        private TextView name_tv,nead_tv;
    }
}
