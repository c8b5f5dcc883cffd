/*
 * Adapts a list of village-talk post records to list rows and binds each row's voice clip,
 * topic-tagged text, location, avatar, pictures, region badges and delete button. Row views are
 * reused through a ViewHolder, and each row's likes and comments come from a fresh
 * DynamicManagerView. One AudioPlayer, the Timer, clickPlayVoicePostion and the static
 * Tool.isFlagPlay and Tool.P_NUMBER flags are shared by all rows, so starting a clip in one row
 * first stops a clip playing in another. Deleting runs from the delete button through a confirm
 * dialog and a GET request to an EventBus "deleteRefresh" post. The eventBusDelete and
 * clickPosition fields stay set so the host can read them.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.MomentPageBean;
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
import com.belvotia.cunli.ui.netpackage.DynamicManagerView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * The context must be an Activity: the logged-out click paths cast it to Activity to set the login
 * transition.
 */
public class DynamicManagerAdapter extends BaseAdapter {
    private Context mContext;
    private List<MomentPageBean.Records> mRecordsList;
    private AudioPlayer mAudioPlayer;
    /**
     * Set when a row starts playback. getView compares it with the row position so that rebinding
     * the playing row leaves its running time label alone.
     */
    private int clickPlayVoicePostion;// 点击播放语音的位置
    /**
     * Created anew for each playback start and handed to FeedLayout.playVoiceTest. stopPlayVoice
     * cancels the current one.
     */
    public  Timer mTimer;
    /**
     * Passed unchanged into every DynamicManagerView built in getView.
     */
    private Boolean isShowTwo = false;
    /**
     * Becomes true when a delete button is tapped and false when the dialog is cancelled.
     * Confirming leaves it true, and the host reads it through isEventBusDelete.
     */
    private boolean eventBusDelete = false;
    /**
     * Row position of the last delete tap, kept for the host through getClickPosition.
     */
    private int clickPosition;

    public DynamicManagerAdapter(Context context, Boolean isShowTwo) {
        this.mContext = context;
        this.mRecordsList = new ArrayList<>();
        // This single player is shared by every row, so at most one clip uses it at a time.
        mAudioPlayer = AudioPlayer.obtain(mContext);
        this.isShowTwo = isShowTwo;
    }

    /**
     * Empties the data and redraws the list at once.
     */
    public void clear() {
        mRecordsList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current items and redraws. Passing null makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addAll(List<MomentPageBean.Records> records) {
        mRecordsList.addAll(records);
        this.notifyDataSetChanged();
    }

    /**
     * Clears without notifying and lets addAll send the single change notification, so the list
     * redraws once, not twice.
     */
    public void replaceAll(List<MomentPageBean.Records> records) {
        this.mRecordsList.clear();
        this.addAll(records);
    }

    @Override
    public int getCount() {
        return mRecordsList.size();
    }

    @Override
    public MomentPageBean.Records getItem(int location) {
        return mRecordsList.get(location);
    }

    /**
     * The id is simply the position, so ids are not stable across inserts or removals.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Puts the shared play flag back to "may start" and frees the player. When a timer exists, it
     * cancels it and redraws so each voice row rebinds its duration label.
     */
    public void stopPlayVoice() {
        Tool.isFlagPlay=true;
        mAudioPlayer.release();
        if (mTimer != null) {
            mTimer.cancel();
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one row. Views are recycled, so every visibility here is set in both branches; leaving
     * one out would carry a previous row's state over.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // The first inflation looks up all subviews once and caches them in the tag. Recycled
        // views fetch the holder back instead of searching again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.vgtalk_redian_pics_item, viewGroup, false);
            viewHolder.content_tv = (ExpandableTextViewT) view.findViewById(R.id.etv);
            viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.send_address_tv = (TextView) view.findViewById(R.id.send_address_tv);
            viewHolder.send_time_tv = (TextView) view.findViewById(R.id.send_time_tv);
            viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
            viewHolder.allups_tv = (TextView) view.findViewById(R.id.allups_tv);
            viewHolder.allcomments_tv = (TextView) view.findViewById(R.id.allcomments_tv);
            viewHolder.img_avatar_iv = (CircularImageView) view.findViewById(R.id.img_avatar_iv);
            viewHolder.sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.samevg_tag_iv = (ImageView) view.findViewById(R.id.samevg_tag_iv);
            viewHolder.sametown_tag_iv = (ImageView) view.findViewById(R.id.sametown_tag_iv);
            viewHolder.samecounty_tag_iv = (ImageView) view.findViewById(R.id.samecounty_tag_iv);
            viewHolder.iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person);
            viewHolder.iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion);
            viewHolder.relyt = (RelativeLayout) view.findViewById(R.id.relyt);
            viewHolder.allups_relyt = (RelativeLayout) view.findViewById(R.id.allups_relyt);
            viewHolder.images_grid_ups = (FullSizeGridView) view.findViewById(R.id.images_grid_ups);
            viewHolder.rl_seeDetils = (LinearLayout) view.findViewById(R.id.rl_seeDetils);
            viewHolder.views_lyt = (LinearLayout) view.findViewById(R.id.views_lyt);
            viewHolder.ups_lyt = (LinearLayout) view.findViewById(R.id.ups_lyt);
            viewHolder.lly_user_where = (LinearLayout) view.findViewById(R.id.lly_user_where);
            viewHolder.upsandcpmmentgap_view = view.findViewById(R.id.upsandcpmmentgap_view);
            viewHolder.allcommentsgap_view = view.findViewById(R.id.allcommentsgap_view);
            viewHolder.view_line = view.findViewById(R.id.view_line);
            viewHolder.my_view = view.findViewById(R.id.my_view);
            viewHolder.list_ups = (ScrollViewListview) view.findViewById(R.id.comments_list);
            viewHolder.ups_iv = (CheckedImageView) view.findViewById(R.id.ups_iv);
            viewHolder.del_tv = (TextView) view.findViewById(R.id.del_tv);
            viewHolder.type_custom_view = (MoreTypeCustomView) view.findViewById(R.id.type_custom_view);
            viewHolder.feed_layout = (FeedLayout) view.findViewById(R.id.feed_layout);//语音播放
            viewHolder.lly_dynamic_below = (LinearLayout) view.findViewById(R.id.lly_dynamic_below);//底部
            viewHolder.dynamic_view = (LinearLayout) view.findViewById(R.id.dynamic_view);
            viewHolder.lly_praise_view = (LinearLayout) view.findViewById(R.id.lly_praise_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Feed
        if (getItem(i).getMediaUrl() == null || "".equals(getItem(i).getMediaUrl())) {
            viewHolder.feed_layout.setVisibility(View.GONE);
            viewHolder.my_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.feed_layout.setVisibility(View.VISIBLE);
            viewHolder.my_view.setVisibility(View.GONE);
            // The duration label is written unless this row is the one playing. During playback,
            // rebinding the playing row leaves its running time display alone. Example: timeLen 12
            // gives the text 12".
            if (!mAudioPlayer.isPlaying() || clickPlayVoicePostion != i) {
                viewHolder.feed_layout.setItemTime(getItem(i).getTimeLen() + "\"");
            }
            // Feed 点击事件回调
            viewHolder.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                @Override
                public void pauseClick() {
                    // Acts only when no clip is marked as playing. Tool.isFlagPlay is false from
                    // here until stopPlayVoice sets it back.
                    if (Tool.isFlagPlay) {
                        // When Tool.P_NUMBER holds a position other than -100 and not this one,
                        // the other row's playback is stopped first, releasing the shared player
                        // and timer.
                        if (Tool.P_NUMBER != -100) {
                            if (Tool.P_NUMBER != i) {// position不同
                                stopPlayVoice();
                            }
                        }
                        Tool.isFlagPlay = false;// 更改播放状态讯号
                        clickPlayVoicePostion = i;
                        // A daemon timer, so it does not keep the process alive. playVoiceTest
                        // receives the player, timer, clip URL and length.
                        mTimer = new Timer(true);
                        viewHolder.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(i).getMediaUrl(), getItem(i).getTimeLen());
                        // Recorded after playback starts, so the next tap in another row can tell
                        // it must stop this one.
                        Tool.P_NUMBER = i;
                    }
                }
            });
        }


        viewHolder.name_tv.setText(getItem(i).getRealName());
        viewHolder.send_address_tv.setText(getItem(i).getAreaName());
        viewHolder.send_time_tv.setText(Tools.formatTime(getItem(i).getGmtPost() + ""));//给时间赋值
        // Only items with mtype 1 and a link name get the clickable topic tag in front of their
        // content.
        if (getItem(i).getLinkName() != null && getItem(i).getMtype() == 1) {
            StringBuilder actionText = new StringBuilder();
            // Example: link name "fair" gives "#fair# ", length 7. The tag span covers characters
            // 0 to 7, and the content starts at index 7.
            String linkName = "#" + getItem(i).getLinkName() + "# ";
            actionText.append(linkName);
            actionText.append(getItem(i).getContent());
            SpannableString spanableInfo = new SpannableString(actionText);
            // Paints the tag in the topic colour without underline. Tapping it opens
            // VillageTalkFindTopicActivity with the item's link id.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.topic_title_bg));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intentTopic = new Intent(mContext, VillageTalkFindTopicActivity.class);
                    intentTopic.putExtra("id", getItem(i).getLinkId());
                    mContext.startActivity(intentTopic);
                }

            }, 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers the content after the tag. The empty updateDrawState leaves the paint as it
            // is, so the body keeps its normal look, and the empty onClick makes taps on the body
            // do nothing.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                }

                @Override
                public void onClick(View widget) {
                }

            }, linkName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The position is passed along with the text to the expandable text view.
            viewHolder.content_tv.setText(spanableInfo, i);
        } else {
            viewHolder.title_tv.setVisibility(View.GONE);
            viewHolder.content_tv.setText(getItem(i).getContent(), i);
        }
        //判断是否显示横线
        if ((getItem(i).getMediaUrl() != null && !"".equals(getItem(i).getMediaUrl())) || (getItem(i).getPosition() != null && !"".equals(getItem(i).getPosition()))) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.my_view.setVisibility(View.GONE);
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
            viewHolder.my_view.setVisibility(View.GONE);
        }
        // A non-empty position string shows the location row with that text.
        if (getItem(i).getPosition() != null && !"".equals(getItem(i).getPosition())) {
            viewHolder.lly_user_where.setVisibility(View.VISIBLE);
            viewHolder.distance_tv.setText(getItem(i).getPosition());
            if (getItem(i).getMediaUrl() != null && !"".equals(getItem(i).getMediaUrl())) {
                viewHolder.my_view.setVisibility(View.GONE);
            } else {
                viewHolder.my_view.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.lly_user_where.setVisibility(View.GONE);
        }
        // Shows the user's picture with the round-image helper, or a default drawable when there
        // is no URL.
        if (getItem(i).getUserImg() != null && !"".equals(getItem(i).getUserImg())) {
            ImageloaderDisplayRoundImg.show(getItem(i).getUserImg(), viewHolder.img_avatar_iv);
        } else {
            viewHolder.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
        }
        // The avatar border colour follows gender: 1 gives the boy colour, 0 the girl colour, and
        // null or any other value gives white.
        if (getItem(i).getGender() == null || "".equals(getItem(i).getGender())) {
            viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
        } else if (getItem(i).getGender() == 1) {
            viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_boy_color));
        } else if (getItem(i).getGender() == 0) {
            viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_girl_color));
        } else {
            viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
        }

        // The picture view appears only when the small-picture list has entries. It receives the
        // small list, CLConfig.CLICK_NUM and the big-picture list.
        if (getItem(i).getArrSmallPicV312() == null || getItem(i).getArrSmallPicV312().size() == 0) {
            viewHolder.type_custom_view.setVisibility(View.GONE);
        } else {
            viewHolder.type_custom_view.setVisibility(View.VISIBLE);
            viewHolder.type_custom_view.judgeType(mContext, getItem(i).getArrSmallPicV312(), CLConfig.CLICK_NUM, getItem(i).getArrBigPic());//传递数组
        }
        //隐藏底部点赞回复
        viewHolder.view_line.setVisibility(View.GONE);
        viewHolder.lly_dynamic_below.setVisibility(View.GONE);
        viewHolder.lly_praise_view.setVisibility(View.GONE);

        //评论 赞回复总数及列表展示
        if (getItem(i) == null || "".equals(getItem(i))) {
            viewHolder.dynamic_view.setVisibility(View.GONE);
        } else {
            // Old child views are removed before a new DynamicManagerView is added, so a recycled
            // row does not pile up views from earlier items.
            viewHolder.dynamic_view.removeAllViewsInLayout();
            DynamicManagerView dynamicManagerView = new DynamicManagerView(mContext, getItem(i), isShowTwo);
            viewHolder.dynamic_view.addView(dynamicManagerView);
            viewHolder.dynamic_view.setVisibility(View.VISIBLE);
        }
        // Tapping the name opens the poster's user page when a login token is stored. With no
        // token it opens login with the custom transition, which needs the Activity cast.
        viewHolder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                    mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(i).getUid()));
                } else {
                    mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        // Same rule as the name tap: a stored token leads to the poster's page, otherwise to
        // login.
        viewHolder.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                    mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(i).getUid()));
                } else {
                    mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        // The area name opens the village page for the item's area id, behind the same login
        // check.
        viewHolder.send_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {//判断是否已经登陆
                    mContext.startActivity(new Intent(mContext, VillagePageActivity.class).putExtra("areaId", getItem(i).getAreaId()));
                } else {
                    mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
        // The admin badge shows exactly when the record reports village-admin status.
        if (getItem(i).isVillageAdmin()) {//是否是村官认证
            viewHolder.iv_manage_persion.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_manage_persion.setVisibility(View.GONE);
        }
        if (getItem(i).isLawer()) {//法律认证标识不显示
            viewHolder.iv_law_person.setVisibility(View.GONE);
        } else {
            viewHolder.iv_law_person.setVisibility(View.GONE);
        }
        // 删除按钮只在本人的动态上显示
        viewHolder.del_tv.setVisibility(CLApplication.getInstance().getUser_2().getId() == getItem(i).getUid() ? View.VISIBLE : View.GONE);
        // Stores the row and raises the delete flag before the dialog opens, so both are already
        // set by the time the request succeeds.
        viewHolder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = i;
                eventBusDelete = true;
                showDeleteDialog(getItem(i).getId());
            }
        });
        //地址
        if (CLApplication.getInstance().getUser_2().getId() == getItem(i).getUid()) {
            viewHolder.send_address_tv.setVisibility(View.VISIBLE);//本人不显示同县 同乡镇 同村
            viewHolder.samevg_tag_iv.setVisibility(View.GONE);
            viewHolder.sametown_tag_iv.setVisibility(View.GONE);
            viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
        } else {
            // Same village hides the address text and shows only the village badge.
            if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(i).getAreaId()) {//同村
                viewHolder.send_address_tv.setVisibility(View.GONE);
                viewHolder.samevg_tag_iv.setVisibility(View.VISIBLE);
                viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
            } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(i).getTownId()) {//同乡镇
                viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                viewHolder.sametown_tag_iv.setVisibility(View.VISIBLE);
                viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
            } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(i).getCountyId()) {//同县
                viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                viewHolder.samecounty_tag_iv.setVisibility(View.VISIBLE);
            } else {//无相同地区
                viewHolder.send_address_tv.setVisibility(View.VISIBLE);
                viewHolder.samevg_tag_iv.setVisibility(View.GONE);
                viewHolder.sametown_tag_iv.setVisibility(View.GONE);
                viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
            }
        }
        return view;
    }


    //多张图片浏览
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Holds the looked-up subviews for one row, stored as the row view's tag. Several fields are
     * never assigned in getView and stay null.
     */
    private class ViewHolder {
        private CircularImageView img_avatar_iv;
        private ImageView sex_iv, image, samevg_tag_iv, samecounty_tag_iv, sametown_tag_iv, iv_law_person, iv_manage_persion;
        private TextView name_tv, send_address_tv, send_time_tv, title_tv, distance_tv, allups_tv, allcomments_tv, del_tv;
        private ExpandableTextViewT content_tv;
        private TextView picssize_tv;
        private ScrollViewListview list_ups;
        private RelativeLayout relyt, allups_relyt;
        private FullSizeGridView images_grid_ups, gridView;
        private View upsandcpmmentgap_view, allcommentsgap_view, view_line, my_view, lly_line, lly_line2;
        private LinearLayout rl_seeDetils, views_lyt, ups_lyt, comments_lyt, vgbottom_lyt, lly_user_where, dynamic_view, lly_dynamic_below, lly_praise_view;
        private CheckedImageView ups_iv;
        private MoreTypeCustomView type_custom_view;
        private FeedLayout feed_layout;//语音播放
    }

    /**
     * Replaces one item in place and redraws. A location outside 0 to size-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public void set(int location, MomentPageBean.Records item) {
        mRecordsList.set(location, item);
        notifyDataSetChanged();
    }

    /**
     * The button labelled cancel is set in the positive slot and resets the delete flag. The
     * confirm label is in the negative slot and starts the request. Both buttons dismiss the
     * dialog.
     */
    private void showDeleteDialog(final int id) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(mContext);
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消",
                                  new android.content.DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          eventBusDelete = false;
                                          dialog.dismiss();
                                      }
                                  });
        builder.setNegativeButton("确认删除",
                                  new android.content.DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          goToDeleteDynamicState(id);//请求删除
                                          dialog.dismiss();
                                      }
                                  });
        // The false argument is passed through to the dialog builder's create.
        builder.create(false).show();
    }

    //请求删除动态
    private void goToDeleteDynamicState(int id) {

        // Without a network it only shows the no-network toast, and the delete flag stays true.
        if (NetUtil.isNetAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<>();
            // The post id is the only parameter, sent with a GET to the MOMENTREMOVE URL.
            params.add(NetUtil.createParam("id", Integer.valueOf(id)));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // Nothing happens unless the parsed response reports success. Then
                        // playback is stopped, a success toast appears and the "deleteRefresh"
                        // string goes to the default EventBus.
                        BaseResponseBean baseResponseBean = new Gson().fromJson(content, BaseResponseBean.class);
                        if (baseResponseBean.getResult()) {
                            stopPlayVoice();
                            ToastUtils.ShowToastMessage("删除成功",mContext);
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
            ToastUtils.ShowToastMessage(R.string.nonet, mContext);
        }
    }

    /**
     * Together with getClickPosition, this lets the host tell whether a delete it hears about came
     * from this adapter, and for which row.
     */
    public boolean isEventBusDelete() {
        return eventBusDelete;
    }

    public void setEventBusDelete(boolean eventBusDelete) {
        this.eventBusDelete = eventBusDelete;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Returns the backing list itself. Changes made through it skip notifyDataSetChanged, so the
     * caller must trigger a redraw.
     */
    public List<MomentPageBean.Records>  getmRecordsList() {
        return mRecordsList;
    }

    public int getClickPlayVoicePostion() {
        return clickPlayVoicePostion;
    }

    /**
     * Changing this from outside moves which row getView treats as the one playing when it decides
     * whether to rewrite duration labels.
     */
    public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
        this.clickPlayVoicePostion = clickPlayVoicePostion;
    }
}
