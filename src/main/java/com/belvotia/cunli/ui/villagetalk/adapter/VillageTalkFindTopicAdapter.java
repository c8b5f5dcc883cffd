/*
 * Drives a ListView for one topic page. Position 0 is a header showing the topic's title,
 * participant count, date range, cover image and HTML description, and each later position shows
 * one moment record from mRecordsList, shifted by one. getView fills the rows and wires their
 * clicks: share, like or unlike through ZanClassCallBack, delete through a confirmation dialog and
 * a remote call, voice playback through one shared AudioPlayer, and opening detail, user, village
 * and login screens. Before a detail screen opens or a delete dialog appears, the adapter records
 * clickPosition, sets eventBusDelete and writes the record, position and id into the static
 * VillageTalkFindTopicActivity instance, so the host can match later results to the row. The
 * Context must implement Callback, and several click paths cast it to Activity. stopPlayVoice and
 * destroyWebView release the shared audio player and the WebView.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.belvotia.cunli.bean.TopicDetailBean;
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
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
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
import com.belvotia.cunli.util.Utiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 话题adapter 配合VillageTalkFindTopicActivity使用
 **/
public class VillageTalkFindTopicAdapter extends BaseAdapter {
    /**
     * 定义 标题
     */
    private final int TITLE = 0;
    /**
     * 定义 具体内容
     */
    private final int CONTENT = 1;
    /**
     * Set to true just before a detail screen opens or the delete dialog appears. Inside this
     * adapter it goes back to false only when the dialog's cancel button is pressed. The host
     * reads and resets it through isEventBusDelete and setEventBusDelete.
     */
    private boolean eventBusDelete = false;
    /**
     * Adapter position of the row last opened for details or delete. The header counts, so this is
     * the record index plus one.
     */
    private int clickPosition;
    private Context mContext;
    /**
     * 话题描述wevview
     */
    private WebView mWebView;
    /**
     * May be null. In that case the header keeps whatever the recycled header view already showed,
     * because all topic binding is skipped.
     */
    private TopicDetailBean topicDetailBean;
    /**
     * 动态列表
     */
    private List<MomentPageBean.Records> mRecordsList;
    /**
     * 播放音频对象
     */
    private AudioPlayer mAudioPlayer;
    /**
     * 播放语音Timer
     */
    public Timer mTimer;
    /**
     * 当前点击的item的播放语音
     */
    private int clickPlayVoicePostion;
    /**
     * 图片的宽度
     */
    private int wh;
    /**
     * Formats the topic's start and end times as month and day for the header's date range.
     */
    private SimpleDateFormat sdf1;

    /**
     * 选择回掉
     */
    private Callback mCallback;

    /**
     * Implemented by the host Context. The header radio group calls clicknew or clickhot when its
     * checked button changes to "new" or "hot".
     */
    public interface Callback {
        void clicknew();

        void clickhot();
    }

    /**
     * Creates one WebView on the application context, and every header bind reuses it. The last
     * step casts mContext to Callback, so a Context that does not implement Callback throws
     * ClassCastException during construction.
     */
    public VillageTalkFindTopicAdapter(Context mContext, TopicDetailBean topicDetailBean) {
        this.mContext = mContext;
        this.topicDetailBean = topicDetailBean;
        this.mRecordsList = new ArrayList<MomentPageBean.Records>();
        this.mAudioPlayer = AudioPlayer.obtain(mContext);

        //webview
        mWebView = new WebView(mContext.getApplicationContext());
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        // Converts the goal width of 100 into a size for this Context through
        // SystemUtil.getGoalWidth.
        wh = SystemUtil.getGoalWidth(100, mContext);
        sdf1 = new SimpleDateFormat("M月d日");

        // The cast is done once here, so later radio changes can call the host directly.
        mCallback = (Callback) mContext;
    }

    /**
     * Empties the records and refreshes. The header row stays, because getCount always adds one.
     */
    public void clear() {
        mRecordsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing records, so paging keeps earlier rows in the same order.
     */
    public void addAll(List<MomentPageBean.Records> list) {
        mRecordsList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the list field directly instead of calling clear(), so only the notifyDataSetChanged
     * inside addAll fires.
     */
    public void replaceAll(List<MomentPageBean.Records> list) {
        mRecordsList.clear();
        addAll(list);
    }

    @Override
    public int getCount() {
        // One extra row for the header. For example, 3 records give 4 rows: position 0 is the
        // header and positions 1 to 3 map to list indices 0 to 2.
        return mRecordsList.size() + 1;
    }

    @Override
    public MomentPageBean.Records getItem(int position) {
        // Returns null for the header. The CONTENT branch of getView only runs for positions of 1
        // or more, so there it always gets a record.
        return position > 0 ? mRecordsList.get(position - 1) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView recycle header and content convertViews separately. That is
        // why getView can safely cast each getTag to the matching holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a record row.
        if (position == 0) {
            return TITLE;
        } else {
            return CONTENT;
        }
    }

    /**
     * 停止播放语音
     */
    public void stopPlayVoice() {
        // Sets Tool.isFlagPlay back to true so that the next pauseClick may start playback, then
        // releases the shared player. Rows are refreshed only when a Timer has been created.
        // mTimer keeps its reference after cancel, so every later call cancels it again and
        // refreshes all rows again.
        Tool.isFlagPlay = true;
        mAudioPlayer.release();
        if (mTimer != null) {
            mTimer.cancel();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds either the header or a record row. Every branch rebinds all state it touches,
        // because convertView may come from a different position.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TITLE:
                ViewHolder_title vh;
                if (convertView == null) {
                    vh = new ViewHolder_title();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.vgtalk_finddtopic_head_new, parent, false);
                    vh.pnums_tv = (TextView) convertView.findViewById(R.id.pnums_tv);
                    vh.webview_root = (LinearLayout) convertView.findViewById(R.id.webview_root);
                    vh.active_time_tv = (TextView) convertView.findViewById(R.id.active_time_tv);
                    vh.active_title_tv = (TextView) convertView.findViewById(R.id.active_title_tv);
                    vh.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
                    vh.choice_lyt = (LinearLayout) convertView.findViewById(R.id.choice_lyt);
                    vh.group_rg = (RadioGroup) convertView.findViewById(R.id.group_rg);
                    vh.new_rbtn = (RadioButton) convertView.findViewById(R.id.new_rbtn);
                    vh.hot_rbtn = (RadioButton) convertView.findViewById(R.id.hot_rbtn);
                    vh.lly_empty_layout = (RelativeLayout) convertView.findViewById(R.id.lly_empty_layout);
                    vh.head_bottom_view = convertView.findViewById(R.id.head_bottom_view);

                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder_title) convertView.getTag();
                }
                //收起热点
                if (mRecordsList.size() > 0) {
                    // The choice layout is hidden in both branches. When records exist, "new" is
                    // checked by default if neither button is checked yet. On the first bind this
                    // happens before any listener is attached, so the default check does not call
                    // clicknew.
                    vh.choice_lyt.setVisibility(View.GONE);
                    final ViewHolder_title finalVh = vh;
                    if (!(finalVh.new_rbtn.isChecked() || finalVh.hot_rbtn.isChecked()))
                        finalVh.new_rbtn.setChecked(true);

                    // A new listener replaces the old one on every bind. It captures finalVh, so
                    // the ids it compares against come from the holder currently shown.
                    vh.group_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == finalVh.new_rbtn.getId()) {
                                mCallback.clicknew();
                            } else if (checkedId == finalVh.hot_rbtn.getId()) {
                                mCallback.clickhot();
                            }
                        }
                    });
                } else {
                    vh.choice_lyt.setVisibility(View.GONE);
                }

                if (topicDetailBean != null) {
                    // A null or empty description hides the WebView container. Otherwise the
                    // shared WebView is moved into this header and reloaded.
                    if (topicDetailBean.getDescriptionHtml() != null && !"".equals(topicDetailBean.getDescriptionHtml())) {
                        vh.webview_root.setVisibility(View.VISIBLE);
                        // Clears this container before adding, so a recycled header never holds
                        // the WebView twice.
                        vh.webview_root.removeAllViews();
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so these margins are 12 px and are not scaled
                        // for screen density.
                        linearLayout.setMargins(12, 12, 12, 0);
                        mWebView.setLayoutParams(linearLayout);
                        // Android throws IllegalStateException when a view that already has a
                        // parent is added. The single WebView may still sit in an older header
                        // view, so it is detached first.
                        if (mWebView.getParent() != null) ((ViewGroup) mWebView.getParent()).removeView(mWebView); // still in an earlier header view
                        vh.webview_root.addView(mWebView);
                        // A null base URL and the UTF-8 encoding are used. The HTML is loaded
                        // again on every header bind, including rebinds caused by
                        // notifyDataSetChanged.
                        mWebView.loadDataWithBaseURL(null, topicDetailBean.getDescriptionHtml(), "text/html", "UTF-8", null);
                    } else {
                        vh.webview_root.setVisibility(View.GONE);
                    }
                    vh.pnums_tv.setText(topicDetailBean.getJoinsCount() + "人参与");
                    // If either time is 0, the date line is hidden. Otherwise both times are
                    // formatted with "M月d日" and joined with a dash, for example a topic running
                    // from the 5th of March to the 20th gives "3月5日-3月20日".
                    if (topicDetailBean.getStartTime() == 0 || topicDetailBean.getEndTime() == 0) {
                        vh.active_time_tv.setVisibility(View.GONE);
                    } else {
                        vh.active_time_tv.setVisibility(View.VISIBLE);
                        vh.active_time_tv.setText(sdf1.format(topicDetailBean.getStartTime()) + "-" + sdf1.format(topicDetailBean.getEndTime()));
                    }
                    vh.active_title_tv.setText(topicDetailBean.getTitle());
                    // The topic's picture value goes to Utiles.toImageLoage, which loads it into
                    // the header image.
                    Utiles.toImageLoage(topicDetailBean.getPics(), vh.img_iv);
                    // With no records, the empty hint replaces the bottom divider. Once records
                    // exist, the hint is hidden and the divider is shown.
                    if (mRecordsList != null && !mRecordsList.isEmpty()) {
                        vh.lly_empty_layout.setVisibility(View.GONE);
                        vh.head_bottom_view.setVisibility(View.VISIBLE);
                    } else {
                        vh.lly_empty_layout.setVisibility(View.VISIBLE);
                        vh.head_bottom_view.setVisibility(View.GONE);
                    }
                }
                break;
            case CONTENT:
                ViewHolder viewHolder_feedVoice;
                if (convertView == null) {
                    viewHolder_feedVoice = new ViewHolder();
                    // Inflated with a null root, so the layout attributes of the item's root
                    // element are not applied against the ListView parent.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.vgtalk_redian_pics_item, null);
                    viewHolder_feedVoice.content_tv = (ExpandableTextViewT) convertView.findViewById(R.id.etv);
                    viewHolder_feedVoice.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolder_feedVoice.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
                    viewHolder_feedVoice.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
                    viewHolder_feedVoice.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolder_feedVoice.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
                    viewHolder_feedVoice.allups_tv = (TextView) convertView.findViewById(R.id.allups_tv);
                    viewHolder_feedVoice.allcomments_tv = (TextView) convertView.findViewById(R.id.allcomments_tv);
                    viewHolder_feedVoice.img_avatar_iv = (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
                    viewHolder_feedVoice.sex_iv = (ImageView) convertView.findViewById(R.id.sex_iv);
                    viewHolder_feedVoice.image = (ImageView) convertView.findViewById(R.id.image);
                    viewHolder_feedVoice.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
                    viewHolder_feedVoice.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
                    viewHolder_feedVoice.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
                    //法律助手/管理员
                    viewHolder_feedVoice.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);
                    viewHolder_feedVoice.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);

                    viewHolder_feedVoice.relyt = (RelativeLayout) convertView.findViewById(R.id.relyt);
                    viewHolder_feedVoice.allups_relyt = (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
                    viewHolder_feedVoice.images_grid_ups = (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
                    viewHolder_feedVoice.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
                    viewHolder_feedVoice.views_lyt = (LinearLayout) convertView.findViewById(R.id.views_lyt);
                    viewHolder_feedVoice.ups_lyt = (LinearLayout) convertView.findViewById(R.id.ups_lyt);
                    viewHolder_feedVoice.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);
                    viewHolder_feedVoice.lly_user_where = (LinearLayout) convertView.findViewById(R.id.lly_user_where);
                    viewHolder_feedVoice.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
                    viewHolder_feedVoice.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
                    viewHolder_feedVoice.view_line = convertView.findViewById(R.id.view_line);
                    viewHolder_feedVoice.my_view = convertView.findViewById(R.id.my_view);

                    viewHolder_feedVoice.list_ups = (ScrollViewListview) convertView.findViewById(R.id.comments_list);
                    viewHolder_feedVoice.ups_iv = (CheckedImageView) convertView.findViewById(R.id.ups_iv);
                    viewHolder_feedVoice.del_tv = (TextView) convertView.findViewById(R.id.del_tv);

                    viewHolder_feedVoice.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);
                    viewHolder_feedVoice.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);
                    viewHolder_feedVoice.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);
                    convertView.setTag(viewHolder_feedVoice);
                } else {
                    viewHolder_feedVoice = (ViewHolder) convertView.getTag();
                }

                // A non-empty media URL makes this a voice row. While the shared player is
                // playing, the duration label is not reset on any voice row. The label text is the
                // record's timeLen followed by a double-quote mark, for example 12 becomes 12".
                if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
                    viewHolder_feedVoice.feed_layout.setVisibility(View.VISIBLE);
                    viewHolder_feedVoice.my_view.setVisibility(View.GONE);
                    if (!mAudioPlayer.isPlaying()) {
                        viewHolder_feedVoice.feed_layout.setItemTime(getItem(position).getTimeLen() + "\"");
                    }
                    // The listener is reassigned on each bind and captures this bind's position
                    // and holder, so a recycled FeedLayout always plays the record it currently
                    // shows.
                    viewHolder_feedVoice.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                        @Override
                        public void pauseClick() {
                            // Playback starts only while Tool.isFlagPlay is true, so a second tap
                            // after a start is ignored until stopPlayVoice or other code sets the
                            // flag back. If Tool.P_NUMBER is not -100 and names another row, that
                            // earlier playback is stopped first.
                            if (Tool.isFlagPlay) {
                                if (Tool.P_NUMBER != -100) {
                                    if (Tool.P_NUMBER != position)
                                        stopPlayVoice();
                                }
                                Tool.isFlagPlay = false;
                                clickPlayVoicePostion = position;
                                // A new daemon Timer is created for each start and stored in
                                // mTimer, so stopPlayVoice can cancel it. Tool.P_NUMBER and
                                // clickPlayVoicePostion both end up holding this position.
                                mTimer = new Timer(true);
                                viewHolder_feedVoice.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(position).getMediaUrl(), getItem(position).getTimeLen());
                                Tool.P_NUMBER = position;
                            }
                        }
                    });
                } else {
                    // No voice: the FeedLayout is hidden and my_view is shown. Later steps in this
                    // bind may hide my_view again.
                    viewHolder_feedVoice.feed_layout.setVisibility(View.GONE);
                    viewHolder_feedVoice.my_view.setVisibility(View.VISIBLE);
                }

                viewHolder_feedVoice.name_tv.setText(getItem(position).getRealName());
                viewHolder_feedVoice.send_address_tv.setText(getItem(position).getAreaName());
                viewHolder_feedVoice.send_time_tv.setText(Tools.formatTime(getItem(position).getGmtPost() + ""));
                // Only mtype 1 records that have a linkName get the topic prefix. The text becomes
                // "#name# " followed by the content. For linkName "abc" and content "hello", the
                // prefix is 6 characters, the first span covers 0 to 6 and the second covers 6 to
                // 11.
                if (getItem(position).getLinkName() != null && getItem(position).getMtype() == 1) {
                    StringBuilder actionText = new StringBuilder();
                    String linkName = "#" + getItem(position).getLinkName() + "# ";
                    actionText.append(linkName);
                    actionText.append(getItem(position).getContent());
                    SpannableString spanableInfo = new SpannableString(actionText);
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // The topic prefix is drawn in the topic_title_bg color and without an
                            // underline.
                            ds.setColor(mContext.getResources().getColor(R.color.topic_title_bg));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // Voice playback stops before leaving the screen. The host activity's
                            // static instance then receives the record, position and id before the
                            // detail screen starts.
                            stopPlayVoice();
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setRecords(getItem(position));
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setCurposition(position);
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setMid(getItem(position).getId());
                            // Both values are recorded so that the host can find this row when it
                            // returns from the detail screen.
                            eventBusDelete = true;
                            clickPosition = position;
                            Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
                            intent.putExtra("from", "VillageTalkFindTopicActivity");
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            mContext.startActivity(intent);
                        }
                    }, 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This span covers the content after the prefix and also opens the details.
                    // Its empty updateDrawState does not call super, so the content keeps the
                    // normal text color and has no underline.
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onClick(View widget) {
                            stopPlayVoice();
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setRecords(getItem(position));
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setCurposition(position);
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setMid(getItem(position).getId());
                            eventBusDelete = true;
                            clickPosition = position;
                            Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
                            intent.putExtra("from", "VillageTalkFindTopicActivity");
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            mContext.startActivity(intent);
                        }
                    }, linkName.length(), actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder_feedVoice.content_tv.setText(spanableInfo, position);
                } else {
                    // Records without a topic prefix hide title_tv and show the plain content.
                    viewHolder_feedVoice.title_tv.setVisibility(View.GONE);
                    viewHolder_feedVoice.content_tv.setText(getItem(position).getContent(), position);
                }

                // view_line appears when the record has voice or a position, and my_view is hidden
                // in both branches here. Together with the location block that follows, my_view
                // ends up visible only when a position is present and there is no voice.
                if ((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl()))
                        || (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition()))) {
                    viewHolder_feedVoice.view_line.setVisibility(View.VISIBLE);
                    viewHolder_feedVoice.my_view.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.view_line.setVisibility(View.GONE);
                    viewHolder_feedVoice.my_view.setVisibility(View.GONE);
                }

                //位置
                if (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition())) {
                    // The position text is shown in distance_tv inside the location row.
                    viewHolder_feedVoice.lly_user_where.setVisibility(View.VISIBLE);
                    viewHolder_feedVoice.distance_tv.setText(getItem(position).getPosition());
                    if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
                        viewHolder_feedVoice.my_view.setVisibility(View.GONE);
                    } else {
                        viewHolder_feedVoice.my_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder_feedVoice.lly_user_where.setVisibility(View.GONE);
                }

                //分享
                viewHolder_feedVoice.lly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing needs a network and a non-empty share URL. The share image is
                        // chosen in this order: the first small picture, then the poster's avatar,
                        // then no image.
                        if (NetUtil.isNetAvailable(mContext)) {
                            if (getItem(position).getShareUrl() != null && !"".equals(getItem(position).getShareUrl())) {
                                if (getItem(position).getArrSmallPicV312() != null && !getItem(position).getArrSmallPicV312().isEmpty()) {
                                    String imgOneStr = getItem(position).getArrSmallPicV312().get(0);
                                    // Takes the first small picture and swaps everything from its
                                    // last "@" onward for "@!80x80". If the URL has no "@",
                                    // the URL is used as it is.
                                    int ondFind = imgOneStr.lastIndexOf("@");
                                    // For example, "a/b.jpg@!200x200" becomes "a/b.jpg@!80x80".
                                    String shareImgUrl = ondFind >= 0 ? imgOneStr.substring(0, ondFind) + "@!80x80" : imgOneStr;
                                    // Casts mContext to Activity, so sharing only works when the
                                    // adapter was built with an Activity.
                                    new UmengShareDialog((Activity) mContext, "分享 " + getItem(position).getRealName() + " 的动态", getItem(position).getContent(), shareImgUrl, getItem(position).getShareUrl()).show();
                                } else if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                                    new UmengShareDialog((Activity) mContext, "分享 " + getItem(position).getRealName() + " 的动态", getItem(position).getContent(), getItem(position).getUserImg(), getItem(position).getShareUrl()).show();
                                } else {
                                    new UmengShareDialog((Activity) mContext, "分享 " + getItem(position).getRealName() + " 的动态", getItem(position).getContent(), null, getItem(position).getShareUrl()).show();
                                }
                            } else {
                                ToastUtils.ShowToastMessage("分享地址为空", mContext);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(mContext.getString(R.string.nonet), mContext);
                        }
                    }
                });

                //用户头像
                if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                    // An empty or null avatar URL falls back to the default friends_noiv drawable,
                    // so a recycled row never keeps another user's avatar.
                    ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), viewHolder_feedVoice.img_avatar_iv);
                } else {
                    viewHolder_feedVoice.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
                }

                //性别判断
                if (getItem(position).getGender() != null && !"".equals(getItem(position).getGender())) {
                    // Gender 1 gives the boy border color, 0 gives the girl border color, and any
                    // other value gives white.
                    if (getItem(position).getGender() == 1) {
                        viewHolder_feedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_boy_color));
                    } else if (getItem(position).getGender() == 0) {
                        viewHolder_feedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_girl_color));
                    } else {
                        viewHolder_feedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
                    }
                } else {
                    viewHolder_feedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
                }
                // Any non-null gender other than 1 gets the women icon. With a null gender the
                // icon is not set, so the recycled view keeps its previous icon.
                if (getItem(position).getGender() != null) {
                    if (getItem(position).getGender() == 1) {
                        viewHolder_feedVoice.sex_iv.setImageResource(R.drawable.sex_man);
                    } else {
                        viewHolder_feedVoice.sex_iv.setImageResource(R.drawable.sex_women);
                    }
                }

                // The delete label appears only on the current user's own moments. Any exception
                // thrown while reading the stored user is printed, and del_tv then keeps the
                // visibility the recycled view already had.
                try {
                    if (CLApplication.getInstance().getUser_2().getId() == getItem(position).getUid()) {
                        viewHolder_feedVoice.del_tv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.del_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Position and flag are recorded before the dialog opens. If the
                                // user cancels, the dialog resets the flag to false.
                                clickPosition = position;
                                eventBusDelete = true;
                                showDeleteDialog(getItem(position).getId());
                            }
                        });
                    } else {
                        viewHolder_feedVoice.del_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //图片
                if (getItem(position).getArrSmallPicV312() == null || getItem(position).getArrSmallPicV312().size() == 0) {
                    // MoreTypeCustomView.judgeType lays out the small pictures, with
                    // CLConfig.CLICK_NUM and the big picture list passed along. A row without
                    // pictures hides the view.
                    viewHolder_feedVoice.type_custom_view.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.type_custom_view.setVisibility(View.VISIBLE);
                    viewHolder_feedVoice.type_custom_view.judgeType(mContext, getItem(position).getArrSmallPicV312(), CLConfig.CLICK_NUM, getItem(position).getArrBigPic());
                }

                //区分赞底部控制
                if ((getItem(position).getUps() != 0) && (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0)) {
                    viewHolder_feedVoice.upsandcpmmentgap_view.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                }

                // This block runs after the previous one and always sets the same view, so only it
                // decides the result: the gap shows only when ups is 0 and at least one comment
                // exists.
                if ((getItem(position).getUps() == 0) && (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0)) {
                    viewHolder_feedVoice.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                } else {
                    viewHolder_feedVoice.upsandcpmmentgap_view.setVisibility(View.GONE);
                }

                // With zero likes the praise strip is hidden. It is still rebuilt below.
                if (getItem(position).getUps() == 0) {
                    viewHolder_feedVoice.lly_praise_view.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.lly_praise_view.setVisibility(View.VISIBLE);
                }
                //控制所有评论控件显示
                if (getItem(position).getMomentUserComment() == null || !(getItem(position).getMomentUserComment().size() > 0)) {
                    viewHolder_feedVoice.allcommentsgap_view.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.allcommentsgap_view.setVisibility(View.VISIBLE);
                }

                //点赞
                viewHolder_feedVoice.lly_praise_view.removeAllViewsInLayout();
                // The old praise views are removed without requesting a layout pass, and a new
                // CommonPraiseView is built from this record on every bind.
                CommonPraiseView commonPraiseView = new CommonPraiseView(mContext, getItem(position));
                viewHolder_feedVoice.lly_praise_view.addView(commonPraiseView);

                //评论
                List<MomentUserComment> list_comments = new ArrayList<>();
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    //最多显示5条评论
                    int commentCount = getItem(position).getMomentUserComment().size() > 5 ? 5 : getItem(position).getMomentUserComment().size();
                    for (int k = 0; k < commentCount; k++) {
                        list_comments.add(getItem(position).getMomentUserComment().get(k));
                    }
                }

                // A new CommentAdapter is created each bind over the copied sublist, so the
                // comment list never shows another row's comments.
                CommentAdapter commentAdapter = new CommentAdapter(mContext, list_comments);
                viewHolder_feedVoice.list_ups.setAdapter(commentAdapter);
                viewHolder_feedVoice.list_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                        // postion indexes the copied sublist. That sublist holds the first
                        // comments in their original order, so the same index in
                        // getMomentUserComment gives the tapped comment. A missing token opens the
                        // login screen with the login animation instead.
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getMomentUserComment().get(postion).getUid()));
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    viewHolder_feedVoice.allcomments_tv.setVisibility(View.VISIBLE);
                    // The label shows the record's total commentCount, which can be larger than
                    // the at most five comments listed.
                    viewHolder_feedVoice.allcomments_tv.setText("查看全部评论·" + getItem(position).getCommentCount());
                    viewHolder_feedVoice.allcomments_tv.setOnClickListener(new View.OnClickListener() {//公用
                        @Override
                        public void onClick(View v) {
                            stopPlayVoice();
                            // Opening the full comment list needs a stored token. Without one, the
                            // login screen opens instead.
                            if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                                VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setRecords(getItem(position));
                                VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setCurposition(position);
                                VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setMid(getItem(position).getId());
                                eventBusDelete = true;
                                clickPosition = position;
                                Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
                                intent.putExtra("from", "VillageTalkFindTopicActivity");
                                intent.putExtra("id", getItem(position).getId());
                                intent.putExtra("uid", getItem(position).getUid());
                                mContext.startActivity(intent);
                            } else {
                                mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                                ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                            }
                        }
                    });
                } else {
                    viewHolder_feedVoice.allcomments_tv.setVisibility(View.GONE);
                }

                // Same detail path as the all-comments label, including the token check, for taps
                // on the views layout.
                viewHolder_feedVoice.views_lyt.setOnClickListener(new View.OnClickListener() {//公用
                    @Override
                    public void onClick(View v) {
                        stopPlayVoice();
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setRecords(getItem(position));
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setCurposition(position);
                            VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setMid(getItem(position).getId());
                            eventBusDelete = true;
                            clickPosition = position;
                            Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
                            intent.putExtra("from", "VillageTalkFindTopicActivity");
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            mContext.startActivity(intent);
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                //查看详情
                viewHolder_feedVoice.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the comment and views paths, this detail path opens without
                        // checking for a token.
                        stopPlayVoice();
                        VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setRecords(getItem(position));
                        VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setCurposition(position);
                        VillageTalkFindTopicActivity.villageTalkFindTopicActivity.setMid(getItem(position).getId());
                        eventBusDelete = true;
                        clickPosition = position;
                        Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
                        intent.putExtra("from", "VillageTalkFindTopicActivity");
                        intent.putExtra("id", getItem(position).getId());
                        intent.putExtra("uid", getItem(position).getUid());
                        mContext.startActivity(intent);
                    }
                });

                // Tapping the name or the avatar opens the poster's page by uid, but only with a
                // stored token. Without one, the login screen opens.
                viewHolder_feedVoice.name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                viewHolder_feedVoice.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                viewHolder_feedVoice.send_address_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            // The address text opens the village page for the record's areaId.
                            mContext.startActivity(new Intent(mContext, VillagePageActivity.class).putExtra("areaId", getItem(position).getAreaId()));
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                //法律助手和村管理员
                if (getItem(position).isVillageAdmin()) {
                    // The manage icon is shown only for records whose poster is a village admin.
                    viewHolder_feedVoice.iv_manage_persion.setVisibility(View.VISIBLE);
                } else {
                    viewHolder_feedVoice.iv_manage_persion.setVisibility(View.GONE);
                }

                if (getItem(position).isLawer()) {
                    viewHolder_feedVoice.iv_law_person.setVisibility(View.GONE);
                } else {
                    viewHolder_feedVoice.iv_law_person.setVisibility(View.GONE);
                }

                //同村/同镇/同县标识
                if (CLApplication.getInstance().getUser_2() != null && CLApplication.getInstance().getUser_2().getId() != getItem(position).getUid()) {
                    // Area tags are checked only for other users' moments, in the order village,
                    // town, county, and the first match wins. A village match hides the address
                    // text. For example, the same town but a different village shows the town tag
                    // and keeps the address.
                    if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
                        viewHolder_feedVoice.send_address_tv.setVisibility(View.GONE);
                        viewHolder_feedVoice.samevg_tag_iv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.sametown_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.samecounty_tag_iv.setVisibility(View.GONE);
                    } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {
                        viewHolder_feedVoice.send_address_tv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.samevg_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.sametown_tag_iv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.samecounty_tag_iv.setVisibility(View.GONE);
                    } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) {
                        viewHolder_feedVoice.send_address_tv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.samevg_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.sametown_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.samecounty_tag_iv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder_feedVoice.send_address_tv.setVisibility(View.VISIBLE);
                        viewHolder_feedVoice.samevg_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.sametown_tag_iv.setVisibility(View.GONE);
                        viewHolder_feedVoice.samecounty_tag_iv.setVisibility(View.GONE);
                    }
                } else {
                    // Own moments, or no stored user, show the address and no area tag.
                    viewHolder_feedVoice.send_address_tv.setVisibility(View.VISIBLE);
                    viewHolder_feedVoice.samevg_tag_iv.setVisibility(View.GONE);
                    viewHolder_feedVoice.sametown_tag_iv.setVisibility(View.GONE);
                    viewHolder_feedVoice.samecounty_tag_iv.setVisibility(View.GONE);
                }

                // The like icon follows the record's isHasLike flag. The success callbacks below
                // update that flag and then refresh the rows.
                if (getItem(position).getIsHasLike()) {
                    viewHolder_feedVoice.ups_iv.setImageResource(R.drawable.like_press);
                } else {
                    viewHolder_feedVoice.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
                }

                // Final copy so the like callbacks can reach this row's views after getView
                // returns.
                final ViewHolder finalViewHolder = viewHolder_feedVoice;
                viewHolder_feedVoice.ups_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order of checks: a token must exist, then a network. A tap on one's own
                        // moment opens the list of likers. Otherwise an already liked moment is
                        // unliked and any other moment is liked.
                        if (PreferencesUtils.getString(mContext, CLConfig.TOKEN) != null) {
                            if (NetUtil.isNetAvailable(mContext)) {
                                if (getItem(position).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                    Intent intent = new Intent(mContext, AllPraiseActivity.class);
                                    intent.putExtra("momentId", getItem(position).getId());
                                    mContext.startActivity(intent);
                                } else if (getItem(position).getIsHasLike()) {
                                    // The unlike path passes 2 to Util.updownAnim. The like path
                                    // below passes 1.
                                    Util.updownAnim(finalViewHolder.ups_iv, 2);
                                    // The button stays disabled until a reply or a failure
                                    // arrives.
                                    finalViewHolder.ups_lyt.setEnabled(false);
                                    ZanClassCallBack zan = new ZanClassCallBack();
                                    zan.setOnCallback(new ZanClassCallBack.Callback() {
                                        @Override
                                        public void onSuccess(String t) {
                                            try {
                                                System.out.println(t);
                                                finalViewHolder.ups_lyt.setEnabled(true);
                                                // On a true result, the like count drops by one,
                                                // isHasLike becomes false, and every MomentUserPic
                                                // entry that carries the current user's uid is
                                                // removed from the record. A false result with
                                                // non-empty data shows the message that SystemParams
                                                // maps from that data. Malformed JSON shows a
                                                // failure toast.
                                                TokenBean bean = new Gson().fromJson(t, TokenBean.class);
                                                if (bean != null) {
                                                    if (bean.getResult()) {
                                                        finalViewHolder.ups_lyt.setEnabled(true);
                                                        finalViewHolder.ups_iv.setChecked(false);
                                                        getItem(position).setUps(getItem(position).getUps() - 1);
                                                        getItem(position).setIsHasLike(false);
                                                        //删除头像
                                                        MomentUserPic momentUserPic = new MomentUserPic();
                                                        momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                        momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                        if (getItem(position).getMomentUserPic() != null) {
                                                            for (int i = 0; i < getItem(position).getMomentUserPic().size(); i++) {
                                                                if (getItem(position).getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                                                    getItem(position).getMomentUserPic().remove(getItem(position).getMomentUserPic().get(i));
                                                                }
                                                            }
                                                        }
                                                        // new Handler() uses the looper of the calling
                                                        // thread. The refresh runs 1300 ms later and rebinds
                                                        // all rows, including the praise strip.
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                notifyDataSetChanged();
                                                            }
                                                        }, 1300);
                                                    } else if (bean.getData() != null && !"".equals(bean.getData())) {
                                                        String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                                        ToastUtils.ShowToastMessage(msg, mContext);
                                                    }
                                                }
                                            } catch (JsonSyntaxException e) {
                                                ToastUtils.ShowToastMessage("取消点赞失败", mContext);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                        }

                                        @Override
                                        public void onFailure(String s) {
                                            // A network failure re-enables the button and leaves
                                            // the record unchanged.
                                            finalViewHolder.ups_lyt.setEnabled(true);
                                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
                                        }
                                    });
                                    // Sends the unlike request for this moment id after the
                                    // callback is registered.
                                    zan.cancelup(getItem(position).getId());
                                } else {
                                    Util.updownAnim(finalViewHolder.ups_iv, 1);
                                    finalViewHolder.ups_lyt.setEnabled(false);
                                    ZanClassCallBack zan = new ZanClassCallBack();
                                    zan.up(getItem(position).getId());
                                    zan.setOnCallback(new ZanClassCallBack.Callback() {
                                        @Override
                                        public void onSuccess(String t) {
                                            try {
                                                System.out.println(t);
                                                finalViewHolder.ups_lyt.setEnabled(true);
                                                TokenBean bean = new Gson().fromJson(t, TokenBean.class);
                                                // On a true result, the like count rises by one,
                                                // isHasLike becomes true, and the current user's id
                                                // and avatar are added as a MomentUserPic. If the
                                                // record had no list yet, a new one is created.
                                                if (bean.getResult()) {
                                                    finalViewHolder.ups_lyt.setEnabled(true);
                                                    finalViewHolder.ups_iv.setChecked(true);
                                                    getItem(position).setUps(getItem(position).getUps() + 1);
                                                    getItem(position).setIsHasLike(true);
                                                    //增加头像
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
                                                    }, 1300);
                                                } else if (bean.getData() != null && !"".equals(bean.getData())) {
                                                    String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                                    ToastUtils.ShowToastMessage(msg, mContext);
                                                }
                                            } catch (JsonSyntaxException e) {
                                                ToastUtils.ShowToastMessage("点赞失败", mContext);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                        }

                                        @Override
                                        public void onFailure(String s) {
                                            // A network failure re-enables the button and leaves
                                            // the record unchanged.
                                            finalViewHolder.ups_lyt.setEnabled(true);
                                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.ShowToastMessage(R.string.nonet, mContext);
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
                            ((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

                break;
        }
        return convertView;
    }


    /**
     * Cached child views of one record row. The holder is stored as the row's tag, so a recycled
     * convertView skips findViewById.
     */
    private class ViewHolder {
        private ImageView image;
        private FullSizeGridView images_grid_ups;
        private LinearLayout comments_lyt;
        private ScrollViewListview list_ups;
        private TextView title_tv, name_tv, send_address_tv, send_time_tv, allups_tv, distance_tv, allcomments_tv, del_tv;
        private CircularImageView img_avatar_iv;
        private ImageView sex_iv, iv_manage_persion, iv_law_person, samevg_tag_iv, sametown_tag_iv, samecounty_tag_iv;//若为法律助手展示该图标
        private RelativeLayout relyt, allups_relyt;
        private LinearLayout rl_seeDetils, vgbottom_lyt, views_lyt, ups_lyt, lly_share, lly_user_where;
        private View lly_line, lly_line2, upsandcpmmentgap_view, allcommentsgap_view, view_line;
        private ExpandableTextViewT content_tv;
        private FullSizeGridView gridView;
        private TextView picssize_tv;
        private CheckedImageView ups_iv;

        private LinearLayout lly_praise_view;

        private View my_view;

        private MoreTypeCustomView type_custom_view;
        private FeedLayout feed_layout;//布局
    }

    /**
     * Cached child views of the header row. Because getViewTypeCount separates the types, this
     * holder is never swapped with ViewHolder.
     */
    static class ViewHolder_title {
        private TextView pnums_tv;
        private TextView active_time_tv;
        private TextView active_title_tv;
        private ImageView img_iv;
        private RadioGroup group_rg;
        private View head_bottom_view;
        private RadioButton new_rbtn;
        private RadioButton hot_rbtn;
        private LinearLayout choice_lyt;
        private LinearLayout webview_root;
        private RelativeLayout lly_empty_layout;//为空显示提示语
    }

    /**
     * Opens the image pager with the URL list and the index of the picture to show first.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * index is a list index, not an adapter position. For example, the row at adapter position 3
     * is replaced with set(2, elem).
     */
    public void set(int index, MomentPageBean.Records elem) {
        mRecordsList.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * Lets the host check whether the last detail or delete action came from this adapter.
     */
    public boolean isEventBusDelete() {
        return eventBusDelete;
    }

    public void setEventBusDelete(boolean eventBusDelete) {
        this.eventBusDelete = eventBusDelete;
    }

    /**
     * Adapter position, header included. Subtract one to index getmRecordsList.
     */
    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Returns the adapter's own list. A caller that changes it must call notifyDataSetChanged.
     */
    public List<MomentPageBean.Records> getmRecordsList() {
        return mRecordsList;
    }

    /**
     * Adapter position of the row whose voice playback started last.
     */
    public int getClickPlayVoicePostion() {
        return clickPlayVoicePostion;
    }

    public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
        this.clickPlayVoicePostion = clickPlayVoicePostion;
    }

    /**
     * 删除
     *
     * @param id
     */
    private void showDeleteDialog(final int id) {
        // The positive button is labelled "取消" (cancel) and only resets eventBusDelete. The
        // negative button "确认删除" (confirm delete) runs the remote delete, and eventBusDelete stays
        // true for the host.
        final CustomLikeIOSDialog.Builder builder1 = new CustomLikeIOSDialog.Builder(mContext);
        builder1.setMessage("确定要删除该动态吗？");
        builder1.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eventBusDelete = false;
                        dialog.dismiss();
                    }
                });
        builder1.setNegativeButton("确认删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent before the dialog closes. Its result arrives later
                        // in goToDeleteDynamicState's handler.
                        goToDeleteDynamicState(id);
                        dialog.dismiss();
                    }
                });
        builder1.create(false).show();
    }

    /**
     * 删除动态接口
     */
    private void goToDeleteDynamicState(int dong_tai_id) {
        // Without a network, only a toast appears. Otherwise the moment id is sent as a GET
        // parameter to the MOMENTREMOVE URL.
        if (NetUtil.isNetAvailable(mContext)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", dong_tai_id));
            RequestParams tmpJson = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), tmpJson, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        BaseResponseBean responseBean = new Gson().fromJson(t, BaseResponseBean.class);
                        // On success, voice playback stops and the String event "deleteRefresh" is
                        // posted on the default EventBus, so subscribers can reload. A false
                        // result, or any exception while parsing, produces no message.
                        if (responseBean.getResult()) {
                            stopPlayVoice();
                            ToastUtils.ShowToastMessage("删除成功", mContext);
                            EventBus.getDefault().post("deleteRefresh");
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Throwable error, String t) {
                    // Only the base handler runs, so a failed request shows nothing to the user.
                    super.onFailure(error, t);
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
     * Loads empty HTML, clears the history, detaches the WebView from any header, destroys it and
     * sets the field to null. After this call, no header with a non-empty description may be bound
     * again, because getView uses mWebView without a null check.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
