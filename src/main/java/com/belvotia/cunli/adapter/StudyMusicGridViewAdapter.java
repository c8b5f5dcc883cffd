/*
 * Fills a music grid with content items, showing a cover image, the title, a listen count with the
 * 收听 suffix and a comment count with the 评论 suffix. Each cell is inflated once, its views cached
 * in a ViewGrid holder in the tag, and rebound on every call. The content list is held by
 * reference, so getCount and getItem read its current state.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.study.MusicGridView;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class StudyMusicGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ContentBean.Content> contents;
    private MusicGridView gridView;

    public StudyMusicGridViewAdapter(Context context, List<ContentBean.Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    public int defaultPageIndex = 0;  //起始页
    public int pageIndex = defaultPageIndex;  //从0开始


    @Override
    public int getCount() {
        // An empty list yields zero cells.
        return contents.size();
    }

    @Override
    public ContentBean.Content getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGrid holdView;

        // Without a recycled cell, a new one is inflated against the parent without attaching it,
        // and its four child views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_music, parent, false);
            holdView = new ViewGrid();
            holdView.title = (TextView) convertView.findViewById(R.id.item_music_title);
            holdView.read = (TextView) convertView.findViewById(R.id.item_music_read);
            holdView.comm= (TextView) convertView.findViewById(R.id.item_music_comm);
            holdView.img= (ImageView) convertView.findViewById(R.id.item_music_iv);
            convertView.setTag(holdView);
        } else {
            holdView = (ViewGrid) convertView.getTag();
        }
        // Any image path containing "http" is used as a full URL; any other path is taken as
        // relative and prefixed with the server base. A null path leaves the image empty.
        if (getItem(position).getTitleImg() == null){
            // Clearing the drawable stops a recycled cell from showing the previous item's cover.
            holdView.img.setImageDrawable(null);
        }else if (getItem(position).getTitleImg().indexOf("http")!=-1){
            Utiles.toImageLoage((getItem(position).getTitleImg()),holdView.img);
        }else
            Utiles.toImageLoage((HttpUrl.PIC + "/" +getItem(position).getTitleImg()),holdView.img);
        holdView.title.setText(getItem(position).getTitle());
        // Counts are placed before their labels, so a view count of 25 shows as 25收听 and 3
        // comments show as 3评论.
        holdView.read.setText(getItem(position).getViewCount()+"收听");
        holdView.comm.setText(getItem(position).getComments()+"评论");

        return convertView;
    }

    static class ViewGrid {
        private TextView title;
        private TextView read;
        private TextView comm;
        private ImageView img;
    }
}
