/*
 * Shows a grid of picture tiles built from a list of path or URL strings, where the literal entry
 * "add" stands for a placeholder tile instead of a picture. replaceAll and remove keep that
 * placeholder in the list while fewer than two pictures are held. getView builds each tile, loads
 * the picture through OtherTools and wires the delete mark back to remove. Tapping a picture opens
 * ImageDetailPagerActivity with every entry except the placeholder, plus the tapped index.
 */
package com.garbevik.heartshorelib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.tools.OtherTools;
import com.garbevik.heartshorelib.ui.activitys.ImageDetailPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class IDCardPicAdapter extends BaseAdapter {

    /**
     * Backing list that may hold the "add" sentinel, always appended last, so picture indices
     * match the ones the detail pager receives.
     */
    List<String> images;
    Context mContext;
    boolean firsttime = true;
    /**
     * Tile size in pixels, computed from 70dp on the first getView call and reused after that.
     */
    int width;
    /**
     * When false, tiles hide the delete mark and replaceAll adds no placeholder.
     */
    boolean isShowDelete = true;

    public IDCardPicAdapter(Context mContext) {
        this.mContext = mContext;
        images = new ArrayList<>();
        // The list passed in is this adapter's own empty list, so it stays empty; with
        // isShowDelete true by default, a new adapter starts with the single "add" tile.
        replaceAll(images);
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void replaceAll(List<String> imgs) {
        images.clear();
        images.addAll(imgs);
        // One picture with deletion on gives ["p", "add"] and a count of 2; two pictures get no
        // placeholder.
        if (isShowDelete && images.size() < 2 && !images.contains("add")) {
            images.add("add");
        }
        this.notifyDataSetChanged();
    }

    public void remove(int i) {
        images.remove(i);
        // Adds the placeholder back whenever one entry remains, whatever isShowDelete is; removing
        // index 0 from ["a", "b"] gives ["b", "add"].
        if (images.size() == 1 && !images.contains("add")) {
            images.add("add");
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.deleteView = (ImageView) view.findViewById(R.id.delete_markView);
        view.setTag(holder);
        if (firsttime) {
            width = OtherTools.dip2px(mContext, 70);
            firsttime = false;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        if (images.get(position).equals("add")) {
            holder.deleteView.setVisibility(View.GONE);
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundResource(R.mipmap.pic_add);
            holder.image.setEnabled(true);
        } else {
            if (isShowDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this tile was bound;
                        // notifyDataSetChanged in remove rebinds the remaining tiles with their
                        // shifted positions.
                        remove(position);
                    }
                });
                holder.image.setEnabled(false);
                OtherTools.toImageLoage("file://" + images.get(position), holder.image);
            } else {
                holder.deleteView.setVisibility(View.GONE);
                holder.image.setEnabled(false);

                if (images.get(0).contains(":")) {
                    OtherTools.toImageLoage(images.get(position), holder.image);
                } else {
                    OtherTools.toImageLoage("file://" + images.get(position), holder.image);
                }
            }

            // Runs after either branch, so picture tiles always end up enabled for the click
            // handler below.
            holder.image.setEnabled(true);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> showList = new ArrayList<>();
                    showList.addAll(images);
                    // Drops the sentinel so the pager gets only pictures; because it sits last,
                    // position still points at the tapped picture.
                    if (showList.contains("add")) {
                        showList.remove("add");
                    }

                    Intent intent = new Intent(mContext, ImageDetailPagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", showList);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
        }


        return view;
    }

    class ViewHolder {
        ImageView image;
        ImageView deleteView;
    }
}
