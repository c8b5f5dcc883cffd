/*
 * Shows one video's detail page: the content id from the launching intent drives a detail request,
 * whose result fills the header and arms the play button, and a comment request that lists the
 * three newest comments. Posting, replying and deleting go through CommentRequestPackage, whose
 * callbacks here reset reply state and call setComment to reload the list. Reply mode is shared
 * state: a tapped comment sets isClickComment and inFoCommentBean, onGlobalLayout relabels the
 * input while the keyboard is open, and the send button picks the request from the flag. Lifecycle
 * methods save and restore the playback position, and onScaleChange switches between a 16:9 frame
 * and fullscreen by hiding the rest of the page.
 */
package com.belvotia.cunli.ui.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.InfoCommDetailAdapter;
import com.belvotia.cunli.bean.AnwerBean;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomDialogVideo;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.video.UniversalMediaController;
import com.belvotia.cunli.video.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Acts as its own listener for clicks, focus, layout changes, video events and the three comment
 * request results, so all of these callbacks share the fields below.
 */
public class VideoDetailActivity extends BaseFrangmentActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback, View.OnFocusChangeListener, InfoCommDetailAdapter.replyCallback, ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.DeleteCallBack, CommentRequestPackage.CommentCallBack, CommentRequestPackage.ReplyCallBack {

    /**
     * Bundle key under which mSeekPosition survives activity recreation.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    public static final String TAG = "VideoPlayer";

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    private FrameLayout mVideoLayout;
    /**
     * Playback position captured in onPause while the video is playing, or restored from the saved
     * bundle; 0 means there is no point to seek to.
     */
    private int mSeekPosition;
    /**
     * Whether the video was playing when onPause ran; onRestart resumes playback only when this is
     * set.
     */
    private boolean mWasPlaying;
    /**
     * Height of the video frame at normal size, computed in setVideoAreaSize and reused when
     * leaving fullscreen.
     */
    private int cachedHeight;
    /**
     * Last value passed to onScaleChange; onBackPressed uses it to leave fullscreen before closing
     * the screen.
     */
    private boolean isFullscreen;

    /**
     * Content id from the launching intent, 0 when the extra is absent; every detail, comment,
     * reply and delete request is keyed by it.
     */
    private int id ;

    @Bind(R.id.gotodo)
    TextView totext;
    @Bind(R.id.again_sub)
    TextView againsub;

    @Bind(R.id.askimage)
    ImageView aimage;

    @Bind(R.id.truetext)
    TextView truetext;

    @Bind(R.id.asktrue)
    TextView asktrue;

    @Bind(R.id.haveask)
    TextView haveask;

    @Bind(R.id.ask_listview)
    ListView ask_listview;

    @Bind(R.id.ask_linear)
    LinearLayout asklinear;

    List<AnwerBean.Record> list ;

    private String token;

    private InputMethodManager inputMethodManager;// 输入法管理器
    private TextView info_detail_comm_tv;
    private TextView sendBtn;
    private EditText input;
    private LinearLayout back_ll_title;
    private LinearLayout share_lyt;
    private RelativeLayout rl_video_detail;
    List<Integer> listItemID = new ArrayList<Integer>();

    @Bind(R.id.ll_look_tv)
    LinearLayout ll_look_tv;
    @Bind(R.id.tv_title_bar)
    TextView tv_title_bar;//标题栏
    @Bind(R.id.commnumber_ll)
    LinearLayout commnumber_ll;
    @Bind(R.id.tv_fenge)
    TextView tv_fenge;
    @Bind(R.id.time_line)
    LinearLayout  time_line;
    private TextView count_number_tv;
    private ScrollViewListview slistview ;
    private InfoCommDetailAdapter adapter;
    /**
     * True while the user is replying to a specific comment rather than posting a new one. It
     * switches the input hint, the send button label and which request the send button issues. It
     * is cleared when the keyboard closes or when a reply or delete finishes.
     */
    private boolean isClickComment = false;
    private CommentRequestPackage commentRequestPackage;
    private TextView info_view_tv;
    /**
     * Adapter position of the comment last tapped; used to remove that row locally after a
     * successful delete.
     */
    private int deletePostion;
    @Bind(R.id.video_bottom)
    LinearLayout video_bottom;
    private TextView video_detail_title_tv;
    private TextView video_detail_content_tv;
    private TextView video_detail_bo_tv;
    private TextView video_detail_time_tv;
    private TextView video_detail_month_tv;
    private ImageView video_detail_play_iv;
    private ImageView  video_detail_title_iv;
    private ScrollView mysco_music_list;
    View rl_top;
    private ImageView iv_hotnewsitem_back;
    /**
     * Parsed video detail; it stays null until the detail request succeeds, so sharing does
     * nothing before then.
     */
    ContentDetailBean bean;
    private TextView view6;
    /**
     * Placeholder shown when the comment total is 0.
     */
    private RelativeLayout rl_shafa;
    private Uri url;
    private String sbString;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if(PreferencesUtils.getString(this, CLConfig.TOKEN)==null)
            {
                input.clearFocus();
                startActivity(new Intent(this, RegisterLoginInActivity.class));
                overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);

            }
        }
    }

    @Override
    public void CommentCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            // 提示评论成功
            if(bean.getCredit()>0)
            {
                ToastUtils.showCustomToast(this, "发表评论 \n  积分+"+bean.getCredit());
            }
            input.setText("");
            // 获取静态评论数据
            setComment();
        } else {
            // The error text is looked up from the server's data field; the delete and reply
            // callbacks use the same lookup.
            SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    @Override
    public void CommentCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
    }

    @Override
    public void DeleteCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            isClickComment = false;
            // 删除成功
            showToast("删除成功");
            adapter.getRecordses().remove(deletePostion);
            adapter.notifyDataSetChanged();
            setComment();
        } else {
            SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    @Override
    public void DeleteCallBackFailure() {
        isClickComment = false;
        showToast("请求失败");
    }

    @Override
    public void ReplyCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            isClickComment = false;
            // 回复评论成功
            if(bean.getCredit()>0)
            {
                ToastUtils.showCustomToast(this, "回复评论 \n  积分+"+bean.getCredit());
            }
            input.setText("");
            input.setHint("看完后有啥感想...");
            sendBtn.setText("发送");
            setComment();

        } else {
            SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    @Override
    public void ReplyCallBackFailure() {
        isClickComment = false;
        input.setHint("看完后有啥感想...");
        sendBtn.setText("发送");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        rl_video_detail = (RelativeLayout) findViewById(R.id.rl_video_detail);
        rl_video_detail.setOnClickListener(this);
        // Watches layout changes of the root so onGlobalLayout can tell when the soft keyboard
        // opens or closes; onDestroy removes this listener again.
        rl_video_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Must run before initViews, which sets a click listener on the bound totext field.
        ButterKnife.bind(this);
        PreferencesUtils.putString(this, "ASKS", "");
        token = PreferencesUtils.getString(VideoDetailActivity.this, CLConfig.TOKEN);
        commentRequestPackage = new CommentRequestPackage((CLApplication) getApplication(), this);
        commentRequestPackage.setCommentCallBack(this);
        commentRequestPackage.setDeleteCallBack(this);
        commentRequestPackage.setReplyCallBack(this);
        // initViews reads the id extra, so it has to come before the two requests below that send
        // that id.
        initViews();
        setVideoView();
        setComment();
        initData();
    }

    /**
     * 初始化View
     */
    private void initViews()
    {
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.video_view);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        // Posted to run after layout, so the frame gets its 16:9 height once its width is known.
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        id = getIntent().getIntExtra("id",0);
        back_ll_title = (LinearLayout)findViewById(R.id.back_ll_title);
        back_ll_title.setOnClickListener(this);
        share_lyt = (LinearLayout)findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        lv_input = findViewById(R.id.lv_input);
        rl_top = findViewById(R.id.rl_top);
        video_detail_title_tv = (TextView)findViewById(R.id.video_detail_title_tv);
        video_detail_content_tv = (TextView)findViewById(R.id.video_detail_content_tv);
        video_detail_bo_tv = (TextView)findViewById(R.id.video_detail_bo_tv);
        video_detail_time_tv = (TextView)findViewById(R.id.video_detail_time_tv);
        video_detail_month_tv = (TextView)findViewById(R.id.video_detail_month_tv);
        count_number_tv = (TextView)findViewById(R.id.count_number_tv);
        info_view_tv = (TextView)findViewById(R.id.info_view_tv);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
        info_detail_comm_tv.setOnClickListener(this);
        input = (EditText) findViewById(R.id.input);
        // The watcher restyles the send button and caps the input length as the user types.
        input.addTextChangedListener(new EditChangedListener());
        input.setOnFocusChangeListener(this);
        input.setHint("看完后有啥感想...");
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        video_detail_play_iv = (ImageView)findViewById(R.id.video_detail_play_iv);
        video_detail_title_iv = (ImageView)findViewById(R.id.video_detail_title_iv);
        mysco_music_list = (ScrollView) findViewById(R.id.mysco_music_list);
        // Scroll gestures on this view drive the title bar change in TouchListenerImpl.
        mysco_music_list.setOnTouchListener(new TouchListenerImpl());
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_hotnewsitem_back = (ImageView) findViewById(R.id.iv_hotnewsitem_back);
        view6 = (TextView) findViewById(R.id.view6);
        totext.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWasPlaying = mVideoView != null && mVideoView.isPlaying();
        if (mWasPlaying) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mWasPlaying && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 设置视频的链接地址
     */
    private void setVideoView(){
        if (NetUtil.isNetAvailable(this)) {
            String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            setList(content);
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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Fills the header views from the detail JSON and arms the play button. A JSON syntax error
     * shows a toast and leaves the views as they were.
     */
    private void setList(String content){
        try {
            bean = new Gson().fromJson(content,
                    ContentDetailBean.class);
            if (bean!=null) {
                video_detail_title_tv.setText(bean.getTitle());
                video_detail_content_tv.setText(bean.getDescription());
                video_detail_bo_tv.setText(bean.getViewCount()+"播放");
                video_detail_time_tv.setText(bean.getAttr().getTimeLen());
                if( bean.getTitleImg()!=null) {
                    // A title image value containing "http" is used as is. Otherwise it is treated
                    // as a path under HttpUrl.PIC; for example, "img/a.jpg" becomes
                    // HttpUrl.getUrl(PIC + "/img/a.jpg").
                    if (bean.getTitleImg().indexOf("http")!=-1){
                        Utiles.toImageLoage(bean.getTitleImg(),video_detail_title_iv);
                    }else {
                        Utiles.toImageLoage(""+ HttpUrl.getUrl(HttpUrl.PIC + "/" +bean.getTitleImg()),video_detail_title_iv);
                    }
                }
                // The play button gets a listener only when a media path exists, so without one
                // tapping it does nothing.
                if (bean.getMediaPath()!=null) {
                    video_detail_play_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On Wi-Fi the video starts at once, seeking first to mSeekPosition if
                            // it is positive; on other networks a dialog asks first. The cover
                            // image and the play button are hidden once playback starts.
                            boolean wifiState = Util.isWIFIConnected(VideoDetailActivity.this);
                            if (wifiState) {
                                mVideoView.setVideoPath(bean.getMediaPath());
                                mVideoView.requestFocus();
                                if (mSeekPosition > 0) {
                                    mVideoView.seekTo(mSeekPosition);
                                }
                                mVideoView.start();
                                video_detail_play_iv.setVisibility(View.GONE);
                                video_detail_title_iv.setVisibility(View.GONE);
                            }else {
                                CustomDialogVideo.Builder builder = new CustomDialogVideo.Builder(VideoDetailActivity.this);
                                builder.setMessage("您当前处于非WiFi网络环境下继续使用可能会产生流量费用");
                                // Although it is the positive button, this choice only closes the
                                // dialog.
                                builder.setPositiveButton("取消",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                // Plays after confirmation; this path does not seek to
                                // mSeekPosition.
                                builder.setNegativeButton("仍要播放",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                mVideoView.setVideoPath(bean.getMediaPath());
                                                mVideoView.requestFocus();
                                                mVideoView.start();
                                                video_detail_play_iv.setVisibility(View.GONE);
                                                video_detail_title_iv.setVisibility(View.GONE);
                                            }
                                        });
                                builder.create(true).show();
                            }
                        }
                    });
                }
                // The sort date is turned into a string and passed to Tools.formatTime for
                // display.
                video_detail_month_tv.setText(Tools.formatTime(bean.getSortDate()+""));
            }
        } catch (JsonSyntaxException e) {
            ToastUtils.ShowToastMessage("获取列表失败,请重新再试", this);
        }
    }

    /**
     * Parses the comment page, shows the total and rebuilds the adapter from the returned records,
     * so every refresh replaces the list instead of adding to it. Any exception, including a parse
     * failure, ends in a toast.
     */
    private void SetViewList(String content) {
        try {
            beann = new Gson().fromJson(content,
                    InfoDetailCommonBean.class);
            count_number_tv.setText(""+beann.getTotals());
            slistview = (ScrollViewListview) findViewById(R.id.slistview);
            //是否展示暂无留言展示
            if(beann.getTotals()==0)
            {
                rl_shafa.setVisibility(View.VISIBLE);
            }else{
                rl_shafa.setVisibility(View.GONE);
            }

            // setComment asks for at most 3 comments, so the link to the full list and its label
            // appear only when there are more. For example, a total of 5 shows them and a total of
            // 3 hides them.
            if(beann.getTotals()<=3)
            {
                info_detail_comm_tv.setVisibility(View.GONE);
                info_view_tv.setVisibility(View.GONE);
            }else{
                info_detail_comm_tv.setVisibility(View.VISIBLE);
                info_view_tv.setVisibility(View.VISIBLE);
            }
            adapter = new InfoCommDetailAdapter(this, beann.getRecordses());
            // Taps on a row come back through replyCallbackViod.
            adapter.setReplyCallback(this);
            slistview.setAdapter(adapter);


        } catch (Exception e) {
            ToastUtils.ShowToastMessage("获取评论列表失败,请重新再试", this);
        }

    }

    @Override
    public void onGlobalLayout() {
        // 获取根布局的可见区域
        Rect rect = new Rect();
        rl_video_detail.getWindowVisibleDisplayFrame(rect);
        // 计算根布局的可见高度和屏幕总高度的差值
        final int heightDiff = rl_video_detail.getRootView().getHeight() - rect.bottom;

        // 根据差值判断是否显示了输入法
        final boolean isOpen = heightDiff > 100;
        // While the keyboard is open in reply mode, the hint names the comment's author and the
        // button reads 回复. When the keyboard closes, reply mode ends and the normal hint and label
        // come back.
        if (isOpen) {
            if (isClickComment) {
                input.setHint("回复：" + inFoCommentBean.getRealName());
                input.requestFocus();
                sendBtn.setText("回复");
            }
        } else {
            if (isClickComment) {
                isClickComment = false;
                input.setHint("看完后有啥感想...");
                sendBtn.setText("发送");
            }
        }

    }
    /**
     * Last parsed comment page, replaced on each refresh.
     */
    private InfoDetailCommonBean beann;
    @Override
    public void replyCallbackViod(InfoDetailCommonBean.records bean, int postion) {
        inFoCommentBean = bean;
        deletePostion = postion;
        if (Util.judgeUserToken(this)) {
            if (CLApplication.getInstance().getUser_2().getId() != inFoCommentBean.getCommentUserId()) {

                isClickComment = true;
                Util.openSoftKeyBoard(this);
            } else {
                showDeleteCommentDialog();
            }
        }
    }

    /**
     * Only the confirm button sends the delete, using the comment stored in inFoCommentBean; the
     * result arrives in DeleteCallBackSuccess or DeleteCallBackFailure.
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commentRequestPackage.deleteCommentServer(id,inFoCommentBean.getCommentId());
            }
        });
        builder.create(false).show();
    }

    /**
     * Must run before hideSoftKeyboard is used, since that method reads inputMethodManager.
     */
    private void initData() {

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * 评论输入监听
     */
    private class EditChangedListener implements TextWatcher {

        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 1000;// 最大输入长度
        private final int charMinNum = 0;

        // 输入后的文本
        int length;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The weighted length is the character count plus Util.getChineseNum of the text. A
            // length of 0 switches the send button to its idle style, and any other length to its
            // active style.
            length =  input.length()+ Util.getChineseNum(input.getText().toString());
            if (length == 0) {
                showDialogbefore();
            } else {
                showDialog();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the weighted length passes 1000, the range from one before the selection start
            // up to the selection end is deleted. For example, with the cursor at 801 after
            // typing, the character at index 800 is removed. Deleting from the Editable fires the
            // watcher again, so the check repeats until the length is within the limit.
            editStart = input.getSelectionStart();
            editEnd = input.getSelectionEnd();
            length = input.length() + Util.getChineseNum(input.getText().toString());
            if (length > 1000) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", VideoDetailActivity.this);

            }

        }

    }

    /**
     * Idle button style for an empty input.
     */
    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);
    }

    /**
     * Active button style used while the input holds text.
     */
    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
    }


    /**
     * 获取评论的列表
     */
    public void setComment() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("contentId", id));
            params.add(NetUtil.createParam("dir", "desc"));
            params.add(NetUtil.createParam("limit", 3));
            params.add(NetUtil.createParam("start", 0));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTCOMM, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            if (content != null && !"".equals(content)) {
                                SetViewList(content);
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
            ToastUtils.ShowToastMessage("未连接到网络,请检查配置", this);
        }

    }

    /**
     * Comment last tapped in the list; set in replyCallbackViod and read by the reply request, the
     * reply hint and the delete request.
     */
    private InfoDetailCommonBean.records inFoCommentBean;

    /**
     * 执行评论操作
     *
     * @return 验证结果
     */
    private boolean sendComment() {
        boolean result = true;
        String message = "";
        try {
            String contentt = input.getText().toString().trim();
            if (contentt.length() == 0) {
                if (isClickComment) {
                    message = "回复内容不能为空";
                } else {
                    message = "请填写评论";
                }
                result = false;
                return result;

            }

        } catch (Exception e) {
            Log.e(this.getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    // 隐藏键盘
    void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is already the hidden state or when
        // nothing has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_ll_title:
                // 结束Activity&从栈中移除该Activity

                finish();
                break;
            case R.id.share_lyt:
                // Sharing needs a network and a loaded detail with a non-empty share URL; the
                // title is passed as both the share title and the share text.
                if (NetUtil.isNetAvailable(this)){
                    if (bean!=null&&!"".equals(bean)){
                        if (bean.getShareUrl()!=null&&!"".equals(bean.getShareUrl())){
                            UmengShareDialog dialog = new UmengShareDialog(this,bean.getTitle(),bean.getTitle(),
                                    bean.getSharePic(), bean.getShareUrl());
                            dialog.show();
                        }
                    }
                }else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.info_detail_comm_tv:
                // The full comment list opens only for a logged-in user; otherwise the login
                // screen opens.
                if(PreferencesUtils.getString(this, CLConfig.TOKEN)!=null) {
                    startActivity(new Intent(VideoDetailActivity.this, CartoonCommActivity.class)
                            .putExtra("contentId", id));

                }else{
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            // Tapping the background closes the keyboard, which in turn ends reply mode through
            // onGlobalLayout.
            case R.id.rl_video_detail:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.sendBtn:
                // After validation the keyboard is hidden and the trimmed text is sent one of two
                // ways. In reply mode it goes to replyUserServer, addressed to the stored comment
                // and its author; otherwise it goes to ups as a new comment on id. The results
                // come back through the callback methods above.
                if (sendComment()) {
                    //这里组装一个通知到后台的接口
                    hideSoftKeyboard();
                    if (isClickComment) {
                        commentRequestPackage.replyUserServer(id,inFoCommentBean.getCommentId(),inFoCommentBean.getCommentUserId(),input.getText().toString().trim());
                    } else {
                        commentRequestPackage.ups(id,input.getText().toString().trim());
                    }
                }
                break;

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rl_video_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rl_video_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the size of VideoView
     */
    private void setVideoAreaSize() {
        // Posting delays the calculation until the frame has been measured. The height keeps a
        // 720:405 (16:9) ratio; for example, a 1080 px width gives 1080 * 405 / 720 = 607.5,
        // truncated to 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getMeasuredWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mSeekPosition, which changes only in onPause while playing or on restore; the
        // logged current position is not the value stored.
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // The restored value is used by the Wi-Fi play path, which seeks to it when it is
        // positive.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {


            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int screenHeight = heightPixels;
            layoutParams.height =screenHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            rl_top.setVisibility(View.GONE);
            lv_input.setVisibility(View.GONE);
            ll_look_tv.setVisibility(View.GONE);
            commnumber_ll.setVisibility(View.GONE);
            tv_fenge.setVisibility(View.GONE);
            video_detail_content_tv.setVisibility(View.GONE);
            video_detail_title_tv.setVisibility(View.GONE);
            ask_listview.setVisibility(View.GONE);
            asklinear.setVisibility(View.GONE);
            time_line.setVisibility(View.GONE);
            video_bottom.setVisibility(View.GONE);

            video_detail_title_iv.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            rl_top.setVisibility(View.VISIBLE);
            lv_input.setVisibility(View.VISIBLE);
            ll_look_tv.setVisibility(View.VISIBLE);
            commnumber_ll.setVisibility(View.VISIBLE);
            tv_fenge.setVisibility(View.VISIBLE);
            video_detail_content_tv.setVisibility(View.VISIBLE);
            video_detail_title_tv.setVisibility(View.VISIBLE);
            ask_listview.setVisibility(View.VISIBLE);
            asklinear.setVisibility(View.VISIBLE);
            time_line.setVisibility(View.VISIBLE);
            video_bottom.setVisibility(View.VISIBLE);

        }


    }

    /**
     * These four playback callbacks only log.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Input bar, hidden together with the other views in fullscreen.
     */
    View lv_input;

    private class TouchListenerImpl implements View.OnTouchListener {

        /**
         * On each move event, compares the scroll offset with the title image height minus the top
         * bar height. Example: a 600 px image and a 150 px bar give 450. At scrollY 300 the bar
         * stays transparent, with the round back icon and no title; from 450 on it turns white,
         * with the gray icon and the title. Returning false lets the ScrollView scroll normally.
         */
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //获取到顶部视频的高度，然后根据滚动的距离改变标题栏的透明度渐变
                    int scrollY = v.getScrollY();
                    if (scrollY < video_detail_title_iv.getHeight() - rl_top.getHeight()){
                        rl_top.getBackground().setAlpha(0);
                        iv_hotnewsitem_back.setImageResource(R.drawable.img_circle_back);
                        view6.setVisibility(View.GONE);
                        tv_title_bar.setText("");
                    }else if (scrollY >= video_detail_title_iv.getHeight() - rl_top.getHeight()){
                        rl_top.setBackgroundColor(Color.WHITE);
                        iv_hotnewsitem_back.setImageResource(R.drawable.title_back_gray_new);
                        view6.setVisibility(View.VISIBLE);
                        tv_title_bar.setText("视频详情");
                    }
                    break;
            }
            return false;
        }

    }
}
