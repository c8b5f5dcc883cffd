/*
 * Shows the detail page for one audio item: it loads the item by the id in the launch Intent,
 * fills the header views, builds a Player for its media path, and lists the newest three comments.
 * The response from getData goes to setViews, which creates the player and the call-state
 * listener. The response from setComment goes to SetViewList, which rebuilds the comment adapter.
 * Posting, replying and deleting go through CommentRequestPackage, whose callbacks return here and
 * reload the list with setComment. When a comment row is tapped, isClickComment, inFoCommentBean
 * and deletePostion are set; the send button, the keyboard layout listener and the delete
 * callbacks read them later.
 */
package com.belvotia.cunli.ui.study;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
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
import com.belvotia.cunli.util.Player;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 音频详情
 */
public class MusicDetailActivity extends BaseFrangmentActivity implements MediaPlayer.OnErrorListener, View.OnClickListener
        , Player.setPlayerComtion, Player.updateTime, View.OnFocusChangeListener, MediaPlayer.OnCompletionListener, InfoCommDetailAdapter.replyCallback, ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.DeleteCallBack, CommentRequestPackage.CommentCallBack, CommentRequestPackage.ReplyCallBack {
    public static final String TAG = "MusicPlayer";
    /**
     * Null until getData's response reaches setViews with a media path, so every use of it in the
     * lifecycle, key and call handlers is guarded by a null check.
     */
    private Player player;
    private MyPhoneListener myPhoneListener;
    private TelephonyManager telephonyManager;
    private ImageView iv_hotnewsitem_back, music_detail_play_iv, music_detail_stop_iv, music_detail_title_iv;
    private RelativeLayout rl_shafa, rl_top;
    private LinearLayout back_ll_title, share_lyt;
    private TextView info_view_tv, info_detail_comm_tv, view6, music_detail_title_tv, music_detail_bo_tv,
            music_detail_time_tv, music_detail_content_tv, count_number_tv, music_detail_month_tv, sendBtn;
    private ScrollViewListview music_listview;
    private ScrollView mysco_music_list;
    private EditText commet;
    private SeekBar skbProgress;
    @Bind(R.id.askimage)
    ImageView aimage;
    @Bind(R.id.tv_current_time)
    TextView tvCurrentTime;
    @Bind(R.id.tv_total_time)
    TextView tvTotalTime;
    @Bind(R.id.tv_title_bar)
    TextView tv_title_bar;
    @Bind(R.id.gotodo)
    TextView totext;
    @Bind(R.id.again_sub)
    TextView againsub;
    @Bind(R.id.ask_linear)
    LinearLayout asklinear;
    @Bind(R.id.truetext)
    TextView truetext;
    @Bind(R.id.haveask)
    TextView haveask;
    @Bind(R.id.asktrue)
    TextView asktrue;
    @Bind(R.id.ask_listview)
    ListView ask_listview;
    @Bind(R.id.rl_music_detail)
    RelativeLayout rl_music_detail;
    List<AnwerBean.Record> list;
    List<Integer> listItemID = new ArrayList<>();

    private int id;
    private String sbString;
    private InfoCommDetailAdapter adapter;
    /**
     * The comment row last tapped, set in replyCallbackViod; replies, the reply hint and deletion
     * all read it.
     */
    private InfoDetailCommonBean.records inFoCommentBean;
    private CommentRequestPackage commentRequestPackage;//评论Pacakag
    private String token;//用户登录后的token

    /**
     * ButterKnife.bind must run before initView, because initView uses the bound fields
     * rl_music_detail and totext. The request callbacks are registered before any request can be
     * sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_detail);
        ButterKnife.bind(this);
        // Resets the stored "ASKS" preference to an empty string each time the page is created.
        PreferencesUtils.putString(this, "ASKS", "");
        token = PreferencesUtils.getString(this, CLConfig.TOKEN);
        commentRequestPackage = new CommentRequestPackage((CLApplication) getApplication(), this);
        commentRequestPackage.setCommentCallBack(this);
        commentRequestPackage.setDeleteCallBack(this);
        commentRequestPackage.setReplyCallBack(this);
        initView();
        initData();
        setComment();
        getData();


    }

    private void initData() {

        inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        // Falls back to 0 when the Intent carries no "id"; that value is then sent as contentId
        // and id in every request.
        id = getIntent().getIntExtra("id", 0);
        rl_music_detail.setOnClickListener(this);
        // Registers this activity as a global layout listener, so that onGlobalLayout can tell
        // when the soft keyboard opens and closes. onDestroy removes it.
        rl_music_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
        back_ll_title.setOnClickListener(this);
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
        info_detail_comm_tv.setOnClickListener(this);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        commet = (EditText) findViewById(R.id.input);
        commet.addTextChangedListener(new EditChangedListener());
        commet.setOnFocusChangeListener(this);
        commet.setHint("听完后有啥感想...");
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        music_detail_title_tv = (TextView) findViewById(R.id.music_detail_title_tv);
        music_detail_bo_tv = (TextView) findViewById(R.id.music_detail_bo_tv);
        music_detail_time_tv = (TextView) findViewById(R.id.music_detail_time_tv);
        music_detail_content_tv = (TextView) findViewById(R.id.music_detail_content_tv);
        music_detail_title_iv = (ImageView) findViewById(R.id.music_detail_title_iv);
        count_number_tv = (TextView) findViewById(R.id.count_number_tv);
        music_detail_month_tv = (TextView) findViewById(R.id.music_detail_month_tv);
        info_view_tv = (TextView) findViewById(R.id.info_view_tv);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        mysco_music_list = (ScrollView) findViewById(R.id.mysco_music_list);
        // Fades the title bar in or out as the page scrolls; see TouchListenerImpl.
        mysco_music_list.setOnTouchListener(new TouchListenerImpl());
        iv_hotnewsitem_back = (ImageView) findViewById(R.id.iv_hotnewsitem_back);
        view6 = (TextView) findViewById(R.id.view6);

        music_detail_play_iv = (ImageView) findViewById(R.id.music_detail_play_iv);
        music_detail_stop_iv = (ImageView) findViewById(R.id.music_detail_stop_iv);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        totext.setOnClickListener(this);
    }

    /**
     * The parsed item from setViews; the share button reads its title, picture and share URL, so
     * sharing does nothing until it has loaded.
     */
    ContentDetailBean bean;
    private InputMethodManager inputMethodManager;

    /**
     * Parses the item JSON and fills the header. A title image or media path that contains "http"
     * is used as it is; any other path is prefixed with HttpUrl.PIC and "/". Any exception during
     * parsing or setup, including one from getAttr returning null, ends in the "load failed"
     * toast.
     */
    private void setViews(String content) {
        try {
            bean = new Gson().fromJson(content, ContentDetailBean.class);
            if (bean != null) {
                music_detail_title_tv.setText(bean.getTitle());
                music_detail_bo_tv.setText(bean.getViewCount() + "收听");
                music_detail_time_tv.setText(Tools.formatTime(bean.getReleaseDate() + ""));
                music_detail_content_tv.setText(bean.getDescription());
                count_number_tv.setText("" + bean.getCommentCount());
                music_detail_month_tv.setText(bean.getAttr().getTimeLen());
                if (bean.getTitleImg() != null) {
                    if (bean.getTitleImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(bean.getTitleImg(), music_detail_title_iv);
                    } else {
                        Utiles.toImageLoage("" + HttpUrl.getUrl(HttpUrl.PIC + "/" + bean.getTitleImg()), music_detail_title_iv);
                    }


                }
                // Playback controls, the Player and the call listener are set up only when the
                // item has a media path; otherwise the play buttons get no listeners.
                if (bean.getMediaPath() != null) {
                    // 获取音乐地址，在服务器
                    if (bean.getMediaPath().indexOf("http") != -1) {
                        music_detail_play_iv.setOnClickListener(new ClickEvent());
                        music_detail_stop_iv.setOnClickListener(new ClickEvent());
                        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
                        // 创建音乐播放器对象
                        player = new Player(HttpUrl.getUrl(bean.getMediaPath()), skbProgress);
                        player.setSetPlayerComtion(this);
                        player.updateTime(this);
                        player.getMediaPlayer().setOnCompletionListener(this);
                    } else {
                        music_detail_play_iv.setOnClickListener(new ClickEvent());
                        music_detail_stop_iv.setOnClickListener(new ClickEvent());
                        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
                        // 创建音乐播放器对象
                        player = new Player(HttpUrl.getUrl(HttpUrl.PIC + "/" + bean.getMediaPath()), skbProgress);
                        player.setSetPlayerComtion(this);
                        player.updateTime(this);
                        player.getMediaPlayer().setOnCompletionListener(this);
                    }


                    // 获取电话服务
                    telephonyManager = (TelephonyManager) this
                            .getApplicationContext().getSystemService(
                                    Service.TELEPHONY_SERVICE);
                    // Call-state listening is registered here and removed in onDestroy with
                    // LISTEN_NONE.
                    if (telephonyManager != null) {
                        // 创建电话监听器
                        myPhoneListener = new MyPhoneListener();
                        // 监听电话
                        telephonyManager.listen(myPhoneListener,
                                PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }


            }
        } catch (Exception e) {
            ToastUtils.ShowToastMessage("加载页面失败", this);
        }
    }

    /**
     * When the page comes back to the front, a player flag of 0 calls setPlayMusic and shows the
     * stop icon; any other flag shows the play image.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //录音机停止或播放音乐阻止状态
        if (player != null) {

            if (player.getFlag() == 0) {
                player.setPlayMusic();
                music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
            } else {
                music_detail_play_iv.setImageResource(R.drawable.play_buttons);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //录音机停止或播放音乐状态
        if (player != null) {
            player.setPlay();
        }

    }

    /**
     * Activity销毁操作
     */
    @Override
    protected void onDestroy() {
        // Removes the call listener so the telephony service no longer calls back into this
        // activity. The layout listener is removed with removeOnGlobalLayoutListener from API 16
        // on, and with the older removeGlobalOnLayoutListener below that.
        super.onDestroy();
        // 释放音乐播放器
        if (player != null) {
            player = null;
        }
        // 释放电话监听
        if (telephonyManager != null && myPhoneListener != null) {
            // 停止监听电话
            telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            myPhoneListener = null;
        }
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                rl_music_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rl_music_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener (onCompletion here).
        return false;
    }

    @Override
    public void setPlayerListener(MediaPlayer mediaPlayer) {

    }

    // 把音乐播放时间转换为mm:ss格式
    public static String formatTime(String pattern, long milli) {
        // Whole minutes are not wrapped at 60. For example, 125000 ms gives m = 2 and s = 5, which
        // becomes "02:05", while 3725000 ms gives "62:05". Any text in the pattern other than "mm"
        // and "ss" is kept as it is.
        int m = (int) (milli / (60 * 1000));
        int s = (int) ((milli / 1000) % 60);
        String mm = String.format("%02d", m);
        String ss = String.format("%02d", s);
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    @Override
    public void CommentCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            if (tokenBean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "发表评论 \n  积分+" + tokenBean.getCredit());
            }
            commet.setText("");
            setComment();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void CommentCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
    }

    /**
     * Adapter index of the row last tapped, set in replyCallbackViod and used by
     * DeleteCallBackSuccess to remove that row locally.
     */
    private int deletePostion;

    @Override
    public void DeleteCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            isClickComment = false;
            showToast("删除成功");
            adapter.getRecordses().remove(deletePostion);
            adapter.notifyDataSetChanged();
            setComment();

        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void DeleteCallBackFailure() {
        isClickComment = false;
        showToast("请求失败");

    }

    //输入评论后回复评论
    @Override
    public void ReplyCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            isClickComment = false;
            if (tokenBean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "回复评论 \n  积分+" + tokenBean.getCredit());
            }
            commet.setText("");
            commet.setHint("看完后有啥感想...");
            sendBtn.setText("发送");
            setComment();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void ReplyCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
        isClickComment = false;
        commet.setHint("看完后有啥感想...");
        sendBtn.setText("发送");
    }

    /**
     * Asks for the first page of comments for this item: start 0, limit 3, sorted with dir=desc.
     * The response goes to SetViewList. Without a network it only shows a toast.
     */
    public void setComment() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("contentId", id));//资讯的Id
            params.add(NetUtil.createParam("dir", "desc"));//desc倒叙
            params.add(NetUtil.createParam("limit", 3));//一条条数
            params.add(NetUtil.createParam("start", 0));//开始的位置
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTCOMM,
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            System.out.println(content);
                            SetViewList(content);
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
            ToastUtils.ShowToastMessage("未连接到网络,请检查配置", MusicDetailActivity.this);
        }
    }

    private InfoDetailCommonBean beann;

    /**
     * totals is the server's full comment count, not the size of the page. A count of 0 shows the
     * empty placeholder rl_shafa. A count above 3 shows the "more" links, which open the full
     * list; for example, totals 5 shows them, while totals 3 hides them because all three fit in
     * the preview. A new adapter is built on each call, so earlier local edits are replaced. Only
     * JsonSyntaxException is caught here.
     */
    private void SetViewList(String content) {
        try {

            beann = new Gson().fromJson(content, InfoDetailCommonBean.class);
            music_listview = (ScrollViewListview) findViewById(R.id.music_listview);
            if (beann.getTotals() == 0) {
                rl_shafa.setVisibility(View.VISIBLE);
            } else {
                rl_shafa.setVisibility(View.GONE);
            }
            if (beann.getTotals() <= 3) {
                info_detail_comm_tv.setVisibility(View.GONE);
                info_view_tv.setVisibility(View.GONE);
            } else {
                info_detail_comm_tv.setVisibility(View.VISIBLE);
                info_view_tv.setVisibility(View.VISIBLE);

            }

            adapter = new InfoCommDetailAdapter(this, beann.getRecordses());
            adapter.setReplyCallback(this);
            music_listview.setAdapter(adapter);
        } catch (JsonSyntaxException e) {
            ToastUtils.ShowToastMessage("获取评论列表失败,请重新再试", this);
        }
    }


    /**
     * True while a reply to inFoCommentBean is being written. It selects a reply over a new
     * comment in onClick and sendComment, and it controls the hint in onGlobalLayout.
     */
    private boolean isClickComment = false;

    /**
     * The keyboard height is the root view's height minus the bottom of the visible frame. For
     * example, 1920 − 1100 = 820 counts as shown, while 1920 − 1920 = 0 counts as hidden. Closing
     * the keyboard while replying ends reply mode. Opening it while replying sets the reply hint
     * with the author's name and the "reply" label.
     */
    @Override
    public void onGlobalLayout() {
        //判断键盘弹出还是隐藏
        Rect rect = new Rect();
        rl_music_detail.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rl_music_detail.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        if (keyboardHeight <= 100) {
            if (isClickComment) {
                isClickComment = false;
                commet.setHint("看完后有啥感想...");
                sendBtn.setText("发送");
            }
        } else {
            if (isClickComment) {
                commet.setHint("回复：" + inFoCommentBean.getRealName());
                commet.requestFocus();
                sendBtn.setText("回复");
            }
        }
    }

    @Override
    public void replyCallbackViod(InfoDetailCommonBean.records commentRecords, int postion) {
        inFoCommentBean = commentRecords;
        deletePostion = postion;
        if (Util.judgeUserToken(this)) {
            if (CLApplication.getInstance().getUser_2().getId() != inFoCommentBean.getCommentUserId()) {
                isClickComment = true;
                Util.openSoftKeyBoard(MusicDetailActivity.this);
            } else {
                showDeleteCommentDialog();
            }

        }
    }

    /**
     * 删除评论
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        // The positive button is labelled "cancel" and only closes the dialog; the negative
        // button, "confirm delete", sends the delete request.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The result comes back through DeleteCallBackSuccess or DeleteCallBackFailure,
                // which use deletePostion.
                commentRequestPackage.deleteCommentServer(id, inFoCommentBean.getCommentId());
            }
        });
        builder.create(false).show();
    }

    /**
     * 发送评论
     */
    private boolean sendComment() {
        boolean result = true;
        String message = "";
        try {
            String contentt = commet.getText().toString().trim();
            if (contentt.length() == 0) {
                result = false;
                if (isClickComment) {
                    message = "回复内容不能为空";
                } else {
                    message = "请填写评论";
                }
                return result;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    // 隐藏软键盘
    void hideSoftKeyboard() {
        // Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when
        // no view has focus, since a window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 进行事件的绑定
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // 对停止播放按钮进行监听进行处理
            if (view == music_detail_stop_iv) {
                // pause returning true switches the same view to the play image; false switches it
                // back to the stop image.
                boolean flag = player.pause();
                if (flag == true) {
                    music_detail_stop_iv.setImageResource(R.drawable.play_buttons);
                } else {
                    music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
                }

            } else if (view == music_detail_play_iv) {  // 对播放按钮进行监听处理
                // On Wi-Fi it plays at once. On any other network it first shows a confirmation
                // dialog, and only "play anyway" starts playback and swaps in the stop button.
                if (Util.isWIFIConnected(MusicDetailActivity.this)) {
                    music_detail_play_iv.setVisibility(View.GONE);
                    music_detail_stop_iv.setVisibility(View.VISIBLE);
                    player.play();
                } else {
                    CustomDialogVideo.Builder builder = new CustomDialogVideo.Builder(
                            MusicDetailActivity.this);
                    builder.setMessage("您当前处于非WiFi网络环境下\n继续使用可能会产生流量费用");
                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("仍要播放",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    player.play();
                                    music_detail_play_iv.setVisibility(View.GONE);
                                    music_detail_stop_iv.setVisibility(View.VISIBLE);
                                }
                            });
                    builder.create(true).show();
                }

            } else if (view == music_detail_stop_iv) {
                // 停止播放
                player.stop();
            }

        }
    }


    // 对播放进度拖动条进行监听事件
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        /**
         * Converts the bar position to milliseconds for use when dragging stops. For example, a
         * duration of 200000, progress 50 and max 100 give 100000. A max of 0 throws
         * ArithmeticException, which is caught and leaves the previous value.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                this.progress = player.mediaPlayer.getDuration()
                        * progress / seekBar.getMax();
            } catch (ArithmeticException e) {
                System.out.println("ArithmeticException异常");
            } catch (Exception e) {
                System.out.println("程序发生了其他的异常");
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player.mediaPlayer.isPlaying()) {
                // 设置当前播放的位置
                player.mediaPlayer.seekTo(progress);
                tvCurrentTime.setText(formatTime("mm:ss",
                        player.mediaPlayer.getCurrentPosition()));
            } else {
                tvCurrentTime.setText("00:00");
            }
        }
    }

    @Override
    public void setUpdateTimeUi(int postionTime) {

        // 设置播放时间
        tvCurrentTime.setText(formatTime("mm:ss", postionTime));

        if (player.mediaPlayer.getDuration() > 0) {
            // 设置总时间
            tvTotalTime.setText(formatTime("mm:ss",
                    player.mediaPlayer.getDuration()));
        } else {
            tvTotalTime.setText("00:00");
        }
    }


    // 电话状态的监听
    private final class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing call calls player.callIsComing, and returning to idle calls
            // player.callIsDown. An answered call (OFFHOOK) changes nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 无任何状态，即挂机状态
                    if (player != null) {
                        //设置一个通电话停止或播放音乐播放状态
                        player.callIsDown();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话状态（接通）
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 来电状态
                    if (player != null) {
                        //设置一个来电音乐暂停状态
                        player.callIsComing();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops playback on Back or Menu and then passes the key on, so Back still closes the page
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 点击了返回键时
            if (player != null) {
                player.stop();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) { // 点击了菜单按钮
            if (player != null) {
                player.stop();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class EditChangedListener implements TextWatcher {

        /**
         * temp and charMinNum are never read in this class.
         */
        private CharSequence temp;//监听前的文本
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The measured length is the character count plus Util.getChineseNum of the text. An
            // empty input gives the send button the idle colour and background, and anything else
            // gives it the active style.
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            if (length == 0) {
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
            // Once the measured length passes 1000, the character before the cursor through the
            // selection end is deleted. This edit fires the watcher again, so deleting repeats
            // until the length fits.
            if (length > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", MusicDetailActivity.this);
            }
        }
    }

    /**
     * Idle style for the send button, used when the input is empty.
     */
    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);
    }


    /**
     * Active style for the send button, used when the input has text.
     */
    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);

    }

    /**
     * 添加应用屏幕滑动监听事件
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The threshold is the title image height minus the top bar height. For example, 600 −
            // 150 = 450: below a scroll of 450 the bar is transparent with no title, and from 450
            // on it turns white with the "audio detail" title. Returning false lets the ScrollView
            // go on scrolling.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scroY = view.getScrollY();
                    rl_top = (RelativeLayout) findViewById(R.id.rl_top);
                    //设置滑动的最大值为头部UI的高度
                    if (scroY < music_detail_title_iv.getHeight() - rl_top.getHeight()) {
                        rl_top.getBackground().setAlpha(0);
                        iv_hotnewsitem_back.setImageResource(R.drawable.img_circle_back);
                        view6.setVisibility(View.GONE);
                        tv_title_bar.setText("");
                    } else if (scroY >= music_detail_title_iv.getHeight() - rl_top.getHeight()) {
                        rl_top.setBackgroundColor(Color.WHITE);
                        iv_hotnewsitem_back.setImageResource(R.drawable.title_back_gray_new);
                        view6.setVisibility(View.VISIBLE);
                        tv_title_bar.setText("音频详情");
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        music_detail_play_iv.setVisibility(View.VISIBLE);
        music_detail_stop_iv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll_title:
                // 判断是否播音频放
                if (player != null) {
                    player.stop();
                }
                finish();
                break;
            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(this)) {
                    // Comparing bean with "" is always false, so only the non-null bean and a
                    // non-empty share URL decide whether the share dialog opens.
                    if (bean != null && !"".equals(bean) && bean.getShareUrl() != null && !"".equals(bean.getShareUrl()))
                        new UmengShareDialog(this, bean.getTitle(), bean.getTitle(), bean.getSharePic(), bean.getShareUrl()).show();

                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.info_detail_comm_tv:
                if (NetUtil.isNetAvailable(this)) {
                    // With a stored token it opens CartoonCommActivity with the item id; without
                    // one it opens the login page.
                    if (PreferencesUtils.getString(MusicDetailActivity.this, CLConfig.TOKEN) != null) {
                        startActivity(new Intent(this, CartoonCommActivity.class)
                                .putExtra("contentId", id));
                    } else {
                        startActivity(new Intent(
                                this,
                                RegisterLoginInActivity.class));
                        overridePendingTransition(
                                R.anim.to_login_enter,
                                R.anim.to_login_exit);
                    }
                }
                break;
            case R.id.rl_music_detail:
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.sendBtn:
                // sendComment returns false for empty input and has already shown the message.
                // Otherwise isClickComment chooses between replying to inFoCommentBean and posting
                // a new comment.
                if (sendComment()) {
                    hideSoftKeyboard();
                    if (isClickComment) {
                        commentRequestPackage.replyUserServer(id, inFoCommentBean.getCommentId(), inFoCommentBean.getCommentUserId(), commet.getText().toString().trim());
                    } else {
                        commentRequestPackage.ups(id, commet.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focusing the input without a stored token clears the focus and opens the login page
        // instead.
        if (b) {
            if (PreferencesUtils.getString(MusicDetailActivity.this, CLConfig.TOKEN) == null) {
                commet.clearFocus();
                startActivity(new Intent(
                        MusicDetailActivity.this,
                        RegisterLoginInActivity.class));
                overridePendingTransition(R.anim.to_login_enter,
                        R.anim.to_login_exit);
            }
        }
    }

    // 获取音频详情
    private void getData() {

        if (NetUtil.isNetAvailable(this)) {
            String token = PreferencesUtils.getString(MusicDetailActivity.this,
                    CLConfig.TOKEN);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));//资讯的Id
            if (PreferencesUtils.getString(MusicDetailActivity.this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW,
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            setViews(content);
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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), MusicDetailActivity.this);
        }

    }
}
