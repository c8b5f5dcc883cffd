/*
 * Binds news records that carry three images to list rows. ThreePictorAdapter only tells its
 * AbsSimpleAdapter base which holder class to use. The holder names the row layout and fills in
 * the title, source, comment count and three images from its record. It also makes a tap on the
 * row open the detail screen for that record.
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

public class ThreePictorAdapter extends AbsSimpleAdapter<NewsListBean.RecordsBean, ThreePictorAdapter.ViewHolder> {

    public ThreePictorAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean.RecordsBean> {
        @Bind(R.id.comment_top_title)
        TextView title;
        @Bind(R.id.comment_top_iv1)
        ImageView img1;
        @Bind(R.id.comment_top_iv2)
        ImageView img2;
        @Bind(R.id.comment_top_iv3)
        ImageView img3;
        @Bind(R.id.read_one)
        TextView time;
        @Bind(R.id.comm_one)
        TextView commnumber;
        @Bind(R.id.one_ll)
        LinearLayout linearLayout;
        @Override
        protected int getResId() {
            return R.layout.item_study_one_detail;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<NewsListBean.RecordsBean, ?> adapter, NewsListBean.RecordsBean data, List<NewsListBean.RecordsBean> dataList, SelectState selectState) {
            // The body reads mData, not the data argument, and runs after the call to
            // super.loadData.
            super.loadData(context, adapter, data, dataList, selectState);
            title.setText(mData.getTitle());
            // A null origin hides the time view with GONE, so it takes no space. Any other origin,
            // even an empty one, is shown.
            if(mData.getOrigin()!=null){
                time.setText(mData.getOrigin());
                time.setVisibility(View.VISIBLE);
            }else{
                time.setVisibility(View.GONE);
            }
            // Adds the "comments" label after the count, so 12 shows as "12评论".
            commnumber.setText(mData.getComments() +"评论");
            // All three checks test getTitleImg(), not the field being loaded. A null title image
            // or one without "http" loads each field under HttpUrl.PIC.
            if(mData.getTitleImg()!=null && mData.getTitleImg().indexOf("http")!=-1){
                Utiles.toImageLoage(mData.getTypeImg(), img1);
            }else{
                // A relative path gets the picture base and a slash in front, so "a.jpg" becomes
                // HttpUrl.PIC + "/a.jpg".
                Utiles.toImageLoage(HttpUrl.PIC + "/"+mData.getTypeImg(), img1);
            }
            if(mData.getTitleImg()!=null && mData.getTitleImg().indexOf("http")!=-1){
                Utiles.toImageLoage(mData.getContentImg(), img2);
            }else{
                Utiles.toImageLoage(HttpUrl.PIC + "/"+mData.getContentImg(), img2);
            }
            if(mData.getTitleImg()!=null && mData.getTitleImg().indexOf("http")!=-1){
                Utiles.toImageLoage(mData.getTitleImg(), img3);
            }else{
                Utiles.toImageLoage(HttpUrl.PIC + "/"+mData.getTitleImg(), img3);
            }
            // Each bind sets a new listener in place of the old one. The listener reads mData only
            // when clicked, so a recycled row opens the record it shows at that moment.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InformationDetailActivity.class)
                            .putExtra("id", mData.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
