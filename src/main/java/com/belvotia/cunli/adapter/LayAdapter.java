/*
 * Shows category names in single-TextView rows and highlights one selected row. clickTemp holds
 * the selected position, and getView reads it each time it draws a row. setSeclection only stores
 * a new position, so the host must refresh the list before rows already on screen change color.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.model.LayFirstModel;

import java.util.List;

public class LayAdapter extends BaseAdapter {
    Context context;
    List<LayFirstModel.Lay>list;
    /**
     * Position of the highlighted row; -1 matches no row because positions start at 0.
     */
    private int clickTemp = -1;

    public LayAdapter(Context context, List<LayFirstModel.Lay> list,int clickTemp) {
        this.context = context;
        this.list = list;
        this.clickTemp = clickTemp;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stores the position without redrawing; the colors change only when getView runs again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh=null;

        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.lay_item,viewGroup,false);
            vh=new ViewHolder();
            vh.textView= (TextView)view.findViewById(R.id.lay_1text);
            view.setTag(vh);
        }else {
            vh= (ViewHolder) view.getTag();
        }

        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight of a row it showed earlier.
        if (clickTemp == i) {
            vh.textView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));//选中项背景
            vh.textView.setTextColor(Color.parseColor("#FFFD4A38"));
        }else{
            vh.textView.setBackgroundColor(Color.WHITE);//其他项背景
            vh.textView.setTextColor(Color.parseColor("#FF919191"));

        }

        vh.textView.setText(list.get(i).catName);

        return view;
    }

    class ViewHolder{
        TextView textView;
    }
}
