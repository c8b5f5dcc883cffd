/*
 * Shows notices on the main screen as read-only rows, each with a title, a formatted sort date and
 * an unread dot. Tapping a row opens DetailActivity for that notice. Records live in
 * mContentBeanList and change only through clear, addAll and replaceAll, each of which refreshes
 * the list. Before opening an unread notice, the click stores its row position in the static
 * Util.ITEM_NUMS.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CunLiNoticeAdapterMain extends BaseAdapter {
    private List<ContentBean.Content> mContentBeanList;


    private Context mContext;

    public CunLiNoticeAdapterMain(Context context) {
        mContext = context;
        mContentBeanList = new ArrayList<ContentBean.Content>();
    }

    public void clear() {
        mContentBeanList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ContentBean.Content> jobBeans) {
        mContentBeanList.addAll(jobBeans);
        notifyDataSetChanged();
    }

    /**
     * Clears the list directly; the single refresh comes from addAll.
     */
    public void replaceAll(List<ContentBean.Content> datas) {
        mContentBeanList.clear();
        addAll(datas);
    }

    @Override
    public int getCount() {
        return mContentBeanList.size();
    }

    @Override
    public ContentBean.Content getItem(int position) {
        return mContentBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_Notice holder;
        if (convertView == null) {
            holder = new ViewHolder_Notice();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cunli_list_notice, null);

            holder.list_notice_title_tv = (TextView) convertView.findViewById(R.id.list_notice_title_tv);
            holder.list_notice_time_tv = (TextView) convertView.findViewById(R.id.list_notice_time_tv);
            holder.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.img_notice = (ImageView) convertView.findViewById(R.id.img_notice);
            holder.first_rela = (LinearLayout) convertView.findViewById(R.id.first_rela);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_Notice) convertView.getTag();
        }
        //消息提醒圆点是否显示
        if (getItem(position).getIsRead() == 0) {
            holder.img_notice.setVisibility(View.VISIBLE);
        } else {
            holder.img_notice.setVisibility(View.GONE);
        }

        // The listener is set again on each bind and reads getItem at click time, so a recycled
        // row opens the record it currently shows.
        holder.first_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(position).getIsRead() == 0) {
                    // Only unread rows write ITEM_NUMS; opening a read row leaves the previous
                    // value. Example: tapping unread row 3 sets it to 3.
                    Util.ITEM_NUMS = position;
                }
                // Passes the notice id plus the extra "gonggao", whose key and value are both
                // "gonggao".
                mContext.startActivity(new Intent(mContext, DetailActivity.class).putExtra("id", getItem(position).getId()).putExtra("gonggao", "gonggao"));
            }
        });

        holder.list_notice_title_tv.setText(getItem(position).getTitle());
        // The time shown is the record's sort date, turned into a string for Tools.formatTime.
        holder.list_notice_time_tv.setText(Tools.formatTime("" + getItem(position).getSortDate()));

        return convertView;
    }

    private deleteNoticeLisener deleteNoticeLisener;

    public interface deleteNoticeLisener {
        void deleteNotice();
    }

    public void setDeleteNoticeLisener(deleteNoticeLisener deleteNoticeLisener) {
        this.deleteNoticeLisener = deleteNoticeLisener;
    }

    /**
     * Caches the row's views; first_rela takes the click, and img_notice is the unread dot.
     */
    static class ViewHolder_Notice {
        public TextView list_notice_title_tv, list_notice_time_tv, delete;
        public TextView tv_modify;
        public TextView tv_delete;
        public ImageView img_notice;
        public LinearLayout first_rela;
    }
}
