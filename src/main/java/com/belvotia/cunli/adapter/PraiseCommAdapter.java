/*
 * Fills list rows of comment and praise records. Each row shows an avatar, a name, a time and a
 * cover image, and it opens a detail screen that depends on the record's category. The adapter
 * only supplies the holder class; the base adapter is relied on to create holders and call
 * loadData. Each record carries a JSON message body, which Gson parses into a MinepAndcommBean.
 * Every rebind first resets all views and listeners, because rows are recycled.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.bean.MinepAndcommBean;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

/**
 * The row type is FriendsMycomments.Records, and ViewHolder renders each row.
 */
public class PraiseCommAdapter extends AbsSimpleAdapter<FriendsMycomments.Records, PraiseCommAdapter.ViewHolder> {
    public PraiseCommAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }


    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<FriendsMycomments.Records> {
        @Bind(R.id.praise_relayout)
        RelativeLayout praise_relayout;  // 跳转详情

        @Bind(R.id.iv_avatar_rimage)
        RoundImageView iv_avatar_rimage; // 用户头像

        @Bind(R.id.name_text1)
        TextView name_text1;    // 用户名字

        @Bind(R.id.time_text1)
        TextView time_text1;  //评论时间

        @Bind(R.id.ok_image)
        ImageView ok_image;  // “赞”图片

        @Bind(R.id.hui_linear)
        LinearLayout hui_linear; // 回复评论

        @Bind(R.id.hui_text1)
        TextView hui_text1;    // 回复详情

        @Bind(R.id.rounds_image)
        ImageView rounds_image; // 封面图片

        @Bind(R.id.detial_text1)
        TextView detial_text1;   // 评论内容

        @Override
        protected int getResId() {
            return R.layout.praise_comm_item;
        }

        /**
         * data goes to super.loadData first, and the rest of the method reads the record as mData.
         */
        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<FriendsMycomments.Records, ?> adapter, final FriendsMycomments.Records data, List<FriendsMycomments.Records> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            // The time is set from the creation timestamp before the body is checked, so every row
            // shows its time even when the body is unusable. Appending "" turns the value into the
            // string that Tools.formatTime takes.
            time_text1.setText(Tools.formatTime(mData.getGmtCreated() + ""));
            // The reset below clears images, texts, visibility and click listeners. This stops a
            // recycled row from showing or opening the previous record's content.
            iv_avatar_rimage.setImageDrawable(null);
            rounds_image.setImageDrawable(null);
            name_text1.setText("");
            detial_text1.setText("");
            hui_text1.setText("");
            ok_image.setVisibility(View.GONE);
            detial_text1.setVisibility(View.GONE);
            hui_linear.setVisibility(View.GONE);
            iv_avatar_rimage.setOnClickListener(null);
            praise_relayout.setOnClickListener(null);
            // A null or empty body leaves the recycled row with its avatar, name, texts and click
            // listeners cleared above.
            if (mData.getMsgBody() != null) {
                if (!"".equals(mData.getMsgBody())) {
                    // Any parse or runtime failure inside is swallowed; the row then keeps the
                    // cleared state set above.
                    try {
                        // A new Gson instance parses the body on every bind, and the result is
                        // captured by the click listeners below.
                        final MinepAndcommBean bean = new Gson().fromJson(mData.getMsgBody(), MinepAndcommBean.class);
                        // Categories 4 and 0 are drawn as a praise: the like image shows and both
                        // text areas stay hidden. Every other category is drawn as a comment.
                        if (mData.getCatId() == 4 || mData.getCatId() == 0) {
                            ok_image.setVisibility(View.VISIBLE);
                            detial_text1.setVisibility(View.GONE);
                            hui_linear.setVisibility(View.GONE);
                        } else {
                            ok_image.setVisibility(View.GONE);
                            // When the comment replies to someone, the reply layout shows "name:
                            // content". For example, replayToRealName "X" with content "ok" gives
                            // "X: ok". With no reply target, only the plain content text is shown.
                            if (bean.replayToRealName != null && !"".equals(bean.replayToRealName)) {
                                hui_linear.setVisibility(View.VISIBLE);
                                detial_text1.setVisibility(View.GONE);
                                // If the reply target's name equals the logged-in user's real
                                // name, "我: " replaces the name. If the user or its name is null,
                                // the exception is caught below, and the visibility already set in
                                // this step stays in place.
                                if (CLApplication.getInstance().getUser_2().getRealname().equals(bean.replayToRealName)) {
                                    hui_text1.setText("我: " + bean.content);
                                } else {
                                    hui_text1.setText(bean.replayToRealName + ": " + bean.content);
                                }
                            } else {
                                detial_text1.setVisibility(View.VISIBLE);
                                hui_linear.setVisibility(View.GONE);
                                detial_text1.setText(bean.content);
                            }
                        }
                        // Both images load through Utiles.toPicasso from the URLs in the parsed
                        // body.
                        Utiles.toPicasso(context, bean.userImg, iv_avatar_rimage);
                        Utiles.toPicasso(context, bean.pic, rounds_image);
                        name_text1.setText(bean.realName);
                        iv_avatar_rimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The avatar tap opens UserPageActivity with the commenter's uid
                                // from the body.
                                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", bean.uid));
                            }
                        });
                        praise_relayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The category is read from mData at click time, while the ids
                                // come from the bean captured at bind time. Categories 0 and 4
                                // take their id from bean.linkid, and categories 1, 5 and 6 from
                                // bean.linkId. Any other category matches no case, so the tap does
                                // nothing.
                                switch (mData.getCatId()) {
                                    case 0:
                                        Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                                        intent.putExtra("id", bean.linkid);
                                        intent.putExtra("uid", bean.uid);
                                        context.startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(context, NewsDetilsListActivityTest.class);
                                        intent1.putExtra("id", bean.linkId);
                                        intent1.putExtra("uid", bean.uid);
                                        context.startActivity(intent1);
                                        break;
                                    case 4:
                                        Intent intentVideo1 = new Intent(context, SeeLawDetailActitvty.class);
                                        intentVideo1.putExtra("video_content_id", bean.linkid);
                                        // Both video cases pass the fixed string "video_url" as
                                        // the image extra, not a URL taken from the record.
                                        intentVideo1.putExtra("video_img_url", "video_url");
                                        context.startActivity(intentVideo1);
                                        break;
                                    case 5:
                                        Intent intentVideo = new Intent(context, SeeLawDetailActitvty.class);
                                        intentVideo.putExtra("video_content_id", bean.linkId);
                                        intentVideo.putExtra("video_img_url", "video_url");
                                        context.startActivity(intentVideo);
                                        break;
                                    case 6:
                                        Intent intent4 = new Intent(context, InformationDetailActivity.class).putExtra("id", bean.linkId);
                                        context.startActivity(intent4);
                                        break;
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
