/*
 * Shows content items in a grid, one item_study_music cell per item, filling in an image, title,
 * view count and comment count. getView inflates a cell only when no recycled view is offered and
 * keeps its views in a ViewGrid tag for reuse. getCount and getItem read the caller's list
 * directly, so the list must not be null, and later edits to it appear only once the host
 * refreshes the adapter.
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

public class InfoGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ContentBean.Content> contents;
    private MusicGridView gridView;
    public int defaultPageIndex =0;
    public int pageIndex = defaultPageIndex;

    public InfoGridViewAdapter(Context context, List<ContentBean.Content> contents) {
        this.context = context;
        this.contents = contents;

    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewGrid grid;
        // The layout is inflated and its views looked up only for a new cell; a recycled cell gets
        // its ViewGrid back from the tag, so findViewById runs once per cell.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_study_music, parent,false);
            grid = new ViewGrid();
            grid.title=(TextView) view.findViewById(R.id.item_music_title);
            grid.read=(TextView) view.findViewById(R.id.item_music_read);
            grid.comm=(TextView) view.findViewById(R.id.item_music_comm);
            grid.img=(ImageView) view.findViewById(R.id.item_music_iv);
            view.setTag(grid);
        }else {
            grid= (ViewGrid) view.getTag();
        }
       // With no title image the ImageView is cleared, so a recycled row does not keep the
       // previous item's picture.
       if(getItem(position).getTitleImg() !=null){
           // A path containing "http" anywhere is used as a full URL; any other path is joined to
           // HttpUrl.PIC with a slash, e.g. "pic/a.jpg" becomes HttpUrl.PIC + "/pic/a.jpg".
           if(getItem(position).getTitleImg().indexOf("http") !=-1){
               Utiles.toImageLoage(getItem(position).getTitleImg(),grid.img);
           }else{
               Utiles.toImageLoage(HttpUrl.PIC + "/"+getItem(position).getTitleImg(),grid.img);
           }

       }else{
           grid.img.setImageDrawable(null);
       }


        grid.title.setText(getItem(position).getTitle());
        // Each count has a label appended, e.g. a view count of 12 shows as "12阅读" and 3 comments
        // as "3评论".
        grid.read.setText(getItem(position).getViewCount()+"阅读");
        grid.comm.setText(getItem(position).getComments()+"评论");
        return view;
    }
    /**
     * Stored as the cell view's tag so a recycled cell can reach its four child views without
     * looking them up again.
     */
    static class ViewGrid {
        private ImageView img;
        private TextView title;
        private TextView read;
        private TextView comm;

    }
}
