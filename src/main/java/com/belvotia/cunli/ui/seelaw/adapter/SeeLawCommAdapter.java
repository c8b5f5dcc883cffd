/*
 * Binds comment records to rows built from item_common_detail, using an internal list that clear,
 * addAll and replaceAll change before asking the list view to redraw. getView reuses rows through
 * a ViewHolder kept in the row's tag, then fills in the name, time, like count, area, avatar and
 * two badges. When a comment replies to someone, the text starts with a "回复name:" prefix whose
 * name part opens that user's page. A tap on the row goes to the callback set through
 * setReplyCallback, while taps on the name, avatar or area open a user or village page if a token
 * is stored and the login screen if not.
 */
package com.belvotia.cunli.ui.seelaw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.belvotia.cunli.bean.SeeLawCommentBean;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SeeLawCommAdapter extends BaseAdapter {
    /**
     * Receives row taps; set it through setReplyCallback before any row can be tapped, because the
     * row click handler calls it directly.
     */
    private replyCallback replyCallback;

    public interface replyCallback{
        /**
         * Gets the tapped record together with its list position.
         */
        void replyCallbackViod(SeeLawCommentBean.RecordsBean position,int i);
    }
    private Context context;
    /**
     * Holds the child views found once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        private TextView comment_detail_name;
        private TextView comment_detail_time;
        private TextView comment_detail_comm;
        private TextView comment_detail_number;
        private TextView send_address_tv;
        private RoundImageView iv_name;
        private LinearLayout lly_all;
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;
    }

    /**
     * Backing data for getCount and getItem; getSeeLawCommentList hands out this same instance.
     */
    private List<SeeLawCommentBean.RecordsBean> seeLawCommentList;

    public SeeLawCommAdapter(Context context) {
        this.context = context;
        seeLawCommentList=new ArrayList<>();
    }
    public void clear(){
        seeLawCommentList.clear();
        notifyDataSetChanged();
    }
    public void addAll(List<SeeLawCommentBean.RecordsBean> seeLawCommentList){
        this.seeLawCommentList.addAll(seeLawCommentList);
        notifyDataSetChanged();
    }
    /**
     * Clears the list directly without notifying, so the only redraw comes from addAll.
     */
    public void replaceAll(List<SeeLawCommentBean.RecordsBean> list){
        seeLawCommentList.clear();
        addAll(list);
    }
    @Override
    public int getCount() {
        return seeLawCommentList.size();
    }

    @Override
    public SeeLawCommentBean.RecordsBean getItem(int position) {
        return seeLawCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's place in the list rather than the
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_common_detail, null);
            holder.comment_detail_name = (TextView) convertView
                    .findViewById(R.id.comment_detail_name);
            holder.comment_detail_time = (TextView) convertView
                    .findViewById(R.id.comment_detail_time);
            holder.comment_detail_comm = (TextView) convertView
                    .findViewById(R.id.comment_detail_comm);
            holder.comment_detail_number = (TextView) convertView
                    .findViewById(R.id.comment_detail_number);
            holder.send_address_tv = (TextView) convertView
                    .findViewById(R.id.send_address_tv);
            holder.iv_name=(RoundImageView) convertView.findViewById(R.id.iv_name);
            holder.lly_all=(LinearLayout) convertView.findViewById(R.id.lly_all);

            holder.iv_manage_persion=(ImageView) convertView.findViewById(R.id.iv_manage_persion);
            holder.iv_law_person=(ImageView) convertView.findViewById(R.id.iv_law_person);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The creation time is turned into a string before Tools.formatTime formats it for
        // display.
        String converToDate = Tools.formatTime(getItem(position).getGmtCreated() + "");
        holder.comment_detail_name.setText(getItem(position).getRealName());
        holder.comment_detail_time.setText(String.valueOf(converToDate));
        holder.comment_detail_number.setText(getItem(position).getPraiseCount() + "");
        holder.send_address_tv.setText(getItem(position).getAreaName());
        // A null or empty image shows the default thumbnail. A value containing "http" anywhere is
        // used as it is, and any other value is treated as a relative path: "u/1.png" becomes
        // HttpUrl.PIC + "/u/1.png".
        if(getItem(position).getUserImg()!=null && !"".equals(getItem(position).getUserImg())){
            if(getItem(position).getUserImg().indexOf("http")!=-1){
                ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), holder.iv_name);
            }else {
                ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" +getItem(position).getUserImg(), holder.iv_name);
            }
        }else {
            ImageloaderDisplayRoundImg.show(R.mipmap.defalt_user_thumb+"", holder.iv_name);
        }

        // Both badges are set in each branch because a recycled row still carries the visibility
        // from its last record.
        if(getItem(position).isVillageAdmin()){
            holder.iv_manage_persion.setVisibility(View.VISIBLE);
        }else {
            holder.iv_manage_persion.setVisibility(View.GONE);
        }
        if(getItem(position).isLawer()){
            holder.iv_law_person.setVisibility(View.VISIBLE);
        }else {
            holder.iv_law_person.setVisibility(View.GONE);
        }
        // For a reply to "Li", userName is "回复Li:" with length 5. The first span covers indices 2
        // to 5, so only "Li:" is styled and clickable and "回复" stays plain.
        if(getItem(position).getReplayToRealName()!=null && !"".equals(getItem(position).getReplayToRealName())){
            // A transparent highlight keeps a tapped span from leaving a coloured background.
            holder.comment_detail_comm.setHighlightColor(Color.TRANSPARENT);
            final String userName="回复"+ getItem(position).getReplayToRealName()+":";
            StringBuilder actionText = new StringBuilder();
            actionText.append(userName);
            actionText.append(getItem(position).getContent());
            SpannableString spanableInfo = new SpannableString(actionText);
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the name part in topic_title_bg with no underline, instead of the
                    // default link style.
                    ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the page of the user being replied to, not the comment's author.
                    context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid",getItem(position).getReplayToUid()));
                }
            }, 2, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // content part: no styling, clicks ignored
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {

                }

                @Override
                public void onClick(View view) {

                }
            }, userName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.comment_detail_comm.setText(spanableInfo);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            holder.comment_detail_comm.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            holder.comment_detail_comm.setText(getItem(position).getContent());
        }

        // Listeners are set again on every bind, so the captured position matches the record now
        // shown in this row.
        holder.lly_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCallback.replyCallbackViod(getItem(position),position);
            }
        });
        holder.comment_detail_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored token that is not null counts as logged in. Without one, the login
                // screen opens with a custom transition, which requires context to be an Activity.
                if(PreferencesUtils.getString(context, CLConfig.TOKEN)!=null){
                    context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid",getItem(position).getUid()));
                }else {
                    context.startActivity(new Intent(context,RegisterLoginInActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        // Tapping the avatar behaves exactly like tapping the name and opens the comment author's
        // page.
        holder.iv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferencesUtils.getString(context, CLConfig.TOKEN)!=null){
                    context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid",getItem(position).getUid()));
                }else {
                    context.startActivity(new Intent(context,RegisterLoginInActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        holder.send_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PreferencesUtils.getString(context, CLConfig.TOKEN)!=null){
                    // Opens the village page for the comment's area.
                    context.startActivity(new Intent(context,VillagePageActivity.class).putExtra("areaId",getItem(position).getAreaId()));
                }else {
                    context.startActivity(new Intent(context,RegisterLoginInActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        return convertView;
    }

    public void setReplyCallback(SeeLawCommAdapter.replyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }
/**
 * Returns the live backing list, so changes made through it skip notifyDataSetChanged.
 */
public List<SeeLawCommentBean.RecordsBean> getSeeLawCommentList(){
    return seeLawCommentList;
}
}
