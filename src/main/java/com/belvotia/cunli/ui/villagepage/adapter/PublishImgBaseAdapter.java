/*
 * Backs a grid for picking pictures to publish. The images list holds local file paths followed by
 * one trailing add-icon entry. While the paths number fewer than limitCount, every entry is shown
 * including the icon; once they reach limitCount, exactly limitCount photo cells are shown and the
 * icon is hidden. The hosting Context must implement Callback, because the constructor casts it.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class PublishImgBaseAdapter extends BaseAdapter {

    private List<String> images;

    private View deleteView;

    private boolean isShowDelete;

    private int limitCount;

    private Context mContext;

    private Callback mCallback;

    public PublishImgBaseAdapter(Context context, int limitCount) {
        mContext = context;
        this.limitCount = limitCount;
        images = new ArrayList<>();
        // Throws ClassCastException when the context does not implement Callback.
        mCallback = (Callback) context;
        // Passing the backing list itself leaves only the add-icon entry, because clear() empties
        // that list before addAll copies from it.
        replaceAll(images);
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void replaceAll(List<String> imgs) {
        // Delete marks are turned off whenever the contents are replaced.
        isShowDelete = false;
        images.clear();
        images.addAll(imgs);
        // The add-icon entry always goes last, which is where getView looks for it.
        images.add("drawable://2130837592");
        notifyDataSetChanged();
    }

    /**
     * The index counts into images, whose last entry is the add icon.
     */
    public void remove(int i) {
        images.remove(i);
        notifyDataSetChanged();
    }

    public int getCount() {
        // With a limit of 9, three paths give a size of 4 and a count of 4, the icon included.
        // Nine paths give a size of 10, so the count is 9 and the icon is cut off.
        return isAddIconVisiable() ? images.size() : limitCount;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public interface Callback {
        public void click(View v);
    }

    private boolean isAddIconVisiable() {
        // The comparison includes the icon entry, so the icon is visible exactly while the paths
        // number fewer than limitCount.
        return limitCount >= images.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.simple_gallery_image_creat, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.deleteView = (ImageView) view.findViewById(R.id.delete_markView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind so that recycled cells follow the current delete mode.
        holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        if (isAddIconVisiable() && i == getCount() - 1) {

            Utiles.toImageLoage(images.get(i), holder.image);

            holder.deleteView.setVisibility(View.GONE);
        } else {
            Utiles.toImageLoage("file://" + images.get(i), holder.image);
        }
        return view;
    }

    class ViewHolder {
        ImageView image;
        ImageView deleteView;
    }

}
