/*
 * Grid adapter for photo thumbnails on the sign-up check screen. While delete mode is on and there
 * are fewer than ForWorkCheckRegActivity.picCount photos, a trailing "add" entry is kept. Tapping
 * that entry offers a choice of album or camera, both routed through the hosting activity and its
 * static helpers. Real photos can be deleted in edit mode or opened in ImagePagerActivity. Cells
 * are a quarter of the screen width less 70dp. getView casts the context to
 * ForWorkCheckRegActivity, so only that activity can host this adapter.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.villagepage.ForWorkCheckRegActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class ForWorkRegCheckPhotoAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Paths or URLs, plus the "add" sentinel while it is present, which is always kept last.
     */
    List<String> images;
    /**
     * Held by the adapter but not used in the code shown here.
     */
    TextView sc;
    int w = 0;  // width of  imageview
    int scw = 0;//   width of screen
    boolean firsttime = true;
    /**
     * true means edit mode; replaceAll reads it, so it must be set before new data is passed in.
     */
    boolean isShowDelete = true;


    public ForWorkRegCheckPhotoAdapter(Context context,TextView sc) {
        this.mContext = context;
        images = new ArrayList<>();
        this.sc=sc;
        // The list is emptied before being copied into itself, so a new adapter in the default
        // mode holds only the "add" entry.
        replaceAll(images);
    }

    public void setIsShowDelete(boolean show){
        this.isShowDelete = show;
    }

    public void replaceAll(List<String> imgs) {
        images.clear();
        images.addAll(imgs);
        if(isShowDelete){
            // Once the number of photos reaches picCount, no "add" entry is appended, which stops
            // further picking.
            if(images.size()< ForWorkCheckRegActivity.picCount&&!images.contains("add")){
                images.add("add");
            }

        }

        this.notifyDataSetChanged();
    }

    public void remove(int i){
        images.remove(i);
        // Removing one photo from a full list leaves picCount-1 entries, so the "add" entry comes
        // back at the end.
        if(images.size()== ForWorkCheckRegActivity.picCount-1&&!images.contains("add"))
            images.add("add");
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
        // A fresh row is inflated on every call, so each branch below must set up every view it
        // relies on.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_markView);

        convertView.setTag(holder);
        if(firsttime){
            scw = ((ForWorkCheckRegActivity)mContext).getWindowManager().getDefaultDisplay().getWidth();
            // Four cells share the screen width less 70dp; the width is computed on the first call
            // only.
            w = (scw-dip2px(mContext,70))/4;
            firsttime = false;
        }

        convertView.setLayoutParams(new ViewGroup.LayoutParams(w, w));

        // The "add" cell gets a dialog whose positive button opens the album and whose negative
        // button opens the camera.
        if (images.get(position).equals("add")) {
            CustomPhotoDialog.Builder dialog = new CustomPhotoDialog.Builder(mContext);
            dialog.setPositiveButton("相册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The picker receives the activity's current selection and picCount as its
                    // limit; its result returns to the activity with request code 404.
                    dialog.dismiss();
                    ((ForWorkCheckRegActivity) mContext).startActivityForResult(new Intent(mContext, ImagesPickerActivity.class).putExtra("data", ForWorkCheckRegActivity.selectedImages).putExtra("count_limit", ForWorkCheckRegActivity.picCount), 404);
                }
            });
            dialog.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The camera is started through the activity's static helper, with the
                    // activity passed in.
                    ForWorkCheckRegActivity.crameUtils.camera((ForWorkCheckRegActivity) mContext);
                }
            });
            // The dialog is created per getView call but shown only when the add cell is tapped.
            final CustomDialog spd = dialog.create(true);
            holder.deleteView.setVisibility(View.GONE);
            // The drawable is cleared so that the pic_add background is what the cell shows.
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundResource(R.drawable.pic_add);
            holder.image.setEnabled(true);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spd.show();
                }
            });
        } else  {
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
                // The first entry decides for all: if it contains ":", every entry is loaded as
                // given; otherwise every entry is treated as a local file.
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
                    ArrayList<String> showList = new ArrayList<String>();
                    showList.addAll(images);
                    if (showList.contains("add")) {
                        showList.remove("add");
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // The same first-entry rule as the loading code sets "from_local" for the
                    // pager. Because "add" is last, the index passed still matches this position.
                    if(!showList.get(0).contains(":")){
                        intent.putExtra("from_local", true);
                    }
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
     * Converts dp to pixels, rounded to the nearest pixel: 70dp at density 1.5 gives 105 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
