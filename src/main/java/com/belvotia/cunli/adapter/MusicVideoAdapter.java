/*
 * Lists audio, video and web content in item_study_music rows on top of AbsSimpleAdapter. The
 * matching ViewBinder fills the holder's view fields. loadData then writes the image, title, play
 * count, comment count and a media-type icon. A click on the row's container opens a detail screen
 * chosen by the item's media type.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class MusicVideoAdapter extends AbsSimpleAdapter<ContentBean.Content,MusicVideoAdapter.ViewHolder> {

    public MusicVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ContentBean.Content> {
        @Bind(R.id.item_music_title)
        TextView title;
        @Bind(R.id.item_music_read)
        TextView read;
        @Bind(R.id.item_music_comm)
        TextView comm;
        @Bind(R.id.item_music_iv)
        ImageView img;
        @Bind(R.id.item_music_grid)
        LinearLayout linearLayout;
        @Bind(R.id.tab_image)
        ImageView tab_image;


        @Override
        protected int getResId() {
            return R.layout.item_study_music;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<ContentBean.Content, ?> adapter, ContentBean.Content data, List<ContentBean.Content> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);

            // The image path goes to Utiles.toImageLoage exactly as stored, with no HttpUrl.PIC
            // prefix.
            Utiles.toImageLoage(mData.getTitleImg() ,img);

            title.setText(mData.getTitle());
            // The count is labelled "播放" here, e.g. 30 shows as "30播放".
            read.setText(mData.getViewCount()+"播放");

            comm.setText(mData.getComments()+"评论");
            // A media type of "FLV" gets the music icon and any other non-null type gets the video
            // icon; when the type is null the icon is not set.
            if(mData.getMediaType() !=null){
                if(mData.getMediaType().equals("FLV")){
                    tab_image.setImageResource(R.drawable.music);
                }else{
                    tab_image.setImageResource(R.drawable.videos);
                }

            }

            // A new listener replaces the old one on every load. It reads mData when the click
            // happens, so the id and type it uses belong to the item last loaded into this holder.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mData.getMediaType() !=null){
                        // "H5" opens InformationDetailActivity with isH5 set to true, "FLV" opens
                        // MusicDetailActivity, and any other type opens VideoDetailActivity, each
                        // carrying the item id. equals is case-sensitive, so "flv" goes to the
                        // video screen, and a null type opens nothing.
                        if(mData.getMediaType().equals("H5")){
                            Intent intent=new Intent(context, InformationDetailActivity.class).putExtra("id",mData.getId()).putExtra("isH5",true);
                            context.startActivity(intent);
                        }else if(mData.getMediaType().equals("FLV")){
                            Intent intent=new Intent(context, MusicDetailActivity.class).putExtra("id",mData.getId());
                            context.startActivity(intent);
                        }else{
                            Intent intent=new Intent(context, VideoDetailActivity.class).putExtra("id",mData.getId());
                            context.startActivity(intent);
                        }

                    }
                }
            });
        }
    }
}
