/*
 * Feeds a ListView that shows one moment in detail: position 0 is a header row built from a
 * NewsDetilBean (author, text, pictures, voice clip, likes and share), and each later position is
 * one comment taken from the records list, shifted by one. The header's like button sends a like
 * or unlike through ZanClassCallBack. On success it updates the bean's count, flag and liker list,
 * sets the static isrefresh flag of the screen named by the from string, and redraws after a
 * delay. The voice clip plays through one AudioPlayer and a Timer created on each tap, and the
 * shared Tool.isFlagPlay flag blocks a second start until stopPlayVoice resets it. Comment rows
 * pass taps to the registered replyCallback, so setReplyCallback must be called before a row can
 * be tapped. Most taps that open another screen first check for a stored token and open the login
 * screen when there is none.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentPageBeans;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.MoreTypeCustomView;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFindFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFocusFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkLocalFragment;
import com.belvotia.cunli.ui.villagetalk.VillageMyFindActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Two layouts share one list: getItemViewType returns TITLE for position 0 and CONTENT for every
 * other position, and getViewTypeCount returns 2, so the ListView recycles header views and
 * comment views separately and never hands a comment view to the header branch.
 */
public class NewsDetilsInfoAdapterTest extends BaseAdapter {
    /**
     * These two values are returned by getItemViewType, and the ListView uses them as recycler
     * slot indices, so they must stay in the range 0 to getViewTypeCount() - 1, which is 0 and 1
     * here.
     */
    private final int TITLE = 0;
    private final int CONTENT = 1;
    private Context context;
    /**
     * Receives comment-row taps through replyCallbackViod; it stays null until setReplyCallback is
     * called, and a tap on a comment row dereferences it.
     */
    private replyCallback replyCallback;
    /**
     * Header data for position 0. The constructor replaces null with an empty bean, so getView can
     * call its getters without a null check on the bean itself. The like handlers change this
     * object in place (flag, ups count, liker list), and the delayed rebind then draws the new
     * state.
     */
    private NewsDetilBean newsDetilBean;
    /*
     * 某条记录Id
     */
    private int id;
    /**
     * Replaced with an empty MomentPageBeans when the caller passes null, so the field is never
     * null after construction.
     */
    private MomentPageBeans pinRecordsList;

    /**
     * Comment rows. Row i shows records.get(i - 1). The list object the caller passes is kept as
     * is, not copied, so clear, addAll and replaceAll change the caller's list as well, and
     * getRecords hands back this same object.
     */
    private List<MomentPageBeans.RecordsBean> records;


    /**
     * Names the screen that opened this detail view. After a successful like or unlike it is
     * compared with fixed screen names to choose whose static isrefresh flag to set. A null value
     * throws inside the surrounding try, the exception is caught and printed, and no screen is
     * flagged.
     */
    private String from;

    /**
     * Obtained once in the constructor and reused by every header bind and by stopPlayVoice, so a
     * rebind does not create a second player.
     */
    private AudioPlayer mAudioPlayer;

    private int w;
    private int h;
    /**
     * Replaced by a new daemon Timer on every play tap and cancelled by stopPlayVoice. It is
     * non-null only after the first play tap.
     */
    private Timer mTimer;
    /**
     * Set once in the constructor from SystemUtil.getGoalWidth(100, context).
     */
    private int wh;
    private MomentPageBean bean;
    private List<String> stringList;

    /**
     * Null records, pinRecordsList and newsDetilBean are each swapped for an empty instance. This
     * lets getCount, getItem and the header bind run without null checks. The context is cast to
     * Activity on share and login taps, so it must be an Activity.
     */
    public NewsDetilsInfoAdapterTest(Context context, NewsDetilBean newsDetilBean, List<MomentPageBeans.RecordsBean> records,
                                     MomentPageBeans pinRecordsList, int id, String from) {

        this.context = context;
        this.pinRecordsList = pinRecordsList;
        this.newsDetilBean = newsDetilBean;
        this.id = id;
        this.records = records;
        // The assignment above already stores records. This branch only matters for null, where an
        // empty ArrayList is used so that getCount returns 1 and only the header shows.
        if (records != null) {
            this.records = records;
        } else {
            this.records = new ArrayList<>();
        }
        if (pinRecordsList != null) {
            this.pinRecordsList = pinRecordsList;
        } else {
            this.pinRecordsList = new MomentPageBeans();
        }
        if (newsDetilBean != null) {
            this.newsDetilBean = newsDetilBean;
        } else {
            this.newsDetilBean = new NewsDetilBean();
        }
        this.from = from;

        // Computed once here rather than per bind, since it depends only on the context.
        wh = SystemUtil.getGoalWidth(100, context);

        mAudioPlayer = AudioPlayer.obtain(context);

    }

    @Override
    public int getCount() {
        // Adds one row for the header. For example, 3 comments give 4 rows, and an empty list
        // gives 1, so the header (with its empty-comments layout) always shows.
        return records.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 is the header and has no record behind it, so it returns null. Position 3
        // maps to records.get(2).
        return i > 0 ? records.get(i - 1) : null;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the shared list and redraws. getCount still returns 1, so the header stays.
        records.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据集
     */
    public void addAll(List<MomentPageBeans.RecordsBean> newRecords) {
        // Appends to the same list object. A null argument makes ArrayList.addAll throw a
        // NullPointerException.
        records.addAll(newRecords);
        this.notifyDataSetChanged();
    }

    /**
     * Clears without notifying and lets addAll send a single notifyDataSetChanged, so the list
     * redraws once instead of twice.
     */
    public void replaceAll(List<MomentPageBeans.RecordsBean> data) {
        records.clear();
        addAll(data);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. BaseAdapter's default hasStableIds is false, so the ListView
        // does not rely on these ids.
        return 0;
    }


    /**
     * Sets Tool.isFlagPlay back to true so the next tap on the voice bar can start playback, then
     * releases the shared player. The list is redrawn only when a timer exists, and the header
     * rebind then rewrites the duration label because the player is no longer playing.
     */
    public void stopPlayVoice() {
        Tool.isFlagPlay = true;
        mAudioPlayer.release();
        if (mTimer != null) {
            mTimer.cancel();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Starts as null because it is assigned only in the TITLE branch. The CONTENT branch uses
        // holder2 instead.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2;
        // Selects the layout for this position: 0 gives the header, and any other position gives a
        // comment row.
        int type = getItemViewType(i);
        switch (type) {
            case TITLE:
                if (view == null) {
                    // Passing the parent with attachToRoot false keeps the layout's own
                    // LayoutParams while letting the ListView attach the row.
                    view = LayoutInflater.from(context).inflate(R.layout.news_detils_head_test, viewGroup, false);
                    // 优化listview  定义一个ViewHOlder对象(静态内部类)
                    holder1 = new ViewHolder1();

                    //找到控件
                    holder1.img_avatar_iv = (CircularImageView) view.findViewById(R.id.img_avatar_iv);  // 用户头像
                    holder1.name_tv = (TextView) view.findViewById(R.id.name_tv); // 用户名
                    holder1.send_address_tv = (TextView) view.findViewById(R.id.send_address_tv);  // 用户地址
                    holder1.send_time_tv = (TextView) view.findViewById(R.id.send_time_tv); // 用户发布时间
                    holder1.sex_iv = (ImageView) view.findViewById(R.id.sex_iv); // 用户性别
                    holder1.distance_tv = (TextView) view.findViewById(R.id.distance_tv); // 用户位置
                    holder1.content_tv = (TextView) view.findViewById(R.id.content_tv); // 内容
                    holder1.samevg_tag_iv = (ImageView) view.findViewById(R.id.samevg_tag_iv); // 同村标签
                    holder1.sametown_tag_iv = (ImageView) view.findViewById(R.id.sametown_tag_iv);// 同镇标签
                    holder1.samecounty_tag_iv = (ImageView) view.findViewById(R.id.samecounty_tag_iv);// 同县标签
                    holder1.iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion); //村干部
                    holder1.iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person); // 律师


                    holder1.views_lyt = (LinearLayout) view.findViewById(R.id.views_lyt);
                    holder1.allups_tv = (TextView) view.findViewById(R.id.allups_tv);
                    holder1.ups_iv = (CheckedImageView) view.findViewById(R.id.ups_iv);
                    holder1.images_grid = (FullSizeGridView) view.findViewById(R.id.images_grid);
                    holder1.images_grid_ups = (FullSizeGridView) view.findViewById(R.id.images_grid_ups);
                    holder1.rl_shafa = (RelativeLayout) view.findViewById(R.id.rl_shafa);
                    holder1.allups_relyt = (RelativeLayout) view.findViewById(R.id.allups_relyt);
                    holder1.vgbottom_lyt = (LinearLayout) view.findViewById(R.id.vgbottom_lyt);
                    holder1.lly_share = (LinearLayout) view.findViewById(R.id.lly_share);
                    holder1.lly_comment = (LinearLayout) view.findViewById(R.id.lly_comment);
                    holder1.lly_user_where = (LinearLayout) view.findViewById(R.id.lly_user_where);

                    holder1.view_line = view.findViewById(R.id.view_line);
                    holder1.my_view = view.findViewById(R.id.my_view);


                    holder1.type_custom_view = (MoreTypeCustomView) view.findViewById(R.id.type_custom_view);
                    holder1.feed_layout = (FeedLayout) view.findViewById(R.id.feed_layout);
                    // Storing the holder in the tag lets a recycled header view skip every
                    // findViewById above.
                    view.setTag(holder1);


                } else {
                    holder1 = (ViewHolder1) view.getTag();
                }
                // The anonymous listeners below need an effectively final reference, and holder1
                // cannot be one because it is assigned in more than one place.
                ViewHolder1 finalVh = holder1;


                // A non-empty media URL shows the voice bar and hides my_view. The divider and
                // position blocks below set my_view again, and the last of those writes decides
                // what is shown.
                if (newsDetilBean.getMediaUrl() != null && !"".equals(newsDetilBean.getMediaUrl())) {
                    holder1.feed_layout.setVisibility(View.VISIBLE);
                    holder1.my_view.setVisibility(View.GONE);
                    // The duration label is only reset when nothing is playing, so a rebind during
                    // playback (for example from notifyDataSetChanged) leaves the label as
                    // playback set it. For example, timeLen 12 gives the label 12".
                    if (!mAudioPlayer.isPlaying()) {
                        holder1.feed_layout.setItemTime(newsDetilBean.getTimeLen() + "\"");
                    }

                    holder1.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                        @Override
                        public void pauseClick() {

                            // Tool.isFlagPlay is a shared static gate. It is cleared here before
                            // playback starts, and this adapter sets it back to true only in
                            // stopPlayVoice, so repeat taps do nothing until then.
                            if (Tool.isFlagPlay) {
                                Tool.isFlagPlay = false;
                                // A new daemon Timer is created for each playback and stored in
                                // mTimer, so stopPlayVoice cancels the most recent one. A daemon
                                // thread does not keep the JVM alive on its own.
                                mTimer = new Timer(true);
                                finalVh.feed_layout.playVoiceTest(mAudioPlayer, mTimer, newsDetilBean.getMediaUrl(), newsDetilBean.getTimeLen());
                            }
                        }
                    });


                } else {
                    holder1.feed_layout.setVisibility(View.GONE);
                    holder1.my_view.setVisibility(View.VISIBLE);
                }

                // The empty-comments layout shows only while records is empty. It hides again
                // after the first addAll and redraw.
                if (records.size() <= 0) {
                    holder1.rl_shafa.setVisibility(View.VISIBLE);
                } else {
                    holder1.rl_shafa.setVisibility(View.GONE);
                }
                // The avatar border color follows gender: 1 gives the boy color, 0 the girl color,
                // and any other value or null gives white. Without an avatar URL the placeholder
                // drawable is set, and the border keeps whatever color the last bind gave it.
                if (newsDetilBean.getUserImg() != null && !newsDetilBean.getUserImg().equals("")) {
                    Utiles.toImageLoage(newsDetilBean.getUserImg(), holder1.img_avatar_iv);

                    if (newsDetilBean.getGender() != null) {
                        if (newsDetilBean.getGender() == 1) {
                            holder1.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                        } else if (newsDetilBean.getGender() == 0) {
                            holder1.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                        } else {
                            holder1.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        holder1.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                    }


                } else {
                    holder1.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
                }


                // The divider shows when there is media or a position. my_view is hidden here and
                // may be shown again by the position block. For example, no media with a position
                // gives a visible my_view, media gives a hidden one, and neither gives both
                // hidden, overriding the VISIBLE set in the no-media branch above.
                if ((newsDetilBean.getMediaUrl() != null && !"".equals(newsDetilBean.getMediaUrl())) || (newsDetilBean.getPosition() != null && !"".equals(newsDetilBean.getPosition()))) {
                    holder1.view_line.setVisibility(View.VISIBLE);
                    holder1.my_view.setVisibility(View.GONE);
                } else {
                    holder1.view_line.setVisibility(View.GONE);
                    holder1.my_view.setVisibility(View.GONE);
                }


                // A non-empty position string shows the location row with that text. Without one
                // the whole row is hidden.
                if (newsDetilBean.getPosition() != null && !"".equals(newsDetilBean.getPosition())) {

                    holder1.lly_user_where.setVisibility(View.VISIBLE);

                    holder1.distance_tv.setText(newsDetilBean.getPosition());
                    if (newsDetilBean.getMediaUrl() != null && !"".equals(newsDetilBean.getMediaUrl())) {
                        holder1.my_view.setVisibility(View.GONE);
                    } else {
                        holder1.my_view.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder1.lly_user_where.setVisibility(View.GONE);
                }
                holder1.lly_share.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Sharing needs both a network connection and a share URL. The image used
                        // is chosen in order: the first small picture, then the author's avatar,
                        // then none.
                        if (NetUtil.isNetAvailable(context)) {
                            if (newsDetilBean.getShareUrl() != null && !"".equals(newsDetilBean.getShareUrl())) {
                                if (newsDetilBean.getArrSmallPicV312() != null && !newsDetilBean.getArrSmallPicV312().isEmpty()) {
                                    String imgOneStr = newsDetilBean.getArrSmallPicV312().get(0);
                                    // Everything from the last "@" onward is replaced with
                                    // "@!80x80". For example, "a.jpg@!200x200" becomes
                                    // "a.jpg@!80x80", and a URL with no "@" is used unchanged.
                                    int ondFind = imgOneStr.lastIndexOf("@");
                                    String shareImgUrl = ondFind >= 0 ? imgOneStr.substring(0, ondFind) + "@!80x80" : imgOneStr;
                                    // Casts the context to Activity, so this adapter must be built
                                    // with an Activity context or the share tap throws
                                    // ClassCastException.
                                    new UmengShareDialog((Activity) context, "分享 " + newsDetilBean.getRealName() + " 的动态", newsDetilBean.getContent(), shareImgUrl, newsDetilBean.getShareUrl()).show();
                                } else if (newsDetilBean.getUserImg() != null && !"".equals(newsDetilBean.getUserImg())) {
                                    new UmengShareDialog((Activity) context, "分享 " + newsDetilBean.getRealName() + " 的动态", newsDetilBean.getContent(), newsDetilBean.getUserImg(), newsDetilBean.getShareUrl()).show();
                                } else {
                                    new UmengShareDialog((Activity) context, "分享 " + newsDetilBean.getRealName() + " 的动态", newsDetilBean.getContent(), null, newsDetilBean.getShareUrl()).show();
                                }
                            } else {
                                ToastUtils.ShowToastMessage("分享地址为空", context);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
                        }

                    }
                });
                // For topic posts (mtype 1 with a link name) the content is prefixed with "#name#
                // ". Only that prefix, including its trailing space, is a clickable span that
                // opens the topic screen with linkId. For example, link name "abc" gives the
                // prefix "#abc# " of length 6, so the span covers 0 to 6.
                if (newsDetilBean.getLinkName() != null && newsDetilBean.getMtype() == 1) {
                    StringBuilder actionText = new StringBuilder();
                    String linkName = "#" + newsDetilBean.getLinkName() + "# ";
                    actionText.append(linkName);
                    actionText.append(newsDetilBean.getContent());
                    SpannableString spanableInfo = new SpannableString(actionText);
                    spanableInfo.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Calling super first keeps the default link paint settings. Only the
                            // color and underline are then changed.
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                            Intent i = new Intent(context, VillageTalkFindTopicActivity.class);
                            i.putExtra("id", newsDetilBean.getLinkId());
                            context.startActivity(i);
                        }

                    }, 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The rest of the text gets a span whose draw and click methods do nothing, so
                    // it keeps the default text look and taps on it have no effect.
                    spanableInfo.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onClick(View widget) {
                        }

                    }, linkName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder1.content_tv.setText(spanableInfo);
                    // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                    holder1.content_tv.setMovementMethod(LinkMovementMethod.getInstance());


                } else {
                    holder1.content_tv.setText(newsDetilBean.getContent());
                }
                // The picture area is shown only for a non-empty small-picture list. That list,
                // CLConfig.CLICK_NUM and the big-picture list are passed to
                // MoreTypeCustomView.judgeType, which receives the context and lays out the
                // pictures.
                if (newsDetilBean.getArrSmallPicV312() != null && newsDetilBean.getArrSmallPicV312().size() != 0) {
                    holder1.type_custom_view.setVisibility(View.VISIBLE);
                    holder1.type_custom_view.judgeType(context, newsDetilBean.getArrSmallPicV312(), CLConfig.CLICK_NUM, newsDetilBean.getArrBigPic());
                } else {

                    holder1.type_custom_view.setVisibility(View.GONE);
                }

                // With zero likes, both the bottom bar and the liker row are hidden. Any other
                // count shows them.
                if (newsDetilBean.getUps() == 0) {
                    holder1.vgbottom_lyt.setVisibility(View.GONE);
                    holder1.allups_relyt.setVisibility(View.GONE);
                } else {
                    holder1.vgbottom_lyt.setVisibility(View.VISIBLE);
                    holder1.allups_relyt.setVisibility(View.VISIBLE);
                }
                // Toggles the soft keyboard and posts the plain string "getFocus" on the default
                // EventBus. Any subscriber for String events receives it, so the text must stay in
                // step with that subscriber.
                holder1.lly_comment.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                        //显示软键盘
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        EventBus.getDefault().post("getFocus");
                    }
                });

                // A new QuickAdapter is created on every header bind. Each liker gets an avatar,
                // or the placeholder if there is no URL, and a gender-colored border using the
                // same rule as the author's avatar.
                QuickAdapter<MomentUserPic> adapterZan = new QuickAdapter<MomentUserPic>(context, R.layout.simple_gallery_vgtalkups_image) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, MomentUserPic item) {
                        CircularImageView circularImageView = helper.getView(R.id.image_iv);
                        if (item.getUserImg() != null && !"".equals(item.getUserImg())) {
                            Utiles.toImageLoage(item.getUserImg(), circularImageView);

                        } else {
                            helper.setImageResource(R.id.image_iv, R.drawable.friends_noiv);
                        }
                        if (item.getGender() != null) {
                            if (item.getGender() == 1) {
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                            } else if (item.getGender() == 0) {
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                            } else {
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                        }


                    }
                };
                // Like label with fewer than 9 likes: if the liker list is shorter than the count,
                // the label uses the form prefixed with 等. If the list is the same length, it
                // shows the bare count. If the list is empty or null, it uses the 共 form. For
                // example, ups 5 with 3 pictures gives the 等 form, and ups 5 with 5 pictures gives
                // "5人赞".
                if (newsDetilBean.getUps() != 0) {


                    if (newsDetilBean.getUps() < 9) {
                        if (newsDetilBean.getMomentUserPic() != null && newsDetilBean.getMomentUserPic().size() != 0) {
                            if (newsDetilBean.getMomentUserPic() != null && newsDetilBean.getMomentUserPic().size() < newsDetilBean.getUps()) {
                                holder1.allups_tv.setText("等" + newsDetilBean.getUps() + "人赞");
                            } else if (newsDetilBean.getMomentUserPic() != null && newsDetilBean.getMomentUserPic().size() == newsDetilBean.getUps()) {
                                holder1.allups_tv.setText(newsDetilBean.getUps() + "人赞");
                            }

                        } else {
                            holder1.allups_tv.setText("共" + newsDetilBean.getUps() + "人赞");
                        }
                    }
                    // With more than 8 likes, any non-empty liker list gives the 等 form and an
                    // empty or null list gives the 共 form.
                    if (newsDetilBean.getUps() > 8) {
                        if (newsDetilBean.getMomentUserPic() != null && newsDetilBean.getMomentUserPic().size() != 0) {

                            if (newsDetilBean.getMomentUserPic() != null || newsDetilBean.getMomentUserPic().size() < 8) {
                                holder1.allups_tv.setText("等" + newsDetilBean.getUps() + "人赞");
                            }

                        } else {
                            holder1.allups_tv.setText("共" + newsDetilBean.getUps() + "人赞");
                        }
                    }


                    // The grid gets this bind's fresh adapter before the list is filled, so
                    // avatars from the previous bind are not shown.
                    holder1.images_grid_ups.setAdapter(adapterZan);
                    List<MomentUserPic> list = new ArrayList<>();

                    if (newsDetilBean.getMomentUserPic() != null && newsDetilBean.getMomentUserPic().size() > 0) {

                        // At most 8 avatars are shown, one per column. For example, 12 likers give
                        // 8 columns and a width of 8 × 27 = 216 dp converted to pixels. 3 likers
                        // give 3 columns and 81 dp.
                        final int length = newsDetilBean.getMomentUserPic().size() > 8 ? 8 : newsDetilBean.getMomentUserPic().size();

                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder1.images_grid_ups.getLayoutParams();

                        holder1.images_grid_ups.setNumColumns(length);

                        // Changes the grid's existing LayoutParams object in place, so the new
                        // width takes effect on the next layout pass.
                        linearParams.width = SystemUtil.dipToPxInt(context, length * 27);

                        for (int k = 0; k < length; k++) {
                            list.add(newsDetilBean.getMomentUserPic().get(k));
                        }
                        adapterZan.addAll(list);

                        // Logged-in users open the full liker list when the position equals the
                        // liker list size, and the tapped liker's page otherwise. Without a token
                        // the login screen opens with its transition animation.
                        holder1.images_grid_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    if (position == newsDetilBean.getMomentUserPic().size()) {
                                        Intent intent = new Intent(context, AllPraiseActivity.class);
                                        intent.putExtra("momentId", id);
                                        context.startActivity(intent);
                                    } else {
                                        context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", newsDetilBean.getMomentUserPic().get(position).getUid()));
                                    }
                                } else {

                                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                                }
                            }
                        });
                        holder1.images_grid_ups.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
                            @Override
                            public boolean onTouchInvalidPosition(int motionEvent) {
                                return false;
                            }
                        });
                        // The like-count label opens the full liker list for logged-in users and
                        // the login screen otherwise.
                        holder1.allups_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    Intent intent = new Intent(context, AllPraiseActivity.class);
                                    intent.putExtra("momentId", id);
                                    context.startActivity(intent);
                                } else {

                                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                                }

                            }
                        });
                    } else {

                        // With no liker pictures the avatar grid is hidden, but the count label
                        // still opens the full liker list.
                        holder1.images_grid_ups.setVisibility(View.GONE);
                        holder1.allups_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    Intent intent = new Intent(context, AllPraiseActivity.class);
                                    intent.putExtra("momentId", id);
                                    context.startActivity(intent);
                                } else {

                                    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                                }

                            }
                        });
                    }


                }
                // Real names that Util.isMobileNO accepts have their middle digits masked: the
                // first 3 and last 4 digits are kept and the 4 between become ****. For example,
                // "12345678901" becomes "123****8901". A null name leaves the previous text in
                // place.
                if (newsDetilBean.getRealName() != null) {
                    if (Util.isMobileNO(newsDetilBean.getRealName())) {
                        holder1.name_tv.setText(newsDetilBean.getRealName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

                    } else {
                        holder1.name_tv.setText(newsDetilBean.getRealName());
                    }
                }


                holder1.send_address_tv.setText(newsDetilBean.getAreaName());

                // The timestamp is turned into a string by concatenation before Tools.formatTime
                // formats it.
                holder1.send_time_tv.setText(Tools.formatTime(newsDetilBean.getGmtCreated() + ""));

                // The like icon's checked state mirrors the bean's like flag on every bind,
                // including the delayed rebind after a like or unlike.
                if (newsDetilBean.isIsHasLike() == true) {

                    holder1.ups_iv.setChecked(true);

                } else {

                    holder1.ups_iv.setChecked(false);

                }
                if (newsDetilBean.isVillageAdmin()) {
                    holder1.iv_manage_persion.setVisibility(View.VISIBLE);
                } else {
                    holder1.iv_manage_persion.setVisibility(View.GONE);
                }
                if (newsDetilBean.isLawer()) {
                    holder1.iv_law_person.setVisibility(View.GONE);
                } else {
                    holder1.iv_law_person.setVisibility(View.GONE);
                }


                //设置同村标签
                try {
                    // For another user's post, the current user's area, town and county ids are
                    // compared with the post's in that order, and the first match wins. A village
                    // match hides the address and shows the village tag. A town or county match
                    // keeps the address and shows that tag. For example, same town but a different
                    // area gives the address plus the town tag. Own posts and posts with no match
                    // show only the address. A null current user leaves the tags as the last bind
                    // set them.
                    if (CLApplication.getInstance().getUser_2() != null) {


                        if (CLApplication.getInstance().getUser_2().getId() != newsDetilBean.getUid()) {
                            if (CLApplication.getInstance().getUser_2().getAreaId() == newsDetilBean.getAreaId()) {
                                holder1.send_address_tv.setVisibility(View.GONE);
                                holder1.samevg_tag_iv.setVisibility(View.VISIBLE);
                                holder1.sametown_tag_iv.setVisibility(View.GONE);
                                holder1.samecounty_tag_iv.setVisibility(View.GONE);
                            } else if (CLApplication.getInstance().getUser_2().getTownId() == newsDetilBean.getTownId()) {
                                holder1.send_address_tv.setVisibility(View.VISIBLE);
                                holder1.samevg_tag_iv.setVisibility(View.GONE);
                                holder1.sametown_tag_iv.setVisibility(View.VISIBLE);
                                holder1.samecounty_tag_iv.setVisibility(View.GONE);

                            } else if (CLApplication.getInstance().getUser_2().getCountyId() == newsDetilBean.getCountyId()) {
                                holder1.send_address_tv.setVisibility(View.VISIBLE);
                                holder1.samevg_tag_iv.setVisibility(View.GONE);
                                holder1.sametown_tag_iv.setVisibility(View.GONE);
                                holder1.samecounty_tag_iv.setVisibility(View.VISIBLE);

                            } else {
                                holder1.send_address_tv.setVisibility(View.VISIBLE);
                                holder1.samevg_tag_iv.setVisibility(View.GONE);
                                holder1.sametown_tag_iv.setVisibility(View.GONE);
                                holder1.samecounty_tag_iv.setVisibility(View.GONE);

                            }
                        } else {
                            holder1.send_address_tv.setVisibility(View.VISIBLE);
                            holder1.samevg_tag_iv.setVisibility(View.GONE);
                            holder1.sametown_tag_iv.setVisibility(View.GONE);
                            holder1.samecounty_tag_iv.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A like tap needs a network connection and a token. On the author's own post it
                // opens the liker list instead of liking. Otherwise the bean's like flag decides
                // whether an unlike or a like is sent.
                holder1.ups_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetAvailable(context)) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

                                if (newsDetilBean.getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                    Intent intent = new Intent(context, AllPraiseActivity.class);
                                    intent.putExtra("momentId", newsDetilBean.getId());
                                    context.startActivity(intent);

                                } else {
                                    if (newsDetilBean.isIsHasLike() == true) {


                                        // The icon animation starts and the button is disabled
                                        // before the request, so repeated taps cannot send
                                        // overlapping like or unlike calls. It is re-enabled once
                                        // the request completes.
                                        Util.updownAnim(finalVh.ups_iv, 2);

                                        finalVh.ups_iv.setEnabled(false);
                                        // A new ZanClassCallBack is made for each tap, and its
                                        // callback is set before cancelup is called, so the
                                        // response has a receiver when it arrives.
                                        final ZanClassCallBack zan = new ZanClassCallBack();
                                        zan.setOnCallback(new ZanClassCallBack.Callback() {
                                            @Override
                                            public void onSuccess(String content) {
                                                // The response is parsed as a TokenBean. On a true
                                                // result the icon is unchecked, the flag is cleared,
                                                // ups drops by one (for example 3 becomes 2), and
                                                // the current user's entries are removed from the
                                                // liker list by uid.
                                                try {
                                                    System.out.println(content);
                                                    TokenBean beans;
                                                    Gson gson = new Gson();
                                                    beans = gson.fromJson(content, TokenBean.class);
                                                    if (beans != null) {
                                                        if (beans.getResult()) {


                                                            finalVh.ups_iv.setEnabled(true);
                                                            finalVh.ups_iv.setChecked(false);
                                                            newsDetilBean.setIsHasLike(false);
                                                            newsDetilBean.setUps(newsDetilBean.getUps() - 1);
                                                            MomentUserPic momentUserPic = new MomentUserPic();
                                                            momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                            momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                            if (newsDetilBean.getMomentUserPic() != null) {
                                                                for (int i = 0; i < newsDetilBean.getMomentUserPic().size(); i++) {
                                                                    if (newsDetilBean.getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {

                                                                        newsDetilBean.getMomentUserPic().remove(newsDetilBean.getMomentUserPic().get(i));
                                                                    }
                                                                }

                                                            }

                                                            try {
                                                                // Only the screen whose name matches from gets its
                                                                // static isrefresh set to true. Any other value
                                                                // flags nothing.
                                                                if (from.equals("TabVillageTalkFocusFragment")) {
                                                                    TabVillageTalkFocusFragment.isrefresh = true;
                                                                } else if (from.equals("TabVillageTalkLocalFragment")) {
                                                                    TabVillageTalkLocalFragment.isrefresh = true;
                                                                } else if (from.equals("TabVillageTalkFindFragment")) {
                                                                    TabVillageTalkFindFragment.isrefresh = true;
                                                                } else if (from.equals("VillageTalkFindActiveActivity")) {
                                                                    VillageTalkFindActiveActivity.isrefresh = true;

                                                                } else if (from.equals("VillageTalkFindTopicActivity")) {
                                                                    VillageTalkFindTopicActivity.isrefresh = true;

                                                                } else if (from.equals("PhotosActivity")) {
                                                                    PhotosActivity.isrefresh = true;
                                                                } else if (from.equals("VillagePageActivity")) {
                                                                    VillagePageActivity.isrefresh = true;
                                                                } else if (from.equals("VillageFragment")) {
                                                                    VillageFragment.isrefresh = true;
                                                                } else if (from.equals("VillageMyFindActivity")) {
                                                                    VillageMyFindActivity.isrefresh = true;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                            // Redraws the list 1300 ms later. The new ups count
                                                            // and liker avatars appear only at that rebind,
                                                            // because this handler changes only the icon's
                                                            // checked state directly.
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {

                                                                    notifyDataSetChanged();
                                                                }
                                                            }, 1300);

                                                        } else {
                                                            // A false result looks up an error text for the data
                                                            // code returned by the server and shows it as a
                                                            // toast, leaving the bean untouched.
                                                            SystemParams.getInstance();
                                                            String msg = SystemParams.getErrorMsg(beans.getData());
                                                            ToastUtils.ShowToastMessage(msg, context);
                                                        }
                                                    }
                                                } catch (JsonSyntaxException e) {

                                                    ToastUtils.ShowToastMessage("取消点赞失败", context);
                                                } finally {
                                                    finalVh.ups_iv.setEnabled(true);
                                                }

                                            }

                                            @Override
                                            public void onFinish() {


                                            }

                                            @Override
                                            public void onFailure(String content) {
                                                ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                                finalVh.ups_iv.setEnabled(true);
                                            }
                                        });
                                        // The unlike is sent for the adapter's id field. The
                                        // response arrives through the callback set above.
                                        zan.cancelup(id);
                                    } else {
                                        // The like path mirrors the unlike path: the animation
                                        // starts with argument 1 and the button is disabled until
                                        // the request ends.
                                        Util.updownAnim(finalVh.ups_iv, 1);
                                        finalVh.ups_iv.setEnabled(false);
                                        final ZanClassCallBack zan = new ZanClassCallBack();
                                        zan.setOnCallback(new ZanClassCallBack.Callback() {
                                            @Override
                                            public void onSuccess(String content) {

                                                try {
                                                    System.out.println(content);
                                                    TokenBean beans;
                                                    Gson gson = new Gson();
                                                    beans = gson.fromJson(content, TokenBean.class);
                                                    if (beans != null) {
                                                        if (beans.getResult()) {

                                                            finalVh.ups_iv.setEnabled(true);
                                                            finalVh.ups_iv.setChecked(true);
                                                            // On success the count rises by one (for example 3
                                                            // becomes 4). A positive credit value in the
                                                            // response is shown in a custom toast.
                                                            newsDetilBean.setUps(newsDetilBean.getUps() + 1);
                                                            if (beans.getCredit() > 0) {
                                                                ToastUtils.showCustomToast(context, "点赞状态 \n  积分+" + beans.getCredit());
                                                            }
                                                            newsDetilBean.setIsHasLike(true);
                                                            MomentUserPic momentUserPic = new MomentUserPic();
                                                            momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                            momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                            // The current user is appended to the liker list, or
                                                            // a new one-element list is created if the bean has
                                                            // none yet.
                                                            if (newsDetilBean.getMomentUserPic() != null) {
                                                                newsDetilBean.getMomentUserPic().add(momentUserPic);
                                                            } else {
                                                                List<MomentUserPic> momentUserPics = new ArrayList<>();
                                                                momentUserPics.add(momentUserPic);
                                                                newsDetilBean.setMomentUserPic(momentUserPics);

                                                            }

                                                            try {
                                                                if (from.equals("TabVillageTalkFocusFragment")) {
                                                                    TabVillageTalkFocusFragment.isrefresh = true;
                                                                } else if (from.equals("TabVillageTalkLocalFragment")) {
                                                                    TabVillageTalkLocalFragment.isrefresh = true;
                                                                } else if (from.equals("TabVillageTalkFindFragment")) {
                                                                    TabVillageTalkFindFragment.isrefresh = true;
                                                                } else if (from.equals("VillageTalkFindActiveActivity")) {
                                                                    VillageTalkFindActiveActivity.isrefresh = true;

                                                                } else if (from.equals("VillageTalkFindTopicActivity")) {
                                                                    VillageTalkFindTopicActivity.isrefresh = true;

                                                                } else if (from.equals("PhotosActivity")) {
                                                                    PhotosActivity.isrefresh = true;
                                                                } else if (from.equals("VillagePageActivity")) {
                                                                    VillagePageActivity.isrefresh = true;
                                                                } else if (from.equals("VillageFragment")) {
                                                                    VillageFragment.isrefresh = true;
                                                                } else if (from.equals("VillageMyFindActivity")) {
                                                                    VillageMyFindActivity.isrefresh = true;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {

                                                                    notifyDataSetChanged();
                                                                }
                                                            }, 1300);

                                                        } else {

                                                            SystemParams.getInstance();
                                                            String msg = SystemParams.getErrorMsg(beans.getData());
                                                            ToastUtils.ShowToastMessage(msg, context);
                                                        }
                                                    }
                                                } catch (JsonSyntaxException e) {

                                                    ToastUtils.ShowToastMessage("点赞失败", context);
                                                } finally {
                                                    finalVh.ups_iv.setEnabled(true);
                                                }


                                            }

                                            @Override
                                            public void onFinish() {


                                            }

                                            @Override
                                            public void onFailure(String content) {
                                                ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                                finalVh.ups_iv.setEnabled(true);

                                            }
                                        });
                                        // The like is sent for the adapter's id field. The
                                        // callback above handles success, failure and malformed
                                        // responses.
                                        zan.up(id);

                                    }
                                }
                            } else {

                                // Without a stored token the login screen opens with its custom
                                // enter and exit animations instead of sending a like.
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(R.string.nonet, context);
                        }

                    }
                });

                // This tap does something only for logged-out users, who are sent to login. For
                // logged-in users it has no effect.
                holder1.views_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) == null) {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }

                    }
                });
                //跳转用户页
                holder1.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

                            context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", newsDetilBean.getUid()));


                        } else {

                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                // The address text opens the area's village page for logged-in users and the login
                // screen otherwise.
                holder1.send_address_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {


                            context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", newsDetilBean.getAreaId()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

                        }
                    }
                });
                break;
            case CONTENT:
                // A comment row is inflated only when no recycled comment view is supplied. The
                // separate view type guarantees a recycled view here carries a ViewHolder2 tag.
                if (null == view) {

                    view = LayoutInflater.from(context).inflate(R.layout.item_common_details, viewGroup, false);
                    holder2 = new ViewHolder2();
                    holder2.iv_name = (RoundImageView) view.findViewById(R.id.iv_name);
                    holder2.samevg_tag_iv = (ImageView) view.findViewById(R.id.samevg_tag_iv); // 同村标签
                    holder2.sametown_tag_iv = (ImageView) view.findViewById(R.id.sametown_tag_iv);// 同镇标签
                    holder2.samecounty_tag_iv = (ImageView) view.findViewById(R.id.samecounty_tag_iv);// 同县标签
                    holder2.comment_detail_name = (TextView) view.findViewById(R.id.comment_detail_name);
                    holder2.send_address_tv = (TextView) view.findViewById(R.id.send_address_tv);
                    holder2.comment_detail_time = (TextView) view.findViewById(R.id.comment_detail_time);
                    holder2.comment_detail_comm = (TextView) view.findViewById(R.id.comment_detail_comm);
                    holder2.lly_all_layout = (LinearLayout) view.findViewById(R.id.lly_all_layout);
                    holder2.iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion); //村干部
                    holder2.iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person); // 律师
                    view.setTag(holder2);

                } else {
                    holder2 = (ViewHolder2) view.getTag();
                }
                // Row i shows records.get(i - 1), because position 0 is taken by the header.
                String createTime = String.valueOf(Tools.formatTime(records.get(i - 1).getGmtCreated() + ""));
                holder2.comment_detail_name.setText(records.get(i - 1).getRealName());
                holder2.comment_detail_time.setText(createTime);
                // A tap on the row passes the record and its index in records (row position minus
                // one) to replyCallback.
                holder2.lly_all_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        replyCallback.replyCallbackViod(records.get(i - 1), i - 1);

                    }
                });

                if (records.get(i - 1).isVillageAdmin()) {
                    holder2.iv_manage_persion.setVisibility(View.VISIBLE);
                } else {
                    holder2.iv_manage_persion.setVisibility(View.GONE);
                }
                if (records.get(i - 1).isLawer()) {
                    holder2.iv_law_person.setVisibility(View.GONE);
                } else {
                    holder2.iv_law_person.setVisibility(View.GONE);
                }

                // Replies start with the two characters 回复, then the target name and a colon. The
                // colored, clickable span starts at offset 2, so only the name and colon are
                // styled. For example, name "Li" gives a prefix of length 5 and a span from 2 to
                // 5.
                if (records.get(i - 1).getReplayUserName() != null && !"".equals(records.get(i - 1).getReplayUserName())) {
                    // Highlight color 0 is fully transparent, so tapping the span does not flash a
                    // background.
                    holder2.comment_detail_comm.setHighlightColor(0);//不让textview有点击的时候的背景


                    StringBuilder actionText = new StringBuilder();
                    String replayUserName = "回复" + records.get(i - 1).getReplayUserName() + ":";
                    actionText.append(replayUserName);
                    actionText.append(records.get(i - 1).getContent());


                    SpannableString spanableInfo = new SpannableString(actionText);
                    spanableInfo.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

                                // Opens the page of the user being replied to, not the comment's
                                // author.
                                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", records.get(i - 1).getReplayToUid()));
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

                            }


                        }

                    }, 2, replayUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The comment body gets a span that does nothing on draw or click, so it looks
                    // and behaves like plain text.
                    spanableInfo.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onClick(View widget) {
                        }

                    }, replayUserName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder2.comment_detail_comm.setText(spanableInfo);
                    holder2.comment_detail_comm.setMovementMethod(LinkMovementMethod.getInstance());


                } else {
                    // Comments that are not replies show their content as plain text.
                    holder2.comment_detail_comm.setText(records.get(i - 1).getContent());
                }


                holder2.send_address_tv.setText(records.get(i - 1).getAreaName());

                // An avatar path containing "http" is used unchanged. Any other path is joined to
                // HttpUrl.PIC with a "/". A null path passes the placeholder drawable's resource
                // id as a string.
                if (records.get(i - 1).getUserImg() != null) {
                    if (records.get(i - 1).getUserImg().indexOf("http") != -1) {
                        ImageloaderDisplayRoundImg.show(records.get(i - 1).getUserImg(), holder2.iv_name);
                    } else {
                        ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" + records.get(i - 1).getUserImg() + "", holder2.iv_name);
                    }

                } else {
                    ImageloaderDisplayRoundImg.show(R.drawable.friends_noiv + "", holder2.iv_name);
                }
                // Uses the same area, then town, then county comparison as the header. Any
                // exception, including one from a missing current user, is swallowed silently and
                // leaves the tags as the last bind set them.
                try {
                    if (CLApplication.getInstance().getUser_2().getId() != records.get(i - 1).getUid()) {
                        if (CLApplication.getInstance().getUser_2().getAreaId() == records.get(i - 1).getAreaId()) {
                            holder2.send_address_tv.setVisibility(View.GONE);
                            holder2.samevg_tag_iv.setVisibility(View.VISIBLE);
                            holder2.sametown_tag_iv.setVisibility(View.GONE);
                            holder2.samecounty_tag_iv.setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2().getTownId() == records.get(i - 1).getTownId()) {
                            holder2.send_address_tv.setVisibility(View.VISIBLE);
                            holder2.samevg_tag_iv.setVisibility(View.GONE);
                            holder2.sametown_tag_iv.setVisibility(View.VISIBLE);
                            holder2.samecounty_tag_iv.setVisibility(View.GONE);

                        } else if (CLApplication.getInstance().getUser_2().getCountyId() == records.get(i - 1).getCountyId()) {
                            holder2.send_address_tv.setVisibility(View.VISIBLE);
                            holder2.samevg_tag_iv.setVisibility(View.GONE);
                            holder2.sametown_tag_iv.setVisibility(View.GONE);
                            holder2.samecounty_tag_iv.setVisibility(View.VISIBLE);

                        } else {
                            holder2.send_address_tv.setVisibility(View.VISIBLE);
                            holder2.samevg_tag_iv.setVisibility(View.GONE);
                            holder2.sametown_tag_iv.setVisibility(View.GONE);
                            holder2.samecounty_tag_iv.setVisibility(View.GONE);

                        }
                    } else {
                        holder2.send_address_tv.setVisibility(View.VISIBLE);
                        holder2.samevg_tag_iv.setVisibility(View.GONE);
                        holder2.sametown_tag_iv.setVisibility(View.GONE);
                        holder2.samecounty_tag_iv.setVisibility(View.GONE);

                    }

                } catch (Exception e) {

                }


                // The commenter's name and avatar both open that commenter's user page for
                // logged-in users and the login screen otherwise.
                holder2.comment_detail_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

                            context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", records.get(i - 1).getUid()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

                        }

                    }
                });


                holder2.iv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

                            context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", records.get(i - 1).getUid()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

                        }

                    }
                });
                // The commenter's address opens the village page for the comment's area.
                holder2.send_address_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {


                            context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", records.get(i - 1).getAreaId()));


                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

                        }
                    }
                });
                break;


        }
        // Returns the row from whichever branch ran. The switch covers every value getItemViewType
        // can return.
        return view;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, TITLE and CONTENT.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a comment, which matches getCount
        // adding one.
        return position == 0 ? TITLE : CONTENT;
    }

    /**
     * Opens the image pager with the URL list under "image_urls" and the starting index under
     * "image_index".
     */
    protected void imageBrower(int position,
                               ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Must be called before any comment row is tapped, because the row listener calls this
     * callback without a null check.
     */
    public void setReplyCallback(replyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    /**
     * Returns the live list this adapter draws from, so changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<MomentPageBeans.RecordsBean> getRecords() {
        return records;
    }

    // 点击评论时回调
    public interface replyCallback {
        /**
         * bean is the tapped comment, and position is its index in records, which is the ListView
         * position minus one.
         */
        public void replyCallbackViod(MomentPageBeans.RecordsBean bean, int position);
    }


    /**
     * Header views looked up once when the header layout is inflated and kept in that view's tag
     * for rebinds.
     */
    static class ViewHolder1 {

        private View lly_line;
        private  FeedLayout feed_layout;
        private MoreTypeCustomView type_custom_view;

        private  View my_view;

        private  View view_line;
        private View lly_line2;
        ImageView redian_iv;
        TextView count_number_tv;
        FullSizeGridView images_grid_poto;

        FullSizeGridView images_grid;
        LinearLayout vgbottom_lyt;
        LinearLayout views_lyt;
        TextView views_tv;
        TextView ups_tv;
        CircularImageView img_avatar_iv;
        TextView name_tv;
        TextView distance_tv;
        TextView send_address_tv;
        TextView send_time_tv;
        ImageView sex_iv;
        TextView content_tv;
        CheckedImageView ups_iv;

        FullSizeGridView images_grid_ups;

        TextView allups_tv;

        RelativeLayout rl_shafa;
        RelativeLayout allups_relyt;
        LinearLayout lly_share;
        RelativeLayout relyt;

        LinearLayout lly_comment;
        LinearLayout lly_user_where;

        ImageView samevg_tag_iv; //同村
        ImageView sametown_tag_iv;    //同镇
        ImageView samecounty_tag_iv;    //同县
        ImageView iv_manage_persion;
        ImageView iv_law_person;

    }

    /**
     * Comment-row views looked up once per inflated row and kept in the row's tag, so recycled
     * rows only rebind data and listeners.
     */
    static class ViewHolder2 {
        RoundImageView iv_name;
        ImageView samevg_tag_iv; //同村
        ImageView sametown_tag_iv;    //同镇
        ImageView samecounty_tag_iv;    //同县
        TextView comment_detail_name;
        TextView send_address_tv;
        TextView comment_detail_time;
        TextView comment_detail_comm;
        private LinearLayout lly_all_layout;
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;

    }


}
