/*
 * Puts the whole list of content items into a single row that holds a pull-to-refresh grid.
 * getCount is fixed at one, and each getView call sets a new StudyMusicGridViewAdapter over the
 * shared comments list on that grid. clear, addAll and replaceAll change the list and call
 * notifyDataSetChanged. Tapping a grid cell opens MusicDetailActivity with the tapped item's id.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.study.MusicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row count of the outer list; it stays 1 however many items comments holds.
     */
    private final int GRID_VIEW=1;
    private List<ContentBean.Content> comments;
    public MusicAdapter(Context context) {
        super();
        this.context = context;
        this.comments = new ArrayList<ContentBean.Content>();
    }

    public void clear() {
        comments.clear();
        this.notifyDataSetChanged();
    }

    public void addAll(List<ContentBean.Content> _c) {
        this.comments.addAll(_c);
        this.notifyDataSetChanged();
    }

    /**
     * 替换全部item
     *
     * @param _c
     */
    public void replaceAll(List<ContentBean.Content> _c) {
        // The list is emptied without notifying; addAll then notifies once for both changes.
        comments.clear();
        this.addAll(_c);
    }
    @Override
    public int getCount() {
        return GRID_VIEW;
    }

    @Override
    public ContentBean.Content getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHoldMusic holder;
        if (view == null) {
            holder = new ViewHoldMusic();
            view = LayoutInflater.from(context).inflate(R.layout.activity_grid, viewGroup, false);
            holder.gridView=(PullToRefreshGridView) view.findViewById(R.id.music_gridview);
            // The listener is set once, when the row is created. It uses the click's own position
            // parameter, which hides getView's position, as an index into comments, and reads the
            // list at click time, so it sees later changes.
            holder. gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent inten=new Intent(context,MusicDetailActivity.class).putExtra("id",comments.get(position).getId());
                    MusicAdapter.this.context.startActivity(inten);
                }
            });
            view.setTag(holder);
        }else{

            holder=(ViewHoldMusic) view.getTag();
        }
        System.out.println(position);
        // A new inner adapter is made on every getView call; it gets this same comments list
        // object, so items added through addAll reach it.
        StudyMusicGridViewAdapter adapter=new StudyMusicGridViewAdapter(context,comments);
        holder.gridView.setAdapter(adapter);

        return view;
    }

    static class ViewHoldMusic{
        private PullToRefreshGridView gridView;
    }
}
