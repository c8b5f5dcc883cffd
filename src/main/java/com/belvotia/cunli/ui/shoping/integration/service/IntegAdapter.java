/*
 * Shows score-change records in a list. getHolderClass tells the base adapter which holder type to
 * use for rows. The holder declares the row layout and the bound text views, and its loadData
 * fills a row with the record's title, its signed score difference and its formatted modification
 * time.
 */
package com.belvotia.cunli.ui.shoping.integration.service;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.ui.shoping.integration.model.IntegBeans;
import com.belvotia.cunli.util.Tools;

import java.util.List;

public class IntegAdapter extends AbsSimpleAdapter<IntegBeans.Intages,IntegAdapter.ViewHolder> {
    public IntegAdapter(Context context){
        super(context);
    }
    Context context;
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<IntegBeans.Intages>{
        @Bind(R.id.integral_title_tv)
        TextView title_text;
        @Bind(R.id.integral_time_tv)
        TextView time_text;
        @Bind(R.id.integral_number_tv)
        TextView number_text;
        @Override
        protected int getResId() {
            return R.layout.intiger_item;
        }

        /**
         * The base call runs first, and the lines below read the record through mData rather than
         * the data argument.
         */
        @Override
        protected void loadData(Context context, AbsSimpleAdapter<IntegBeans.Intages, ?> adapter, IntegBeans.Intages data, List<IntegBeans.Intages> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            title_text.setText(mData.title);
            // New minus old score. For example, old 120 and new 100 gives -20, which is shown as
            // is; old 100 and new 150 gives 50, which is shown as +50; equal scores show as +0.
            int  number=mData.newScore-mData.oldScore;
            if (number<0){
                number_text.setText(String.valueOf(number));
            }else {
                number_text.setText(String.valueOf("+"+number));
            }

            // The modification timestamp is turned into a decimal string before Tools.formatTime
            // formats it.
            time_text.setText(Tools.formatTime(mData.gmtModified+""));
        }
    }
}
