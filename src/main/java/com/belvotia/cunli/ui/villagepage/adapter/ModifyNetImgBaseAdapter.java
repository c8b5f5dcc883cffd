/*
 * Shows already-uploaded pictures, each with a remove control. Confirming a removal records the
 * picture's id as text, drops it from the list, redraws, and calls the removeRefresh callback. The
 * caller reads the collected ids through getStringId. Because the picture list is held by
 * reference, removals also change the caller's list.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class ModifyNetImgBaseAdapter extends BaseAdapter {

    private List<ContentDetailBean.SmallPicsBean> mStringList;
    private List<String> mStringId;
    private Context mContext;
    public removeRefresh removeRefresh;


    public ModifyNetImgBaseAdapter(Context context, List<ContentDetailBean.SmallPicsBean> stringList) {
        mContext = context;
        // Kept by reference, not copied, so the caller's list and this adapter always hold the
        // same pictures.
        mStringList = stringList;
        // Collects the ids of pictures removed through the dialog, in the order they were removed.
        mStringId = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public ContentDetailBean.SmallPicsBean getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.simple_gallery_image_vgtalk_remove, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.iv_remove_img = (ImageView) view.findViewById(R.id.iv_remove_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry gets a fixed fallback image and no new remove listener.
        if (mStringList.get(position) != null && !"".equals(mStringList.get(position))) {

            Utiles.toImageLoage(mStringList.get(position).getImgPath(), holder.image);
            holder.iv_remove_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(position);
                }
            });
        } else {
            Utiles.toImageLoage("2130838067", holder.image);
        }

        return view;
    }

    static class ViewHolder {
        ImageView image;
        ImageView iv_remove_img;
    }


    private void showDialog(final int postion) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(mContext);
        builder.setMessage("确定删除此照片吗？");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The id is recorded before the removal because removing shifts later
                        // items, and the position would then point at a different picture.
                        mStringId.add(mStringList.get(postion).getId() + "");
                        mStringList.remove(postion);
                        notifyDataSetChanged();
                        // setRemoveRefresh must be called before any removal is confirmed, since
                        // the callback is invoked without a null check.
                        removeRefresh.callRefresh();
                    }
                });
        builder.create(false).show();
    }

    public void setRemoveRefresh(removeRefresh removeRefresh) {
        this.removeRefresh = removeRefresh;
    }

    public interface removeRefresh {
        public void callRefresh();
    }

    /**
     * Returns the live list, so the ids added by later removals appear in a list the caller
     * already holds.
     */
    public List<String> getStringId() {
        return mStringId;
    }
}
