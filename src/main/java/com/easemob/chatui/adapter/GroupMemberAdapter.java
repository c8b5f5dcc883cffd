/*
 * Shows one group member per row through AbsSimpleAdapter. getHolderClass tells the base class
 * which holder to create, and the holder supplies the row layout via getResId. Its @Bind fields
 * are filled by the generated binder. loadData then copies the member's avatar, gender border,
 * name, village mark and join time into those views.
 */
package com.easemob.chatui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class GroupMemberAdapter extends AbsSimpleAdapter<GroupListBean.Data, GroupMemberAdapter.ViewHolder> {

    public GroupMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<GroupListBean.Data> {
        @Bind(R.id.img) CircularImageView img;
        @Bind(R.id.tv_name) TextView tv_name;
        @Bind(R.id.tv_village) TextView tv_village;
        @Bind(R.id.iv_village) ImageView iv_village;
        @Bind(R.id.tv_jointime) TextView tv_jointime;
        @Override
        protected int getResId() {
            return R.layout.item_groupmember;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<GroupListBean.Data, ?> adapter, GroupListBean.Data data,
                List<GroupListBean.Data> dataList, AbsSimpleAdapter.SelectState selectState) {
            // The base step runs first; everything below reads from mData rather than from the
            // data parameter.
            super.loadData(context, adapter, data, dataList, selectState);

            // 头像
            if (mData.chatHeads != null && !"".equals(mData.chatHeads)) {
                Utiles.toImageLoage(mData.chatHeads, img);
            } else {
                // With no avatar URL, the placeholder drawable's resource id is passed as a string
                // to the same loader.
                Utiles.toImageLoage(String.valueOf(R.drawable.samevg_null_img96), img);

            }
            // 性别颜色

            if (mData.gender == 1) {
                // Gender 1 gets the boy border color, 2 the girl color, and any other value,
                // including 0, white.
                img.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
            } else if (mData.gender == 2) {
                img.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
            } else {
                img.setBorderColor(context.getResources().getColor(R.color.white));
            }

            // 姓名
            tv_name.setText(mData.userName);

            // 乡贤标识
            if (mData.village) {
                // A flagged member shows only the icon. Others show the village name text only
                // when it is non-empty, so icon and text never appear together.
                iv_village.setVisibility(View.VISIBLE);
                tv_village.setVisibility(View.GONE);
            } else {
                iv_village.setVisibility(View.GONE);

                if (mData.villageName != null && !"".equals(mData.villageName)) {

                    tv_village.setText(mData.villageName);
                    tv_village.setVisibility(View.VISIBLE);
                } else {
                    tv_village.setVisibility(View.GONE);
                }
            }

            // 入群时间
            tv_jointime.setText(mData.joinTime);


        }
    }
}
