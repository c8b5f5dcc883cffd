/*
 * Shows lawyer comments as list rows, one per ContentDetailBean.LawerComment, on top of
 * AbsSimpleAdapter, which gets the holder type from getHolderClass. Each ViewHolder uses the
 * item_lsdp layout, gets its views through the @Bind fields and fills name and comment text in
 * loadData. A delete icon appears only on comments created by the logged-in user. Tapping it opens
 * a confirmation dialog, and confirming posts the comment id and InformationDetailActivity.id to
 * the remove-comment URL. A parsed true result removes the row from the adapter; any other outcome
 * only shows a failure toast.
 */
package com.belvotia.cunli.ui.information.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 律师点评的列表
 *
 */
public class LawyerCommentsAdapter extends AbsSimpleAdapter<ContentDetailBean.LawerComment, LawyerCommentsAdapter.ViewHolder> {
    public LawyerCommentsAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ContentDetailBean.LawerComment> {

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.tv_content)
        TextView tv_content;

        @Bind(R.id.iv_del)
        ImageView iv_del;



        @Override
        protected int getResId() {
            return R.layout.item_lsdp;
        }

        @Override
        protected void loadData(Context context, final AbsSimpleAdapter<ContentDetailBean.LawerComment, ?> adapter, ContentDetailBean.LawerComment data, List<ContentDetailBean.LawerComment> dataList, SelectState selectState) {
            // The super call runs first; the fields below are then read from mData, not from the
            // data argument.
            super.loadData(context, adapter, data, dataList, selectState);
            tv_name.setText(mData.createName);
            tv_content.setText( mData.comment);
            // Compares the comment's createUid text with the user id turned into a string, so id
            // 42 matches only the exact text "42".
            if(mData.createUid.equals(""+ CLApplication.getInstance().getUser_2().getId())){
                iv_del.setVisibility(View.VISIBLE);
                // A new listener is set on every bind. mData is read when the dialog's buttons
                // act, so a recycled row always deletes the comment it currently shows.
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(mContent);
                        builder.setMessage("确定要删除吗？");
                        //设置取消按钮事件监听
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        //设置确定按钮事件监听
                        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                int which) {
                                // The dialog closes before the request is sent, so the user sees
                                // only the toast that follows.
                                dialog.dismiss();
                                List<NameValuePair> param = new ArrayList<>();
                                param.add(NetUtil.createParam("id",mData.id));
                                // The content id is read from the activity's static field at the
                                // moment of confirmation.
                                param.add(NetUtil.createParam("contentId", InformationDetailActivity.id));
                                RequestParams params = new RequestParams(param);
                                NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.REMOVELAWYERCOMMENT), params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String content) {
                                        super.onSuccess(content);
                                        try {
                                            System.out.println(content);
                                            // A malformed body throws JsonSyntaxException and
                                            // lands in the catch below, so every bad response ends
                                            // in the same failure toast.
                                            TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                            if (bean.getResult()) {
                                                ToastUtils.ShowToastMessage("删除成功", mContent);
                                                // The row is removed only after the server reports
                                                // success, so a failed call leaves the list
                                                // unchanged.
                                                adapter.removeItem(mData);
                                            } else {
                                                ToastUtils.ShowToastMessage("删除失败", mContent);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            ToastUtils.ShowToastMessage("删除失败", mContent);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        super.onFailure(error, content);
                                        ToastUtils.ShowToastMessage("删除失败", mContent);
                                    }
                                });

                            }
                        });

                        builder.create(false).show();
                    }
                });

            }else{
                // Hiding the icon here matters for recycled rows, which would otherwise keep a
                // visible icon from an earlier owner's comment.
                iv_del.setVisibility(View.GONE);
            }
        }
    }
}
