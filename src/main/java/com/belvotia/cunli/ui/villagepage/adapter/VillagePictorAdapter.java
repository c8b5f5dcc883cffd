/*
 * Fits moment records into AbsSimpleAdapter. The adapter supplies its holder class, and the holder
 * supplies the row layout and passes binding straight to the base class.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.MomentPageBean;

import java.util.List;

public class VillagePictorAdapter extends AbsSimpleAdapter<MomentPageBean.Records, VillagePictorAdapter.ViewHolder> {
    List<MomentPageBean.Records> list;

    public VillagePictorAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<MomentPageBean.Records> {

        @Override
        protected int getResId() {
            return R.layout.simple_gallery_image_vgtalk;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<MomentPageBean.Records, ?> mAdapter, MomentPageBean.Records item, List<MomentPageBean.Records> mList, SelectState mSelectState) {
            super.loadData(context, mAdapter, item, mList, mSelectState);


        }
    }

}
