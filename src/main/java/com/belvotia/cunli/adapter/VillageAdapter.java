/*
 * Binds a list of moment records to feed rows inflated from vgtalk_redian_pics_item, one
 * ViewHolder2 per row view, and wires each row's taps to voice playback, sharing, liking, deleting
 * and the detail, user, village and topic screens. The adapter keeps the caller's list by
 * reference, so set() and the like callbacks change records in place and then call
 * notifyDataSetChanged. One AudioPlayer and one Timer serve every row, coordinated through the
 * static Tool.isFlagPlay and Tool.P_NUMBER, and stopPlayVoice releases them before leaving for the
 * detail screen or after a delete. clickPosition, clickPlayVoicePostion and eventBusDelete record
 * the last row acted on for the hosting screen to read, and a successful delete is announced by
 * posting the string "deleteRefresh" on the default EventBus.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ExpandableTextViewT;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.MoreTypeCustomView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommonPraiseView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

public class VillageAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list held by reference, not copied, so changes the caller makes show after the next
     * notifyDataSetChanged; getItem indexes it directly and throws for a position outside it.
     */
    List<MomentPageBean.Records> records;
    private TextView name;
    private View viewDetil;
    /**
     * Obtained once in the constructor and shared by every row's FeedLayout, so all voice clips go
     * through this single player; stopPlayVoice releases it.
     */
    private AudioPlayer mAudioPlayer;
    int wh;

    public VillageAdapter(Context context, List<MomentPageBean.Records> records) {
        this.context = context;
        this.records = records;
        mAudioPlayer = AudioPlayer.obtain(context);
        wh = SystemUtil.getGoalWidth(100, context);
    }

    /**
     * Replaces the record at index in the shared list and redraws every visible row; an index
     * outside the list throws from List.set before any refresh happens.
     */
    public  void set(int index, MomentPageBean.Records elem) {
        records.set(index,elem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list view asks this adapter for
        // no rows in either case.
        return  (records != null && records.size() > 0)?records.size():0;
    }

    @Override
    public MomentPageBean.Records getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the position rather than the record
        // when records are inserted or removed.
        return position;
    }

    public void stopPlayVoice() {
        // Sets Tool.isFlagPlay back to true first, which is the flag pauseClick requires before it
        // will start another clip.
        Tool.isFlagPlay = true;
        mAudioPlayer.release();
        // mTimer is only non-null after a clip was started, so the cancel and the redraw happen
        // only then; the redraw rebinds the rows, which rewrite each clip length while the player
        // is idle.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Timer for the clip now playing, created with a daemon thread in pauseClick and handed to
     * FeedLayout.playVoiceTest; stopPlayVoice cancels it and sets it back to null.
     */
    public  Timer  mTimer;
    public MediaPlayer mediaPlayer;
    public ImageView imageViews;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;
        final ViewHolder2 vh2_feedVoice;
        // First use of a row view: all child views are looked up once, kept in the holder and
        // stored as the view's tag, which the else branch reads back for recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vgtalk_redian_pics_item, parent, false);
            viewHolder2 = new ViewHolder2();
            viewHolder2.img_avatar_iv = (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
            viewHolder2.sex_iv = (ImageView) convertView.findViewById(R.id.sex_iv);
            viewHolder2.redian_iv = (ImageView) convertView.findViewById(R.id.redian_iv);
            viewHolder2.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder2.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
            viewHolder2.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
            viewHolder2.content_tv = (ExpandableTextViewT) convertView.findViewById(R.id.etv);
            viewHolder2.views_tv = (TextView) convertView.findViewById(R.id.views_tv);
            viewHolder2.ups_tv = (TextView) convertView.findViewById(R.id.ups_tv);
            viewHolder2.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
            viewHolder2.ups_iv = (CheckedImageView) convertView.findViewById(R.id.ups_iv);
            viewHolder2.views_lyt = (LinearLayout) convertView.findViewById(R.id.views_lyt);
            viewHolder2.ups_lyt = (LinearLayout) convertView.findViewById(R.id.ups_lyt);
            viewHolder2.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);
            viewHolder2.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
            viewHolder2.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
            viewHolder2.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
            viewHolder2.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
            viewHolder2.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
            viewHolder2.images_grid_ups = (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
            viewHolder2.allups_lyt = (LinearLayout) convertView.findViewById(R.id.allups_lyt);
            viewHolder2.allups_relyt = (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
            viewHolder2.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
            viewHolder2.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
            viewHolder2.view_line = convertView.findViewById(R.id.view_line);
            viewHolder2.my_view = convertView.findViewById(R.id.my_view);
            viewHolder2.comments_list = (ScrollViewListview) convertView.findViewById(R.id.comments_list);
            viewHolder2.lly_user_where = (LinearLayout) convertView.findViewById(R.id.lly_user_where);

            viewHolder2.allups_tv = (TextView) convertView.findViewById(R.id.allups_tv);
            viewHolder2.allcomments_tv = (TextView) convertView.findViewById(R.id.allcomments_tv);
            viewHolder2.title_tv = (TextView) convertView.findViewById(R.id.title_tv);

            viewHolder2.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);
            viewHolder2.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);

            viewHolder2.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);

            viewHolder2.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);
            viewHolder2.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);

            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        // Final copy of the holder so the voice click listener, which runs later, can reach this
        // row's FeedLayout.
        vh2_feedVoice  = viewHolder2;


        // A record with a non-null, non-empty media URL shows the voice player; one without a URL
        // hides it.
        if((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl()))) {
            viewHolder2.feed_layout.setVisibility(View.VISIBLE);
            viewHolder2.my_view.setVisibility(View.GONE);

            // The clip length is shown with a trailing quote mark, e.g. a time length of 12
            // becomes 12", and is written only while the shared player is not playing, so
            // rebinding during playback leaves what playVoiceTest displays.
            if(!mAudioPlayer.isPlaying()) {
                viewHolder2.feed_layout.setItemTime(getItem(position).getTimeLen()+"\"");
            }

            viewHolder2.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                @Override
                public void pauseClick() {
                    // A clip starts only while Tool.isFlagPlay is true, and it is set false right
                    // after, so further taps are ignored until stopPlayVoice sets it again; when
                    // Tool.P_NUMBER is neither -100 nor this row, the earlier row's playback is
                    // stopped before this one starts.
                    if(Tool.isFlagPlay) {
                        if( Tool.P_NUMBER != -100 && Tool.P_NUMBER!=position )
                        {
                            //告诉上次播放的stopvioce也更新位置，如果此时isflagplay == true表示停止放播
                            stopPlayVoice();
                        }
                        Tool.isFlagPlay = false;
                        clickPlayVoicePostion = position;

                        // A new daemon Timer is made for each clip and kept in mTimer so
                        // stopPlayVoice can cancel it; P_NUMBER is recorded after the start so a
                        // later tap on another row can tell which row to stop.
                        mTimer = new Timer(true);
                        vh2_feedVoice.feed_layout.playVoiceTest(mAudioPlayer,mTimer,getItem(position).getMediaUrl(),getItem(position).getTimeLen());
                        Tool.P_NUMBER = position;
                    }
                }
            });
        }else {
            viewHolder2.feed_layout.setVisibility(View.GONE);
            viewHolder2.my_view.setVisibility(View.VISIBLE);
        }

        //判断是否显示view_line
        if((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) ||(getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition()))){
            viewHolder2.view_line.setVisibility(View.VISIBLE);
            viewHolder2.my_view.setVisibility(View.GONE);
        }else {
            viewHolder2.view_line.setVisibility(View.GONE);
            viewHolder2.my_view.setVisibility(View.GONE);
        }




        // Together with the two blocks above, my_view ends visible only for a record with a
        // position text and no media URL, and view_line shows when either is present: a record
        // with position "2 km" and no clip shows distance_tv and my_view, one with a clip and a
        // position shows view_line and hides my_view, and one with neither hides both.
        if(getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition())){
            viewHolder2.lly_user_where.setVisibility(View.VISIBLE);
            viewHolder2.distance_tv.setText(getItem(position).getPosition());
            //判断是否显示my_view
            if((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl()))){
                viewHolder2.my_view.setVisibility(View.GONE);
            }else {
                viewHolder2.my_view.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder2.lly_user_where.setVisibility(View.GONE);
        }



        //分享
        viewHolder2.lly_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a network and a non-empty share URL; the thumbnail is taken in
                // order from the first small picture, else the poster's avatar, else none, and the
                // dialog title reads 分享 followed by the real name and 的动态.
                if(NetUtil.isNetAvailable(context)){
                    if(getItem(position).getShareUrl()!=null&&!"".equals(getItem(position).getShareUrl())){
                        if(getItem(position).getArrSmallPicV312()!= null &&!getItem(position).getArrSmallPicV312().isEmpty()){
                            String imgOneStr = getItem(position).getArrSmallPicV312().get(0);
                            // The small picture URL carries a style suffix after its last "@"; it
                            // is cut off and the fixed "@!80x80" suffix is appended, so
                            // "a.jpg@!small" becomes "a.jpg@!80x80" for the share thumbnail.
                            // A URL with no "@" is shared as it is.
                            int ondFind = imgOneStr.lastIndexOf("@");
                            String shareImgUrl = ondFind >= 0 ? imgOneStr.substring(0, ondFind) + "@!80x80" : imgOneStr;
                            new UmengShareDialog((Activity) context, "分享" + " " + getItem(position).getRealName() + " " + "的动态", getItem(position).getContent(), shareImgUrl, getItem(position).getShareUrl()).show();
                        }else{
                            if(getItem(position).getUserImg()!=null&&!"".equals(getItem(position).getUserImg())){
                                new UmengShareDialog((Activity) context, "分享" + " " + getItem(position).getRealName() + " " + "的动态", getItem(position).getContent(), getItem(position).getUserImg(), getItem(position).getShareUrl()).show();
                            }else{
                                new UmengShareDialog((Activity) context, "分享" + " " + getItem(position).getRealName() + " " + "的动态", getItem(position).getContent(), null, getItem(position).getShareUrl()).show();
                            }
                        }
                    }else{
                        ToastUtils.ShowToastMessage("分享地址为空", context);
                    }
                }else{
                    ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
                }
            }
        });





        // Clears the like check state carried over from a recycled row; the like icon below is
        // then chosen from getIsHasLike.
        viewHolder2.ups_iv.setChecked(false);
        if (getItem(position).getGender() != null) {
            if (getItem(position).getGender() == 1) {
                viewHolder2.sex_iv.setImageResource(R.drawable.sex_man);
            } else {
                viewHolder2.sex_iv.setImageResource(R.drawable.sex_women);
            }
        }


        if (getItem(position).isVillageAdmin()) {
            //是否是管理员
            viewHolder2.iv_manage_persion.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.iv_manage_persion.setVisibility(View.GONE);
        }

        if (getItem(position).isLawer()) {
            //是否是律师
            viewHolder2.iv_law_person.setVisibility(View.GONE);
        } else {
            viewHolder2.iv_law_person.setVisibility(View.GONE);
        }

        // When Util.isMobileNO accepts the real name, the middle four of eleven digits are masked,
        // e.g. 12345678901 shows as 123****8901; any other name is shown unchanged.
        if (Util.isMobileNO(getItem(position).getRealName())) {
            viewHolder2.name_tv.setText(getItem(position).getRealName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            viewHolder2.name_tv.setText(getItem(position).getRealName());
        }
        viewHolder2.send_address_tv.setText(getItem(position).getAreaName());

        // Compares the signed-in user's area, town and county ids with the record's, from
        // narrowest to widest, and shows the first matching tag: same area hides the address text
        // and shows only the village tag, same town or same county show the address with the town
        // or county tag, no match shows only the address. The user's own post shows the address
        // and no tag, and the block is skipped when no user is loaded.
        try {

            if(CLApplication.getInstance().getUser_2()!=null){

                if(CLApplication.getInstance().getUser_2().getId() != getItem(position).getUid()){
                    if(CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()){
                        viewHolder2.send_address_tv.setVisibility(View.GONE);
                        viewHolder2.samevg_tag_iv.setVisibility(View.VISIBLE);
                        viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
                        viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
                    }else{
                        if(CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()){
                            viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
                            viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
                            viewHolder2.sametown_tag_iv.setVisibility(View.VISIBLE);
                            viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
                        }else{
                            if(CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()){
                                viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
                                viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
                                viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
                                viewHolder2.samecounty_tag_iv.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
                                viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
                                viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
                                viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
                    viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
                    viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
                    viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The post time is concatenated with an empty string, so Tools.formatTime receives its
        // decimal text.
        viewHolder2.send_time_tv.setText(Tools.formatTime(getItem(position).getGmtPost() + ""));
        // The filled icon marks a record the current user has already liked, the plain icon one
        // not yet liked.
        if (getItem(position).getIsHasLike()) {
            viewHolder2.ups_iv.setImageResource(R.drawable.like_press);
        } else {
            viewHolder2.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
        }
        // A missing or empty avatar URL falls back to the bundled friends_noiv image so a recycled
        // row does not keep the previous poster's avatar.
        if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
            ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), viewHolder2.img_avatar_iv);
        } else {
            viewHolder2.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
        }

        //头像边框
        if (getItem(position).getGender() != null && !"".equals(getItem(position).getGender())) {
            // Gender 1 gives the boy border colour, 0 the girl border colour, and any other value
            // or a null gender a white border.
            if (getItem(position).getGender() == 1) {
                //男
                viewHolder2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
            } else if (getItem(position).getGender() == 0) {
                //女
                viewHolder2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
            } else {
                viewHolder2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
            }
        } else {
            viewHolder2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
        }
        // Tapping the row body stops any voice clip, records this row as clickPosition, sets
        // eventBusDelete, passes the record, its id and its position to the objects returned by
        // VillageFragment.newInstance(), and opens NewsDetilsListActivityTest with the record id,
        // poster uid, source "VillageFragment" and area id; the content span and the all-comments
        // text below do the same.
        viewHolder2.rl_seeDetils.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
                clickPosition = position;
                eventBusDelete = true;
                VillageFragment.newInstance().setRecords(getItem(position));
                VillageFragment.newInstance().setIdm(getItem(position).getId());
                VillageFragment.newInstance().setCurposition(position);
                Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                intent.putExtra("id", getItem(position).getId());//record id
                intent.putExtra("uid", getItem(position).getUid());//record userid
                intent.putExtra("from", "VillageFragment");
                intent.putExtra("areaId", getItem(position).getAreaId());
                context.startActivity(intent);
            }
        });

        // Topic posts (mtype 1 with a link name) prefix the content with the topic in hash marks
        // and a space, e.g. link name "Fair" gives "#Fair# " of length 7, so the topic span covers
        // characters 0 to 7 and the detail span covers 7 to the end of the content.
        if (getItem(position).getLinkName() != null && getItem(position).getMtype() == 1) {
            StringBuilder actionText = new StringBuilder();
            String linkName = "#" + getItem(position).getLinkName() + "# ";
            actionText.append(linkName);
            actionText.append(getItem(position).getContent());
            SpannableString spanableInfo = new SpannableString(actionText);
            // The topic span draws in topic_title_bg without an underline and opens
            // VillageTalkFindTopicActivity with the record's link id.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //    设置文字颜色
                    ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(context, VillageTalkFindTopicActivity.class);
                    i.putExtra("id", getItem(position).getLinkId());
                    context.startActivity(i);
                }
            }, 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // updateDrawState is left empty and skips super, so the body text gets no link colour
            // or underline while still opening the detail screen on tap.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                }

                @Override
                public void onClick(View widget) {

                    stopPlayVoice();
                    clickPosition = position;
                    eventBusDelete = true;
                    VillageFragment.newInstance().setRecords(getItem(position));
                    VillageFragment.newInstance().setIdm(getItem(position).getId());
                    VillageFragment.newInstance().setCurposition(position);
                    Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                    intent.putExtra("id", getItem(position).getId());//record id
                    intent.putExtra("uid", getItem(position).getUid());//record userid
                    intent.putExtra("from", "VillageFragment");
                    intent.putExtra("areaId", getItem(position).getAreaId());
                    context.startActivity(intent);
                }
            }, linkName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder2.content_tv.setText(spanableInfo, position);
        } else {
            viewHolder2.content_tv.setText(getItem(position).getContent(), position);
        }

        //根据不同类型显示不同的view样式
        if (getItem(position).getArrSmallPicV312() != null && getItem(position).getArrSmallPicV312().size() != 0) {
            // Records with at least one small picture hand the small list, the big list and
            // CLConfig.CLICK_NUM to MoreTypeCustomView to lay out; records without pictures hide
            // it.
            viewHolder2.type_custom_view.setVisibility(View.VISIBLE);
            viewHolder2.type_custom_view.judgeType(context, getItem(position).getArrSmallPicV312(), CLConfig.CLICK_NUM, getItem(position).getArrBigPic());
        } else {
            viewHolder2.type_custom_view.setVisibility(View.GONE);
        }

        //显示删除标签
        try {
            // The delete label shows only on the signed-in user's own posts; tapping it marks the
            // row as clickPosition, sets eventBusDelete and asks for confirmation. An exception
            // here, such as from a missing user, is printed and the label keeps its previous
            // state.
            if (CLApplication.getInstance().getUser_2().getId() == getItem(position).getUid()) {
                viewHolder2.del_tv.setVisibility(View.VISIBLE);
                viewHolder2.del_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = position;
                        eventBusDelete = true;
                        showDeleteDialog(getItem(position).getId());
                    }
                });
            } else {
                viewHolder2.del_tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getItem(position).getUps() != 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
            viewHolder2.upsandcpmmentgap_view.setVisibility(View.GONE);
        } else {
            viewHolder2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
        }

        // This test sets the gap's final state: it shows only for a post with no ups but at least
        // one comment, e.g. 0 ups with 2 comments shows it, 3 ups with 2 comments or 0 ups with no
        // comments hide it.
        if (getItem(position).getUps() == 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
            viewHolder2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.upsandcpmmentgap_view.setVisibility(View.GONE);
        }

        // The praise strip shows only when the post has at least one up.
        if (getItem(position).getUps() == 0) {
            viewHolder2.lly_praise_view.setVisibility(View.GONE);
        } else {
            viewHolder2.lly_praise_view.setVisibility(View.VISIBLE);
        }
        //最底部的gap_view
        if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
            viewHolder2.allcommentsgap_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.allcommentsgap_view.setVisibility(View.GONE);
        }

        if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
            viewHolder2.allcomments_tv.setVisibility(View.VISIBLE);
            // The label uses getCommentCount rather than the size of the comment list, so a post
            // with 12 comments reads 查看全部评论·12 even though at most five are listed below.
            viewHolder2.allcomments_tv.setText("查看全部评论·" + getItem(position).getCommentCount());//设置总评论数
            viewHolder2.allcomments_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    clickPosition = position;
                    eventBusDelete = true;
                    VillageFragment.newInstance().setRecords(getItem(position));
                    VillageFragment.newInstance().setIdm(getItem(position).getId());
                    VillageFragment.newInstance().setCurposition(position);
                    Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                    intent.putExtra("id", getItem(position).getId());//record id
                    intent.putExtra("uid", getItem(position).getUid());//record userid
                    intent.putExtra("from", "VillageFragment");
                    intent.putExtra("areaId", getItem(position).getAreaId());
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder2.allcomments_tv.setVisibility(View.GONE);
        }

        // The strip is emptied before a new CommonPraiseView is added, so a recycled row never
        // stacks praise views from earlier records.
        viewHolder2.lly_praise_view.removeAllViewsInLayout();//清除重用
        CommonPraiseView commonPraiseView = new CommonPraiseView(context,getItem(position));
        viewHolder2.lly_praise_view.addView(commonPraiseView);

        List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();
        if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
            // At most five comments are copied into a new list, e.g. 8 comments give the first 5
            // and 3 comments give all 3; the record's own list is left untouched.
            int size_temp = 5;//最多显示5条评论
            if (getItem(position).getMomentUserComment().size() > 5) {
                size_temp = 5;
            } else {
                size_temp = getItem(position).getMomentUserComment().size();
            }
            for (int i = 0; i < size_temp; i++) {
                list_comments.add(getItem(position).getMomentUserComment().get(i));
            }
        }
        // A new CommentAdapter is built on every bind, so the nested list always reflects the
        // current record even on a recycled row.
        CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
        viewHolder2.comments_list.setAdapter(commentAdapter);
        // A tap on any listed comment opens the same detail screen with the same extras as the row
        // body, but unlike the other three entries it does not call stopPlayVoice first.
        viewHolder2.comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跟上面同一个效果
                clickPosition = position;
                eventBusDelete = true;
                VillageFragment.newInstance().setRecords(getItem(position));
                VillageFragment.newInstance().setIdm(getItem(position).getId());
                VillageFragment.newInstance().setCurposition(position);
                Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                intent.putExtra("id", getItem(position).getId());//record id
                intent.putExtra("uid", getItem(position).getUid());//record userid
                intent.putExtra("from", "VillageFragment");
                intent.putExtra("areaId", getItem(position).getAreaId());
                context.startActivity(intent);
            }
        });
        // The avatar and the name open the poster's page by uid, and the address text opens the
        // village page by area id.
        viewHolder2.img_avatar_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
            }
        });

        viewHolder2.send_address_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", getItem(position).getAreaId()));
            }
        });
        viewHolder2.name_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
            }
        });
        // Final copy of the holder so the like callbacks, which run after the network answers, can
        // change this row's icon and re-enable its like area.
        final ViewHolder2 finalVh2 = viewHolder2;
        viewHolder2.ups_lyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a network and a stored token; a null token sends the user to the
                // login screen and no network shows the nonet message.
                if (NetUtil.isNetAvailable(context)) {
                    if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                        // On the user's own post the like area does not toggle a like; it opens
                        // AllPraiseActivity listing who liked the post, keyed by the moment id.
                        if (getItem(position).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                            //跳转到新的界面显示所有点赞的人
                            Intent intent = new Intent(context, AllPraiseActivity.class);
                            intent.putExtra("momentId", getItem(position).getId());
                            context.startActivity(intent);
                        } else {
                            if (getItem(position).getIsHasLike()) {
                                // Unliking plays the animation with argument 2 and disables the
                                // like area so a second tap cannot send a second request while
                                // this one is pending.
                                Util.updownAnim(finalVh2.ups_iv, 2);
                                finalVh2.ups_lyt.setEnabled(false);
                                ZanClassCallBack zan = new ZanClassCallBack();
                                zan.setOnCallback(new ZanClassCallBack.Callback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        try {
                                            finalVh2.ups_lyt.setEnabled(true);
                                            System.out.println(content);
                                            TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                            if (bean != null) {
                                                if (bean.getResult()) {
                                                    // The area is enabled again as soon as any
                                                    // response or failure arrives.
                                                    finalVh2.ups_lyt.setEnabled(true);
                                                    finalVh2.ups_iv.setChecked(false);
                                                    // After the server confirms, the local record is
                                                    // updated without refetching: the up count drops by
                                                    // one, the liked flag is cleared and the current
                                                    // user's entry is removed from the record's liker
                                                    // list.
                                                    getItem(position).setUps(getItem(position).getUps() - 1);//减一
                                                    getItem(position).setIsHasLike(false);//设置未点赞
                                                    MomentUserPic momentUserPic = new MomentUserPic();
                                                    momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                    momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                    //遍历
                                                    if (getItem(position).getMomentUserPic() != null) {
                                                        for (int i = 0; i < getItem(position).getMomentUserPic().size(); i++) {
                                                            if (getItem(position).getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                                                getItem(position).getMomentUserPic().remove(getItem(position).getMomentUserPic().get(i));//去除点赞
                                                            }
                                                        }
                                                    }
                                                    // The list is redrawn 1300 ms later from a new
                                                    // Handler, so the row keeps its animated icon until
                                                    // then and is rebuilt from the updated record
                                                    // afterwards.
                                                    new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    notifyDataSetChanged();
                                                                }
                                                            },
                                                            1300);
                                                } else {
                                                    // A rejected request carries an error code in data,
                                                    // which SystemParams.getErrorMsg turns into the
                                                    // message shown; an empty data shows nothing.
                                                    if (bean.getData() != null && !"".equals(bean.getData())) {
                                                        SystemParams.getInstance();
                                                        String msg = SystemParams.getErrorMsg(bean.getData());
                                                        ToastUtils.ShowToastMessage(msg, context);
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException parseException) {
                                            ToastUtils.ShowToastMessage("取消点赞失败", context);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onFailure(String content) {
                                        finalVh2.ups_lyt.setEnabled(true);
                                        ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                    }

                                });
                                // The callback is registered before cancelup is sent, so the
                                // answer reaches the handler above.
                                zan.cancelup(getItem(position).getId());
                            } else {

                                // Liking plays the animation with argument 1 and disables the like
                                // area until the answer or a failure arrives.
                                Util.updownAnim(finalVh2.ups_iv, 1);
                                finalVh2.ups_lyt.setEnabled(false);
                                ZanClassCallBack zan = new ZanClassCallBack();
                                zan.up(getItem(position).getId());
                                zan.setOnCallback(new ZanClassCallBack.Callback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        try {
                                            finalVh2.ups_lyt.setEnabled(true);
                                            System.out.println(content);
                                            TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                            if (bean.getResult()) {
                                                finalVh2.ups_iv.setChecked(true);
                                                // On success the up count rises by one, the liked
                                                // flag is set and the current user's id and avatar
                                                // are added to the liker list, creating that list
                                                // when the record has none.
                                                getItem(position).setUps(getItem(position).getUps() + 1);//加一
                                                getItem(position).setIsHasLike(true);//设置已经点赞过
                                                MomentUserPic momentUserPic = new MomentUserPic();
                                                momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                if (getItem(position).getMomentUserPic() != null) {
                                                    getItem(position).getMomentUserPic().add(momentUserPic);
                                                } else {
                                                    List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
                                                    momentUserPics.add(momentUserPic);
                                                    getItem(position).setMomentUserPic(momentUserPics);
                                                }
                                                new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                notifyDataSetChanged();
                                                            }
                                                        },
                                                        1300);
                                            } else {
                                                if (bean.getData() != null && !"".equals(bean.getData())) {
                                                    SystemParams.getInstance();
                                                    String msg = SystemParams.getErrorMsg(bean.getData());
                                                    ToastUtils.ShowToastMessage(msg, context);
                                                }
                                            }
                                        } catch (JsonSyntaxException parseException) {
                                            ToastUtils.ShowToastMessage("点赞失败", context);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onFailure(String content) {
                                        // A connection failure re-enables the like area and shows
                                        // a generic server message, leaving the record and its
                                        // counts unchanged.
                                        finalVh2.ups_lyt.setEnabled(true);
                                        ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                    }
                                });
                            }
                        }
                    } else {
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                    }
                } else {
                    ToastUtils.ShowToastMessage(R.string.nonet, context);
                }
            }
        });
        return convertView;
    }


    /**
     * Opens ImagePagerActivity on the given list of image URLs, starting at the given index.
     */
    private void imageBrower(int position, ArrayList<String> finalPicslist) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", finalPicslist);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


    /**
     * Cache of one row's child views, stored as the row view's tag so findViewById runs only when
     * a row view is first inflated.
     */
    static class ViewHolder2 {

        private ImageView sex_iv;
        private ImageView redian_iv;
        private TextView name_tv;
        private TextView send_address_tv;
        private TextView send_time_tv;
        private ExpandableTextViewT content_tv;
        private TextView views_tv;
        private TextView ups_tv;
        private TextView del_tv;
        private CheckedImageView ups_iv;
        private CircularImageView img_avatar_iv;
        private LinearLayout views_lyt;
        private LinearLayout ups_lyt;
        private LinearLayout lly_share;
        private LinearLayout rl_seeDetils;
        private FullSizeGridView images_grid;
        private FullSizeGridView images_grid_ups;

        private RelativeLayout relyt;
        private View bottom_view;
        private LinearLayout lly_del_tv;
        private View lly_line;
        private LinearLayout vgbottom_lyt;
        private View lly_line2;
        private ImageView samevg_tag_iv;
        private ImageView sametown_tag_iv;
        private ImageView samecounty_tag_iv;
        public TextView distance_tv;
        private View upsandcpmmentgap_view;
        private View allcommentsgap_view;
        private LinearLayout lly_comment;
        private LinearLayout comments_lyt;

        private View view_line;
        private View my_view;
        private ScrollViewListview comments_list;
        private LinearLayout lly_user_where;

        private LinearLayout allups_lyt;
        private RelativeLayout allups_relyt;
        private TextView picssize_tv;

        private TextView allcomments_tv;
        private TextView allups_tv;
        private TextView title_tv;

        private ImageView iv_manage_persion;
        private ImageView iv_law_person;

        private MoreTypeCustomView type_custom_view;

        private FeedLayout feed_layout;

        private LinearLayout lly_praise_view;
    }

    /**
     * Set to true whenever the user opens the detail screen or taps delete on a row; the hosting
     * screen reads and resets it through the accessors below.
     */
    private boolean eventBusDelete = false;

    public boolean isEventBusDelete() {
        return eventBusDelete;
    }

    public void setEventBusDelete(boolean eventBusDelete) {
        this.eventBusDelete = eventBusDelete;
    }

    /**
     * Position of the last row whose detail screen, comment or delete label was tapped, for the
     * hosting screen to act on when it comes back or receives the delete event.
     */
    private int clickPosition;
    /**
     * Position of the row whose clip was last started, written only by pauseClick.
     */
    private int clickPlayVoicePostion;

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public int getClickPlayVoicePostion() {
        return clickPlayVoicePostion;
    }

    public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
        this.clickPlayVoicePostion = clickPlayVoicePostion;
    }

    /**
     * Builds the confirmation dialog: the 取消 button only dismisses it, while the 确认删除 button sends
     * the delete request for the given record id and then dismisses.
     */
    private void showDeleteDialog(final int id) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToDeleteDynamicState(id);
                dialog.dismiss();
            }
        });
        builder.create(false).show();
    }

    /**
     * Sends a GET to the moment remove address with the record id as the single parameter; without
     * a network only the nonet message is shown and nothing is sent.
     */
    private void goToDeleteDynamicState(int dong_tai_id) {
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", dong_tai_id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        // Only a response whose result is true stops voice playback and reports
                        // success; a false result or a body that fails to parse is ignored
                        // silently.
                        if (bean.getResult()) {
                            stopPlayVoice();
                            ToastUtils.ShowToastMessage("删除成功", context);
                            // The adapter does not remove the record itself; subscribers to the
                            // "deleteRefresh" string event are left to reload or trim the list,
                            // using clickPosition if they need the row.
                            EventBus.getDefault().post("deleteRefresh");
                        }
                    } catch (Exception parseException) {
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, context);
        }
    }

}
