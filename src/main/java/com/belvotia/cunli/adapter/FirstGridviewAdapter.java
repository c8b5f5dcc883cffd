/*
 * Adapter for a grid of news records, where each cell shows a cover picture, the title, and the
 * view and comment counts, and opens CartoonActivity for that record when tapped. getHolderClass
 * hands the base adapter the holder type, whose getResId layout and @Bind fields supply the cell
 * views. loadData then fills those views from mData, which is read only after the super call.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.NewsListBean;
import com.belvotia.cunli.ui.study.CartoonActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class FirstGridviewAdapter extends AbsSimpleAdapter<NewsListBean.RecordsBean, FirstGridviewAdapter.ViewHolder> {
    public FirstGridviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean.RecordsBean> {
        @Bind(R.id.item_music_title)
        TextView title;

        @Bind(R.id.item_music_read)
        TextView read;
        @Bind(R.id.item_music_comm)
        TextView comm;
        @Bind(R.id.item_music_iv)
        ImageView img;
        @Bind(R.id.item_music_grid)
        LinearLayout linearLayout;

        @Override
        protected int getResId() {
            return R.layout.first_gradview;
        }

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<NewsListBean.RecordsBean, ?> adapter, final NewsListBean.RecordsBean data, List<NewsListBean.RecordsBean> entities, SelectState selectState) {
            super.loadData(context, adapter, data, entities, selectState);
            if (mData.getTitleImg() != null) {
                // A title image containing "http" anywhere is loaded as given; any other value is
                // treated as a relative path, so "a/b.jpg" becomes HttpUrl.PIC + "/a/b.jpg". A
                // null title image skips loading altogether.
                if (mData.getTitleImg().indexOf("http") != -1) {
                    Utiles.toPicasso(context, mData.getTitleImg(), img);
                } else {
                    Utiles.toPicasso(context, HttpUrl.PIC + "/" + mData.getTitleImg(), img);
                }
            }
            // The listener is set again on every bind so a tap reads the mData of the record now
            // shown; the record id is passed as the "id" extra.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CartoonActivity.class).putExtra("id", mData.getId());
                    context.startActivity(intent);
                }
            });
            title.setText(mData.getTitle());
            // The counts are shown with the suffix 阅读 (reads) or 评论 (comments) placed straight
            // after the number, with no space.
            read.setText(mData.getViewCount() + "阅读");
            comm.setText(mData.getComments() + "评论");
        }

    }
}
