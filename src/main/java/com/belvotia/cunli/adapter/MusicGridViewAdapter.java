/*
 * Shows content items in item_study_music cells with an image, title, view count and comment
 * count, and recycles cells through a private ViewHolder tag. The list passed in is kept by
 * reference and changed in place by clear, addAll and replaceAll, so the caller's list changes as
 * well, and each change refreshes the view.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习园地音频适配器
 *
 */
public class MusicGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ContentBean.Content> contents;
    private ArrayList<HashMap<String, Object>> maps;

    public MusicGridViewAdapter(Context context, List<ContentBean.Content> contents) {
        this.context = context;
        this.contents = contents;

    }
    public void clear() {
        contents.clear();
        this.notifyDataSetChanged();
    }

    public void addAll(List<ContentBean.Content> _c) {
        this.contents.addAll(_c);
        this.notifyDataSetChanged();
    }

    /**
     * 替换全部item
     *
     * @param _c
     */
    public void replaceAll(List<ContentBean.Content> _c) {
        // The list is emptied directly instead of through clear(), so only addAll's
        // notifyDataSetChanged runs.
        contents.clear();
        this.addAll(_c);
    }
    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing and getView is never asked
        // for a cell.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public ContentBean.Content getItem(int position) {
        return contents == null ? null : contents.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_study_music, parent, false);
            holder.title = (TextView) view.findViewById(R.id.item_music_title);
            holder.time = (TextView) view.findViewById(R.id.item_music_read);
            holder.commnumber = (TextView) view.findViewById(R.id.item_music_comm);
            holder.musiciv = (ImageView) view.findViewById(R.id.item_music_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();



        }

        // The title image is always joined to HttpUrl.PIC with a slash, e.g. "a.jpg" becomes
        // HttpUrl.PIC + "/a.jpg"; unlike InfoGridViewAdapter, no check for a full "http" URL is
        // made.
        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getTitleImg(), holder.musiciv);
        holder.title.setText(getItem(position).getTitle());
        // The "read" label shows the view count.
        holder.time.setText(getItem(position).getViewCount()+"阅读");

        // The comment label shows the comment count.
        holder.commnumber.setText(getItem(position).getComments()+"评论");

        return view;
    }


/**
 * Saved as the cell's tag so the views are looked up only when a cell is first inflated.
 */
private class ViewHolder {
    private ImageView musiciv;
    private TextView time;
    private TextView title;
    private TextView commnumber;
    private LinearLayout grid_ll;
}

}
