/*
 * Lists news records as text-and-picture rows with a title, an origin line, a comment count with
 * the 评论 suffix and a cover image. Tapping a row opens the information detail screen for the
 * record's id. The nested ViewHolder supplies the layout id and the bound views, and its loadData
 * fills them for one record.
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

public class TextPicAdapter extends AbsSimpleAdapter<NewsListBean.RecordsBean,TextPicAdapter.ViewHolder> {
    public TextPicAdapter(Context context) {
        super(context);
    }
    @Override
    protected Class<TextPicAdapter.ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean.RecordsBean> {
        @Bind(R.id.comment_center_title)
        TextView title;
        @Bind(R.id.comment_center_time)
        TextView time;
        @Bind(R.id.comment_center_commnumber)
        TextView commnumber;
        @Bind(R.id.comment_center_iv)
        ImageView img;
        @Bind(R.id.two_ll3)
        LinearLayout linearLayout;
        @Override
        protected int getResId() {
            return R.layout.item_study_two_detail;
        }
        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<NewsListBean.RecordsBean, ?> adapter, NewsListBean.RecordsBean data, List<NewsListBean.RecordsBean> dataList, SelectState selectState) {
            // The superclass call runs first because the fields below read mData.
            super.loadData(context, adapter, data, dataList, selectState);
            title.setText(mData.getTitle());
            // A null origin hides the line so it takes no space; an empty string is still shown.
            if (mData.getOrigin()!=null) {
                time.setText(mData.getOrigin());
                time.setVisibility(View.VISIBLE);
            }else
            time.setVisibility(View.GONE);
            commnumber.setText(mData.getComments()+"评论");
            // The cover is loaded only for a non-empty path: a path containing http is used as it
            // is, and any other is joined to HttpUrl.PIC with a slash, so img/a.jpg becomes
            // PIC/img/a.jpg. A null or empty path leaves the image view untouched.
            if (mData.getTitleImg() != null && !mData.getTitleImg().equals("")) {
                if (mData.getTitleImg().indexOf("http") != -1) {
                    Utiles.toImageLoage((mData.getTitleImg()), img);
                } else
                    Utiles.toImageLoage((HttpUrl.PIC + "/" + mData.getTitleImg()), img);
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InformationDetailActivity.class).putExtra("id",mData.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
