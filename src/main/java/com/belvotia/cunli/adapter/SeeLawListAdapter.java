/*
 * Binds a list of legal-video records to rows showing title, duration and snapshot image, and
 * opens the detail screen when a row is tapped. Each row is inflated once and then recycled, with
 * a ViewHolder stored in the view's tag so later binds skip the id lookups. The record list is
 * kept by reference, so changes to it appear after the owner calls notifyDataSetChanged.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.util.Utiles;

import java.util.List;
import java.util.Locale;

public class SeeLawListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SeeLawVideoBean.RecordsBean> mContentList;


    public SeeLawListAdapter(Context mContext, List<SeeLawVideoBean.RecordsBean> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
    }


    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a fresh holder; otherwise the holder saved in the tag is
        // reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.see_law_list_item_layout, null);
            viewHolder.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
            viewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.rl_see_detail = (RelativeLayout) convertView.findViewById(R.id.rl_see_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_video_content.setText(mContentList.get(position).getTitle());
        // Duration is shown as minutes and seconds, so 7 seconds gives "00:07", 42 gives
        // "00:42" and 75 seconds gives "01:15".
        int seconds = mContentList.get(position).getSeconds();
        viewHolder.video_time.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // Only a non-null, non-empty snapshot URL is handed to the image loader; for other records
        // the image view is left as it is.
        if (mContentList.get(position).getSnapshot() != null && !"".equals(mContentList.get(position).getSnapshot())) {
            Utiles.toImageLoage(mContentList.get(position).getSnapshot(), viewHolder.iv_video_img);
        }
        // The listener is replaced on every bind, so a recycled row opens the record at its
        // current position, which is the final position captured by the anonymous class.
        viewHolder.rl_see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the record id under video_content_id and the snapshot
                // URL under video_img_url.
                mContext.startActivity(new Intent(mContext, SeeLawDetailActitvty.class).putExtra("video_content_id", mContentList.get(position).getId())
                        .putExtra("video_img_url",mContentList.get(position).getSnapshot()));
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_video_content;//视频标题
        private TextView video_time;//视频时长
        private ImageView iv_video_img;//视频图像
        private RelativeLayout rl_see_detail;//视频列表中每条数据的item

    }
}
