/*
 * Shows one content item, chosen by the integer "id" extra, as HTML in a WebView or as a picture
 * grid, together with its newest comments, a comment box and an optional quiz. onCreate clears the
 * "ASKS" preference, reads the stored token and binds views. It then starts three requests:
 * getTopDetail fills the header and body, dojaskson loads the questions (and for qtype other than
 * 2 calls askState to see whether they were already answered), and setComment loads the comments.
 * Sending, replying and deleting each end by calling setComment, so the comment list reloads from
 * the server. Fields such as id, token, list, inFoCommentBean, deletePostion and isClickComment
 * carry state between the click handlers and the asynchronous callbacks.
 */
package com.belvotia.cunli.ui.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AskWersAdapter;
import com.belvotia.cunli.adapter.CartoonDetailPicAdapter;
import com.belvotia.cunli.adapter.InfoCommDetailAdapter;
import com.belvotia.cunli.bean.AnwerBean;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.HaveAskBean;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.bean.SubmitBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.GridViewForScrollView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Acts as its own click listener, focus listener and the reply callback of InfoCommDetailAdapter,
 * so taps on comment rows come back through replyCallbackViod.
 */
public class CartoonActivity extends SliderToExitActivity implements View.OnClickListener, View.OnFocusChangeListener, InfoCommDetailAdapter.replyCallback {

    private CartoonDetailPicAdapter picAdapter;
    private LinearLayout back_ll_title;
    private TextView cartoon_detail_title;
    private RelativeLayout rl_shafa;
    /**
     * Content id from the launching intent, or 0 when the extra is absent; it is sent as "id" or
     * "contentId" in every content and comment request.
     */
    private int id;
    /**
     * 最新评论
     */
    private TextView info_detail_comm_tv;
    /**
     * 评论个数
     */
    private TextView commont_number_tv;
    private TextView info_view_tv;
    /**
     * 评论按钮
     */
    private ImageView img_commont_share;
    private ScrollViewListview slistview;
    private TextView count_number_tv;
    /**
     * Last parsed comment page, replaced on every setComment success; replyCallbackViod reads
     * reply names from its records by adapter position.
     */
    private InfoDetailCommonBean beann;
    private InfoCommDetailAdapter adapter;
    /**
     * 发送评论
     */
    private TextView sendBtn;
    private EditText commet;
    private ContentDetailBean bean;
    private TextView cartoon_detail_read;
    private TextView cartoon_detail_time;
    private GridViewForScrollView picture_listview;
    private WebView webView;
    private LinearLayout ll_look_comm;
    /**
     * Comment row last tapped, together with deletePostion; replyUserServer and
     * deleteCommentServer read its ids, so they depend on replyCallbackViod having run first.
     */
    private InfoDetailCommonBean.records inFoCommentBean;
    /**
     * 删除点击的位置
     */
    private int deletePostion;
    private LinearLayout share_lyt;
    private ContentDetailBean detailBean;
    @Bind(R.id.haveask)
    TextView haveask;
    /**
     * Answer payload built in the gotodo click branch, in the form "questionId:priorities", and
     * posted as "data" by submitAsk.
     */
    private String sbString;
    List<Integer> listItemID = new ArrayList<>();
    private AskWersAdapter answerAdapter;
    private String token;
    /**
     * Questions from dojaskson; null until a non-empty response arrives. Only element 0 is read
     * when building answers and the quiz state request.
     */
    List<AnwerBean.Record> list;
    private InputMethodManager inputMethodManager;
    /**
     * 是否是回复评论
     */
    private boolean isClickComment = false;
    @Bind(R.id.again_sub)
    TextView againsub;
    @Bind(R.id.askimage)
    ImageView aimage;
    @Bind(R.id.truetext)
    TextView truetext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caroon_detail);
        // Must run before initViews, because initViews attaches a click listener to the
        // ButterKnife-bound totext.
        ButterKnife.bind(this);
        findViewById(R.id.rl_caroon_detail).setOnClickListener(this);
        // Resets the stored answer to empty for each new screen; askState writes the first
        // question's answer here again when the server says it was already answered.
        PreferencesUtils.putString(this,"ASKS", "");
        // Read once here; submitAsk, askState and dojaskson send this field, while other checks
        // read the preference again each time.
        token = PreferencesUtils.getString(this, CLConfig.TOKEN);
        initViews();
        getTopDetail();
        dojaskson();
        setComment();
        initData();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        id = getIntent().getIntExtra("id", 0);
        cartoon_detail_title = (TextView) findViewById(R.id.cartoon_detail_title);
        back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
        back_ll_title.setOnClickListener(this);
        slistview = (ScrollViewListview) findViewById(R.id.slistview);
        info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
        commont_number_tv = (TextView) findViewById(R.id.commont_number_tv);
        info_view_tv = (TextView) findViewById(R.id.info_view_tv);
        img_commont_share = (ImageView) findViewById(R.id.img_commont_share);
        img_commont_share.setOnClickListener(this);
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        info_detail_comm_tv.setOnClickListener(this);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        count_number_tv = (TextView) findViewById(R.id.count_number_tv);
        sendBtn.setOnClickListener(this);
        commet = (EditText) findViewById(R.id.input);
        commet.addTextChangedListener(new EditChangedListener());
        commet.setOnFocusChangeListener(this);
        commet.setHint("看完后有啥感想...");
        cartoon_detail_read = (TextView) findViewById(R.id.cartoon_detail_read);
        cartoon_detail_time = (TextView) findViewById(R.id.cartoon_detail_time);
        ll_look_comm = (LinearLayout) findViewById(R.id.ll_look_comm);
        webView = (WebView) findViewById(R.id.webView);
        // totext is the quiz submit view; its clicks reach the gotodo case in onClick.
        totext.setOnClickListener(this);
    }

    /**
     * 获取顶部详情
     */
    private void getTopDetail() {
        // Without a network connection the method only shows a toast and returns, so the header
        // and body stay empty.
        if (!NetUtil.isNetAvailable(this)) {// 判断是否有网络
            com.belvotia.cunli.util.ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            return;
        }
        final String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("id", id));
        // Adds the "t" token parameter only when a token is stored; otherwise the detail is
        // requested without it.
        if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
            params.add(NetUtil.createParam("t", token));
        }
        RequestParams requestParams = new RequestParams(params);

        // The raw response body goes straight to setViews; this handler overrides no onFailure, so
        // a failed request leaves the views unchanged.
        NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println(content);
                setViews(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initData() {
        // Cached for hideSoftKeyboard, which uses this field rather than looking the service up
        // again.
        inputMethodManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void SetViewList(String content) {
        try {
            // The totals drive visibility. For example, 0 shows the rl_shafa placeholder and hides
            // ll_look_comm; 2 hides the placeholder and the "more" views; 5 shows the "more"
            // views. setComment asks for at most 3 rows, so the "more" entry appears only when the
            // server reports more than that.
            beann = new Gson().fromJson(content, InfoDetailCommonBean.class);

            count_number_tv.setText("" + beann.getTotals());
            commont_number_tv.setText("" + beann.getTotals());
            slistview = (ScrollViewListview) findViewById(R.id.slistview);
            if (beann.getTotals() == 0) {
                // 显示默认提示
                rl_shafa.setVisibility(View.VISIBLE);
                ll_look_comm.setVisibility(View.GONE);
            } else {
                rl_shafa.setVisibility(View.GONE);

            }
            if (beann.getTotals() <= 3) {
                info_detail_comm_tv.setVisibility(View.GONE);
                info_view_tv.setVisibility(View.GONE);
                ll_look_comm.setVisibility(View.GONE);
            } else {
                info_detail_comm_tv.setVisibility(View.VISIBLE);
                info_view_tv.setVisibility(View.VISIBLE);
                ll_look_comm.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every reload and registered with this activity as reply
            // callback, so row taps always refer to the current records and positions.
            adapter = new InfoCommDetailAdapter(CartoonActivity.this, beann
                    .getRecordses());
            adapter.setReplyCallback(this);
            slistview.setAdapter(adapter);
        } catch (JsonSyntaxException e) {
            ToastUtils.ShowToastMessage("获取评论列表失败,请重新再试", this);
        }
    }

    private void setViews(String content) {
        try {
            bean = new Gson().fromJson(content, ContentDetailBean.class);
            cartoon_detail_title.setText(bean.getTitle());
            // Shows the server count plus one so the figure includes this read; for example, a
            // viewCount of 41 displays "42阅读".
            cartoon_detail_read.setText((bean.getViewCount() + 1) + "阅读");
            cartoon_detail_time.setText(Tools.formatTime("" + bean.getReleaseDate()));
            // The share entry is shown only for a non-empty share picture; the share click
            // additionally requires a non-empty share URL.
            if (bean.getSharePic() != null && !"".equals(bean.getSharePic())) {
                share_lyt.setVisibility(View.VISIBLE);
            } else {
                share_lyt.setVisibility(View.GONE);
            }
            // A non-null txt is rendered as HTML in the WebView with JavaScript and zoom enabled
            // and a null base URL. Otherwise the WebView is hidden and the picture list is shown
            // in the grid.
            if (bean.getTxt() != null) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                String html = bean.getTxt();
                webView.loadDataWithBaseURL(null, bean.getTxt(), "text/html", "utf-8", null);

            } else {
                picAdapter = new CartoonDetailPicAdapter(this, bean.getPictures());
                picture_listview = (GridViewForScrollView) findViewById(R.id.picture_listview);
                webView.setVisibility(View.GONE);
                picture_listview.setAdapter(picAdapter);
            }

            // The server reports reading credit in the same response; a toast appears only for a
            // positive value.
            if (bean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "阅读文章 \n  积分+" + bean.getCredit());
            }

            picture_listview.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void replyCallbackViod(InfoDetailCommonBean.records commentRecords, int postion) {
        // Saved for the later reply or delete request and for removing the row locally after a
        // delete.
        inFoCommentBean = commentRecords;
        deletePostion = postion;
        // Does nothing unless Util.judgeUserToken returns true.
        if (Util.judgeUserToken(this)) { //回复
            // 判断是否删除
            if (CLApplication.getInstance().getUser_2().getId() != inFoCommentBean.getCommentUserId()) {
                isClickComment = true;
                commet.setHint("回复：" + beann.getRecordses().get(postion).getRealName());
                commet.requestFocus();
                sendBtn.setText("回复");
                Util.openSoftKeyBoard(this);
            } else {
                //删除
                showDeleteCommentDialog();
            }
        }
    }

    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        // The positive button, labelled cancel, only dismisses; deletion is wired to the negative
        // button, labelled confirm.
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
                deleteCommentServer();
            }
        });
        builder.create(false).show();
    }

    /**
     * 回复评论
     */
    private void replyUserServer() {
        if (!NetUtil.isNetAvailable(this)) { //判断网络
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends the content id, the replied comment's id, its author's id and the trimmed input
        // text, all taken from fields set by replyCallbackViod.
        params.add(NetUtil.createParam("contentId", id));
        /**回复的id*/
        params.add(NetUtil.createParam("replyCommentId", inFoCommentBean.getCommentId()));
        /** 回复给 用户获取*/
        params.add(NetUtil.createParam("replyToUid", inFoCommentBean.getCommentUserId()));
        params.add(NetUtil.createParam("text", commet.getText().toString().trim()));
        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.COMMENT_REPLYSAVE), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    System.out.println(content);
                    TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                    // On success the input leaves reply mode, the text, hint and button label are
                    // reset, and the comments reload so the reply appears.
                    if (bean.getResult()) {
                        isClickComment = false;
                        //积分
                        if (bean.getCredit() > 0) {
                            ToastUtils.showCustomToast(CartoonActivity.this, "回复评论 \n  积分+" + bean.getCredit());
                        }
                        commet.setText("");
                        commet.setHint("看完后有啥感想...");
                        sendBtn.setText("发送");
                        setComment();
                    } else {
                        // On a false result, the data field is mapped to a message through
                        // SystemParams and shown as a toast.
                        String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                        showToast(msg);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("与服务器连接失败,请稍后再试");
                // On a connection failure the input also leaves reply mode, but the typed text
                // stays, so sending it again posts a new top-level comment.
                isClickComment = false;
                commet.setHint("看完后有啥感想...");
                sendBtn.setText("发送");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * 删除评论
     */
    private void deleteCommentServer() {
        if (!NetUtil.isNetAvailable(this)) {
            showToast(getString(R.string.nonet));
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The request carries the comment id to remove plus the content id.
        params.add(NetUtil.createParam("id", inFoCommentBean.getCommentId()));
        params.add(NetUtil.createParam("contentId", id));
        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.COMMENT_REMOVE), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    System.out.println(content);
                    TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                    if (bean.getResult()) {
                        isClickComment = false;
                        showToast("删除成功");
                        // Removes the row at the saved position and refreshes it at once;
                        // setComment then reloads from the server and replaces this adapter with a
                        // new one.
                        adapter.getRecordses().remove(deletePostion);
                        // 刷新评论adapter
                        adapter.notifyDataSetChanged();
                        setComment();
                    } else {
                        String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                        showToast(msg);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                isClickComment = false;
                showToast("请求失败");
            }
        });
    }
    /**
     * 显示评论内容
     */
    public void setComment() {
        if (!NetUtil.isNetAvailable(this)) {
            com.belvotia.cunli.util.ToastUtils.ShowToastMessage("未连接到网络,请检查配置", this);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Requests the newest comments first ("dir" desc), starting at 0 with a limit of 3. It is
        // called from onCreate and after each successful send, reply or delete.
        params.add(NetUtil.createParam("contentId", id));
        params.add(NetUtil.createParam("dir", "desc"));
        params.add(NetUtil.createParam("limit", 3));
        params.add(NetUtil.createParam("start", 0));
        RequestParams requestParams = new RequestParams(params);

        NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTCOMM, requestParams, new AsyncHttpResponseHandler() {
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
    }

    /**
     * Posts a new top-level comment with the trimmed input text. On success the box is cleared and
     * the comments reload; the hint is left as it is, because this path runs only outside reply
     * mode.
     */
    private void ups() {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);//未连接到网络
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("contentId", id));
        params.add(NetUtil.createParam("text", commet.getText().toString().trim()));

        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.COMMENT), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    System.out.println(content);
                    TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                    if (bean.getResult()) {
                        showToast("评论成功");
                        if (bean.getCredit() > 0) {
                            ToastUtils.showCustomToast(CartoonActivity.this, "发表评论 \n  积分+" + bean.getCredit());
                        }
                        commet.setText("");
                        setComment();
                    } else {
                        String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                        showToast(msg);

                    }
                } catch (JsonSyntaxException e) {
                    showToast("评论失败");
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the page background hides the soft keyboard using the tapped view's window
            // token.
            case R.id.rl_caroon_detail:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            // 回退
            case R.id.back_ll_title:
                finish();
                break;

            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(this)) {
                    // bean comes from setViews; with an empty or missing share URL the click does
                    // nothing.
                    if (bean.getShareUrl() != null && !"".equals(bean.getShareUrl())) {
                        UmengShareDialog share = new UmengShareDialog(this, bean.getTitle(), bean.getTitle(),
                                bean.getSharePic(), bean.getShareUrl());
                        share.show();
                    } else {
                        return;
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.img_commont_share:

                //评论
                if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                    startActivity(new Intent(this, CartoonCommActivity.class).
                            putExtra("contentId", id));
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;

            case R.id.info_detail_comm_tv:
                if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                    startActivity(new Intent(this, CartoonCommActivity.class).
                            putExtra("contentId", id));
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }

                break;
            case R.id.sendBtn://发送评论
                // sendComment rejects empty input. The keyboard is hidden before the request, and
                // isClickComment decides between a reply and a new comment.
                if (sendComment()) {
                    // 关闭软键盘
                    hideSoftKeyboard();
                    if (isClickComment) {
                        /**回复评论*/
                        replyUserServer();
                    } else {
                        ups();
                    }
                }
                break;
            // Builds sbString for the first question only. For qtype 1 it collects every checked
            // index from the adapter's mChecked and joins those options' priorities. For example,
            // question id 7 with options 0 and 2 checked, priorities 1 and 3, gives "7:1,3" once
            // the trailing comma is cut. Other types take the single index stored under "person",
            // where -1 means nothing was chosen.
            case R.id.gotodo://提交答案
                if(list.get(0).qtype==1){
                listItemID.clear();
                for (int i = 0; i < answerAdapter.questionAdapter.mChecked.size(); i++) {
                    if (answerAdapter.questionAdapter.mChecked.get(i)) {
                        listItemID.add(i);
                    }
                }if (listItemID.size() == 0) {
                    ToastUtils.ShowToastMessage("还未做任何选择", this);
                    // This break leaves the switch case, so submitAsk is not called when nothing
                    // is selected.
                    break;
                }else{
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<listItemID.size();i++){
                    sb.append(list.get(0).questionOptionList.get(listItemID.get(i)).priority+",");
                }
                sbString = list.get(0).id + ":" + sb.substring(0,sb.length()-1);
            }
            }else{
                if(PreferencesUtils.getInt(this,"person")==-1){
                    ToastUtils.ShowToastMessage("还未做任何选择", this);
                    break;
                }else {
                    sbString = list.get(0).id + ":" + list.get(0).questionOptionList.get(PreferencesUtils.getInt(this, "person")).priority;
                }
            }
                System.out.println(sbString+"(()))))");
                submitAsk();
                break;
        }
    }

    /**
     * 发送评论
     */
    private boolean sendComment() {
        // result starts true and turns false only for empty trimmed text. The toast is shown in
        // finally with a reply-specific or comment-specific message. An exception while reading
        // the text is logged and leaves result true.
        boolean result = true;
        String message = "";
        try {
            String contentt = commet.getText().toString().trim();
            if (contentt.length() == 0) {//判断内容是否为空
                if (isClickComment) {
                    message = "回复内容不能为空";
                } else {
                    message = "请填写评论";
                }
                result = false;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                // 错误信息提示
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return result;
    }

    /**
     * 关闭软键盘
     */
    @SuppressWarnings("deprecation")
    void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and
        // also when no view has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    void submitAsk(){
        // Posts the content id, the sbString built by the gotodo click and the token read in
        // onCreate.
        Map<String,String> maps=new HashMap<>();
        maps.put("contentId",""+id);
        maps.put("data",sbString);
        maps.put("t",token);
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SUBMIT), maps, new IRsCallBack<SubmitBean>() {

            @Override
            public void successful(SubmitBean data, String json) {
                if (data != null) {
                    if (data.result) {
                        // iscorrect 1 hides the submit view and shows the success text and image.
                        // Otherwise answerTimes 1 only shows the retry hint. Any other count shows
                        // the out-of-chances text, the wrong-answer image and the first answer
                        // entry, and hides submit.
                        if (data.data.iscorrect == 1) {
                            totext.setVisibility(View.GONE);
                            asktrue.setText("答对了");
                            aimage.setVisibility(View.VISIBLE);
                        } else {
                            if (data.data.answerTimes == 1) {
                                againsub.setVisibility(View.VISIBLE);
                            } else {
                                againsub.setVisibility(View.VISIBLE);
                                againsub.setText("还是没有答对，两次机会用完了");
                                aimage.setVisibility(View.VISIBLE);
                                aimage.setImageResource(R.drawable.askno);
                                totext.setVisibility(View.GONE);
                                truetext.setVisibility(View.VISIBLE);
                                truetext.setText("正确答案"+data.data.answer.get(0).answer);
                            }
                        }
                    }
                }
                System.out.println(json + "&&&&&&");
            }

            @Override
            public boolean fail(SubmitBean data, String json) {
                return false;
            }
        }, SubmitBean.class);
    }
    void askState(){
        Map<String,String> askmap=new HashMap<>();
        // Asks about the first question's content with isVote "0"; a true result is treated as
        // already answered.
        askmap.put("contentId",""+list.get(0).contentId);
        askmap.put("isVote","0");
        askmap.put("t",token);
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.ASKSTATE), askmap, new IRsCallBack<HaveAskBean>() {
            @Override
            public void successful(HaveAskBean data, String json) {
                System.out.println(json+"$$$$$$$$$");
                if (data != null) {
                    // When answered, the first question's answer (if not null) is stored under
                    // "ASKS" before the adapter is built, haveask is shown and submit is hidden.
                    // Otherwise submit is shown only when answerTimes is "1" or "0".
                    if (data.result) {
                        if (list.get(0).answer != null) {
                            PreferencesUtils.putString(CartoonActivity.this, "ASKS", list.get(0).answer);
                        }
                        haveask.setVisibility(View.VISIBLE);
                        totext.setVisibility(View.GONE);
                    } else {
                        if (data.data.answerTimes.equals("1") || data.data.answerTimes.equals("0"))
                            totext.setVisibility(View.VISIBLE);
                    }
                }
                // The question list is shown only after the state reply arrives, even when data is
                // null. Because askState runs only from dojaskson after list is set, list is
                // present here.
                answerAdapter = new AskWersAdapter(list, CartoonActivity.this);
                ask_listview.setAdapter(answerAdapter);
                Utiles.setListViewHeightBasedOnChildren(ask_listview);
            }

            @Override
            public boolean fail(HaveAskBean data, String json) {
                return false;
            }
        }, HaveAskBean.class);
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus without a stored token removes focus from the box and opens the login
        // screen, so a comment cannot be typed while logged out.
        if (b && PreferencesUtils.getString(this, CLConfig.TOKEN) == null) {
            commet.clearFocus();
            startActivity(new Intent(this, RegisterLoginInActivity.class));
            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
        }
    }

    /**
     * Switches the send button between idle and active styles as the text changes, and trims input
     * that goes past charMaxNum.
     */
    private class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置//限制输入
        int length;
        /**
         * Compared with a weighted length: the character count plus the value Util.getChineseNum
         * returns for the text.
         */
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A weighted length of 0 gives the muted send button style; any other value gives the
            // active style.
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            if (length == 0) {
                showDialogbefore();
            } else {
                showDialog();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            editStart = commet.getSelectionStart();
            editEnd = commet.getSelectionEnd();
            length = commet.length() + Util.getChineseNum(commet.getText().toString());
            if (length > charMaxNum) {
                // Deletes the character just before the cursor; for example, with the cursor at 10
                // it removes the range 9 to 10. That edit fires the watcher again, so the check
                // repeats until the weighted length is within charMaxNum.
                editable.delete(editStart - 1, editEnd);
                com.belvotia.cunli.util.ToastUtils.ShowToastMessage("内容限500字内", CartoonActivity.this);
            }


        }
    }

    /**
     * Idle style for the send button, used while the box is empty.
     */
    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);
    }

    /**
     * Active style for the send button, used while the box has text.
     */
    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
    }
    private void dojaskson(){
        // Requests up to 10 questions from offset 0 for this content, sending the token read in
        // onCreate.
        Map<String,String> domap=new HashMap<String,String>();
        domap.put("contentId",""+id);
        domap.put("limit","10");
        domap.put("start","0");
        domap.put("t",token);
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.ASK_URL), domap,
                new IRsCallBack<AnwerBean>() {
                    @Override
                    public void successful(AnwerBean data, String json) {
                        if (data != null) {
                            // The quiz section appears only for a non-empty record list, which is
                            // also stored in list. A first record with qtype 2 gets its adapter
                            // immediately; any other qtype first goes through askState, which
                            // builds the adapter after learning the answer state.
                            if(data.records.size()>0){
                                asklinear.setVisibility(View.VISIBLE);
                                list=data.records;
                                if(list.get(0).qtype!=2) {
                                    askState();
                                }
                                else {
                                    answerAdapter = new AskWersAdapter(list, CartoonActivity.this);
                                    ask_listview.setAdapter(answerAdapter);
                                    Utiles.setListViewHeightBasedOnChildren(ask_listview);
                                }
                            }
                        }
                        System.out.println("答题内容"+json);
                    }
                    @Override
                    public boolean fail(AnwerBean data, String json) {
                        return false;
                    }

                }, AnwerBean.class);
    }
    /**
     * Bound with the other quiz views by the generated ViewBinder during ButterKnife.bind in
     * onCreate, even though they are declared after the methods.
     */
    @Bind(R.id.gotodo)
    TextView totext;
    @Bind(R.id.asktrue)
    TextView asktrue;
    @Bind(R.id.ask_listview)
    ListView ask_listview;
    @Bind(R.id.ask_linear)
    LinearLayout asklinear;
}
