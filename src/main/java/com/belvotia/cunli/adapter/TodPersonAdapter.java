/*
 * Shows one round avatar for each person in a list. The holder picks the avatar's border colour
 * from the person's gender and loads the image. A tap on the avatar opens that person's user page,
 * keyed by their id.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.TodPersonBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class TodPersonAdapter extends AbsSimpleAdapter<TodPersonBean.TodData, TodPersonAdapter.ViewHolder> {

    public TodPersonAdapter(Context context) {
        super(context);
    }


    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<TodPersonBean.TodData> {
        @Bind(R.id.img_avatar_iv)
        CircularImageView img_avatar_iv;

        @Override
        protected int getResId() {
            return R.layout.tod_person_item;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<TodPersonBean.TodData, ?> adapter, TodPersonBean.TodData data, List<TodPersonBean.TodData> dataList, AbsSimpleAdapter.SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // Gender 1 gives the boy colour and 0 gives the girl colour. Any other value, such as
            // 2, and a null gender both give white. Checking for null first keeps the ==
            // comparisons below from unboxing a null.
            if(mData.gender!=null){
                if (mData.gender == 1) {//男
                    img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                }else if (mData.gender == 0) {//女
                    img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                } else {
                img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                }
            }else {
                img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
            }

            // The image loads whatever the gender, after the border colour has been set.
            Utiles.toImageLoage(mData.userImg, img_avatar_iv);

            // The listener reads mData.id only when the avatar is tapped and sends it as the "uid"
            // extra.
            img_avatar_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid",mData.id));
                }
            });
        }
    }
}
