/*
 * Lists party members for editing. Each row shows the name and position, the description or a
 * placeholder text, and the photo or a fixed fallback image. Tapping a row opens
 * EditPersonInfoActivity with the member's fields as extras. Tapping delete asks for confirmation,
 * then sends a GET with the member id to DEL_PARTYMEMBER. On a true result flag, the row at the
 * bound position is removed and the list is redrawn.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PartyMembers;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.villagepage.publish.EditPersonInfoActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ModifyOrgPersonBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartyMembers.DataBean> dayLawList;

    public ModifyOrgPersonBaseAdapter(Context context, List<PartyMembers.DataBean> stringList) {
        mContext = context;
        // The caller's list is held by reference, so a successful delete also removes the member
        // from the caller's list.
        dayLawList = stringList;
    }

    @Override
    public int getCount() {
        return dayLawList.size();
    }

    @Override
    public PartyMembers.DataBean getItem(int position) {
        return dayLawList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.village_org_person_item_layout_modify, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_post = (TextView) view.findViewById(R.id.tv_post);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.delete = (TextView) view.findViewById(R.id.delete);
            holder.iv_img = (RoundImageView) view.findViewById(R.id.iv_img);
            holder.lly_cun_zhi_bu = (RelativeLayout) view.findViewById(R.id.lly_cun_zhi_bu);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(dayLawList.get(position).getMemberName());

        holder.tv_post.setText(dayLawList.get(position).getPosition());


        // A null or empty description shows placeholder text. Both branches set the text so that a
        // recycled row never keeps the previous member's description.
        if (dayLawList.get(position).getDescription() != null && !"".equals(dayLawList.get(position).getDescription())) {
            holder.tv_content.setText(dayLawList.get(position).getDescription());
        } else {
            holder.tv_content.setText("暂无简介");
        }

        // The listener is replaced on every bind so that a recycled row acts on its current
        // position, not on the one it was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog(getItem(position).getId(), position);
            }
        });

        // A null or empty photo falls back to a fixed image resource passed as a string.
        if ((dayLawList.get(position).getPhoto()) != null && !"".equals(dayLawList.get(position).getPhoto())) {
            Utiles.toImageLoage(dayLawList.get(position).getPhoto(), holder.iv_img);
        } else {
            Utiles.toImageLoage("2130839194", holder.iv_img);
        }

        holder.lly_cun_zhi_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read from the list at click time. The keys name, post, main_id,
                // description and imgurl carry the member's fields, and main_id is the member's
                // int id.
                mContext.startActivity(new Intent(mContext, EditPersonInfoActivity.class)
                        .putExtra("name", dayLawList.get(position).getMemberName())
                        .putExtra("post", dayLawList.get(position).getPosition())
                        .putExtra("main_id", dayLawList.get(position).getId())
                        .putExtra("description", dayLawList.get(position).getDescription())
                        .putExtra("imgurl", dayLawList.get(position).getPhoto())
                );
            }
        });


        return view;
    }

    /**
     * The positive button only dismisses. The negative button dismisses and then runs delete with
     * the member id and the row position.
     */
    private void showLogoutDialog(final int id, final int postion) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(mContext);
        builder.setMessage("确认要删除吗？");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确认删除",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete(id, postion);
                    }
                });
        builder.create(false).show();
    }

    /**
     * When offline, a toast is shown and no request is sent.
     */
    private void delete(final int id, final int postion) {
        if (!NetUtil.isNetAvailable(mContext)) {
            ToastUtils.ShowToastMessage("网络连接错误", mContext);
            return;
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("id", id));


        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DEL_PARTYMEMBER), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    PublishNoticeResult result = new Gson().fromJson(content, PublishNoticeResult.class);
                    if (result.isResult()) {
                        ToastUtils.ShowToastMessage("党支部成员删除成功", mContext);
                        // Removal is by the position captured when the row was bound, so the
                        // list's order must stay the same until the reply arrives for the intended
                        // member to be removed.
                        dayLawList.remove(postion);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.ShowToastMessage("党支部成员删除失败", mContext);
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


    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    private class ViewHolder {

        private RoundImageView iv_img;
        private TextView tv_content;
        private TextView tv_post;
        private TextView tv_name;
        private TextView delete;
        private RelativeLayout lly_cun_zhi_bu;
    }
}
