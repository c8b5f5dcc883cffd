/*
 * Shows one short video with its poster, likes and comments, plays it in a loop, and lets the
 * owner delete it while other viewers can follow the poster, like the video or comment on it.
 * initViews reads the video id from the intent and asks RequestPackage for the header and the
 * comment list. The results arrive in addVideoBean, addBeans and addZanLlistBean, and addVideoBean
 * is where playback starts. New comments, replies and deletions go through CommentRequestPackage,
 * whose results come back in the Video*CallBack methods. Those callbacks share newSeelawbean,
 * isClickComment, seeLawCommentBean and deletePostion with the click handlers, and a non-null
 * TOKEN preference marks a logged-in user throughout.
 */
package com.belvotia.cunli.ui.seelaw;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VideoCommDetailAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.SeeLawCommentBean;
import com.belvotia.cunli.bean.SeeLawDetail;
import com.belvotia.cunli.bean.SeeLawResponseBean;
import com.belvotia.cunli.bean.SeeLawZanBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.video.UniversalVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The activity is itself every listener and callback target, so player events, clicks, focus
 * changes, layout passes and both request packages' results all run against the same fields of
 * this one instance.
 */
public class SeeLawDetailActitvty extends BaseFrangmentActivity implements MediaPlayer.OnInfoListener, View.OnClickListener, RequestPackage.callBackSeeLawConmments, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, RequestPackage.setSeeLawZanListCallBack, RequestPackage.setSeeLawHeadBeanCallBack, View.OnFocusChangeListener, UniversalVideoView.VideoViewCallback, VideoCommDetailAdapter.replyCallback, ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.VideoCommentCallBack, CommentRequestPackage.VideoDeleteCallBack, CommentRequestPackage.VideoReplyCallBack {
    private VideoView videoView;
    private LinearLayout share_lyt;
    private LinearLayout back_lyt;
    private LinearLayout back_lyt2;
    private LinearLayout back_lyt3;
    private LinearLayout back_lyt_new;
    private RoundImageView iv_head_img_new;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_see_video;
    private TextView tv_content;
    private TextView info_detail_comm_tv;
    private TextView info_view_tv;
    private ImageView iv_video_start;
    /**
     * Video id taken from the video_content_id extra; it stays 0 when the extra is absent, and the
     * header, comment, like, comment-post and delete requests below are all keyed on it.
     */
    private int id = 0;
    /**
     * Holds the video_img_url extra, which is null or empty, the marker value video_url, or an
     * image address; addVideoBean uses it to choose where the cover image comes from.
     */
    private String video_img_url = "";
    private ProgressBar pb_play_bar;
    private ScrollViewListview slistview;
    /**
     * Loads the header, the comment list and the like list; results come back through
     * addVideoBean, addBeans and addZanLlistBean on this activity.
     */
    private RequestPackage pac;
    /**
     * Sends new comments, replies and comment deletions; each outcome comes back through the
     * matching success or failure callback at the end of this class.
     */
    private CommentRequestPackage commentRequestPackage;
    private TextView sendBtn;
    private EditText input;
    private InputMethodManager inputMethodManager;
    private DynamicSeeLawComment mDynamicComment;
    private EditText commet;
    private FrameLayout video_layout;
    private ImageView iv_head_img;
    /**
     * Last follow-state response from getisFollower; a true result means the current user already
     * follows the poster, and the follow button is hidden.
     */
    private BaseResponseBean isFollowerBean;
    private TextView tv_reminder;
    private LinearLayout lly_already_focus;
    private LinearLayout dynamic_view;
    /***
     * 点赞相关
     ***/
    private SeeLawZanBean newsDetilBeanTemp;
    private FullSizeGridView images_grid_ups;
    private TextView allups_tv;
    private RelativeLayout allups_relyt;
    private LinearLayout vgbottom_lyt;
    /**
     * Header data of the video, null until addVideoBean runs; the click handlers check it first,
     * while onBufferingUpdate, addZanLlistBean and setFollowerStatus expect it to be set already.
     */
    private SeeLawDetail newSeelawbean;
    private ImageView beans_image;
    private CheckedImageView iv_zan;

    private TextView title_right_btn;
    private LinearLayout beans;
    private TextView beans_text;
    private ImageView title_back_iv;
    private RelativeLayout rl_info_detail;
    /**
     * Bottom action sheet built by show() for the video owner; cancel_bt dismisses it and
     * choosePhoto starts deleteVideo.
     */
    private Dialog dialog;
    private View inflate;
    private Button choosePhoto, cancel_bt;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pb_play_bar.setProgress(videoView.getCurrentPosition());
                    break;
            }
        }
    };
    private LinearLayout comment_input_container;
    private LinearLayout ll_look_comm;
    private AnimationDrawable animationDrawable;
    private ImageView img_shafa;
    private RelativeLayout rl_shafa;
    /**
     * Set the first time the watch-credit banner is shown, so later 100 percent buffering updates
     * in the same activity instance do not show it again.
     */
    private boolean BufferFlag = false;
    /**
     * Comment record last tapped in the list; it is the reply target when sending a reply and the
     * record deleted from the confirm dialog.
     */
    private SeeLawCommentBean.RecordsBean seeLawCommentBean;
    private VideoCommDetailAdapter adapter;
    /**
     * True while the input is in reply mode. replyCallbackViod sets it, and it is cleared when the
     * keyboard hides, when a reply succeeds or fails, and when a delete returns.
     */
    private boolean isClickComment = false;
    /**
     * Adapter index of the tapped comment; VideoDeleteCallBackSuccess removes this index from the
     * adapter's list before reloading.
     */
    private int deletePostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_law_detail_actitvty);
        // All view lookup, listener wiring and the first network requests happen in initViews, so
        // the layout must be set before it.
        initViews();

    }

    private void initViews() {

        rl_info_detail = (RelativeLayout) findViewById(R.id.rl_info_detail);

        rl_info_detail.setOnClickListener(this);
        // Registers this activity for global layout passes so onGlobalLayout can notice the soft
        // keyboard opening and closing; onDestroy removes the listener again.
        rl_info_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        iv_video_start = (ImageView) findViewById(R.id.iv_video_start);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        iv_head_img_new = (RoundImageView) findViewById(R.id.iv_head_img_new);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_see_video = (TextView) findViewById(R.id.tv_see_video);
        tv_content = (TextView) findViewById(R.id.tv_content);
        info_view_tv = (TextView) findViewById(R.id.info_view_tv);
        info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
        info_detail_comm_tv.setOnClickListener(this);
        ll_look_comm = (LinearLayout) findViewById(R.id.ll_look_comm);


        back_lyt_new = (LinearLayout) findViewById(R.id.back_lyt_new);

        img_shafa = (ImageView) findViewById(R.id.img_shafa);
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);

        dynamic_view = (LinearLayout) findViewById(R.id.dynamic_view);

        back_lyt2 = (LinearLayout) findViewById(R.id.back_lyt2);
        back_lyt3 = (LinearLayout) findViewById(R.id.back_lyt3);
        lly_already_focus = (LinearLayout) findViewById(R.id.lly_already_focus);
        tv_reminder = (TextView) findViewById(R.id.tv_reminder);
        images_grid_ups = (FullSizeGridView) findViewById(R.id.images_grid_ups);
        allups_tv = (TextView) findViewById(R.id.allups_tv);
        allups_relyt = (RelativeLayout) findViewById(R.id.allups_relyt);
        vgbottom_lyt = (LinearLayout) findViewById(R.id.vgbottom_lyt);
        beans_image = (ImageView) findViewById(R.id.beans_image);
        beans_text = (TextView) findViewById(R.id.beans_text);
        iv_zan = (CheckedImageView) findViewById(R.id.iv_zan);
        iv_zan.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        pb_play_bar = (ProgressBar) findViewById(R.id.pb_play_bar);
        video_layout = (FrameLayout) findViewById(R.id.video_layout);
        slistview = (ScrollViewListview) findViewById(R.id.slistview);


        input = (EditText) findViewById(R.id.input);
        input.setHint("看完后有啥感想...");


        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);


        beans = (LinearLayout) findViewById(R.id.beans);
        beans.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
        back_lyt3.setOnClickListener(this);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);

        // input and commet come from the same view id, so they are the same EditText; the text
        // watcher and focus listener are attached to it here.
        commet = (EditText) findViewById(R.id.input);
        commet.addTextChangedListener(new EditChangedListener());
        commet.setOnFocusChangeListener(this);
        iv_head_img.setOnClickListener(this);
        iv_head_img_new.setOnClickListener(this);
        back_lyt_new.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both request packages take this activity as context and as every callback target, and
        // the callbacks must be set before the first requests at the end of this method.
        pac = new RequestPackage((CLApplication) getApplication(), this);
        pac.setSetSeeLawHeadBeanCallBack(this);
        pac.setCallBackSeeLawConmments(this);
        pac.setSetSeeLawZanListCallBack(this);

        commentRequestPackage = new CommentRequestPackage((CLApplication) getApplication(), this);
        commentRequestPackage.setVideoCommentCallBack(this);
        commentRequestPackage.setVideoDeleteCallBack(this);
        commentRequestPackage.setVideoReplyCallBack(this);





        id = getIntent().getIntExtra("video_content_id", 0);
        video_img_url = getIntent().getStringExtra("video_img_url");
        // Each branch sends the same header request for id; video_img_url only makes a difference
        // later in addVideoBean, where it decides the cover image source.
        if (video_img_url == null || "".equals(video_img_url)) {
            pac.getSeeLawHeadData(id);
        } else if ("video_url".equals(video_img_url)) {
            pac.getSeeLawHeadData(id);
        } else {
            pac.getSeeLawHeadData(id);
        }
        // Comments are requested right after the header, without waiting for its result.
        pac.getComments(id);
    }

    @Override
    public void addVideoBean(final SeeLawDetail beann) {
        newSeelawbean = beann;
        tv_name.setText(beann.getRealName());
        tv_time.setText(Tools.formatTime(beann.getPostTime() + ""));
        tv_content.setText(beann.getTitle());
        iv_zan.setChecked(beann.isBePraised());
        // Adds one to the server's watch count before the label text is appended; a watch count of
        // 41 is summed first and displays as 42 followed by the label.
        tv_see_video.setText(beann.getWatchCount() + 1 + "观看");
        // The owner gets the delete menu (back_lyt3), any other viewer gets the follow button
        // (back_lyt_new); isFollower may later hide the follow button again.
        if (beann.getUid() == CLApplication.getInstance().getUser_2().getId()) {
            back_lyt3.setVisibility(View.VISIBLE);
            back_lyt_new.setVisibility(View.GONE);
        } else {
            back_lyt3.setVisibility(View.GONE);
            back_lyt_new.setVisibility(View.VISIBLE);
        }
        // Only a logged-in viewer of someone else's video asks the server for follow state; the
        // answer can hide back_lyt_new if the viewer already follows the poster.
        if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
            if (newSeelawbean != null && !"".equals(newSeelawbean) && CLApplication.getInstance().getUser_2().getId() != beann.getUid()) {
                getisFollower(beann.getUid());
            }
        }
        if (newSeelawbean != null && !"".equals(newSeelawbean)) {
            // Sharing is offered only when the bean carries a non-empty share URL.
            if (newSeelawbean.getShareUrl() != null && !"".equals(newSeelawbean.getShareUrl())) {
                share_lyt.setVisibility(View.VISIBLE);
            } else {
                share_lyt.setVisibility(View.GONE);
            }
        }
        if (beann.getUserImg() != null && !"".equals(beann.getUserImg())) {
            Utiles.toImageLoage(beann.getUserImg(), iv_head_img_new);
        }
        //网络视屏还是Url视频分类
        if ("video_url".equals(video_img_url)) {
            // For the video_url marker the cover comes from the server snapshot; for any other
            // non-empty value the intent's image URL is loaded directly; otherwise iv_video_start
            // keeps its layout image.
            if (beann.getSnapshot() != null && !"".equals(beann.getSnapshot())) {
                Utiles.toImageLoage(beann.getSnapshot(), iv_video_start);
            }
        } else if (video_img_url != null && !"".equals(video_img_url)) {
            Utiles.toImageLoage(video_img_url, iv_video_start);
        }
        // Playback is set up only when the bean has a non-empty video URL, so a bean without one
        // leaves the cover shown and no player listeners attached.
        if (beann.getVideoUrl() != null && !"".equals(beann.getVideoUrl())) {
            initVideoView(beann.getVideoUrl());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideoView(String videoUrl) {
        try {
            videoView.setVideoPath(videoUrl);

            pb_play_bar.setMax(100);
            pb_play_bar.setProgress(0);
            videoView.start();
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
            if (newSeelawbean != null && !"".equals(newSeelawbean) && CLApplication.getInstance().getUser_2().getId() != newSeelawbean.getUid()) {
                getisFollower(newSeelawbean.getUid());
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        Log.i("shitou", "onCompletion----videoView.getDuration()" + videoView.getDuration());
        videoView.start();
        videoView.seekTo(0);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnBufferingUpdateListener(this);
        Log.i("shitou", "onPrepared----videoView.getDuration()" + videoView.getDuration());
        iv_video_start.setVisibility(View.GONE);
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (videoView.isPlaying()) {
            if (percent == 100) {
                pb_play_bar.setProgress(percent);
                //缓冲到100时候发送弹框奖励
                if (newSeelawbean.getCredit() > 0 && !BufferFlag) {
                    BufferFlag = true;
                    lly_already_focus.setVisibility(View.VISIBLE);
                    tv_reminder.setText("观看小视频，积分+" + newSeelawbean.getCredit());
                    lly_already_focus.setBackgroundResource(R.color.video_jifen_reminder);
                }
                // Queued on every 100 percent update, so the bar and banner disappear 800 ms after
                // each one.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb_play_bar.setVisibility(View.GONE);
                        lly_already_focus.setVisibility(View.GONE);
                    }
                }, 800);
                Log.i("shitou", "执行了缓冲到100" + percent);
            } else {
                pb_play_bar.setVisibility(View.VISIBLE);
                pb_play_bar.setProgress(percent);
                Log.i("shitou", "执行了缓冲没有到100" + percent);
            }

        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i("shitou", "执行onInfo" + videoView.getBufferPercentage());

        return false;
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Log.i("shitou", "缓冲----" + videoView.getBufferPercentage());
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.i("shitou", "缓冲----结束" + videoView.getBufferPercentage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView = null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rl_info_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rl_info_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the current user follows uid and shows or hides the follow button
     * from the reply; without a network only a no-network toast appears.
     */
    private void getisFollower(int uid) {
        if (NetUtil.isNetAvailable(SeeLawDetailActitvty.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("uid", uid));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.ISBEFOLLOWED), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                isFollowerBean = new Gson().fromJson(content,
                                        BaseResponseBean.class);
                                if (isFollowerBean != null) {
                                    // A true result hides the follow button, false shows it;
                                    // unparsable replies are logged and leave the button as it
                                    // was.
                                    if (isFollowerBean.getResult()) {
                                        back_lyt_new.setVisibility(View.GONE);
                                    } else {
                                        back_lyt_new.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
            ToastUtils.ShowToastMessage(
                    getString(R.string.nonet), SeeLawDetailActitvty.this);

        }
    }

    private void setFollowerStatus() {
        // Posts a follow request for the video's poster; success hides the follow button and shows
        // the followed banner for 800 ms, while a false result or an exception shows a
        // follow-failed toast.
        Map<String, String> maps = new HashMap<String, String>();
        // The poster's uid is sent as text, e.g. uid 1024 becomes the string 1024.
        maps.put("beFollowedUid", newSeelawbean.getUid() + "");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.FOLLOWERF), maps, new IRsCallBack<BaseResponseBean>() {
            @Override
            public void successful(BaseResponseBean data, String json) {
                if (data != null) {
                    try {
                        if (data.getResult()) {
                            back_lyt_new.setVisibility(View.GONE);
                            lly_already_focus.setVisibility(View.VISIBLE);
                            tv_reminder.setText("已关注");
                            lly_already_focus.setBackgroundResource(R.color.learn_three);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lly_already_focus.setVisibility(View.GONE);
                                }
                            }, 800);
                        } else {
                            ToastUtils.ShowToastMessage("关注失败", SeeLawDetailActitvty.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("关注失败", SeeLawDetailActitvty.this);
                    }
                }
            }

            @Override
            public boolean fail(BaseResponseBean data, String json) {
                return false;
            }
        }, BaseResponseBean.class);
    }


    /*-----------------视频详情功能------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                // The back button pauses a playing video before finishing; onPause then stops
                // playback.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                finish();
                break;
            case R.id.share_lyt:
                if(NetUtil.isNetAvailable(SeeLawDetailActitvty.this)){
                    // Shares with the video title as both title and text, the snapshot as image
                    // and the share URL as link; nothing happens when there is no share URL.
                    if (newSeelawbean != null && !"".equals(newSeelawbean) && newSeelawbean.getShareUrl() != null && !"".equals(newSeelawbean.getShareUrl())) {
                        new UmengShareDialog(this, newSeelawbean.getTitle(), newSeelawbean.getTitle(), newSeelawbean.getSnapshot(), newSeelawbean.getShareUrl()).show();
                    }
                }else{
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), SeeLawDetailActitvty.this);
                }
                break;
            case R.id.info_detail_comm_tv:
                // Opens the full comment page for this video id, or the login screen for a guest.
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    startActivity(new Intent(SeeLawDetailActitvty.this, SeeLawCommActivity.class).putExtra("videoId", id));
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.rl_info_detail:
                // Tapping the page background hides the soft keyboard using the tapped view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            // The delete button of the owner's action sheet; with a login token it sends the video
            // delete request.
            case R.id.choosePhoto:
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    deleteVideo();
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }

                break;
            case R.id.cancel_bt:
                dialog.dismiss();
                break;
            case R.id.back_lyt_new:
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    if (NetUtil.isNetAvailable(SeeLawDetailActitvty.this)) {
                        // Following is only requested for someone else's video, and only once the
                        // header has loaded.
                        if (newSeelawbean != null && !"".equals(newSeelawbean) && CLApplication.getInstance().getUser_2().getId() != newSeelawbean.getUid()) {
                            setFollowerStatus();
                        }
                    } else {
                        ToastUtils.ShowToastMessage(R.string.nonet, SeeLawDetailActitvty.this);
                    }
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.iv_zan:
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    if (newSeelawbean != null && !"".equals(newSeelawbean)) {
                        zanFunction();
                    }
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.back_lyt3:
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    show(v);
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.iv_head_img_new:
                if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                    if (newSeelawbean != null && !"".equals(newSeelawbean)) {
                        startActivity(new Intent(SeeLawDetailActitvty.this, UserPageActivity.class).putExtra("uid", newSeelawbean.getUid()));
                    }
                } else {
                    startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.sendBtn:
                // Taps that NoDoubleClickUtils reports as repeats are dropped, so one tap sends at
                // most one comment.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (sendComment()) {
                    hideSoftKeyboard();
                    // Reply mode sends the tapped comment's id and author uid along with the text;
                    // otherwise a plain comment on the video is posted.
                    if (isClickComment) {
                        commentRequestPackage.replyUserServerVideo(id, seeLawCommentBean.getId(), seeLawCommentBean.getUid(), commet.getText().toString().trim());
                    } else {
                        commentRequestPackage.fabuConmmentVideo(id, commet.getText().toString().trim());
                    }

                }
                break;
        }
    }

    /*-------点赞方法------*/
    private void zanFunction() {
        if (NetUtil.isNetAvailable(this)) {
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                // The owner's branch uses the bean's own id for the praise list, while the like
                // and cancel requests use the intent id.
                if (newSeelawbean.getUid() == CLApplication.getInstance().getUser_2().getId()) {
                    Intent intent = new Intent(this, SeeLawAllPraiseActivity.class);
                    intent.putExtra("videoId", newSeelawbean.getId());
                    startActivity(intent);
                } else if (newSeelawbean.isBePraised()) {
                    // The button stays disabled until the server responds or the connection fails.
                    iv_zan.setEnabled(false);
                    // Un-liking plays Util.updownAnim with mode 2; the like branch uses mode 1.
                    Util.updownAnim(iv_zan, 2);
                    SeeLawZanClassCallBack zan = new SeeLawZanClassCallBack();
                    zan.setOnCallback(new SeeLawZanClassCallBack.Callback() {
                        @Override
                        public void onSuccess(String content) {
                            iv_zan.setEnabled(true);
                            try {
                                System.out.println(content);
                                TokenBean bean = new Gson().fromJson(content,
                                        TokenBean.class);
                                if (bean != null) {
                                    if (bean.getResult()) {
                                        iv_zan.setEnabled(true);//恢复点击事件
                                        iv_zan.setChecked(false);
                                        newSeelawbean.setBePraised(false);
                                        // Static flag read by TabSeeLawFragment, so the list
                                        // screen learns this video is no longer liked.
                                        TabSeeLawFragment.isZan = false;
                                        pac.getSeeLawZanListData(id);//刷新点赞列表
                                        // The unliked icon is set 1300 ms later, after the state
                                        // has already been unchecked.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                iv_zan.setImageResource(R.drawable.video_like_bt_seelay);
                                            }
                                        }, 1300);
                                    } else {
                                        // A false result carries an error code in its data, which
                                        // SystemParams turns into the message shown.
                                        SystemParams systemParams = SystemParams.getInstance();
                                        String msg = systemParams.getErrorMsg(bean.getData());
                                        ToastUtils.ShowToastMessage(msg, SeeLawDetailActitvty.this);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("取消点赞失败", SeeLawDetailActitvty.this);
                            }

                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onFailure(String content) {
                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", SeeLawDetailActitvty.this);
                            iv_zan.setEnabled(true);

                        }
                    });
                    // The cancel request is sent only after its callback is attached, so the
                    // response always reaches the handler above.
                    zan.cancelup(id);

                } else {
                    Util.updownAnim(iv_zan, 1);
                    iv_zan.setEnabled(false);
                    SeeLawZanClassCallBack zan = new SeeLawZanClassCallBack();
                    zan.setOnCallback(new SeeLawZanClassCallBack.Callback() {
                        @Override
                        public void onSuccess(String content) {
                            iv_zan.setEnabled(true);
                            try {
                                System.out.println(content);
                                TokenBean bean = new Gson().fromJson(content,
                                        TokenBean.class);
                                if (bean != null) {
                                    if (bean.getResult()) {
                                        iv_zan.setEnabled(true);//恢复点击事件
                                        iv_zan.setChecked(true);
                                        newSeelawbean.setBePraised(true);
                                        TabSeeLawFragment.isZan = true;
                                        // A positive credit in the reply shows the credit banner
                                        // for 800 ms; zero or less skips it.
                                        if (bean.getCredit() > 0) {
                                            lly_already_focus.setVisibility(View.VISIBLE);
                                            tv_reminder.setText("点赞小视频，积分+" + bean.getCredit());
                                            lly_already_focus.setBackgroundResource(R.color.video_jifen_reminder);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    lly_already_focus.setVisibility(View.GONE);
                                                }
                                            }, 800);
                                        }
                                        // Reloads the like list so the avatar strip includes the
                                        // new like.
                                        pac.getSeeLawZanListData(id);//刷新点赞列表
                                    } else {
                                        SystemParams systemParams = SystemParams.getInstance();
                                        String msg = systemParams.getErrorMsg(bean.getData());
                                        ToastUtils.ShowToastMessage(msg, SeeLawDetailActitvty.this);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("点赞失败", SeeLawDetailActitvty.this);
                            }


                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onFailure(String content) {
                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", SeeLawDetailActitvty.this);
                            iv_zan.setEnabled(true);
                        }
                    });
                    zan.up(id);
                }

            } else {
                startActivity(new Intent(this, RegisterLoginInActivity.class));
                overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
            }
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);

        }
    }


    /*-----------------评论功能--------------*/
    @Override
    public void addBeans(SeeLawCommentBean bean) {
        if (bean.getTotals() <= 3) {
            info_detail_comm_tv.setVisibility(View.GONE);
            info_view_tv.setVisibility(View.GONE);
            ll_look_comm.setVisibility(View.GONE);
        } else {
            info_detail_comm_tv.setVisibility(View.VISIBLE);
            info_view_tv.setVisibility(View.VISIBLE);
            ll_look_comm.setVisibility(View.VISIBLE);
        }
        // The list adapter is only replaced when there is at least one comment; a new adapter is
        // built on every reload and wired back to this activity for taps.
        if (bean.getTotals() == 0) {
            rl_shafa.setVisibility(View.VISIBLE);
            ll_look_comm.setVisibility(View.GONE);
        } else {
            rl_shafa.setVisibility(View.GONE);
            adapter = new VideoCommDetailAdapter(SeeLawDetailActitvty.this, bean.getRecords());
            adapter.setReplyCallback(this);
            slistview.setAdapter(adapter);
        }


    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rl_info_detail.getWindowVisibleDisplayFrame(r);
        int screenHeight = rl_info_detail.getRootView().getHeight();
        int heightDiff = screenHeight - (r.bottom);
        // When the keyboard closes in reply mode, the input returns to plain comment mode with the
        // normal hint and send label.
        if (heightDiff <= 100) {  //软键盘隐藏
            if (isClickComment) {
                isClickComment = false;
                commet.setHint("看完后有啥感想...");
                sendBtn.setText("发送");
            }
        } else {  //软键盘出现
            // When the keyboard opens in reply mode, the hint names the tapped comment's author
            // and the button switches to the reply label.
            if (isClickComment) {
                commet.setHint("回复：" + seeLawCommentBean.getRealName());
                commet.requestFocus();
                sendBtn.setText("回复");
            }
        }

    }

    @Override
    public void replyCallbackViod(SeeLawCommentBean.RecordsBean commentRecords, int postion) {
        seeLawCommentBean = commentRecords;
        deletePostion = postion;
        // Only acts when Util.judgeUserToken returns true; the author of the comment gets the
        // delete dialog, anyone else enters reply mode.
        if (Util.judgeUserToken(this)) {
            if (CLApplication.getInstance().getUser_2().getId() == seeLawCommentBean.getUid()) {
                //删除评论
                showDeleteCommentDialog();
            } else {
                //打开软键盘
                isClickComment = true;
                // Reply mode is set before the keyboard opens, so the layout pass that follows
                // switches the hint and button.
                Util.openSoftKeyBoard(this);
            }
        }

    }

    /**
     * Confirms deleting the saved comment. The positive button is the one labelled cancel and only
     * dismisses; the negative button sends the delete request with the comment id and video id.
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commentRequestPackage.deleteCommentServerVideo(seeLawCommentBean.getId(), id);
            }
        });
        builder.create(false).show();
    }


    @Override
    public void addZanLlistBean(final SeeLawZanBean newsDetilBean) {
        newsDetilBeanTemp = newsDetilBean;
        if (newsDetilBean.getRecords().size() == 0) {
            vgbottom_lyt.setVisibility(View.GONE);
            allups_relyt.setVisibility(View.GONE);
        } else {
            vgbottom_lyt.setVisibility(View.VISIBLE);
            allups_relyt.setVisibility(View.VISIBLE);
        }
        // At most eight avatars are shown, one per column.
        int column = 8;
        QuickAdapter<SeeLawZanBean.RecordsBean> img_adapter = new QuickAdapter<SeeLawZanBean.RecordsBean>(SeeLawDetailActitvty.this, R.layout.simple_gallery_vgtalkups_image) {
            @Override
            protected void convert(BaseAdapterHelper helper, SeeLawZanBean.RecordsBean item) {
                CircularImageView circularImageView = helper.getView(R.id.image_iv);
                if (item.getUserImg() != null && !"".equals(item.getUserImg())) {
                    Utiles.toImageLoage(item.getUserImg(), circularImageView);
                    circularImageView.setBackgroundColor(getResources().getColor(R.color.bg_video_zan_color));
                } else {
                    helper.setImageResource(R.id.image_iv, R.drawable.friends_noiv);
                }

            }
        };
        if (newsDetilBean.getRecords().size() != 0) {
            //点赞数小于9
            if (newsDetilBean.getRecords().size() < 9) {
                if (newsDetilBean.getRecords() != null && newsDetilBean.getRecords().size() != 0) {
                    if (newsDetilBean.getRecords() != null && newsDetilBean.getRecords().size() < newSeelawbean.getPraiseCount()) {
                        allups_tv.setText("等" + newsDetilBean.getRecords().size() + "人赞");
                    } else if (newsDetilBean.getRecords() != null && newsDetilBean.getRecords().size() == newSeelawbean.getPraiseCount()) {
                        allups_tv.setText("共" + newsDetilBean.getRecords().size() + "人赞");
                    } else {
                        allups_tv.setText(newsDetilBean.getRecords().size() + "人赞");
                    }
                } else {
                    allups_tv.setText("共" + newsDetilBean.getRecords().size() + "人赞");
                }
            }
            //大于8
            if (newsDetilBean.getRecords().size() > 8) {
                if (newsDetilBean.getRecords() != null && newsDetilBean.getRecords().size() != 0) {
                    if (newsDetilBean.getRecords() != null || newsDetilBean.getRecords().size() < 8) {
                        allups_tv.setText("等" + newsDetilBean.getRecords().size() + "人赞");
                    }
                } else {
                    allups_tv.setText("共" + newsDetilBean.getRecords().size() + "人赞");
                }
            }
            // Tapping the label opens the full like list for a logged-in user, otherwise the login
            // screen.
            allups_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                        Intent intent = new Intent(SeeLawDetailActitvty.this, SeeLawAllPraiseActivity.class);
                        intent.putExtra("videoId", id);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                        overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                }
            });
            images_grid_ups.setAdapter(img_adapter);
            List<SeeLawZanBean.RecordsBean> listMomentUserPic = new ArrayList<>();
            if (newsDetilBean.getRecords() != null && newsDetilBean.getRecords().size() > 0) {
                images_grid_ups.setVisibility(View.VISIBLE);
                // Columns shrink to the record count when there are eight or fewer: 5 records give
                // 5 columns, while 12 records stay at 8 columns.
                if (newsDetilBean.getRecords().size() <= 8) {
                    column = newsDetilBean.getRecords().size();
                }
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) images_grid_ups.getLayoutParams();
                images_grid_ups.setNumColumns(column);
                // Each column is 27 dip wide, so 5 columns give a 135 dip strip and 8 columns give
                // 216 dip.
                linearParams.width = SystemUtil.dipToPxInt(this, column * 27);
                // Only the first column records are added, so with 12 likers the first eight
                // avatars are shown.
                for (int i = 0; i < column; i++) {
                    listMomentUserPic.add(newsDetilBean.getRecords().get(i));
                }
                img_adapter.addAll(listMomentUserPic);
                images_grid_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long rowId) {

                        if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                            // A position equal to the record count opens the full like list; any
                            // other position opens that liker's user page.
                            if (position == newsDetilBean.getRecords().size()) {
                                Intent intent = new Intent(SeeLawDetailActitvty.this, SeeLawAllPraiseActivity.class);
                                intent.putExtra("videoId", id);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(SeeLawDetailActitvty.this, UserPageActivity.class).putExtra("uid", newsDetilBean.getRecords().get(position).getUid()));
                            }
                        } else {
                            startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }

                    }
                });
                images_grid_ups.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
            } else {
                images_grid_ups.setVisibility(View.GONE);
                allups_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) != null) {
                            Intent intent = new Intent(SeeLawDetailActitvty.this,
                                    SeeLawAllPraiseActivity.class);
                            intent.putExtra("videoId", id);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(SeeLawDetailActitvty.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });
            }
        }


    }

    /*delete弹框*/
    public void show(View view) {
        // Builds the owner's bottom action sheet each time it is called; its two buttons report to
        // onClick through this activity.
        dialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(
                R.layout.dialog_layout, null);
        choosePhoto = ((Button) inflate
                .findViewById(R.id.choosePhoto));
        cancel_bt = (Button) inflate
                .findViewById(R.id.cancel_bt);
        choosePhoto.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // With bottom gravity, y lifts the sheet 20 px above the screen edge.
        lp.y = 20;
        // Width is 85 percent of the display; on a 1080 px wide screen the sheet is 918 px wide.
        lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void deleteVideo() {
        // Posts the video id for deletion. On success it toasts, raises the static refresh flags
        // and closes this screen; a false result shows the mapped error and a parse error a
        // network message.
        if (NetUtil.isNetAvailable(SeeLawDetailActitvty.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("videoId", id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SVIDEO_VIDEO_REMOVE), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                SeeLawResponseBean bean = new Gson().fromJson(content,
                                        SeeLawResponseBean.class);
                                if (bean != null) {
                                    if (bean.isResult()) {
                                        ToastUtils.ShowToastMessage("视频删除成功", SeeLawDetailActitvty.this);
                                        // Static flags read by TabSeeLawFragment and
                                        // SeeLawListActivity so their lists reload without the
                                        // deleted video.
                                        TabSeeLawFragment.upDataRefresh = true;
                                        SeeLawListActivity.refreshVideo = true;
                                        finish();
                                    } else {
                                        SystemParams systemParams = SystemParams
                                                .getInstance();
                                        String msg = systemParams.getErrorMsg(bean
                                                .getData());
                                        showToast(msg);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                showToast("网络异常");

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            showToast("与服务器连接失败,请稍后再试");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", SeeLawDetailActitvty.this);

        }
    }

    private boolean sendComment() {
        // Returns false for blank or whitespace-only input, choosing the empty-reply or
        // empty-comment message by mode.
        boolean ret = true;
        String message = "";
        try {
            if (commet.getText().toString().trim().length() == 0) {
                ret = false;
                if (isClickComment) {
                    message = "回复内容不能为空";
                } else {
                    message = "请填写评论";
                }
                // Returning inside the try still runs the finally block, which is where the toast
                // for the false result is shown.
                return ret;
            }
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!ret) Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && (PreferencesUtils.getString(SeeLawDetailActitvty.this, CLConfig.TOKEN) == null)) {
            commet.clearFocus();
            startActivity(new Intent(this, RegisterLoginInActivity.class));
            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
        }
    }

    void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is STATE_HIDDEN, and needs a focused view
        // to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return true;
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    private void showDialogbefore() {
        // Style of the send button while the input is empty.
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);

    }

    private void showDialog() {

        // Style of the send button once the input has text.
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
    }

    /**
     * Watches the comment box to restyle the send button and to cut input that exceeds the length
     * budget.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;
        private int editStart;
        private int editEnd;
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            str = commet.getText().toString();
            // Length adds Util.getChineseNum of the text to the raw character count; zero selects
            // the empty style.
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            if (length == charMinNum) {
                showDialogbefore();
            } else {
                showDialog();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = commet.getSelectionStart();
            editEnd = commet.getSelectionEnd();
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            // With a raw length of 600 and getChineseNum returning 450, length is 1050, above
            // 1000, so the character before the cursor is removed and a limit toast is shown.
            if (length > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", SeeLawDetailActitvty.this);
            }
        }

    }

    /**
     * Latest input text, copied by the watcher on every change.
     */
    private String str = "";
    @Override
    public void VideoCommentCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean != null) {
            if (tokenBean.getResult()) {
                if(tokenBean.getCredit() > 0) {
                    ToastUtils.showCustomToast(this, "发表评论 \n  积分+" + tokenBean.getCredit());
                }
                commet.setText("");
                pac.getComments(id);
            } else {
                SystemParams systemParams = SystemParams.getInstance();
                String msg = systemParams.getErrorMsg(tokenBean.getData());
                showToast(msg);
            }
        } else {
            ToastUtils.ShowToastMessage(R.string.outofweb, SeeLawDetailActitvty.this);
        }
    }

    @Override
    public void VideoCommentCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
    }

    @Override
    public void VideoDeleteCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean != null) {
            if (tokenBean.getResult()) {
                isClickComment = false;
                showToast("删除成功");
                adapter.getRecordses().remove(deletePostion);
                adapter.notifyDataSetChanged();
                pac.getComments(id);
            } else {
                SystemParams systemParams = SystemParams.getInstance();
                String msg = systemParams.getErrorMsg(tokenBean.getData());
                showToast(msg);
            }
        }
    }

    @Override
    public void VideoDeleteCallBackFailure() {
        // A failed delete still leaves reply mode.
        isClickComment = false;
        showToast("请求失败");
    }

    @Override
    public void VideoReplyCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            isClickComment = false;
            if(tokenBean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "回复评论 \n  积分+" + tokenBean.getCredit());
            }
            commet.setText("");
            commet.setHint("看完后有啥感想...");
            sendBtn.setText("发送");
            pac.getComments(id);
        } else {
            SystemParams systemParams = SystemParams.getInstance();
            String msg = systemParams.getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void VideoReplyCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
        isClickComment = false;
        commet.setHint("看完后有啥感想...");
        sendBtn.setText("发送");
    }
}
