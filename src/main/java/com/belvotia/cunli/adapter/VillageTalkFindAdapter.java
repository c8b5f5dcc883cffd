/*
 * Feeds a ListView with one header row followed by one row per post held in records, so list
 * position p shows record p - 1. The header shows a grid of circles from the list given to the
 * constructor. Each post row binds the author, text, pictures, voice clip, location, likes and up
 * to five comments, and wires taps to profile, village, topic, detail, share, like and delete
 * actions. Voice playback goes through one shared AudioPlayer and the static flags in Tool, and
 * stopPlayVoice resets them before each detail screen is opened. Opening a post's detail or its
 * delete dialog records clickPosition and sets eventBusDelete, which the host reads back through
 * the getters; a confirmed delete is reported by posting "deleteRefresh" on the default EventBus,
 * and records is not edited here.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.belvotia.cunli.bean.CircleBean;
import com.belvotia.cunli.bean.LearnListBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.bean.VgtalkRecommendactiveBean;
import com.belvotia.cunli.bean.VgtalkRecommendtopicBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ExpandableTextViewT;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.LineGridView;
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
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFindFragment;
import com.belvotia.cunli.ui.villagetalk.VillageMyFindActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.villagetalk.adapter.CircleGridViewAdapter;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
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

/**
 * 找乡邻adapter
 */
public class VillageTalkFindAdapter extends BaseAdapter {
    /**
     * Circle entries shown in the header grid. The constructor swaps a null argument for an empty
     * list, so this field is never null once the constructor has run.
     */
    private List<CircleBean.RecordsBean> mCircleRecordsList;
    private int wh;
    /**
     * Timer handed to FeedLayout for the clip that is playing. Each play tap replaces it and
     * stopPlayVoice cancels it, but it is never set back to null, so once a clip has been played,
     * every later stopPlayVoice call also refreshes the list.
     */
    private Timer mTimer;
    private Context context;
    /**
     * Posts behind rows 1..n. Row p maps to records.get(p - 1) because row 0 is always the header.
     */
    private List<MomentPageBean.Records> records;
    /**
     * List position of the row whose voice clip was last started. This is a list position with the
     * header counted, not a record index.
     */
    private int clickPlayVoicePostion;
    /**
     * ListView needs view types in the range 0 to getViewTypeCount() - 1; these two values with a
     * count of 2 meet that rule, and TOP_VIEW is used only for position 0.
     */
    private final int REDIAN_VIEW = 1;
    private final int TOP_VIEW = 0;
    /**
     * One player obtained in the constructor and shared by every row, so a play tap in any row and
     * stopPlayVoice all act on the same instance.
     */
    private AudioPlayer mAudioPlayer;
    private List<LearnListBean.RecordsBean> learnListBean;
    private List<VgtalkRecommendactiveBean.Records> bean_active;
    private List<VgtalkRecommendtopicBean.Records> bean_topic;
    /**
     * List position (header counted) of the last row whose detail screen or delete dialog was
     * opened. Subtract one to get the index into records.
     */
    private int clickPosition;
    private TextView name;
    private View viewDetil;
    /**
     * statusbarHigh and screenHigh are measured once in the constructor and reused by the header's
     * fill-height calculation on every bind.
     */
    private int statusbarHigh;
    private int screenHigh;

    @Override
    public int getCount() {
        // Always one more than the number of posts, so the header row exists even with no data:
        // zero posts give a count of 1, and three posts give 4.
        return records.size() + 1;
    }


    /**
     * The context is cast to Activity here and in several click handlers, so it must be an
     * Activity. The circle list is kept by reference and not copied, so changes the caller makes
     * to it appear the next time the header row is bound.
     */
    public VillageTalkFindAdapter(Context context, List<CircleBean.RecordsBean> circlebean) {
        this.context = context;
        records = new ArrayList<>();
        mAudioPlayer = AudioPlayer.obtain(context);

        if (circlebean != null) {
            mCircleRecordsList = circlebean;//圈子
        } else {
            mCircleRecordsList = new ArrayList<CircleBean.RecordsBean>();
        }
        wh = SystemUtil.getGoalWidth(100, context);

        // Both heights come from SystemUtil once and are cached. The header row's layout listener
        // subtracts them from nothing else, so later bar changes are not picked up.
        screenHigh = SystemUtil.getScreenHeightWithoutVirtualBar((Activity) context);//屏幕高
        statusbarHigh = SystemUtil.getStatusBarHeight((Activity) context);//状态栏
    }

    /**
     * 删除所有数据。
     */
    public void clear() {
        // Only posts are dropped. getCount still returns 1, so the header row stays and is rebound
        // on the notify.
        records.clear();
        notifyDataSetChanged();
    }

    /***
     * 添加一组数据。
     *
     * @param newRecords
     */
    public void addAll(List<MomentPageBean.Records> newRecords) {
        // New posts are appended after the existing ones and one notify follows. A null list
        // throws from ArrayList.addAll, so callers must pass an empty list when there is no data.
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    /***
     * 替代旧的数据。
     *
     * @param newRecords
     */
    public void replaceAll(List<MomentPageBean.Records> newRecords) {
        // The list is cleared without its own notify, and addAll then sends a single
        // notifyDataSetChanged, so the list view redraws once instead of twice.
        records.clear();
        addAll(newRecords);
    }

    @Override
    public MomentPageBean.Records getItem(int position) {
        // Position 0 is the header and gives null. Any other position p gives records.get(p - 1);
        // for example, position 3 gives the third post. getView calls this only in the post
        // branch, so the null is never dereferenced there.
        return position > 0 ? records.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids move when posts are inserted or removed above
        // a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, header and post. This count must match the set of values getItemViewType
        // returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row uses the header layout, and every other row is a post.
        return position == 0 ? TOP_VIEW : REDIAN_VIEW;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both holders start null, and only the one for this row type is filled, either from a
        // newly inflated view, which then gets it as its tag, or from the tag of the recycled
        // view. Because the two types are kept apart, a recycled convertView always carries a
        // holder of the matching class.
        ViewHolderRedian viewHolderRedian = null;
        ViewHolderFind viewHolderFind = null;
        int type = getItemViewType(position);
        switch (type) {
            case TOP_VIEW:
                if (convertView == null) {
                    viewHolderFind = new ViewHolderFind();
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.vgtalk_top_item, parent, false);
                    viewHolderFind.circle_gridview = (LineGridView) convertView.findViewById(R.id.circle_gridview);
                    viewHolderFind.rly_empty_layout = (RelativeLayout) convertView.findViewById(R.id.rly_empty_layout);
                    viewHolderFind.lly_root_layout = (LinearLayout) convertView.findViewById(R.id.lly_root_layout);
                    viewHolderFind.lly_below_view = convertView.findViewById(R.id.lly_below_view);
                    convertView.setTag(viewHolderFind);
                } else {
                    viewHolderFind = (ViewHolderFind) convertView.getTag();
                }
                // A new CircleGridViewAdapter and click listener are made on every header bind.
                // Tapping cell i opens VillageMyFindActivity with that circle's id, turned into a
                // string, under the key "cirleId".
                if (mCircleRecordsList != null && mCircleRecordsList.size() > 0) {
                    viewHolderFind.circle_gridview.setVisibility(View.VISIBLE);
                    CircleGridViewAdapter circleGridViewAdapter = new CircleGridViewAdapter(context, mCircleRecordsList);
                    viewHolderFind.circle_gridview.setAdapter(circleGridViewAdapter);
                    viewHolderFind.circle_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            context.startActivity(new Intent(context, VillageMyFindActivity.class).putExtra("cirleId", mCircleRecordsList.get(i).getId() + ""));
                        }
                    });
                } else {
                    viewHolderFind.circle_gridview.setVisibility(View.GONE);
                }

                // Final copies of the holder and view are needed so the anonymous layout listener
                // below can reach them after getView returns.
                final ViewHolderFind finalViewHolderFind = viewHolderFind;
                // When Tool.isFlay is set, the filler layout is hidden and the content below it is
                // shown. Otherwise both are hidden, but a one-shot layout listener still gives the
                // filler a height for when it is shown later.
                if (Tool.isFlay) {
                    viewHolderFind.rly_empty_layout.setVisibility(View.GONE);
                    viewHolderFind.lly_below_view.setVisibility(View.VISIBLE);
                } else {
                    //填充屏幕
                    ViewTreeObserver vto = convertView.getViewTreeObserver();
                    final View finalConvertView = convertView;
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int height = 0;
                            // This resource dimension is subtracted twice in the height formula
                            // below.
                            int dimension = (int) context.getResources().getDimension(R.dimen.dimen_168);
                            // The grid's height counts only when circles exist. With no circles
                            // the grid is GONE and contributes 0.
                            if (mCircleRecordsList != null && mCircleRecordsList.size() > 0) {
                                height = finalViewHolderFind.circle_gridview.getHeight();
                            }

                            int slideviewHeight;
                            // When Tool.isSlideView is set, the height of dimen_489 is also
                            // reserved. Otherwise nothing is taken off for it.
                            if (Tool.isSlideView) {
                                slideviewHeight = (int) context.getResources().getDimension(R.dimen.dimen_489);
                            } else {
                                slideviewHeight = 0;
                            }

                            // Removing the listener first makes it fire once per registration.
                            // Without this, every later layout pass would rebuild and reapply the
                            // layout params.
                            finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                            // The filler height is the screen minus the status bar, the grid,
                            // twice the dimension and the slide view. For example, 1800 - 60 - 300
                            // - 150 - 150 - 0 = 1140 pixels. A large grid can push the result to
                            // zero or below.
                            layoutParams.height = screenHigh - statusbarHigh - height - dimension - dimension - slideviewHeight;
                            finalViewHolderFind.rly_empty_layout.setLayoutParams(layoutParams);
                        }
                    });
                    viewHolderFind.rly_empty_layout.setVisibility(View.GONE);
                    viewHolderFind.lly_below_view.setVisibility(View.GONE);
                }
                break;
            case REDIAN_VIEW:
                if (convertView == null) {
                    // A post row's views are looked up once here and cached in the holder, so
                    // later binds of a recycled row skip findViewById.
                    convertView = LayoutInflater.from(context).inflate(R.layout.vgtalk_redian_pics_item, parent, false);
                    viewHolderRedian = new ViewHolderRedian();
                    viewHolderRedian.img_avatar_iv = (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
                    viewHolderRedian.sex_iv = (ImageView) convertView.findViewById(R.id.sex_iv);
                    viewHolderRedian.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolderRedian.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
                    viewHolderRedian.content_tv = (ExpandableTextViewT) convertView.findViewById(R.id.etv);

                    viewHolderRedian.ups_lyt = (LinearLayout) convertView.findViewById(R.id.ups_lyt);
                    viewHolderRedian.views_lyt = (LinearLayout) convertView.findViewById(R.id.views_lyt);

                    viewHolderRedian.ups_iv = (CheckedImageView) convertView.findViewById(R.id.ups_iv);
                    viewHolderRedian.del_tv = (TextView) convertView.findViewById(R.id.del_tv);

                    viewHolderRedian.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolderRedian.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
                    viewHolderRedian.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
                    viewHolderRedian.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
                    viewHolderRedian.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
                    viewHolderRedian.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);

                    //各个类型
                    viewHolderRedian.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
                    viewHolderRedian.images_grid_ups = (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
                    viewHolderRedian.relyt = (RelativeLayout) convertView.findViewById(R.id.relyt);

                    viewHolderRedian.allups_lyt = (LinearLayout) convertView.findViewById(R.id.allups_lyt);
                    viewHolderRedian.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);

                    viewHolderRedian.lly_user_where = (LinearLayout) convertView.findViewById(R.id.lly_user_where);
                    viewHolderRedian.allups_relyt = (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
                    viewHolderRedian.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
                    viewHolderRedian.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
                    viewHolderRedian.view_line = convertView.findViewById(R.id.view_line);
                    viewHolderRedian.my_view = convertView.findViewById(R.id.my_view);

                    viewHolderRedian.comments_list = (ScrollViewListview) convertView.findViewById(R.id.comments_list);
                    viewHolderRedian.allups_tv = (TextView) convertView.findViewById(R.id.allups_tv);
                    viewHolderRedian.allcomments_tv = (TextView) convertView.findViewById(R.id.allcomments_tv);

//                    认证功能
                    viewHolderRedian.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);
                    viewHolderRedian.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);

                    //单，3图，多图，视频
                    viewHolderRedian.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);

                    //声音控件
                    viewHolderRedian.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);

                    //点赞列表
                    viewHolderRedian.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);

                    //热点
                    viewHolderRedian.lly_hot_dynamic = (LinearLayout) convertView.findViewById(R.id.lly_hot_dynamic);
                    convertView.setTag(viewHolderRedian);
                } else {
                    viewHolderRedian = (ViewHolderRedian) convertView.getTag();
                }
                // Final copy captured by the click listeners and callbacks below.
                final ViewHolderRedian viewHolder = viewHolderRedian;
                // A post with a non-empty media URL shows the voice widget. A post without one
                // hides the widget and shows my_view, although the blocks that follow can change
                // my_view again.
                if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
                    viewHolder.my_view.setVisibility(View.GONE);
                    viewHolder.feed_layout.setVisibility(View.VISIBLE);
                    // The duration label is skipped while the shared player reports playing, so
                    // rebinding during playback does not reset the label of the row that is
                    // playing.
                    if (!mAudioPlayer.isPlaying()) {
                        viewHolder.feed_layout.setItemTime(getItem(position).getTimeLen() + "\"");
                    }

                    // A play tap acts only while Tool.isFlagPlay is true. It then clears the flag,
                    // so a second tap does nothing until stopPlayVoice sets it back.
                    viewHolder.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                        @Override
                        public void pauseClick() {
                            if (Tool.isFlagPlay) {
                                // If Tool.P_NUMBER holds neither -100 nor this row's position, a
                                // clip from another row is recorded, and that clip is stopped
                                // first. stopPlayVoice sets isFlagPlay to true, and the next line
                                // sets it back to false.
                                if (Tool.P_NUMBER != -100 && Tool.P_NUMBER != position) {
                                    stopPlayVoice();
                                }
                                Tool.isFlagPlay = false;
                                clickPlayVoicePostion = position;
                                // Each play gets a new daemon Timer, so a leftover timer cannot
                                // keep the process alive. The earlier timer is cancelled only by
                                // stopPlayVoice.
                                mTimer = new Timer(true);
                                viewHolder.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(position).getMediaUrl(), getItem(position).getTimeLen());
                                // Records which row now owns playback, so the check above can stop
                                // this row's clip when another row's play is tapped.
                                Tool.P_NUMBER = position;
                            }
                        }
                    });
                } else {
                    viewHolder.feed_layout.setVisibility(View.GONE);
                    viewHolder.my_view.setVisibility(View.VISIBLE);
                }

                // After this block and the next one, view_line is visible when the post has media
                // or a position. my_view ends up visible only when the post has a position and no
                // media URL; in every other case it is left GONE.
                if ((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) || (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition()))) {
                    viewHolder.view_line.setVisibility(View.VISIBLE);
                    viewHolder.my_view.setVisibility(View.GONE);
                } else {
                    viewHolder.view_line.setVisibility(View.GONE);
                    viewHolder.my_view.setVisibility(View.GONE);
                }

                // The position string is shown as the distance text. The nested check only decides
                // my_view, which matters when there is no media URL.
                if (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition())) {
                    viewHolder.lly_user_where.setVisibility(View.VISIBLE);
                    viewHolder.distance_tv.setText(getItem(position).getPosition());

                    if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
                        viewHolder.my_view.setVisibility(View.GONE);
                    } else {
                        viewHolder.my_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.lly_user_where.setVisibility(View.GONE);
                }

                //热点动态
                if (getItem(position).getTopSort() == 1) {
                    viewHolder.lly_hot_dynamic.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lly_hot_dynamic.setVisibility(View.GONE);
                }

//                点击转发
                viewHolder.lly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetUtil.isNetAvailable(context)) {
                            if (getItem(position).getShareUrl() != null && !"".equals(getItem(position).getShareUrl())) {

                                if (getItem(position).getArrSmallPicV312() != null && !getItem(position).getArrSmallPicV312().isEmpty()) {
                                    String smallPicUrl = getItem(position).getArrSmallPicV312().get(0);

                                    // The text after the last '@' of the first small picture URL
                                    // is replaced. For example, "a.jpg@!200" becomes
                                    // "a.jpg@!80x80". A URL with no '@' is used unchanged.
                                    int distanceindex = smallPicUrl.lastIndexOf("@");
                                    if (distanceindex >= 0) {
                                        String substring = smallPicUrl.substring(0, distanceindex);
                                        smallPicUrl = substring + "@!80x80";
                                    }

                                    new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态",

                                            getItem(position).getContent(),
                                            smallPicUrl,
                                            getItem(position).getShareUrl())
                                            .show();
                                } else {
                                    // With no pictures, the author's image is used when it is
                                    // non-empty. Otherwise the dialog gets null as the image.
                                    if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                                        new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态", getItem(position).getContent(),
                                                getItem(position).getUserImg(),
                                                getItem(position).getShareUrl()).show();
                                    } else {
                                        new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态", getItem(position).getContent(),
                                                null,
                                                getItem(position).getShareUrl()).show();
                                    }
                                }
                            } else {
                                ToastUtils.ShowToastMessage("分享地址为空", context);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
                        }
                    }
                });

                // The admin badge follows isVillageAdmin. The lawyer badge below ends up GONE
                // whatever isLawer returns.
                if (getItem(position).isVillageAdmin()) {
                    viewHolder.iv_manage_persion.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_manage_persion.setVisibility(View.GONE);
                }
                if (getItem(position).isLawer()) {
                    viewHolder.iv_law_person.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_law_person.setVisibility(View.GONE);
                }
                // The delete button is shown only when the signed-in user's id equals the post's
                // uid. If anything here throws, the exception is printed and del_tv keeps the
                // state it had on the recycled row.
                try {
                    if (CLApplication.getInstance().getUser_2().getId() == getItem(position).getUid()) {
                        viewHolder.del_tv.setVisibility(View.VISIBLE);
                        viewHolder.del_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickPosition = position;
                                // The flag is set before the dialog opens, and only the dialog's
                                // cancel button clears it. The id passed on is the post's own id,
                                // not the row position.
                                eventBusDelete = true;
                                showDeleteDialog(getItem(position).getId());
                            }
                        });
                    } else {
                        viewHolder.del_tv.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // MoreTypeCustomView decides the layout from the small picture list, with the big
                // picture list passed for full-size viewing. An empty or null list hides it.
                if (getItem(position).getArrSmallPicV312() != null && getItem(position).getArrSmallPicV312().size() != 0) {
                    viewHolder.type_custom_view.setVisibility(View.VISIBLE);
                    //单，3图，多图，视频
                    viewHolder.type_custom_view.judgeType(context, getItem(position).getArrSmallPicV312(), CLConfig.CLICK_NUM, getItem(position).getArrBigPic());
                } else {
                    viewHolder.type_custom_view.setVisibility(View.GONE);
                }

                //设置点赞显示
                if (getItem(position).getUps() != 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    viewHolder.upsandcpmmentgap_view.setVisibility(View.GONE);
                } else {
                    viewHolder.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                }

                // This check overrides the one just above, so upsandcpmmentgap_view ends up
                // visible only when there are zero likes and at least one comment. For example, 0
                // likes and 2 comments shows it, and 3 likes and 2 comments hides it.
                if (getItem(position).getUps() == 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    viewHolder.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.upsandcpmmentgap_view.setVisibility(View.GONE);
                }

                //点赞是否显示
                if (getItem(position).getUps() == 0) {
                    viewHolder.lly_praise_view.setVisibility(View.GONE);
                } else {
                    viewHolder.lly_praise_view.setVisibility(View.VISIBLE);
                }

                //评论是否显示
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    viewHolder.allcommentsgap_view.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.allcommentsgap_view.setVisibility(View.GONE);
                }

                //点赞功能
                viewHolder.lly_praise_view.removeAllViewsInLayout();
                CommonPraiseView commonPraiseView = new CommonPraiseView(context, getItem(position));
                viewHolder.lly_praise_view.addView(commonPraiseView);
                // A new list is built on every bind, so a recycled row never keeps the comments of
                // a different post.
                List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();

                //评论5条
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    // At most the first five comments are copied. For example, 8 comments show 5,
                    // and 3 comments show all 3.
                    int showCount = 0;
                    if (getItem(position).getMomentUserComment().size() > 5) {
                        showCount = 5;
                    } else {
                        showCount = getItem(position).getMomentUserComment().size();
                    }
                    for (int i = 0; i < showCount; i++) {
                        list_comments.add(getItem(position).getMomentUserComment().get(i));
                    }
                }


                CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
                viewHolder.comments_list.setAdapter(commentAdapter);
                // The "view all" text uses the server's comment count and not the list size, so
                // with 12 comments and 5 shown it reads 查看全部评论·12.
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    viewHolder.allcomments_tv.setVisibility(View.VISIBLE);
                    viewHolder.allcomments_tv.setText("查看全部评论·" + getItem(position).getCommentCount());
                    viewHolder.allcomments_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopPlayVoice();
                            // A stored token counts as signed in. Without one, the login screen
                            // opens with its own enter and exit animations and no detail state is
                            // recorded.
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                clickPosition = position;
                                eventBusDelete = true;
                                // Before the detail screen starts, the record, its id and its
                                // record index (position - 1) are handed to what
                                // TabVillageTalkFindFragment.newInstance() returns.
                                TabVillageTalkFindFragment.newInstance().setRecords(getItem(position));
                                TabVillageTalkFindFragment.newInstance().setIdm(getItem(position).getId());
                                TabVillageTalkFindFragment.newInstance().setCurposition(position - 1);

                                Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                                intent.putExtra("id", getItem(position).getId());
                                intent.putExtra("uid", getItem(position).getUid());
                                intent.putExtra("from", "TabVillageTalkFindFragment");
                                intent.putExtra("areaId", getItem(position).getAreaId());
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        }
                    });
                } else {
                    viewHolder.allcomments_tv.setVisibility(View.GONE);
                }


                // Only posts with a link name and mtype 1 get the topic prefix. All other posts
                // show their plain content.
                if (getItem(position).getLinkName() != null && getItem(position).getMtype() == 1) {
                    StringBuilder contentInfo = new StringBuilder();
                    String title = "#" + getItem(position).getLinkName() + "# ";
                    contentInfo.append(title);
                    contentInfo.append(getItem(position).getContent());

                    // For link name "abc" and content "hi", the text is "#abc# hi", and
                    // title.length() is 6. Span [0,6) opens the topic screen, and span [6,8) opens
                    // the post detail.
                    SpannableString spanableInfo = new SpannableString(contentInfo);
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
                            ds.setUnderlineText(false);

                        }

                        @Override
                        public void onClick(View widget) {
                            Intent i = new Intent(context, VillageTalkFindTopicActivity.class);
                            i.putExtra("id", getItem(position).getLinkId());
                            context.startActivity(i);

                        }
                    }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The empty updateDrawState means the body text is drawn without link color or
                    // underline, while still responding to taps.
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {

                        }

                        @Override
                        public void onClick(View widget) {
                            stopPlayVoice();
                            clickPosition = position;
                            eventBusDelete = true;
                            TabVillageTalkFindFragment.newInstance().setRecords(getItem(position));
                            TabVillageTalkFindFragment.newInstance().setIdm(getItem(position).getId());
                            TabVillageTalkFindFragment.newInstance().setCurposition(position - 1);

                            Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            intent.putExtra("from", "TabVillageTalkFindFragment");
                            intent.putExtra("areaId", getItem(position).getAreaId());
                            context.startActivity(intent);
                        }
                    }, title.length(), contentInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The position is passed with the text, presumably so the expandable view can
                    // key its expanded state by row; it is passed the same way on the plain-text
                    // path.
                    viewHolder.content_tv.setText(spanableInfo, position);
                } else {
                    viewHolder.content_tv.setText(getItem(position).getContent(), position);
                }

                //是否点过赞
                if (getItem(position).getIsHasLike()) {
                    viewHolder.ups_iv.setImageResource(R.drawable.like_press);
                } else {
                    viewHolder.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
                }

                // Tapping views_lyt opens the detail screen like the comment link does: it stops
                // voice, records the click, and checks for a login first.
                viewHolder.views_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopPlayVoice();
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                            clickPosition = position;
                            eventBusDelete = true;
                            TabVillageTalkFindFragment.newInstance().setRecords(getItem(position));
                            TabVillageTalkFindFragment.newInstance().setIdm(getItem(position).getId());
                            TabVillageTalkFindFragment.newInstance().setCurposition(position - 1);

                            Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            intent.putExtra("from", "TabVillageTalkFindFragment");
                            intent.putExtra("areaId", getItem(position).getAreaId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });
                final ViewHolderRedian finalVh = viewHolder;
                viewHolder.ups_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetAvailable(context)) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                // On the user's own post, the like area opens the list of people
                                // who liked it, and the like state is not changed.
                                if (getItem(position).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                    Intent intent = new Intent(context, AllPraiseActivity.class);
                                    intent.putExtra("momentId", getItem(position).getId());
                                    context.startActivity(intent);
                                } else {
                                    // The tap toggles the current state: a liked post sends
                                    // cancelup and an unliked one sends up. Util.updownAnim runs
                                    // before the request, so the animation plays whatever the
                                    // answer is.
                                    if (getItem(position).getIsHasLike()) {
                                        //取消点赞
                                        Util.updownAnim(finalVh.ups_iv, 2);
                                        // The button is disabled while the request is in flight to
                                        // block repeat taps. It is enabled again on any answer or a
                                        // failure.
                                        finalVh.ups_iv.setEnabled(false);

                                        ZanClassCallBack zan = new ZanClassCallBack();
                                        zan.setOnCallback(new ZanClassCallBack.Callback() {
                                            @Override
                                            public void onSuccess(String content) {
                                                finalVh.ups_iv.setEnabled(true);
                                                try {
                                                    System.out.println(content);
                                                    TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                                    // Only a parsed bean whose result is true changes
                                                    // local data. A false result re-enables the button
                                                    // and leaves the counts as they were.
                                                    if (bean != null && bean.getResult()) {
                                                        finalVh.ups_iv.setEnabled(true);
                                                        finalVh.ups_iv.setChecked(false);

                                                        // The local like count and flag are changed to match
                                                        // the server, so the next bind shows the new state
                                                        // without reloading.
                                                        getItem(position).setUps(getItem(position).getUps() - 1);
                                                        getItem(position).setIsHasLike(false);

                                                        MomentUserPic momentUserPic = new MomentUserPic();
                                                        momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                        momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                        // Any avatar entry whose uid is the signed-in user's
                                                        // is dropped from the post's liker list.
                                                        if (getItem(position).getMomentUserPic() != null) {
                                                            for (int i = 0; i < getItem(position).getMomentUserPic().size(); i++) {
                                                                if (getItem(position).getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                                                    getItem(position).getMomentUserPic().remove(getItem(position).getMomentUserPic().get(i));
                                                                }
                                                            }
                                                        }

                                                        // The refresh is delayed by 1300 ms on a Handler
                                                        // bound to the calling thread's looper, which lets
                                                        // the like animation finish before the row is
                                                        // rebound.
                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                notifyDataSetChanged();
                                                            }
                                                        }, 1300);

                                                    }
                                                } catch (JsonSyntaxException ex) {
                                                    ToastUtils.ShowToastMessage("取消点赞失败", context);
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onFailure(String content) {
                                                finalVh.ups_iv.setEnabled(true);
                                                ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                            }
                                        });
                                        // The callback is set before the request is sent, so the
                                        // answer always reaches it.
                                        zan.cancelup(getItem(position).getId());

                                    } else {
                                        //点赞
                                        Util.updownAnim(finalVh.ups_iv, 1);
                                        finalVh.ups_iv.setEnabled(false);

                                        ZanClassCallBack zan = new ZanClassCallBack();
                                        zan.setOnCallback(new ZanClassCallBack.Callback() {
                                            @Override
                                            public void onSuccess(String content) {
                                                finalVh.ups_iv.setEnabled(true);
                                                try {
                                                    System.out.println(content);
                                                    TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                                    if (bean.getResult()) {
                                                        finalVh.ups_iv.setEnabled(true);
                                                        finalVh.ups_iv.setChecked(true);
                                                        //判断积分大于0才显示
                                                        if (bean.getCredit() > 0) {
                                                            ToastUtils.showCustomToast(context, "点赞状态 \n  积分+" + bean.getCredit());
                                                        }

                                                        getItem(position).setUps(getItem(position).getUps() + 1);
                                                        getItem(position).setIsHasLike(true);

                                                        MomentUserPic momentUserPic = new MomentUserPic();
                                                        momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                        momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());

                                                        // The current user's avatar is added to the liker
                                                        // list, and the list is created when the post has
                                                        // none yet.
                                                        if (getItem(position).getMomentUserPic() != null) {
                                                            getItem(position).getMomentUserPic().add(momentUserPic);
                                                        } else {
                                                            List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
                                                            momentUserPics.add(momentUserPic);
                                                            getItem(position).setMomentUserPic(momentUserPics);
                                                        }

                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                notifyDataSetChanged();
                                                            }
                                                        }, 1300);

                                                    }
                                                } catch (JsonSyntaxException ex) {
                                                    ToastUtils.ShowToastMessage("点赞失败", context);
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onFailure(String content) {
                                                finalVh.ups_iv.setEnabled(true);
                                                ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                            }
                                        });
                                        zan.up(getItem(position).getId());


                                    }
                                }
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        } else {
                            // With no network, the tap only shows the no-network message, and the
                            // button stays enabled because it was never disabled.
                            ToastUtils.ShowToastMessage(R.string.nonet, context);
                        }

                    }
                });

                try {
                    // An empty or null avatar URL falls back to the default image instead of
                    // loading.
                    if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                        ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), viewHolder.img_avatar_iv);
                    } else {
                        viewHolder.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
                    }
                    // A gender of 1 gives the boy border color and 0 gives the girl border color.
                    // Any other value or a missing gender gives white.
                    if (getItem(position).getGender() != null && !"".equals(getItem(position).getGender())) {
                        if (getItem(position).getGender() == 1) {
                            viewHolder.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                        } else if (getItem(position).getGender() == 0) {
                            viewHolder.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                        } else {
                            viewHolder.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                        }

                    } else {
                        viewHolder.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                    }

                    //头像
                    viewHolder.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        }
                    });

                    //各个类型，3图，4图，多图，只播放文字
                    viewHolder.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopPlayVoice();
                            clickPosition = position;
                            eventBusDelete = true;
                            TabVillageTalkFindFragment.newInstance().setRecords(getItem(position));
                            TabVillageTalkFindFragment.newInstance().setIdm(getItem(position).getId());
                            TabVillageTalkFindFragment.newInstance().setCurposition(position - 1);


                            Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            intent.putExtra("from", "TabVillageTalkFindFragment");
                            intent.putExtra("areaId", getItem(position).getAreaId());
                            context.startActivity(intent);
                        }
                    });


                    // A real name that Util.isMobileNO accepts has its middle four digits masked.
                    // For example, "12345678901" becomes "123****8901".
                    if (Util.isMobileNO(getItem(position).getRealName())) {
                        viewHolder.name_tv.setText(getItem(position).getRealName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    } else {
                        viewHolder.name_tv.setText(getItem(position).getRealName());
                    }
                    // For other users' posts, the first match decides the tag, checked in the
                    // order village, town, county. For example, the same town but a different area
                    // shows the town tag and the address. The user's own posts always show the
                    // address and no tag.
                    if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getUid()) {
                        if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
                            viewHolder.send_address_tv.setVisibility(View.GONE);
                            viewHolder.samevg_tag_iv.setVisibility(View.VISIBLE);
                            viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                            viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {
                            viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                            viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                            viewHolder.sametown_tag_iv.setVisibility(View.VISIBLE);
                            viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) {
                            viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                            viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                            viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                            viewHolder.samecounty_tag_iv.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                            viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                            viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                            viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                        viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                        viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                        viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
                    }
                    // The area name is set and clickable even when the view is hidden, so it is
                    // correct when a later bind shows it.
                    viewHolder.send_address_tv.setText(getItem(position).getAreaName());
                    viewHolder.send_address_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                context.startActivity(new Intent(context, VillagePageActivity.class)
                                        .putExtra("areaId", getItem(position).getAreaId()));
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        }
                    });
                    // The post time is turned into a string before formatting, and formatting
                    // decides how it is shown.
                    viewHolder.send_time_tv.setText("" + Tools.formatTime(getItem(position).getGmtPost() + ""));
                    viewHolder.name_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
                            } else {
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        }
                    });
                    // Only a gender of 1 gets the male icon. Any other value, including null, gets
                    // the female icon.
                    if (getItem(position).getGender() != null && getItem(position).getGender() == 1) {
                        viewHolder.sex_iv.setImageResource(R.drawable.sex_man);
                    } else {
                        viewHolder.sex_iv.setImageResource(R.drawable.sex_women);
                    }
                } catch (Exception e) {
                    // An exception anywhere in this block stops the rest of the row's binding, so
                    // the fields after the failing line keep the values of the recycled row.
                    e.printStackTrace();
                }
                break;
        }
        // The same view is returned for both types, either inflated above or the recycled one
        // passed in.
        return convertView;
    }


    /**
     * Index is an index into records, not a list position. To replace the post shown at list
     * position 3, call set(2, elem).
     */
    public void set(int index, final MomentPageBean.Records elem) {
        records.set(index, elem);
        notifyDataSetChanged();
    }


    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    static class ViewHolderTop {
        private LinearLayout topics_lyt;
        private TextView top_tv;
        private ViewPager active_pager;


        private LinearLayout actives_lyt;
        private LinearLayout goodstudyboy_lyt;
        private FullSizeGridView images_grid_goodstudyboys;
        private ScrollViewListview images_grid_topics;
        private ScrollViewListview actives_list;

        private View activeandstudy_gap_view;
        private View studyandtopic_gap_view;
        private View topicandother_gap_view;


        private LinearLayout active_more_lyt;
        private LinearLayout goodstudy_more_lyt;
        private LinearLayout topic_more_lyt;
    }

    /**
     * Holds the post row's views, looked up once at inflation and reused on every rebind of a
     * recycled row.
     */
    static class ViewHolderRedian {
        private LinearLayout lly_user_where, lly_comment;
        private TextView title_tv;

        private View view_line;
        private View my_view;

        private CircularImageView img_avatar_iv;
        private TextView name_tv;
        private TextView send_address_tv, distance_tv, allups_tv, allcomments_tv, del_tv;
        private ImageView sametown_tag_iv;
        private ImageView samecounty_tag_iv;
        private ImageView samevg_tag_iv;

        private TextView send_time_tv;
        private ImageView sex_iv;
        private ImageView iv_manage_persion, iv_law_person;
        private ExpandableTextViewT content_tv;

        private TextView views_tv;
        private CheckedImageView ups_iv;//点赞按钮
        private LinearLayout ups_lyt;//点赞区域包括点赞的Layout
        private LinearLayout views_lyt;//点赞区域
        private TextView ups_tv;//几个赞

        private LinearLayout vgbottom_lyt;

        private TextView picssize_tv;

        private FullSizeGridView images_grid_ups, images_grid;

        private View lly_line;
        private View lly_line2;

        private LinearLayout comments_lyt;

        private RelativeLayout relyt;

        private RelativeLayout allups_relyt;
        private LinearLayout allups_lyt;
        private LinearLayout lly_share;


        private View upsandcpmmentgap_view;
        private View allcommentsgap_view;

        private ScrollViewListview comments_list;

        private LinearLayout rl_seeDetils;


        private MoreTypeCustomView type_custom_view;

        private FeedLayout feed_layout;

        private LinearLayout lly_praise_view;
        private LinearLayout lly_hot_dynamic;
        private ImageView redian_iv;
    }

    static class ViewHolderHuodong {
        private ImageView finish_iv, img_iv, type_iv;
        private TextView title_tv, content_tv, pnums_tv, join_tv;
    }

    static class ViewHolderHuati {
        private ImageView img_iv, type_iv;
        private TextView title_tv, content_tv, pnums_tv, join_tv;
    }

    /**
     * Holds the header row's views: the circle grid, the filler whose height the layout listener
     * sets, and the content below it.
     */
    static class ViewHolderFind {
        private LinearLayout lly_root_layout;
        private RelativeLayout rrl_01, rrl_02, rrl_03, rrl_04;
        private RelativeLayout rly_empty_layout;

        private LineGridView circle_gridview;
        private View lly_below_view;
    }

    /**
     * 设置当前点击的位置
     *
     * @param clickPosition
     */
    public void setClickPosition(int clickPosition) {
        // Lets the host overwrite the recorded position, for example to clear it after handling a
        // returned result.
        this.clickPosition = clickPosition;
    }


    /**
     * True from the moment a post's detail or delete dialog is opened. Only the dialog's cancel
     * button or setEventBusDelete set it back to false.
     */
    private boolean eventBusDelete = false;

    public boolean isEventBusDelete() {
        return eventBusDelete;
    }

    public void setEventBusDelete(boolean eventBusDelete) {
        this.eventBusDelete = eventBusDelete;
    }

    public int getClickPosition() {
        return clickPosition;
    }


    /**
     * Returns the live list and not a copy. Changes made through it need notifyDataSetChanged
     * before the list view shows them.
     */
    public List<MomentPageBean.Records> getRecords() {
        return records;
    }


    /**
     * A list position with the header counted, as stored by the play tap.
     */
    public int getClickPlayVoicePostion() {
        return clickPlayVoicePostion;
    }

    public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
        this.clickPlayVoicePostion = clickPlayVoicePostion;
    }

    /**
     * 弹出删除动态
     */
    private void showDeleteDialog(final int id) {
        // The positive slot carries the 取消 label and only clears eventBusDelete. The negative slot
        // carries 确认删除 and sends the delete request; either button then dismisses the dialog.
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eventBusDelete = false;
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
     * 删除动态请求网络
     */
    private void goToDeleteDynamicState(int dong_tai_id) {
        // The request is sent only when the network is available. Otherwise a no-network toast is
        // shown and eventBusDelete stays true.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList();
            // The post id goes out as a single GET parameter to the moment-remove endpoint.
            params.add(NetUtil.createParam("id", dong_tai_id));

            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        // On a true result, voice is stopped, a toast is shown and "deleteRefresh"
                        // is posted. Removing the row is left to subscribers, and a parse error or
                        // a false result changes nothing.
                        if (bean.getResult()) {
                            stopPlayVoice();

                            ToastUtils.ShowToastMessage("删除成功", context);
                            EventBus.getDefault().post("deleteRefresh");
                        }
                    } catch (Exception e) {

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


    /**
     * 停止播放声音
     */
    public void stopPlayVoice() {
        // Setting isFlagPlay back to true re-enables play taps in every row. The player is
        // released even if nothing was playing, and the list refreshes only when a timer exists,
        // which clears any stale playing state in the rows.
        Tool.isFlagPlay = true;
        mAudioPlayer.release();
        if (mTimer != null) {
            mTimer.cancel();
            notifyDataSetChanged();
        }
    }

}
