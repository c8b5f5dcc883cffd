/*
 * Backs the notice list with a delete action shown only to users whose group id is 2. Each row
 * shows the title and the formatted creation time. Tapping delete opens a confirmation dialog.
 * Confirming sends a GET request with the record's content id and a type of 0. When the JSON reply
 * carries a true result flag, the record with that content id is removed and the list is redrawn;
 * failures are reported by toast and leave the list unchanged.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ModifyCunLiNoticeAdapterMain extends BaseAdapter {
    /**
     * Owned by the adapter: addAll copies the given records into this list, so later changes to a
     * caller's list do not show here.
     */
    private List<ManagerNotcie.RecordsBean> mContentBeanList;
    private Context mContext;

    public ModifyCunLiNoticeAdapterMain(Context context) {
        this.mContext = context;
        this.mContentBeanList = new ArrayList();
    }

    public void clear() {
        this.mContentBeanList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ManagerNotcie.RecordsBean> _c) {
        this.mContentBeanList.addAll(_c);
        notifyDataSetChanged();
    }

    /**
     * The backing list is cleared directly rather than through clear(), so observers are notified
     * once, by addAll, not twice.
     */
    public void replaceAll(List<ManagerNotcie.RecordsBean> _c) {
        this.mContentBeanList.clear();
        addAll(_c);
    }

    public int getCount() {
        return this.mContentBeanList.size();
    }

    public ManagerNotcie.RecordsBean getItem(int position) {
        return this.mContentBeanList.get(position);
    }

    /**
     * The position doubles as the id, so a row's id shifts after any removal above it.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder_Notice holder;
        if (convertView == null) {
            holder = new ViewHolder_Notice();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.cunli_list_notice, null);
            holder.list_notice_title_tv = (TextView) convertView.findViewById(R.id.list_notice_title_tv);
            holder.list_notice_time_tv = (TextView) convertView.findViewById(R.id.list_notice_time_tv);
            holder.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.img_notice = (ImageView) convertView.findViewById(R.id.img_notice);
            convertView.setTag(holder);
        } else {
            // A recycled row arrives with its holder in the tag, so findViewById runs only when a
            // row is first inflated.
            holder = (ViewHolder_Notice) convertView.getTag();
        }
        holder.list_notice_title_tv.setText(getItem(position).getTitle());
        // The creation time is turned into its decimal text by string concatenation before
        // formatting.
        holder.list_notice_time_tv.setText(Tools.formatTime(getItem(position).getGmtCreated() + ""));
        // Visibility is set on both branches because a recycled row keeps whatever visibility the
        // previous row left.
        if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The content id is read from the list when the click happens, at the position
                    // captured during binding.
                    ModifyCunLiNoticeAdapterMain.this.showLogoutDialog(ModifyCunLiNoticeAdapterMain.this.mContentBeanList.get(position).getContentId(), position);
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The positive button only dismisses. The negative button dismisses and then starts the delete
     * request, so nothing is sent without explicit confirmation.
     */
    private void showLogoutDialog(final int id, final int postion) {
        com.belvotia.cunli.customview.CustomLikeIOSDialog.Builder builder = new com.belvotia.cunli.customview.CustomLikeIOSDialog.Builder(this.mContext);
        builder.setMessage("确认要删除吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.dismiss();
                ModifyCunLiNoticeAdapterMain.this.ManagerDeleteNotice(id, postion);
            }
        });
        builder.create(false).show();
    }

    /**
     * When the network check fails, only a toast is shown and no request is made. Otherwise the
     * request goes to the DELETE_NOTICE URL with parameters id and type=0.
     */
    private void ManagerDeleteNotice(final int id, final int postion) {
        if (NetUtil.isNetAvailable(this.mContext)) {
            List<NameValuePair> params = new ArrayList();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("type", "0"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DELETE_NOTICE), requestParams, new AsyncHttpResponseHandler() {
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        PublishNoticeResult result = new Gson().fromJson(content, PublishNoticeResult.class);
                        // A false flag falls through to the failure toast. The return at the end
                        // of the success branch keeps that toast from also showing after a
                        // success.
                        if (result.isResult()) {
                            ToastUtils.ShowToastMessage("通知公告删除成功", ModifyCunLiNoticeAdapterMain.this.mContext);
                            // Removal is by content id, not by index, so the row is found in
                            // the current list.
                            for (int i = 0; i < ModifyCunLiNoticeAdapterMain.this.mContentBeanList.size(); i++) {
                                if (ModifyCunLiNoticeAdapterMain.this.mContentBeanList.get(i).getContentId() == id) {
                                    ModifyCunLiNoticeAdapterMain.this.mContentBeanList.remove(i);
                                    break;
                                }
                            }
                            ModifyCunLiNoticeAdapterMain.this.notifyDataSetChanged();
                            return;
                        }
                        ToastUtils.ShowToastMessage("通知公告删除失败", ModifyCunLiNoticeAdapterMain.this.mContext);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("数据解析异常", ModifyCunLiNoticeAdapterMain.this.mContext);
                    }
                }

                // Nothing is shown to the user on a transport failure; only the base handler runs.
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                public void onFinish() {
                    super.onFinish();
                }
            });
            return;
        }
        ToastUtils.ShowToastMessage("网络连接错误", this.mContext);
    }

    public void setDeleteNoticeLisener(deleteNoticeLisener deleteNoticeLisener) {
        this.deleteNoticeLisener = deleteNoticeLisener;
    }

    private deleteNoticeLisener deleteNoticeLisener;

    public interface deleteNoticeLisener {
        void deleteNotice();
    }

    /**
     * Caches one inflated row's views so that rebinding a recycled row needs no further lookups.
     */
    static class ViewHolder_Notice {
        TextView delete;
        ImageView img_notice;
        TextView list_notice_time_tv;
        TextView list_notice_title_tv;
        TextView tv_delete;
        TextView tv_modify;

        ViewHolder_Notice() {
        }
    }
}
