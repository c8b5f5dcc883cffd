/*
 * Adapts mall product records to rows built from the mall grid layout. getHolderClass tells the
 * base adapter to use the nested ViewHolder. That holder names the layout and binds its grid view,
 * but its loadData adds nothing to the base behavior.
 */
package com.belvotia.cunli.ui.shoping.shop.shopadapter;

import android.content.Context;
import android.widget.GridView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.MallProductPageBean;

import java.util.ArrayList;
import java.util.List;

public class IntegrationAdapter extends AbsSimpleAdapter<MallProductPageBean.Records, IntegrationAdapter.ViewHolder> {
    private List<MallProductPageBean.Records> mRecordsList = new ArrayList<>();

    public IntegrationAdapter(Context context) {
        super(context);
    }


    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<MallProductPageBean.Records> {

        @Bind(R.id.shoppingmall_gridview)
        GridView gridView;


        @Override
        protected int getResId() {
            return R.layout.shoppingmall_grid;
        }

        /**
         * No product field is written into the row or its grid; only the base loadData runs.
         */
        @Override
        protected void loadData(Context context, AbsSimpleAdapter<MallProductPageBean.Records, ?> adapter, MallProductPageBean.Records data, List<MallProductPageBean.Records> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);

        }

    }


}
