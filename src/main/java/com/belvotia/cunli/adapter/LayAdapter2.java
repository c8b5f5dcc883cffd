/*
 * Shows category names in a grid on top of AbsSimpleAdapter. The adapter names its holder class,
 * and the holder supplies the gradview_item layout and writes each name, shortened when it is
 * long.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.model.LayFirstModel;

import java.util.List;

public class LayAdapter2 extends AbsSimpleAdapter<LayFirstModel.Lay,LayAdapter2.ViewHolder> {


    public LayAdapter2(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }


    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<LayFirstModel.Lay> {

        @Bind(R.id.grad_1text)
        TextView textView_lay;
        /**
         * Holds the shortened label most recently written to the cell.
         */
        String leath;

        @Override
        protected int getResId() {
            return R.layout.gradview_item;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<LayFirstModel.Lay, ?> adapter, LayFirstModel.Lay data, List<LayFirstModel.Lay> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // Names longer than four characters keep their first four and get "..", e.g. "ABCDEFG"
            // becomes "ABCD.."; a name of exactly four is shown whole. length counts UTF-16 chars,
            // so each Chinese character counts as one.
            if(mData.catName.length()>4){
                leath=mData.catName.substring(0,4)+"..";
                textView_lay.setText(leath);
            }else{
                textView_lay.setText(mData.catName);
            }
        }
    }
}
