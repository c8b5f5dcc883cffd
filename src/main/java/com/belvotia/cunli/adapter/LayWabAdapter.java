/*
 * Lists news records as single lines of text on top of AbsSimpleAdapter. getHolderClass tells the
 * base class which holder to create; the holder names the lay_web_item layout and writes each
 * record's title.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsListBean;

import java.util.List;

public class LayWabAdapter extends AbsSimpleAdapter<NewsListBean.RecordsBean,LayWabAdapter.ViewHolder> {


    public LayWabAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }


    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean.RecordsBean> {

        @Bind(R.id.web_text)
        TextView textView;


        @Override
        protected int getResId() {
            return R.layout.lay_web_item;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<NewsListBean.RecordsBean, ?> adapter, NewsListBean.RecordsBean data, List<NewsListBean.RecordsBean> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // The title is read from the holder's mData field after super.loadData runs, not from
            // the data parameter.
            textView.setText(mData.getTitle());
        }
    }
}
