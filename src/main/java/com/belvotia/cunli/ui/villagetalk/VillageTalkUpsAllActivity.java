/*
 * Shows the comments on one post in a pull-to-refresh list and lets the signed-in user add a
 * comment, reply to someone else's comment, delete their own comment, or toggle a comment's
 * disabled flag. Paged loading goes through getData(int), which posts to the comment-page endpoint
 * and passes the parsed records to the base list's setListData. Tapping a comment makes the
 * adapter call replyCallbackViod, which stores the comment and its position in shared fields.
 * Those fields then drive replyUserServer, or the delete dialog and deleteCommentServer. The
 * isClickComment flag decides whether the send buttons post a reply or a new top-level comment.
 */
package com.belvotia.cunli.ui.villagetalk;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AllupsBean;
import com.belvotia.cunli.bean.Beans;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.TalkUpsAllAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 贴子评论
 */
public class VillageTalkUpsAllActivity extends BaseListActivity implements View.OnClickListener, TalkUpsAllAdapter.replyCallback, TalkUpsAllAdapter.sendMangerCommment {
    private HeadRelyt headRelyt;
    private TalkUpsAllAdapter mTalkUpsAllAdapter;
    /**
     * Post ID read from the launching Intent extra "id", or 0 when the extra is absent; it is sent
     * as momentId when comments are loaded and when a new comment is posted.
     */
    private int id;//贴子ID
    /**
     * Holds the most recently parsed page response and is overwritten on each load.
     */
    private AllupsBean bean;
    private EditText input_et;//输入框
    private InputMethodManager inputMethodManager;
    /**
     * afterTextChanged shows this button when the weighted input length is 0 and shows
     * input_havecontent_tv instead when the length is 1 to 999.
     */
    private TextView input_tv;
    private TextView input_havecontent_tv;

    /**
     * Set by replyCallbackViod before any reply or delete. replyUserServer and deleteCommentServer
     * read its id, momentId and uid, so they can only work after a comment has been tapped.
     */
    private AllupsBean.Records allReplayToCommentId; // 被回复或删除的评论

    /**
     * Adapter position of allReplayToCommentId; deleteCommentServer removes the row at this index
     * once the server confirms the delete.
     */
    private int deletePostion;
    /**
     * Reset to false after a successful reply, a failed reply, or a delete request that succeeds
     * or fails.
     */
    private boolean isClickComment = false; // 是否回复评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allups);
        initView();
        // Views are bound first, because initData attaches adapter callbacks and starts the first
        // load.
        initData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("评论");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        input_et = (EditText) findViewById(R.id.input_et);//回复框
        input_tv = (TextView) findViewById(R.id.input_tv);
        input_havecontent_tv = (TextView) findViewById(R.id.input_havecontent_tv);
        input_tv.setOnClickListener(this);
        input_havecontent_tv.setOnClickListener(this);
        input_et.addTextChangedListener(new EditChangedListener());
    }


    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        id = getIntent().getIntExtra("id", 0);
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
        getData();
        // mTalkUpsAllAdapter is assigned only in setListAdapter, so these calls depend on the
        // adapter having been requested during the setup above; otherwise they would throw
        // NullPointerException.
        mTalkUpsAllAdapter.setReplyCallback(this);
        mTalkUpsAllAdapter.setSendMangerCommment(this);
    }

    @Override
    public BaseAdapter setListAdapter() {
        mTalkUpsAllAdapter = new TalkUpsAllAdapter(this);
        return mTalkUpsAllAdapter;
    }

    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", id));
            // Asks for comments (ctype 1 per the inline note), with isShowDisabled set to 1 and
            // empty sort and direction values.
            params.add(NetUtil.createParam("isShowDisabled", 1));
            params.add(NetUtil.createParam("dir", ""));// 排序方向
            params.add(NetUtil.createParam("ctype", 1));// 0点赞1评论
            params.add(NetUtil.createParam("sort", ""));
            // Page 0 asks for 10 records from offset 0, and each later page asks for 20 from
            // pageIndex*20-10. So page 1 covers offsets 10-29 and page 2 covers 30-49, with no gap
            // or overlap after the short first page.
            if (pageIndex == 0) {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", "" + pageIndex * 10));
            } else {
                params.add(NetUtil.createParam("limit", 20));
                params.add(NetUtil.createParam("start", "" + (pageIndex * 20 - 10)));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTPAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        bean = new Gson().fromJson(content, AllupsBean.class);
                        // An empty or missing record list, any exception while parsing, and a
                        // request failure all call setListData with an empty list and the same
                        // no-comments message.
                        if (bean.getRecords() == null || bean.getRecords().size() <= 0) {
                            setListData(new ArrayList(), "暂未发现任何评论");
                        } else {
                            setListData(bean.getRecords(), "暂未发现任何评论");
                        }
                    } catch (Exception e) {
                        setListData(new ArrayList(), "暂未发现任何评论");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    setListData(new ArrayList(), "暂未发现任何评论");
                }
            });
        } else {
            // With no network, only a toast is shown; no request is made and setListData is not
            // called.
            showToast(getString(R.string.nonet));
        }
    }

    // 点击评论：回复他人评论或删除自己的评论
    @Override
    public void replyCallbackViod(AllupsBean.Records model, int postion) {
        // The tapped comment and its position are stored first, so the reply path and the delete
        // path can both use them later.
        allReplayToCommentId = model;
        deletePostion = postion;

        // Util.judgeUserToken gates both actions. The current user's id is then compared with the
        // comment's uid: another user's comment switches the input into reply mode, and the user's
        // own comment opens the delete confirmation.
        if (Util.judgeUserToken(this)) {
            if (CLApplication.getInstance().getUser_2().getId() != model.getUid()) {
                isClickComment = true;
                input_et.setHint("回复：" + model.getRealName());
                input_et.requestFocus();
                input_tv.setText("回复");
                input_havecontent_tv.setText("回复");
                Util.openSoftKeyBoard(this);
            } else {
                showDeleteCommentDialog(); // 删除自己的评论
            }
        }
    }

    /**
     * Recomputes a weighted length after every edit, toggles the two send buttons, and trims the
     * text back once it goes over charMaxNum.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 1000;//最大输入长度
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = input_et.getSelectionStart();
            editEnd = input_et.getSelectionEnd();
            // The weighted length adds the value of Util.getChineseNum on the text to the plain
            // character count. For example, 3 characters for which getChineseNum returns 2 count
            // as 5.
            length = input_et.length() + Util.getChineseNum(input_et.getText().toString());
            if (length == 0) {
                input_tv.setVisibility(View.VISIBLE);
                input_havecontent_tv.setVisibility(View.GONE);
            } else if (length > 0 && length < 1000) {
                input_tv.setVisibility(View.GONE);
                input_havecontent_tv.setVisibility(View.VISIBLE);
            }
            // Over the limit, the range from one before the selection start to the selection end
            // is deleted; with a collapsed cursor, that is the character just typed. Editing the
            // Editable here triggers afterTextChanged again, which re-checks the shorter text.
            if (length > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", VillageTalkUpsAllActivity.this);
            }
        }
    }

    /**
     * 删除评论
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        // The positive button, labelled to cancel, only dismisses the dialog; the negative button,
        // labelled to confirm deletion, calls deleteCommentServer.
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
     * Sends the id and momentId of allReplayToCommentId. A true result removes the row locally
     * instead of reloading the page; a false result shows the error message that SystemParams maps
     * from the response data.
     */
    private void deleteCommentServer() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", allReplayToCommentId.getId()));
            params.add(NetUtil.createParam("momentId", allReplayToCommentId.getMomentId()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.REMOVE_COMMENT), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                if (bean.getResult()) {
                                    isClickComment = false;
                                    showToast("删除成功");
                                    // deletePostion must still index the same comment in the
                                    // adapter list, because the row is removed by index.
                                    mTalkUpsAllAdapter.getRecordsList().remove(deletePostion);
                                    mTalkUpsAllAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(SystemParams.getInstance().getErrorMsg(bean.getData()));
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed response is only printed; no toast appears and the
                                // list stays unchanged.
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
        } else {
            showToast(getString(R.string.nonet));
        }
    }

    /**
     * Posts a new top-level comment on the current post, with ctype 1 and the input text
     * untrimmed. On success the input is cleared and getData() is called again so the new comment
     * can be shown; otherwise the server's error message is shown.
     */
    private void postComment() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", id));
            params.add(NetUtil.createParam("ctype", 1));
            params.add(NetUtil.createParam("content", input_et.getText().toString()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTSAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        TokenBean bean = new Gson().fromJson(content,
                                TokenBean.class);
                        if (bean.getResult()) {
                            showToast("发送成功");
                            input_et.setText("");
                            getData();
                        } else {
                            showToast(SystemParams.getInstance().getErrorMsg(bean.getData()));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    showToast("服务器连接失败，请稍后再试");
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } else {
            showToast(getString(R.string.nonet));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                // Clears the static isrefresh flag of TabVillageTalkFindFragment before the screen
                // closes.
                TabVillageTalkFindFragment.isrefresh = false;
                finish();
                break;
            case R.id.input_tv://发表评论
                // Only this button runs validate and hides the keyboard; input_havecontent_tv goes
                // straight to the reply or post step.
                if (validate()) {
                    hideSoftKeyboard();

                    if (isClickComment) {
                        replyUserServer();
                    } else {
                        fabuComment();
                    }
                }
                break;
            case R.id.input_havecontent_tv:
                if (isClickComment) {
                    replyUserServer();
                } else {
                    fabuComment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replies to the stored comment: momentId, the comment's id and its author's uid come from
     * allReplayToCommentId, and the content is trimmed. Success and failure both leave reply mode
     * and restore the plain hint and send labels, so the next send posts a new comment. Only
     * success clears the text and reloads.
     */
    private void replyUserServer() {
        // 网络判断
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", allReplayToCommentId.getMomentId()));
            params.add(NetUtil.createParam("replayToCommentId", allReplayToCommentId.getId()));
            params.add(NetUtil.createParam("replayToUid", allReplayToCommentId.getUid()));
            params.add(NetUtil.createParam("content", input_et.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.COMMENT_REPLY_SAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        TokenBean bean = new Gson().fromJson(content,
                                TokenBean.class);
                        if (bean.getResult()) {
                            isClickComment = false;
                            // A credit of 0 or less shows no points toast.
                            if (bean.getCredit() > 0) {
                                ToastUtils.showCustomToast(VillageTalkUpsAllActivity.this,
                                        "回复评论" + " \n  积分+"
                                                + bean.getCredit());
                            }
                            input_et.setText("");

                            input_et.setHint("看完后有啥感想...");
                            input_tv.setText("发送");
                            input_havecontent_tv.setText("发送");

                            getData();
                        } else {
                            showToast(SystemParams.getInstance().getErrorMsg(bean.getData()));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    showToast("与服务器连接失败,请稍后再试");

                    isClickComment = false;
                    input_et.setHint("看完后有啥感想...");
                    input_tv.setText("发送");
                    input_havecontent_tv.setText("发送");
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }

    /**
     * 发布评论
     */
    private void fabuComment() {
        // The stored token is checked only for non-null before postComment runs; without a token
        // the login screen opens and nothing is sent.
        if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
            postComment();
        } else {
            startActivity(new Intent(this, RegisterLoginInActivity.class));
            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
        }
    }

    @Override
    public void onListItemClick(Object item, int postion) {

    }

    @Override
    public void onListItemLongClick(Object item) {

    }

    /**
     * Fails only when the input is empty after trimming; for example, "   " shows the fill-in
     * toast and returns false. An exception while reading the text leaves the result true and is
     * only logged.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String phone = input_et.getText().toString().trim();
            if (phone.length() == 0) {
                result = false;
                message = "请填写评论";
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

    /**
     * Toggles one comment's disabled flag: type 0 clears the flag and any other type sets it. The
     * token is sent as "t" only when one is stored. A true result updates the adapter row at
     * postion in place and redraws the list; a false result shows the matching failure toast, and
     * a null body shows a generic error.
     */
    @Override
    public void sendMangerCommment(final int commentId, final int type, final int postion) {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("id", commentId + "");
            maps.put("type", type + "");
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                maps.put("t", PreferencesUtils.getString(this, CLConfig.TOKEN));
            }

            HttpManager.getDefault().post(HttpUrl.UPDATE_MOM_DISABLE, maps, new IRsCallBack<Beans>() {
                @Override
                public void successful(Beans data, String json) {
                    if (data != null) {
                        if (data.result) {
                            if (type == 0) {
                                ToastUtils.showCustomToast2(VillageTalkUpsAllActivity.this, "", R.drawable.img_cancle, "取消屏蔽评论成功", "");
                            } else {
                                ToastUtils.showCustomToast2(VillageTalkUpsAllActivity.this, "", R.drawable.copy_ok, "屏蔽评论成功", "");
                            }
                            if (type == 0) {
                                // The record returned by getItem is changed directly, so
                                // notifyDataSetChanged shows the new state without a reload.
                                mTalkUpsAllAdapter.getItem(postion).setDisabled(false);
                            } else {
                                mTalkUpsAllAdapter.getItem(postion).setDisabled(true);
                            }
                            mTalkUpsAllAdapter.notifyDataSetChanged();
                        } else {
                            if (type == 0) {
                                ToastUtils.showCustomToast2(VillageTalkUpsAllActivity.this, "", R.drawable.img_cancle, "取消屏蔽评论失败", "");
                            } else {
                                ToastUtils.showCustomToast2(VillageTalkUpsAllActivity.this, "", R.drawable.copy_ok, "屏蔽评论失败", "");
                            }
                        }
                    } else {
                        ToastUtils.ShowToastMessage(R.string.intent_wrong, VillageTalkUpsAllActivity.this);
                    }
                }

                @Override
                public boolean fail(Beans data, String json) {
                    return false;
                }
            }, Beans.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, VillageTalkUpsAllActivity.this);
        }
    }

    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus. The focus check protects the getWindowToken call, which would otherwise be made
     * on a null view.
     */
    void hideSoftKeyboard() {
        if (VillageTalkUpsAllActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && VillageTalkUpsAllActivity.this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(VillageTalkUpsAllActivity.this
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
