/*
 * Shows one moment (a user post) chosen by the "id" intent extra, with its paged comments, and
 * lets a signed-in user comment, reply to others, delete their own comments, delete or report the
 * post, and share it. onCreate wires the views and the CommentRequestPackage result callbacks,
 * registers an "Update" broadcast receiver and EventBus, and then fetches the post details. The
 * detail request's onFinish sets up the list through the base class, starts the comment fetch and
 * hooks the adapter's reply callback, so later adapter use depends on that request having
 * finished. Reply mode is shared state: replyCallbackViod stores the tapped record and sets
 * isClickComment, and the layout listener, the send button and the reply callbacks read and reset
 * it. After a successful comment, reply or comment delete, a static refresh flag is raised on the
 * screen named by the "from" extra.
 */
package com.belvotia.cunli.ui.yzdetils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.NewsDetilsInfoAdapterTest;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.MomentPageBeans;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.LoadDataLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFindFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFocusFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkLocalFragment;
import com.belvotia.cunli.ui.villagetalk.VillageMyFindActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for clicks, input focus, adapter comment taps and layout
 * changes, and it receives all four comment/delete result callbacks from CommentRequestPackage.
 */
public class NewsDetilsListActivityTest extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener, NewsDetilsInfoAdapterTest.replyCallback, ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.DynamicCommentCallBack, CommentRequestPackage.DynamicCommDeleteCallBack, CommentRequestPackage.DynamicReplyCallBack, CommentRequestPackage.DynamicDeleteCallBack {

    private PullToRefreshListView comm_cartoon_list;
    private NewsDetilsInfoAdapterTest newsDetilsInfoAdapterTest;
    private LinearLayout back_lyt;
    private LoadDataLayout loaddatalayout;
    private EditText input;
    /**
     * Moment id from the "id" extra, 0 when absent; sent as "id" for details, as "momentId" for
     * comment pages, and used when posting a comment or deleting the post.
     */
    private int id;
    /**
     * Latest parsed post details; it starts as an empty bean so the share, report and ownership
     * checks have an object before the first response arrives.
     */
    private NewsDetilBean mNewsDetilBeanTmp;
    /**
     * Last parsed comment page; it is replaced on every successful page response, and its records
     * are what setListAdapter hands to a new adapter.
     */
    private MomentPageBeans commonBean;
    private InputMethodManager inputMethodManager;
    private TextView sendBtn;
    private LinearLayout show_back_view_lyt;
    private MyReceiver receiver;
    private TextView tv_delete_or_jubao;
    private TextView tv_dismiss_dialog;
    private View inflate;
    private Dialog dialog;
    private LinearLayout share_lyt;
    private TextView title_tv;
    private RelativeLayout rl_info_detail;
    private TextView input_tv;
    public static Boolean upDataRefresh = false;
    private String inputText;

    private CommentRequestPackage commentRequestPackage;
    /**
     * Comment the user last tapped, set only in replyCallbackViod; its uid, id and momentId
     * address a reply, and its id and momentId address a comment delete.
     */
    private com.belvotia.cunli.bean.MomentPageBeans.RecordsBean mGiftRecord;
    /**
     * True while the input is in reply mode. Set when another user's comment is tapped; cleared
     * when the keyboard closes, when a reply succeeds or fails, and when a comment delete
     * finishes.
     */
    private boolean isClickComment = false;
    /**
     * Adapter row of the tapped comment; that row is removed locally once the server confirms the
     * comment delete.
     */
    private int deletePostion;
    /**
     * Name of the calling screen, "" when the extra is missing; an exact match picks which
     * screen's isrefresh flag gets raised, and an unknown name raises none.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detils);
        rl_info_detail = (RelativeLayout) findViewById(R.id.rl_info_detail);
        rl_info_detail.setOnClickListener(this);
        // The layout listener on the root view is how the keyboard's opening and closing is
        // detected (see onGlobalLayout); it is removed again in onDestroy.
        rl_info_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        loaddatalayout = (LoadDataLayout) findViewById(R.id.loaddatalayout);
        // Callbacks are attached before any request can be sent, so no result arrives without a
        // handler.
        commentRequestPackage = new CommentRequestPackage((CLApplication)getApplication(),this);
        commentRequestPackage.setDynamicCommentCallBack(this);
        commentRequestPackage.setDynamicCommDeleteCallBack(this);
        commentRequestPackage.setDynamicReplyCallBack(this);
        commentRequestPackage.setDynamicDeleteCallBack(this);
        id = this.getIntent().getIntExtra("id", 0);
        if (this.getIntent().getStringExtra("from")!= null){
            from = this.getIntent().getStringExtra("from");
        }
        mNewsDetilBeanTmp = new NewsDetilBean();
        commonBean = new MomentPageBeans();
        receiver = new MyReceiver();
        // Any "Update" broadcast makes the receiver refetch the post details; it is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Update");
        registerReceiver(receiver, filter);
        // Registers onMessageEvent with the default bus; onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
        // Views are looked up before the first fetch because its handlers and the callbacks touch
        // share_lyt, input and sendBtn.
        initBarView();
        initFindViewId();
        initData();
        getNewsDetilsData();
    }

    /**
     * Every String posted on the default EventBus reaches this method; only "getFocus" acts, and
     * moving focus to the input runs the login check in onFocusChange.
     */
    @Subscribe
    public void onMessageEvent(String event) {
        if ("getFocus".equals(event)) {
            input.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A user with no stored token cannot type: focus is dropped and the login screen opens
        // with its slide animation.
        if (hasFocus) {
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) == null) {
                input.clearFocus();
                startActivity(new Intent(this, RegisterLoginInActivity.class));
                overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
            }
        }
    }

    /**
     * On a true result it shows a credit toast when credit is above 0, stops voice playback, flags
     * the caller for refresh, clears the input and reloads details and comments. On a false result
     * the server's data field is turned into a message by SystemParams.getErrorMsg and shown.
     */
    @Override
    public void DynamicCommentCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            if (bean.getCredit() > 0) {
                ToastUtils.showCustomToast(this,"发表评论 \n  积分+" + bean.getCredit());
            }
            // The adapter is null-checked here because it only exists once the first detail
            // request has finished.
            if (newsDetilsInfoAdapterTest != null) {
                newsDetilsInfoAdapterTest.stopPlayVoice();
            }
            if (from != null && !"".equals(from)){
                if (from.equals("TabVillageTalkFocusFragment")){
                    TabVillageTalkFocusFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkLocalFragment")){
                    TabVillageTalkLocalFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkFindFragment")){
                    TabVillageTalkFindFragment.isrefresh = true;
                }else if (from.equals("VillageTalkFindActiveActivity")){
                    VillageTalkFindActiveActivity.isrefresh = true;
                }else if (from.equals("VillageTalkFindTopicActivity")){
                    VillageTalkFindTopicActivity.isrefresh = true;
                }else if (from.equals("VillageMyFindActivity")){
                    VillageMyFindActivity.isrefresh = true;
                }else if (from.equals("PhotosActivity")){
                    PhotosActivity.isrefresh = true;
                }else if (from.equals("VillagePageActivity")){
                    VillagePageActivity.isrefresh = true;
                }else if (from.equals("VillageFragment")){
                    VillageFragment.isrefresh = true;
                }
            }
            input.setText("");
            // The detail reload's onFinish also calls getData, alongside the direct call below.
            getNewsDetilsData();
            getData();
        } else {
            SystemParams sp = SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    /**
     * On success the deleted comment is removed from the adapter's records at deletePostion and
     * the list is redrawn, without refetching the page; on a false result the server message is
     * shown.
     */
    @Override
    public void DynamicCommDeleteCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            isClickComment = false;
            newsDetilsInfoAdapterTest.stopPlayVoice();
            if (from != null && !"".equals(from)){
                if (from.equals("TabVillageTalkFocusFragment")){
                    TabVillageTalkFocusFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkLocalFragment")){
                    TabVillageTalkLocalFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkFindFragment")){
                    TabVillageTalkFindFragment.isrefresh = true;
                }else if (from.equals("VillageTalkFindActiveActivity")){
                    VillageTalkFindActiveActivity.isrefresh = true;
                }else if (from.equals("VillageTalkFindTopicActivity")){
                    VillageTalkFindTopicActivity.isrefresh = true;
                }else if (from.equals("VillageMyFindActivity")){
                    VillageMyFindActivity.isrefresh = true;
                }else if (from.equals("PhotosActivity")){
                    PhotosActivity.isrefresh = true;
                }else if (from.equals("VillagePageActivity")){
                    VillagePageActivity.isrefresh = true;
                }else if (from.equals("VillageFragment")){
                    VillageFragment.isrefresh = true;
                }
            }
            showToast("删除成功");
            newsDetilsInfoAdapterTest.getRecords().remove(deletePostion);
            newsDetilsInfoAdapterTest.notifyDataSetChanged();
        } else {
            SystemParams sp = SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    /**
     * A failed delete request still leaves reply mode so the next send posts a normal comment.
     */
    @Override
    public void DynamicCommDeleteCallBackFailure() {
        isClickComment = false;
        showToast("请求失败");
    }

    /**
     * On success the input goes back to comment mode (default hint, send label) and comments are
     * refetched; unlike a new comment, the post details are not reloaded.
     */
    @Override
    public void DynamicReplyCallBackSuccess(TokenBean bean) {
        if (bean.getResult()) {
            isClickComment = false;
            if (bean.getCredit() > 0) {
                ToastUtils.showCustomToast(this,"回复评论 \n  积分+" + bean.getCredit());
            }

            if (from != null && !"".equals(from)){
                if (from.equals("TabVillageTalkFocusFragment")){
                    TabVillageTalkFocusFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkLocalFragment")){
                    TabVillageTalkLocalFragment.isrefresh = true;
                }else if (from.equals("TabVillageTalkFindFragment")){
                    TabVillageTalkFindFragment.isrefresh = true;
                }else if (from.equals("VillageTalkFindActiveActivity")){
                    VillageTalkFindActiveActivity.isrefresh = true;
                }else if (from.equals("VillageTalkFindTopicActivity")){
                    VillageTalkFindTopicActivity.isrefresh = true;
                }else if (from.equals("VillageMyFindActivity")){
                    VillageMyFindActivity.isrefresh = true;
                }else if (from.equals("PhotosActivity")){
                    PhotosActivity.isrefresh = true;
                }else if (from.equals("VillagePageActivity")){
                    VillagePageActivity.isrefresh = true;
                }else if (from.equals("VillageFragment")){
                    VillageFragment.isrefresh = true;
                }
            }
            input.setText("");
            input.setHint("说点什么吧...");
            sendBtn.setText("发送");
            getData();
        } else {
            SystemParams sp = SystemParams.getInstance();
            String msg = SystemParams.getErrorMsg(bean.getData());
            showToast(msg);
        }
    }

    /**
     * A failed reply also resets the hint and button label, so the next send posts a plain comment
     * instead of retrying the reply.
     */
    @Override
    public void DynamicReplyCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
        isClickComment = false;
        input.setHint("说点什么吧...");
        sendBtn.setText("发送");
    }

    /**
     * The post is gone, so other screens are told via the "deleteRefresh" event, the action sheet
     * is dismissed and this screen closes. The delete only starts from that sheet, so dialog is
     * set by then; a false result does nothing.
     */
    @Override
    public void DynamicDeleteSuccess(BaseResponseBean baseResponseBean) {
        if (baseResponseBean.getResult()) {
            ToastUtils.ShowToastMessage("删除成功",this);
            newsDetilsInfoAdapterTest.stopPlayVoice();
            EventBus.getDefault().post("deleteRefresh");
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Reloads the post details whenever the "Update" broadcast arrives.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getNewsDetilsData();
        }
    }

    /**
     * GETs the post by id. The parsed bean replaces mNewsDetilBeanTmp in both branches; a non-null
     * data field is treated as an error code and shown as a message. onFinish runs after success
     * or failure and builds the list.
     */
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        NewsDetilBean mNewsDetilBean = new Gson().fromJson(content, NewsDetilBean.class);
                        // A null data field marks a normal response; any other value is passed to
                        // SystemParams.getErrorMsg.
                        if (mNewsDetilBean.getData() == null) {
                            mNewsDetilBeanTmp = mNewsDetilBean;
                        } else {
                            mNewsDetilBeanTmp = mNewsDetilBean;
                            SystemParams sp = SystemParams.getInstance();
                            String msg = SystemParams.getErrorMsg(mNewsDetilBean.getData());
                            showToast(msg);
                        }
                        // Sharing is offered only when the post has a non-empty share URL; the
                        // share click checks the same condition.
                        if (mNewsDetilBeanTmp.getShareUrl() != null&&!"".equals(mNewsDetilBeanTmp.getShareUrl())){
                            share_lyt.setVisibility(View.VISIBLE);
                        }else{
                            share_lyt.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("解析数据异常", NewsDetilsListActivityTest.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage(R.string.intent_wrong, NewsDetilsListActivityTest.this);
                }

                // Runs whether or not the request succeeded, so the list and the comment fetch are
                // set up even when details failed to load.
                @Override
                public void onFinish() {
                    super.onFinish();
                    loaddatalayout.setStatus(11);
                    // The list is set up only here; the adapter reference is used right after, in
                    // setReplyCallback.
                    init(R.id.comm_cartoon_list);
                    setPullToRefreshListViewModePullup();
                    getData();
                    newsDetilsInfoAdapterTest.setReplyCallback(NewsDetilsListActivityTest.this);
                }
            });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops any voice playback in the list once the screen is hidden; the null check covers a stop
     * before the first detail request finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (newsDetilsInfoAdapterTest!=null){
            newsDetilsInfoAdapterTest.stopPlayVoice();
        }
    }

    /**
     * Builds the adapter from the current post details, comment records, id and caller name; the
     * replyCallback is attached separately in the detail request's onFinish.
     */
    @Override
    public BaseAdapter setListAdapter() {
        newsDetilsInfoAdapterTest = new NewsDetilsInfoAdapterTest(this, mNewsDetilBeanTmp, commonBean.getRecords(), commonBean, id, from);
        return newsDetilsInfoAdapterTest;
    }

    /**
     * GETs one page of comments for this moment. The first page takes 10 rows and later pages take
     * 20, offset by those first 10 rows. Nothing is requested without a network, and only a toast
     * is shown.
     */
    @Override
    public void getData(int page) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", id));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("ctype", 1));
            params.add(NetUtil.createParam("sort", ""));
            // Examples: page 0 gives limit 10, start 0; page 1 gives limit 20, start 10; page 2
            // gives limit 20, start 30 (2*20-10).
            if (page == 0) {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", "" + page * 10));
            } else {
                params.add(NetUtil.createParam("limit", 20));
                params.add(NetUtil.createParam("start", "" + (page * 20 - 10)));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTPAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // Null records, an empty page or a parse failure all pass an empty list,
                        // so the list is still updated.
                        commonBean = new Gson().fromJson(content, MomentPageBeans.class);
                        if (commonBean.getRecords() != null && commonBean.getRecords().size() > 0) {
                            setListDataRelpy(commonBean.getRecords());
                        } else {
                            setListDataRelpy(new ArrayList<>());
                        }
                    } catch (Exception e) {
                        setListDataRelpy(new ArrayList<>());
                    }
                }

                // A failed page request only calls super; no message is shown and the list is left
                // untouched.
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                @TargetApi(11)
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    public void onListItemClick(Object info, int postion) {

    }

    @Override
    public void onListItemLongClick(Object info) {

    }

    /**
     * Treats a gap of more than 100 px between the root view's height and the bottom of the
     * visible window frame as an open keyboard. Example: root 1920, visible bottom 1200 gives 720,
     * so it counts as open; a gap of 0 counts as closed.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rl_info_detail.getWindowVisibleDisplayFrame(r);
        int screenHeight = rl_info_detail.getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        System.out.println("88---------->" + heightDifference + "/***" + r.bottom);
        // Keyboard closed: reply mode ends and the input goes back to normal comment hints.
        if (heightDifference <= 100) {
            if (isClickComment) {
                isClickComment = false;
                input.setHint("说点什么吧...");
                sendBtn.setText("发送");
            }
        } else {
            // Keyboard open in reply mode: the hint names the comment's author and the button
            // switches to the reply label; isClickComment is only set after mGiftRecord has been
            // assigned.
            if (isClickComment) {
                input.setHint("回复：" + mGiftRecord.getRealName());
                input.requestFocus();
                sendBtn.setText("回复");
            }
        }
    }

    /**
     * Called by the adapter when a comment is tapped, and only acts when Util.judgeUserToken
     * passes. On another user's comment it enters reply mode and opens the keyboard, and
     * onGlobalLayout then applies the reply hint. On the user's own comment it offers deletion.
     */
    @Override
    public void replyCallbackViod(MomentPageBeans.RecordsBean giftRecord, int postion) {
        mGiftRecord = giftRecord;
        deletePostion = postion;
        if (Util.judgeUserToken(NewsDetilsListActivityTest.this)) {
            if (CLApplication.getInstance().getUser_2().getId() != mGiftRecord.getUid()) {
                isClickComment = true;
                Util.openSoftKeyBoard(this);
            } else {
                showDeleteCommentDialog();
            }
        }
    }

    /**
     * The positive slot only dismisses; the negative slot sends the delete with the comment id and
     * its moment id, and the result arrives in DynamicCommDeleteCallBackSuccess or
     * DynamicCommDeleteCallBackFailure.
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确认删除",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        commentRequestPackage.deleteCommentServerDynamic(mGiftRecord.getId(), mGiftRecord.getMomentId());
                    }
                });
        builder.create(false).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(this)) {
                    if (mNewsDetilBeanTmp.getShareUrl() != null&&!"".equals(mNewsDetilBeanTmp.getShareUrl())){
                        new UmengShareDialog(this, "分享 " + mNewsDetilBeanTmp.getRealName() + " 的动态", mNewsDetilBeanTmp.getContent(), mNewsDetilBeanTmp.getUserImg(), mNewsDetilBeanTmp.getShareUrl()).show();
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            // Tapping the background hides the keyboard, and the resulting layout pass ends reply
            // mode.
            case R.id.rl_info_detail:
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.show_back_view_lyt:
                // The delete/report sheet is only for users with a stored token; others are sent
                // to the login screen.
                if (PreferencesUtils.getString(this,CLConfig.TOKEN) != null){
                    showDeleteOrJubaoDialog(v);
                }else{
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            // Send requires a token and non-blank input. In reply mode it sends trimmed text to
            // the tapped comment's author with no length check. Otherwise it posts the untrimmed
            // text as a new comment, subject to the length limit.
            case R.id.sendBtn:
                if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                    if (validate()) {
                        hideSoftKeyboard();
                        // The check below runs in the same click, before the layout pass caused by
                        // closing the keyboard clears isClickComment, so reply mode is still in
                        // force here.
                        if (isClickComment) {
                            commentRequestPackage.replyUserServerDynamic(mGiftRecord.getMomentId(), mGiftRecord.getId(), mGiftRecord.getUid(), input.getText().toString().trim());
                        } else {
                            // Weighted length: the character count plus the value from
                            // Util.getChineseNum. Example: 400 characters with a count of 400
                            // weigh 800 and are sent; 700 with a count of 400 weigh 1100 and are
                            // refused.
                            if (input.length() + Util.getChineseNum(input.getText().toString()) > 1000) {
                                ToastUtils.ShowToastMessage("内容限500字内", this);
                            } else {
                                commentRequestPackage.fabuCommentDynamic(id, input.getText().toString());
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                    overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
            case R.id.tv_dismiss_dialog:
                dialog.dismiss();
                break;
            case R.id.tv_delete_or_jubao:
                // The action sheet's button acts on ownership: the post owner gets a delete
                // confirmation; anyone else opens ReportActivity with the author uid as "t_uid"
                // and the post id as "targetId", and the sheet closes.
                if (mNewsDetilBeanTmp.getUid() == CLApplication.getInstance().getUser_2().getId()) {
                    showDeleteDialog();
                } else {
                    startActivity(new Intent(this, ReportActivity.class).putExtra("t_uid", mNewsDetilBeanTmp.getUid()).putExtra("targetId", mNewsDetilBeanTmp.getId()));
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The negative slot confirms: it asks the server to delete the whole moment by id, and a true
     * result arrives in DynamicDeleteSuccess, which closes this screen.
     */
    private void showDeleteDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确认删除",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        commentRequestPackage.goToDeleteDynamicState(id);
                    }
                });
        builder.create(false).show();
    }

    /**
     * Builds a bottom action sheet as wide as the display, stored in dialog so the click handler
     * and DynamicDeleteSuccess can dismiss it. Its label reads as delete for the post owner and as
     * report for anyone else, the same ownership test onClick uses.
     */
    public void showDeleteOrJubaoDialog(View view) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        inflate = LayoutInflater.from(this).inflate(R.layout.show_delete_or_jubao_layout, null);
        tv_delete_or_jubao = (TextView) inflate.findViewById(R.id.tv_delete_or_jubao);
        tv_dismiss_dialog = (TextView) inflate.findViewById(R.id.tv_dismiss_dialog);
        tv_dismiss_dialog.setOnClickListener(this);
        tv_delete_or_jubao.setOnClickListener(this);
        if (mNewsDetilBeanTmp.getUid() == CLApplication.getInstance().getUser_2().getId()) {
            tv_delete_or_jubao.setText("删除动态");
        } else {
            tv_delete_or_jubao.setText("举报");
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(inflate);
    }

    private void initFindViewId() {
        comm_cartoon_list = (PullToRefreshListView) findViewById(R.id.comm_cartoon_list);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        input = (EditText) findViewById(R.id.input);
        input.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        // The watcher only restyles the send button and warns past the limit; it never trims the
        // text.
        input.addTextChangedListener(new EditChangedListener());
        // The focus listener is the login gate for typing; see onFocusChange.
        input.setOnFocusChangeListener(this);
        input.setHint("说点什么吧...");
    }

    private void initBarView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("动态详情");
        show_back_view_lyt = (LinearLayout) findViewById(R.id.show_back_view_lyt);
        show_back_view_lyt.setOnClickListener(this);
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
    }


    /**
     * Caches the input method service that hideSoftKeyboard uses.
     */
    private void initData() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Undoes the registrations from onCreate. The layout listener is removed with the method the
     * running API level offers, since removeOnGlobalLayoutListener exists only from JELLY_BEAN.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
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
     * Keeps the send button's look in step with the input and warns once the weighted length
     * passes 1000, the same bound the send click enforces.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;
        private int editStart; // 光标开始位置
        private int editEnd; // 光标结束位置
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputText = input.getText().toString();
            // Same weighted length as the send check; 0 only when the input is empty.
            length = input.length() + Util.getChineseNum(input.getText().toString());
            // Empty input shows the muted send style; any text shows the highlighted style.
            if (length == 0) {
                showDialogbefore();
            } else {
                showDialog();
            }
        }

        /**
         * Only warns; text over the limit is kept and is refused later when sent.
         */
        @Override
        public void afterTextChanged(Editable s) {
            editStart = input.getSelectionStart();
            editEnd = input.getSelectionEnd();
            length = input.length() + Util.getChineseNum(input.getText().toString());
            if (length > charMaxNum) {
                ToastUtils.ShowToastMessage("内容限500字内", NewsDetilsListActivityTest.this);
            }
        }
    }

    /**
     * Despite its name, it only gives the send button its muted, empty-input look.
     */
    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);
    }

    /**
     * Despite its name, it only gives the send button its active look once text exists.
     */
    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
    }

    /**
     * Fails only when the trimmed input is empty, with a message chosen by reply mode; the toast
     * is shown in finally. If reading the text throws, the error is logged and the result stays
     * true.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String name = input.getText().toString().trim();
            if (name.length() == 0) {
                result = false;
                if (isClickComment) {
                    message = "请填写回复内容";
                } else {
                    message = "请填写评论";
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "validate ==>" + ex.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }


    /**
     * 隐藏系统(软)键盘
     */
    void hideSoftKeyboard() {
        // Hides the keyboard with HIDE_NOT_ALWAYS for whichever view has focus; it skips the call
        // when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or nothing is
        // focused.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
