/*
 * Grid adapter for photo thumbnails on the sign-up detail screen. In delete mode, an extra "add"
 * entry is appended while there are fewer than 8 entries. remove drops a photo, restores that
 * entry and recolours the sc text view. getView sizes each cell to a quarter of the screen width
 * less 70dp and loads the image. Tapping an image opens ImagePagerActivity at that index. getView
 * casts the context to ForWorkCheckDetailActivity, so only that activity can host the adapter.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.villagepage.ForWorkCheckDetailActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:报名详情页面
 */
public class ForWorkPhotoAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Image paths or URLs, plus the "add" sentinel while it is present, which is always kept last.
     */
    List<String> images;
    /**
     * Text view recoloured by remove: blue when more than one entry is left, grey otherwise. The
     * count includes the "add" entry.
     */
    TextView sc;
    int w = 0;  // width of  imageview
    int scw = 0;//   width of screen
    /**
     * Cell width is computed on the first getView call and reused for every later cell.
     */
    boolean firsttime = true;
    /**
     * true means edit mode, with delete marks and an add entry; false means display only.
     * replaceAll reads it, so set it before calling replaceAll.
     */
    boolean isShowDelete = true;


    public ForWorkPhotoAdapter(Context context,TextView sc) {
        this.mContext = context;
        images = new ArrayList<>();
        this.sc=sc;
        // The list is cleared before being copied into itself, so it starts empty; in the default
        // delete mode a new adapter therefore holds just "add".
        replaceAll(images);
    }

    public void setIsShowDelete(boolean show){
        this.isShowDelete = show;
    }

    /**
     * With 3 paths and delete mode on, the list becomes 3 paths plus "add"; with 8 paths no "add"
     * is appended.
     */
    public void replaceAll(List<String> imgs) {
        images.clear();
        images.addAll(imgs);
        if(isShowDelete){
            if(images.size()<8&&!images.contains("add")){
                images.add("add");
            }

        }

        this.notifyDataSetChanged();
    }

    /**
     * Deleting from 8 photos leaves 7 entries with no "add", so the sentinel is re-appended at the
     * end.
     */
    public void remove(int i){
        images.remove(i);
        if(images.size()==7&&!images.contains("add"))
            images.add("add");
        if(images.size()>1){
            sc.setBackgroundColor(Color.parseColor("#5BADFF"));
        }else {
            sc.setBackgroundColor(Color.parseColor("#DEDEDE"));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the holder tag is
        // never reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_markView);

        convertView.setTag(holder);
        if(firsttime){
            scw = ((ForWorkCheckDetailActivity)mContext).getWindowManager().getDefaultDisplay().getWidth();
            // Four cells share the screen width less 70dp. For example, a 1080 px screen at
            // density 3 loses 210 px, leaving cells of (1080-210)/4 = 217 px.
            w = (scw-dip2px(mContext,70))/4;
            firsttime = false;
        }

        convertView.setLayoutParams(new ViewGroup.LayoutParams(w, w));

        // The "add" entry gets only its size here; every other entry is loaded and made tappable.
        if (!images.get(position).equals("add")) {


            if(isShowDelete) {   //添加图片的界面
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(position);
                    }
                });
                holder.image.setEnabled(false);
                Utiles.toImageLoage("file://" + images.get(position), holder.image);
            }else {  //详情界面
                holder.deleteView.setVisibility(View.GONE);
                holder.image.setEnabled(false);
                // The first entry decides for all of them: if it contains ":", every entry is
                // loaded as given; otherwise every entry is loaded as a local file.
                if(images.get(0).contains(":")){
                    Utiles.toImageLoage( images.get(position), holder.image);
                }else {
                    Utiles.toImageLoage("file://" + images.get(position), holder.image);
                }

            }


            // Re-enabled after either branch so that taps open the pager in both modes.
            holder.image.setEnabled(true);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager gets a copy without "add"; because the sentinel is last, each
                    // photo keeps the same index as its position here.
                    ArrayList<String> showList = new ArrayList<String>();
                    showList.addAll(images);
                    if (showList.contains("add")) {
                        showList.remove("add");
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", showList);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }



    class ViewHolder {
        ImageView image,deleteView;
    }
    /**
     * Converts dp to pixels, rounded to the nearest pixel: 70dp at density 2.75 is 192.5, which
     * becomes 193.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
