/*
 * Binds news records of type NewsListBean.RecordsBean to list_info_two rows inside the
 * AbsSimpleAdapter framework. The adapter supplies the holder class, and the holder supplies the
 * layout id and fills the row in loadData. loadData sets the title, an optional origin line, a
 * comment count and a title image. Clicking the row's inner layout opens InformationDetailActivity
 * with the record's id.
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
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class BigpictorAdapter extends AbsSimpleAdapter<NewsListBean.RecordsBean, BigpictorAdapter.ViewHolder> {
    List<NewsListBean.RecordsBean> list;

    public BigpictorAdapter(Context ctt) {
        super(ctt);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean.RecordsBean> {
        @Bind(R.id.info_title_tv)
        TextView title;
        @Bind(R.id.info_iv)
        ImageView img;
        @Bind(R.id.info_read_tv)
        TextView read;
        @Bind(R.id.info_comm_tv)
        TextView comm;
        @Bind(R.id.two_ll)
        LinearLayout linearLayout;
        @Override
        protected int getResId() {
            return R.layout.list_info_two;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<NewsListBean.RecordsBean, ?> adapter, NewsListBean.RecordsBean data, List<NewsListBean.RecordsBean> dataList, SelectState selectState) {
            // Calls the base implementation first; mData, the base-holder field used by everything
            // below, is read only after this call.
            super.loadData(context, adapter, data, dataList, selectState);
            title.setText(mData.getTitle());
            // A null origin hides the read view so the row collapses. A non-null value, even an
            // empty one, keeps it visible.
            if (mData.getOrigin() != null) {
                read.setText(mData.getOrigin());
                read.setVisibility(View.VISIBLE);
            } else {
                read.setVisibility(View.GONE);
            }
            // Shows the comment count followed by the suffix 评论 ("comments").
            comm.setText(mData.getComments() + "评论");

            // A null title image clears the ImageView, so a recycled row does not keep the
            // previous record's picture.
            if (mData.getTitleImg() == null) {
                img.setImageDrawable(null);
            } else if(mData.getTitleImg().indexOf("http")!=-1){
                Utiles.toImageLoage(mData.getTitleImg(), img);
            }else {
                Utiles.toImageLoage(HttpUrl.PIC + "/"+mData.getTitleImg(), img);
            }

            // A new listener replaces the old one on every bind. It reads mData when the click
            // happens, so it opens whichever record the holder was bound to most recently.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the record id under the extra key "id".
                    Intent intent= new Intent(context, InformationDetailActivity.class).putExtra("id", mData.getId());
                    context.startActivity(intent);
                }
            });

        }
    }
}
