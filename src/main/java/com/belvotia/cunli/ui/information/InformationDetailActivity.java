/*
 * Displays one article and its comments. initViews reads the article id and an isH5 flag from the
 * intent, and setContent fetches the article JSON. setViewList renders the title, read count,
 * origin and an HTML body in a WebView built at runtime; for isH5 articles it also fills a lawyer
 * comment list and two auto-playing lawyer pagers. When the article request ends, getComments
 * loads the three newest comments. New comments, replies and deletions go through
 * CommentRequestPackage, and its callbacks refresh the list. The shared flag isClickComment, set
 * by tapping another user's comment, switches the input between comment and reply mode, while
 * onGlobalLayout watches the keyboard to update the hint and button text.
 */
package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.InfoCommDetailAdapter;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.AutoPlayViewPager;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.LoadDataLayout;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.information.adapter.LawyerCommentsAdapter;
import com.belvotia.cunli.ui.information.adapter.LawyerDescribeVPAdapter;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.ui.study.CartoonCommActivity;
import com.belvotia.cunli.ui.villagepage.adapter.ForWorkPhotoAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class InformationDetailActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener, InfoCommDetailAdapter.replyCallback,
        ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.DeleteCallBack, CommentRequestPackage.CommentCallBack, CommentRequestPackage.ReplyCallBack {

    private TextView title, month, info_detail_address, img_commont_number;
    private LinearLayout back_ll_title, ll_commont_share, ll_look_comm, comment_input_container, share_lyt;
    private TextView info_detail_comm_tv, info_view_tv;
    private RelativeLayout rl_info_detail, rlshafa;
    private LoadDataLayout loaddatalayout;
    private WebView mWebView;
    private ScrollViewListview slistview;
    private TextView info_detail_origin;
    private LinearLayout mLinearLayout;
    /**
     * Comment last tapped in the list, set by replyCallbackViod. Reply sending, deletion and the
     * reply hint all read it, so they assume a comment has been tapped first.
     */
    private InfoDetailCommonBean.records inFoCommentBean;
    private CommentRequestPackage commentRequestPackage;

    private String token;
    /**
     * Static, so every instance shares the value of the most recently created detail screen. It is
     * set from the intent in initViews and sent as the article id in every request.
     */
    public static int id;
    private InfoDetailCommonBean beann;
    private InfoCommDetailAdapter adapter;
    private EditText commet;
    private TextView sendBtn;
    /**
     * Adapter index of the tapped comment; DeleteCallBackSuccess removes that row locally before
     * refetching.
     */
    private int deletePostion;
    private boolean isH5 = false;

    private ContentDetailBean bean;
    private String str;

    @Bind(R.id.iv_lsdp)
    ImageView iv_lsdp;
    @Bind(R.id.iv_zjtd)
    ImageView iv_zjtd;
    @Bind(R.id.webview_root)
    LinearLayout webviewRoot;
    @Bind(R.id.ls2)
    TextView ls2;
    @Bind(R.id.ls5)
    TextView ls5;
    @Bind(R.id.ls7)
    TextView ls7;
    @Bind(R.id.rl_lsshafa)
    RelativeLayout rl_lsshafa;
    @Bind(R.id.lv_lsdp)
    ScrollViewListview lv_lsdp;
    @Bind(R.id.vp_l)
    AutoPlayViewPager vp_l;
    @Bind(R.id.vp_s)
    AutoPlayViewPager vp_s;
    @Bind(R.id.tv_hotnews_type)
    TextView tv_hotnews_type;
    LawyerCommentsAdapter lcAdapter;
    LawyerDescribeVPAdapter vpAdapter_l;
    LawyerDescribeVPAdapter vpAdapter_s;
    /**
     * Lists taken from the parsed article bean and handed to the lawyer adapters. Their sizes also
     * set the pagers' starting items.
     */
    List<ContentDetailBean.LawerComment> lawerComments;
    List<ContentDetailBean.LawerDetail> lawerDetails;
    List<ContentDetailBean.LawerDetail> lawerDetailsTwo;
    MyScroller myScroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_detail);
        rl_info_detail = (RelativeLayout) findViewById(R.id.rl_info_detail);
        rl_info_detail.setOnClickListener(this);
        // Each layout pass calls onGlobalLayout, which detects the keyboard; onDestroy removes
        // this listener.
        rl_info_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        loaddatalayout = (LoadDataLayout) findViewById(R.id.loaddatalayout);
        // Must run before initViews, because initViews writes to tv_hotnews_type, a bound field.
        ButterKnife.bind(this);
        // Resets the "ASKS" preference to an empty string each time this screen opens.
        PreferencesUtils.putString(this, "ASKS", "");
        token = PreferencesUtils.getString(this, CLConfig.TOKEN);
        // One request helper serves comment, reply and delete, and this activity receives all
        // three kinds of callback.
        commentRequestPackage = new CommentRequestPackage((CLApplication) getApplication(), this);
        commentRequestPackage.setCommentCallBack(this);
        commentRequestPackage.setDeleteCallBack(this);
        commentRequestPackage.setReplyCallBack(this);
        // initViews must run before setContent, because it reads the id that setContent sends.
        initViews();
        setContent();
        initData();
    }

    private void initViews() {
        // A missing extra yields id 0 and isH5 false.
        id = getIntent().getIntExtra("id", 0);
        isH5 = getIntent().getBooleanExtra("isH5", false);
        back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
        back_ll_title.setOnClickListener(this);
        title = (TextView) findViewById(R.id.info_detail_title);
        month = (TextView) findViewById(R.id.info_detail_month);
        info_detail_address = (TextView) findViewById(R.id.info_detail_address);
        img_commont_number = (TextView) findViewById(R.id.img_commont_number);
        commet = (EditText) findViewById(R.id.input);
        commet.addTextChangedListener(new EditChangedListener());
        commet.setOnFocusChangeListener(this);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
        info_detail_comm_tv.setOnClickListener(this);
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        rlshafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        ll_look_comm = (LinearLayout) findViewById(R.id.ll_look_comm);
        ll_commont_share = (LinearLayout) findViewById(R.id.ll_commont_share);
        comment_input_container = (LinearLayout) findViewById(R.id.comment_input_container);
        // The hint depends on a logged-in user who is a lawyer expert (isLawerExpert == 1) viewing
        // an isH5 article; a null user falls to the plain hint.
        if (CLApplication.getInstance().getUser_2() != null && CLApplication.getInstance().getUser_2().isLawerExpert == 1 && isH5) {
            commet.setHint("你的评论将收录在律师点评中");
        } else {
            commet.setHint("看完后有啥感想...");
        }
        ll_commont_share.setOnClickListener(this);
        info_view_tv = (TextView) findViewById(R.id.info_view_tv);
        info_detail_origin = (TextView) findViewById(R.id.info_detail_origin);
        if (isH5) {
            tv_hotnews_type.setText("每日说法");
        } else {
            tv_hotnews_type.setText("文章详情");
        }
    }

    /**
     * Infers keyboard visibility from the gap between the root view height and the bottom of the
     * visible window frame; a gap of 100 px or less counts as closed. For example, a 1920 root
     * with a visible bottom of 1200 gives 720, so the keyboard counts as open. In reply mode the
     * hint then names the tapped comment's author and the button says reply.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rl_info_detail.getWindowVisibleDisplayFrame(r);
        int screenHeight = rl_info_detail.getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference <= 100) {
            if (isClickComment) {
                if (CLApplication.getInstance().getUser_2().isLawerExpert == 1 && isH5) {
                    commet.setHint("你的评论将收录在律师点评中");
                } else {
                    commet.setHint("看完后有啥感想...");
                }
                sendBtn.setText("发送");
                // isClickComment stays true for 500 ms after the keyboard closes, so a send tapped
                // within that window still goes out as a reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickComment = false;
                    }
                }, 500);
            }

        } else {
            if (isClickComment) {
                commet.setHint("回复：" + inFoCommentBean.getRealName());
                commet.requestFocus();
                sendBtn.setText("回复");
            }
        }
    }


    /**
     * Article request. Without a network it only shows a toast, and comments are then never
     * requested.
     */
    public void setContent() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENTVIEW), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Looks the layout up again if the field is null when the response arrives.
                    if (loaddatalayout == null) {
                        loaddatalayout = (LoadDataLayout) findViewById(R.id.loaddatalayout);
                    }
                    if (content != null && !"".equals(content)) {
                        // The same status is set whether or not content arrived, so the loading
                        // view is settled either way.
                        loaddatalayout.setStatus(11);
                        setViewList(content);
                    } else {
                        loaddatalayout.setStatus(11);
                        ToastUtils.ShowToastMessage("获取文章详情失败", InformationDetailActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Comments are requested only from onFinish, i.e. once the article request has
                    // ended.
                    getComments();
                }
            });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }

    /**
     * True until the first setViewList call; the article HTML is loaded into a WebView only on
     * that first call.
     */
    boolean isFirst = true;

    public void setViewList(String content) {
        try {
            // Any exception while parsing or filling views, including malformed JSON, ends in the
            // failure toast in the catch block.
            bean = new Gson().fromJson(content, ContentDetailBean.class);
            if (bean != null) {
                if (bean.getTitle() != null && !"".equals(bean.getTitle())) {
                    title.setText(bean.getTitle() + "");
                }
                info_detail_address.setText(bean.getViewCount() + "阅读");

                if (bean.getSharePic() == null || "".equals(bean.getSharePic())) {
                    share_lyt.setVisibility(View.GONE);
                } else {
                    share_lyt.setVisibility(View.VISIBLE);
                }
                if (bean.getOrigin() != null) {
                    info_detail_origin.setText(bean.getOrigin());
                } else {
                    info_detail_origin.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Built with the application context and attached to webviewRoot. onDestroy
                // empties it, detaches it and destroys it.
                mWebView = new WebView(getApplicationContext());
                // Margins are raw pixels, not dp.
                linearLayout.setMargins(14, 7, 14, 0);
                mWebView.setLayoutParams(linearLayout);
                mWebView.getSettings().setJavaScriptEnabled(true);
                webviewRoot.addView(mWebView);
                // Wraps the article text in a page whose script sets the document zoom to client
                // width / 750, so a 375 px wide view renders at zoom 0.5. The page also defines
                // pause(), which stops every video element and is called from onClick before
                // leaving for the comments screen.
                String sd = "<html><head><link rel=\"stylesheet\" href=\"http://api.app.example/static/h5/statement/css/style.css\"/></head><body><script>scale(750);" +
                        "function scale(psdWidth){ document.documentElement.style.zoom = document.documentElement.clientWidth/psdWidth; } " +
                        "var videos = document.getElementsByTagName(\"video\");" +
                        "function pause(){" +
                        "   for (var k = videos.length - 1; k >= 0; k--) {" +
                        "      videos[k].pause();" + "   }" + "}" +
                        "</script><div class=\"content\"><div class=\"text\">" + bean.getTxt() + "</div></div></body></html>";
                if (isFirst) {
                    mWebView.loadDataWithBaseURL(null, sd, "text/html", "UTF-8", null);
                }
                isFirst = false;
                String times = Tools.formatTime(bean.getReleaseDate() + "");
                month.setText(times);
                // A positive credit value means reading earned points, which a custom toast shows.
                if (bean.getCredit() > 0) {
                    ToastUtils.showCustomToast(this, "阅读文章 \n  积分+" + bean.getCredit());
                }
                if (isH5) {
                    iv_lsdp.setVisibility(View.VISIBLE);
                    ls7.setVisibility(View.VISIBLE);
                    // With no lawyer comments, the placeholder layout rl_lsshafa is shown instead
                    // of the list.
                    if (bean.lawerCommentList != null && bean.lawerCommentList.size() > 0) {
                        rl_lsshafa.setVisibility(View.GONE);
                        lv_lsdp.setVisibility(View.VISIBLE);
                        lcAdapter = new LawyerCommentsAdapter(this);
                        lv_lsdp.setAdapter(lcAdapter);
                        lawerComments = bean.lawerCommentList;
                        lcAdapter.loadData(lawerComments);
                    } else {
                        rl_lsshafa.setVisibility(View.VISIBLE);
                    }
                    ls2.setVisibility(View.VISIBLE);
                    iv_zjtd.setVisibility(View.VISIBLE);
                    vp_l.setVisibility(View.VISIBLE);
                    ls5.setVisibility(View.VISIBLE);

                    int ww = getWindowManager().getDefaultDisplay().getWidth();
                    // Ratio of 125 dp to the screen width minus 32 dp, passed to both pager
                    // adapters. For example, at density 2 on a 720 px screen: 250 / (720 − 64) =
                    // 250 / 656 ≈ 0.381.
                    float per = ForWorkPhotoAdapter.dip2px(this, 125) / ((float) (ww - ForWorkPhotoAdapter.dip2px(this, 32)));
                    vpAdapter_l = new LawyerDescribeVPAdapter(this, per);
                    lawerDetails = bean.lawerDetail;
                    vpAdapter_l.update(lawerDetails);
                    vp_l.setAdapter(vpAdapter_l);
                    // Replaces the pager's scroller so each automatic page change animates over
                    // 1000 ms.
                    myScroller = new MyScroller(this);
                    myScroller.setScrollDuration(1000);
                    myScroller.initViewPagerScroll(vp_l);
                    vp_l.setDirection(AutoPlayViewPager.Direction.LEFT);
                    // Starts far from item 0, at size × 200; three details give item 600. A null
                    // lawerDetail list throws here and is reported by the catch block.
                    vp_l.setCurrentItem(lawerDetails.size() * 200);
                    vp_l.start();
                    if (bean.lawerDetailTwo != null && bean.lawerDetailTwo.size() > 0) {
                        vp_s.setVisibility(View.VISIBLE);
                        vpAdapter_s = new LawyerDescribeVPAdapter(this, per);
                        lawerDetailsTwo = bean.lawerDetailTwo;
                        vpAdapter_s.update(lawerDetailsTwo);
                        vp_s.setAdapter(vpAdapter_s);
                        // Only a second row with more than two entries auto-plays, using the same
                        // scroller instance as vp_l. One or two entries just disable swiping.
                        if (bean.lawerDetailTwo.size() > 2) {
                            myScroller.initViewPagerScroll(vp_s);
                            vp_s.setDirection(AutoPlayViewPager.Direction.LEFT);
                            vp_s.setCurrentItem(lawerDetailsTwo.size() * 200);
                            vp_s.start();
                            // The shared listener is attached only when both pagers auto-play; a
                            // drag on either one then pauses both.
                            vp_l.addOnPageChangeListener(ocl);
                            vp_s.addOnPageChangeListener(ocl);
                        } else {
                            vp_s.setNoScroll(true);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ToastUtils.ShowToastMessage("获取详情失败", this);
        }
    }

    /**
     * Fetches the three newest comments (dir desc, start 0, limit 3). It runs again after every
     * successful delete, comment or non-expert reply.
     */
    private void getComments() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("contentId", id));
            params.add(NetUtil.createParam("dir", "desc"));
            params.add(NetUtil.createParam("limit", 3));
            params.add(NetUtil.createParam("start", 0));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTCOMM, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    if (content != null && !"".equals(content)) {
                        setViews(content);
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

    private void setViews(String content) {
        try {
            // A fresh adapter is built on each call, so a refetch replaces the whole list.
            beann = new Gson().fromJson(content, InfoDetailCommonBean.class);
            if (beann != null) {
                slistview = (ScrollViewListview) findViewById(R.id.slistview);
                // isH5 articles hide the inline list and only show the total inside the link text.
                if (isH5) {
                    slistview.setVisibility(View.GONE);
                    info_detail_comm_tv.setText("查看" + beann.getTotals() + "条评论");
                } else {

                    // Only three comments are fetched, so the "view more" link appears only when
                    // the total exceeds three. For example, a total of 5 shows the link plus three
                    // rows.
                    if (beann.getTotals() <= 3) {
                        info_detail_comm_tv.setVisibility(View.GONE);
                        info_view_tv.setVisibility(View.GONE);
                        ll_look_comm.setVisibility(View.GONE);

                    } else {
                        info_detail_comm_tv.setVisibility(View.VISIBLE);
                        info_view_tv.setVisibility(View.VISIBLE);
                        ll_look_comm.setVisibility(View.VISIBLE);
                    }
                    img_commont_number.setText(beann.getTotals() + "");
                    // A total of 0 shows the empty placeholder and hides the link again,
                    // overriding the branch above.
                    if (beann.getTotals() == 0) {
                        rlshafa.setVisibility(View.VISIBLE);
                        ll_look_comm.setVisibility(View.GONE);
                    } else {
                        rlshafa.setVisibility(View.GONE);
                        adapter = new InfoCommDetailAdapter(this, beann.getRecordses());
                        adapter.setReplyCallback(this);
                        slistview.setAdapter(adapter);

                    }
                }
            }

        } catch (Exception ex) {
            ToastUtils.ShowToastMessage("获取评论列表失败,请重新再试", this);
        }
    }

    /**
     * Called by the comment adapter when a row is tapped. Nothing happens unless
     * Util.judgeUserToken passes. Tapping another user's comment enters reply mode and opens the
     * keyboard, after which onGlobalLayout sets the reply hint. Tapping one's own comment asks to
     * delete it.
     */
    @Override
    public void replyCallbackViod(InfoDetailCommonBean.records commentRecords, final int postion) {
        inFoCommentBean = commentRecords;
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

    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        // The positive button only dismisses; the deletion request is sent from the negative
        // button, and the DeleteCallBack methods handle its result.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes inFoCommentBean, the comment most recently tapped.
                commentRequestPackage.deleteCommentServer(id, inFoCommentBean.getCommentId());

            }
        });
        builder.create(false).show();

    }

    private InputMethodManager inputMethodManager;

    private void initData() {
        // Used by hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * 校验评论内容，为空时提示
     */

    private boolean sendComment() {
        // Returns false for text that is empty after trimming. The finally block then shows the
        // reply-empty or comment-empty message according to isClickComment. An exception is only
        // logged and leaves the result true.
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
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is the hidden state or when no view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focusing the input without a stored token clears focus and opens the login screen, so
        // typing requires login.
        if (b) {
            String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
            if (token == null) {
                commet.clearFocus();
                startActivity(new Intent(this, RegisterLoginInActivity.class));
                overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll_title:
                finish();
                break;
            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(this)) {
                    // Sharing needs a parsed article with a non-empty share URL; otherwise the tap
                    // does nothing.
                    if (bean != null && !"".equals(bean)){
                        if (bean.getShareUrl()!=null && !"".equals(bean.getShareUrl())) {
                            new UmengShareDialog(this, bean.getTitle(), bean.getTitle(), bean.getSharePic(), bean.getShareUrl()).show();
                        }
                    }

                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.info_detail_comm_tv:
                String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
                if (token != null) {
                    // A lawyer expert on an isH5 article opens the comment screen with hide=true.
                    if (CLApplication.getInstance().getUser_2().isLawerExpert == 1 && isH5) {
                        startActivity(new Intent(this, CartoonCommActivity.class).putExtra("contentId", id).putExtra("hide", true));
                    } else {
                        startActivity(new Intent(this, CartoonCommActivity.class).putExtra("contentId", id));
                    }
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                if (mWebView != null) {
                    // Calls the pause() function defined in the article HTML so videos stop while
                    // another screen is on top.
                    mWebView.loadUrl("javascript:pause()");
                }
                break;
            case R.id.rl_info_detail:
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.ll_commont_share:
                String token2 = PreferencesUtils.getString(this, CLConfig.TOKEN);
                if (token2 != null) {
                    startActivity(new Intent(this, CartoonCommActivity.class).putExtra("contentId", id));
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.sendBtn:
                // NoDoubleClickUtils filters repeated taps. isClickComment decides between a
                // reply, aimed at the tapped comment and its author, and a new comment on the
                // article. The keyboard is hidden before the request.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (sendComment()) {
                        hideSoftKeyboard();
                        if (isClickComment) {
                            commentRequestPackage.replyUserServer(id, inFoCommentBean.getCommentId(), inFoCommentBean.getCommentUserId(), commet.getText().toString().trim());
                        } else {
                            commentRequestPackage.ups(id, commet.getText().toString().trim());
                        }
                    }
                }
                break;

        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return null;
    }

    @Override
    public void getData(int pageIndex) {

    }

    @Override
    public void onListItemClick(Object o, int postion) {

    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void DeleteCallBackSuccess(TokenBean tokenBean) {
        // On success the row is removed locally at deletePostion and then the list is refetched.
        // On failure the code in getData is mapped to a message through SystemParams.
        if (tokenBean.getResult()) {
            isClickComment = false;
            showToast("删除成功");
            adapter.getRecordses().remove(deletePostion);
            adapter.notifyDataSetChanged();
            getComments();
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

    @Override
    public void CommentCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            // A lawyer expert's comment on an isH5 article reloads the article, whose lawyer
            // comment list comes from setViewList. Other comments show earned credit and refetch
            // the comment list. The input is cleared only on success.
            if (isH5 && CLApplication.getInstance().getUser_2().isLawerExpert == 1) {
                setContent();
            } else {
                if (tokenBean.getCredit() > 0) {
                    ToastUtils.showCustomToast(this, "发表评论 \n  积分+" + tokenBean.getCredit());//提示积分
                }
                getComments();
            }
            commet.setText("");
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void CommentCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
    }

    @Override
    public void ReplyCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            // Leaves reply mode and restores the normal hint and button text before refetching.
            isClickComment = false;
            if (tokenBean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "回复评论 \n  积分+" + tokenBean.getCredit());
            }
            commet.setText("");
            if (CLApplication.getInstance().getUser_2().isLawerExpert == 1 && isH5) {
                commet.setHint("你的评论将收录在律师点评中");
            } else {
                commet.setHint("看完后有啥感想...");
            }
            sendBtn.setText("发送");
            getComments();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void ReplyCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
        // Failure also leaves reply mode, so a second attempt would be sent as a new comment.
        isClickComment = false;
        if (CLApplication.getInstance().getUser_2().isLawerExpert == 1 && isH5) {
            commet.setHint("你的评论将收录在律师点评中");
        } else {
            commet.setHint("看完后有啥感想...");
        }
        sendBtn.setText("发送");
    }

    /**
     * Reply mode flag. replyCallbackViod sets it; reply and delete outcomes clear it, and it is
     * cleared 500 ms after the keyboard closes.
     */
    private boolean isClickComment = false;

    /**
     * Limits the input by a weighted length: the character count plus Util.getChineseNum of the
     * text, capped at 1000. It also switches the send button style between its empty and non-empty
     * looks.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        int length;
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            str = commet.getText().toString();
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            // A weighted length of 0 (an empty input) gives the inactive button style; anything
            // else gives the active one.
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
            // Over the cap, it deletes from the character before the cursor to the selection end.
            // For example, 998 characters with getChineseNum 3 give 1001, so one character goes.
            // The edit re-enters this watcher, which repeats until the length fits.
            if (length > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", InformationDetailActivity.this);
            }
        }
    }

    /**
     * Inactive send button look, used while the input is empty.
     */
    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);

    }

    /**
     * Active send button look, used once the input has text.
     */
    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);

    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied, detached from webviewRoot and destroyed before super.onDestroy.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        try {
            // API 16 provides removeOnGlobalLayoutListener; older releases only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                rl_info_detail.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                rl_info_detail.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Couples the two pagers: scroll state 0 (idle) restarts both auto-plays and state 1
     * (dragging) stops both. State 2 (settling) is ignored.
     */
    ViewPager.OnPageChangeListener ocl = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (vp_l != null && vp_s != null) {
                if (state == 0) {
                    vp_l.start();
                    vp_s.start();
                } else if (state == 1) {
                    vp_l.stop();
                    vp_s.stop();
                }
            }
        }
    };

    /**
     * Scroller that ignores the duration requested by the pager, so every scroll lasts
     * mScrollDuration. This screen sets it to 1000 ms in place of the 2000 ms default.
     */
    class MyScroller extends Scroller {
        private int mScrollDuration = 2000;

        public MyScroller(Context context) {
            super(context);
        }

        public MyScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public MyScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDuration(int duration) {
            mScrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        /**
         * Uses reflection to put this scroller into ViewPager's private mScroller field. If the
         * field cannot be found or set, the error is printed and the pager keeps its own scroller.
         */
        public void initViewPagerScroll(ViewPager viewPager) {
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
