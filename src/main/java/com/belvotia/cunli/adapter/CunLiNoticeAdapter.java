/*
 * Lists managed notices, showing each one's title and formatted creation time. For a signed-in
 * user whose group id is 2, each row also offers modify and delete. Rows live in mContentBeanList
 * and change only through clear, addAll and replaceAll, each of which notifies the list. Modify
 * opens ManageModifyActivity with the notice's content id. Delete asks for confirmation, then
 * sends a GET request with that id; when the response flag is true it shows a toast and calls the
 * listener set through setDeleteNoticeLisener.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.villagepage.ManageModifyActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CunLiNoticeAdapter extends BaseAdapter {
    private List<ManagerNotcie.RecordsBean> mContentBeanList;


    private Context mContext;

    public CunLiNoticeAdapter(Context context) {
        mContext = context;
        mContentBeanList = new ArrayList<ManagerNotcie.RecordsBean>();
    }

    public void clear() {
        mContentBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so paging in the same records twice shows them twice.
     */
    public void addAll(List<ManagerNotcie.RecordsBean> jobBeans) {
        mContentBeanList.addAll(jobBeans);
        notifyDataSetChanged();
    }

    /**
     * Clears the list directly and lets addAll send the single refresh.
     */
    public void replaceAll(List<ManagerNotcie.RecordsBean> datas) {
        mContentBeanList.clear();
        addAll(datas);
    }

    @Override
    public int getCount() {
        return mContentBeanList.size();
    }

    @Override
    public ManagerNotcie.RecordsBean getItem(int position) {
        return mContentBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when rows are added or removed.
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
            holder.img_notice = (ImageView) convertView.findViewById(R.id.img_notice);
            holder.tv_modify_img = (ImageView) convertView.findViewById(R.id.tv_modify_img);
            holder.tv_delete_img = (ImageView) convertView.findViewById(R.id.tv_delete_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_Notice) convertView.getTag();
        }
        holder.list_notice_title_tv.setText(getItem(position).getTitle());
        // The creation timestamp is turned into a string first, because Tools.formatTime takes a
        // string.
        holder.list_notice_time_tv.setText(Tools.formatTime("" + getItem(position).getGmtCreated()));

        try {
            // Modify and delete are shown only for group id 2; for any other group both the text
            // and icon views are hidden, which also resets recycled rows.
            if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
                holder.tv_modify.setVisibility(View.VISIBLE);
                holder.tv_modify_img.setVisibility(View.VISIBLE);
                holder.tv_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click reads the list at the captured position when tapped, so it
                        // sends the content id of whatever record sits there then.
                        mContext.startActivity(new Intent(mContext, ManageModifyActivity.class).putExtra("id", mContentBeanList.get(position).getContentId()));
                    }
                });
            } else {
                holder.tv_modify.setVisibility(View.GONE);
                holder.tv_modify_img.setVisibility(View.GONE);
            }
            if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete_img.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the content id is passed on; the confirmation dialog and the
                        // request work from that id alone.
                        showLogoutDialog(mContentBeanList.get(position).getContentId());
                    }
                });
            } else {
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_delete_img.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Called after a successful delete; it has to be set through setDeleteNoticeLisener before any
     * delete completes.
     */
    private deleteNoticeLisener deleteNoticeLisener;

    public interface deleteNoticeLisener {
        void deleteNotice();
    }

    /**
     * Builds the confirmation dialog whose confirm button sends the delete request for the given
     * id and whose cancel button only closes it.
     */
    private void showLogoutDialog(final int id) {
        CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(mContext);
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Connectivity is checked before the request; without a network only the error
                // toast is shown and nothing is sent.
                if (NetUtil.isNetAvailable(mContext)) {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    // The id goes as the "id" query parameter of a GET to the DELETE_NOTICE URL.
                    pairs.add(NetUtil.createParam("id", id));
                    RequestParams params = new RequestParams(pairs);
                    NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DELETE_NOTICE), params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // The body is parsed into PublishNoticeResult. Any exception in
                                // this block, from parsing or from the listener call, shows the
                                // parse-error toast.
                                PublishNoticeResult notcieResult = new Gson().fromJson(content, PublishNoticeResult.class);
                                // Only a true result flag counts as deleted and triggers the
                                // listener; false shows the failure toast.
                                if (notcieResult.isResult()) {
                                    ToastUtils.ShowToastMessage("删除成功", mContext);
                                    deleteNoticeLisener.deleteNotice();
                                }else{
                                    ToastUtils.ShowToastMessage("删除失败", mContext);
                                }
                            } catch (Exception e) {
                                ToastUtils.ShowToastMessage("数据解析异常", mContext);
                            }
                        }


                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });

                } else {
                    ToastUtils.ShowToastMessage("网络连接错误", mContext);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create(false).show();
    }

    public void setDeleteNoticeLisener(deleteNoticeLisener deleteNoticeLisener) {
        this.deleteNoticeLisener = deleteNoticeLisener;
    }

    /**
     * Caches the row's views once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder_Notice {
        public TextView list_notice_title_tv, list_notice_time_tv;
        public TextView tv_modify;
        public TextView tv_delete;
        public ImageView img_notice;
        public ImageView tv_modify_img;
        public ImageView tv_delete_img;
    }
}
