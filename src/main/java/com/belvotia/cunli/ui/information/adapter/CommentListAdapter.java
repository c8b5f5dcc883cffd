/*
 * Binds comment records to list rows: name, formatted time, text, like count, area name, round
 * avatar, role badges and a tag showing whether the commenter shares the signed-in user's area,
 * town or county. Rows are recycled through a ViewHolder stored in the view tag, and every bind
 * sets the texts and click listeners again for the current position. The adapter owns the data
 * list, which changes through clear, addAll and replaceAll, and each of these notifies the list.
 * Taps on the name, avatar or area open profile or village pages when a token is stored and the
 * login screen otherwise, while a tap on the whole row goes to the registered replyCallback.
 */
package com.belvotia.cunli.ui.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述  资讯评论列表适配器
 *
 * @Package com.belvotia.cunli.ui.information.adapter
 */
public class CommentListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors and start activities; the login branches cast it to
     * Activity, so it must be one whenever those taps can happen.
     */
    private Context context;

    /**
     * Created empty in the constructor and never reassigned, so getInfoCommentListBean always
     * returns this same instance.
     */
    private List<InfoDetailCommonBean.records> infoCommentListBean;

    public CommentListAdapter(Context context){
        this.context = context;
        infoCommentListBean = new ArrayList<>();
    }

    public void clear(){
        infoCommentListBean.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing rows; a null argument throws from ArrayList.addAll.
     */
    public void addAll(List<InfoDetailCommonBean.records> _c){
        infoCommentListBean.addAll(_c);
        notifyDataSetChanged();
    }
    /**
     * Clears without notifying and lets addAll send the single notification, so the list refreshes
     * once.
     */
    public void replaceAll(List<InfoDetailCommonBean.records> _c){
        infoCommentListBean.clear();
        addAll(_c);
    }

    @Override
    public int getCount() {
        return infoCommentListBean.size();
    }

    @Override
    public InfoDetailCommonBean.records getItem(int position) {
        return infoCommentListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its record when rows are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder in
        // the tag.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_common_detail, null);
            viewHolder.comment_detail_name = (TextView) view.findViewById(R.id.comment_detail_name);
            viewHolder.comment_detail_time = (TextView) view.findViewById(R.id.comment_detail_time);
            viewHolder.comment_detail_comm = (TextView) view.findViewById(R.id.comment_detail_comm);
            viewHolder.comment_detail_number = (TextView) view.findViewById(R.id.comment_detail_number);
            viewHolder.send_address_tv  = (TextView) view.findViewById(R.id.send_address_tv);
            viewHolder.iv_name = (ImageView) view.findViewById(R.id.iv_name);
            viewHolder.samevg_tag_iv = (ImageView) view.findViewById(R.id.samevg_tag_iv);
            viewHolder.sametown_tag_iv = (ImageView) view.findViewById(R.id.sametown_tag_iv);
            viewHolder.samecounty_tag_iv = (ImageView) view.findViewById(R.id.samecounty_tag_iv);
            viewHolder.iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion);
            viewHolder.iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person);
            viewHolder.iv_lawyer = (ImageView) view.findViewById(R.id.iv_lawyer);
            viewHolder.lly_all = (LinearLayout) view.findViewById(R.id.lly_all);
            view.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) view.getTag();

        // createTime is passed to Tools.formatTime as a string, made by concatenating it with an
        // empty string.
        String time = String.valueOf(Tools.formatTime(getItem(position).getCreateTime()+""));
        viewHolder.comment_detail_name.setText(getItem(position).getRealName());
        viewHolder.comment_detail_time.setText(time);
        viewHolder.comment_detail_comm.setText(getItem(position).getText());
        viewHolder.comment_detail_number.setText(getItem(position).getUps()+"");
        viewHolder.send_address_tv.setText(getItem(position).getAreaName());

        if(getItem(position).getUserImg() != null){
            // A value that contains http anywhere is used as a full URL; anything else is treated
            // as a path under HttpUrl.PIC, e.g. u/1.png becomes HttpUrl.PIC + "/u/1.png".
            if(getItem(position).getUserImg().indexOf("http") != -1){
                ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(),viewHolder.iv_name);
            } else {
                ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" +getItem(position).getUserImg(),viewHolder.iv_name);
            }
        } else {
            // With no avatar, a fixed image string is loaded so a recycled row does not keep the
            // previous row's picture.
            ImageloaderDisplayRoundImg.show("2130838238",viewHolder.iv_name);
        }

        // A reply gets a prefix made of the two characters 回复, the replied-to name and a colon,
        // followed by the comment text.
        if(getItem(position).getReplyToRealName()!=null&&!"".equals(getItem(position).getReplyToRealName())){
            // A transparent highlight, so pressing a span leaves no colored background.
            viewHolder.comment_detail_comm.setHighlightColor(0);
            StringBuilder actionText = new StringBuilder();
            String replayUserName=  "回复"+getItem(position).getReplyToRealName()+":";
            actionText.append(replayUserName);
            actionText.append(getItem(position).getText());

            SpannableString spanableInfo = new SpannableString(actionText);
            // Covers the name and colon: offset 2 skips 回复, and the end is the prefix length, e.g.
            // the name Li gives the prefix 回复Li: of length 5 and the span [2,5). It is drawn in
            // topic_title_bg without underline, and a tap opens UserPageActivity for
            // getReplyUserId.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) { // 重写此方法可以改变链接文字的显示样式
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.topic_title_bg));  //设置文字颜色

                    ds.setUnderlineText(false);//设置是否有下划线
                }
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(context, UserPageActivity.class);
                    intent.putExtra("uid",getItem(position).getReplyUserId());
                    context.startActivity(intent);
                }
            }, 2, replayUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers the comment body; the empty updateDrawState keeps link color and underline
            // off it, and the empty onClick makes it do nothing.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {

                }
                //点击事件响应
                @Override
                public void onClick(View v) {

                }
            }, replayUserName.length(), actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.comment_detail_comm.setText(spanableInfo);
            // LinkMovementMethod delivers touches to the ClickableSpans; without it the name span
            // would not respond to taps.
            viewHolder.comment_detail_comm.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            // Setting plain text here also replaces any spanned text left over from a recycled
            // reply row.
            viewHolder.comment_detail_comm.setText(getItem(position).getText());
        }

        if(getItem(position).isVillageAdmin()){//是否是管理员
            viewHolder.iv_manage_persion.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_manage_persion.setVisibility(View.GONE);
        }
        if(getItem(position).isLawer()){//是否是三长
            viewHolder.iv_law_person.setVisibility(View.GONE);
        }else{
            viewHolder.iv_law_person.setVisibility(View.GONE);
        }
        // isLawerExpert is read as a field, and only the value 1 shows the badge.
        if(getItem(position).isLawerExpert==1){//是否是在册
            viewHolder.iv_lawyer.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_lawyer.setVisibility(View.GONE);
        }

        // The signed-in user is compared only when the ids differ, meaning the comment is someone
        // else's. Area, town and county are tested in that order and the first match wins: the
        // same area hides the area text and shows the village tag; the same town or county shows
        // the area text with the matching tag; no match, or the user's own comment, shows the area
        // text with no tag.
        try{
            if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getCommentUserId()) {
                if(CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()){
                    viewHolder.send_address_tv.setVisibility(View.GONE);
                    viewHolder.samevg_tag_iv.setVisibility(View.VISIBLE);
                    viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                    viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                }else if(CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()){
                    viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                    viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                    viewHolder.sametown_tag_iv.setVisibility(View.VISIBLE);
                    viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                }else if(CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()){
                    viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                    viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                    viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                    viewHolder.samecounty_tag_iv.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                    viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                    viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                    viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                }
            }else{
                viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Listeners are set on every bind so a recycled row acts on its current position. A stored
        // token counts as signed in; only whether it is non-null is checked, not its value.
        viewHolder.comment_detail_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                    context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid",getItem(position).getCommentUserId()));
                } else {
                    // Opens login with a custom transition; the cast needs context to be an
                    // Activity.
                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });

        viewHolder.iv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                    context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid",getItem(position).getCommentUserId()));
                } else {
                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        viewHolder.send_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                    // Opens the village page for the commenter's areaId, behind the same sign-in
                    // check as the name and avatar.
                    context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId",getItem(position).getAreaId()));
                } else {
                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });

        viewHolder.lly_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the record and its position to the listener registered through
                // setReplyCallback; the field is used without a null check, so it must be set
                // before a row can be tapped.
                replyCallback.replyCallbackViod(getItem(position),position);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder{
        //评论人姓名
        private TextView comment_detail_name;
        //评论时间
        private TextView comment_detail_time;
        //评论内容
        private TextView comment_detail_comm;
        //评论点赞数
        private TextView comment_detail_number;

        private TextView send_address_tv;

        private ImageView iv_name;

        /**
         * After a bind that finishes without an exception, at most one of these three tags is
         * visible.
         */
        private ImageView samevg_tag_iv;
        private ImageView sametown_tag_iv;
        private ImageView samecounty_tag_iv;

        private ImageView iv_manage_persion;//是否是管理员
        private ImageView iv_law_person;
        private ImageView iv_lawyer;

        private LinearLayout lly_all;
    }

    private replyCallback replyCallback;
    /**回复*/
    public interface replyCallback{
        void replyCallbackViod(InfoDetailCommonBean.records infoCommentBean,int position);
    }
    public void setReplyCallback(replyCallback replyCallback){
        this.replyCallback = replyCallback;
    }

    /**
     * Returns the live list, so changes made through it are not followed by notifyDataSetChanged
     * unless the caller sends one.
     */
    public List<InfoDetailCommonBean.records> getInfoCommentListBean() {
        return infoCommentListBean;
    }

}
