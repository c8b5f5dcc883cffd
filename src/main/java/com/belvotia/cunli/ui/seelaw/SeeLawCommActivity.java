/*
 * Shows the paged comment list for one video, whose id comes from the "videoId" intent extra, and
 * lets the user post a comment, reply to someone else's comment, or delete their own. Tapping a
 * comment goes through replyCallbackViod, which stores the tapped record and its position and then
 * either enters reply mode (isClickComment) and opens the keyboard, or opens a delete dialog.
 * onGlobalLayout watches the keyboard height to switch the input hint and button label between
 * comment and reply mode. The send button validates the text and sends a reply or a new comment
 * through CommentRequestPackage, whose success callbacks reload the list with getData().
 */
package com.belvotia.cunli.ui.seelaw;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SeeLawCommentBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.ui.seelaw.adapter.SeeLawCommAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 评论
 *
 */
public class SeeLawCommActivity extends BaseListActivity implements View.OnClickListener, SeeLawCommAdapter.replyCallback, ViewTreeObserver.OnGlobalLayoutListener, CommentRequestPackage.VideoCommentCallBack, CommentRequestPackage.VideoDeleteCallBack, CommentRequestPackage.VideoReplyCallBack {
    private List<SeeLawCommentBean.RecordsBean> records;
    private PullToRefreshListView comm_cartoon_list;
    /**
     * Last parsed response from the comment-list request.
     */
    private SeeLawCommentBean commonBean;
    private SeeLawCommAdapter mSeeLawCommAdapter;
    private LinearLayout back_ll_title;
    private RelativeLayout rl_daodi, rl_shafa, rl_common_detail;

    /**
     * Video id from the intent, defaulting to 0 when the extra is absent; sent with every list,
     * comment, reply and delete request.
     */
    private int id;
    private EditText input;
    private TextView sendBtn;
    private InputMethodManager inputMethodManager;
    private ListView lv;
    /**
     * True while the input is in reply mode. Set by tapping another user's comment, and cleared
     * when the keyboard closes or a reply or delete finishes.
     */
    private boolean isClickComment = false;
    private CommentRequestPackage commentRequestPackage;
    /**
     * Comment tapped last; it supplies the id and uid for replies and the id for deletion.
     */
    private SeeLawCommentBean.RecordsBean seeLawCommentBean;
    /**
     * Adapter-list position of the tapped comment, removed locally after a successful delete.
     */
    private int deletePostion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_common);
        rl_common_detail = (RelativeLayout) findViewById(R.id.rl_common_detail);
        rl_common_detail.setOnClickListener(this);
        // The keyboard-detection listener is added here and removed in onDestroy.
        rl_common_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // All three callbacks are wired before any send, reply or delete can be triggered from the
        // UI.
        commentRequestPackage = new CommentRequestPackage((CLApplication) getApplication(), this);
        commentRequestPackage.setVideoCommentCallBack(this);
        commentRequestPackage.setVideoDeleteCallBack(this);
        commentRequestPackage.setVideoReplyCallBack(this);
        initViews();
        initData();
    }

    private void initViews() {
        id = getIntent().getIntExtra("videoId", 0);
        back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
        back_ll_title.setOnClickListener(this);
        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(new EditChangedListener());
        input.setHint("说点什么吧...");
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        rl_shafa.setOnClickListener(this);
        rl_daodi = (RelativeLayout) findViewById(R.id.rl_daodi);
        comm_cartoon_list = (PullToRefreshListView) findViewById(R.id.comm_cartoon_list);
        init(R.id.comm_cartoon_list);
        setPullToRefreshListViewModeBOTH();
        getData();
        // mSeeLawCommAdapter is only assigned in setListAdapter, so this line relies on that
        // having run by now.
        mSeeLawCommAdapter.setReplyCallback(this);
    }

    private void initData() {
        // hideSoftKeyboard depends on this field, so it has to be set before the send button is
        // used.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public BaseAdapter setListAdapter() {
        mSeeLawCommAdapter = new SeeLawCommAdapter(this);
        return mSeeLawCommAdapter;
    }

    /**
     * 请求评论列表信息
     */
    @Override
    public void getData(final int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("videoId", id));
            params.add(NetUtil.createParam("limit", 20));
            params.add(NetUtil.createParam("start", pageIndex * 20 + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.SVIDEO_COMMENT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        commonBean = new Gson().fromJson(content, SeeLawCommentBean.class);
                        setListData(commonBean.getRecords(), "已经到底啦");
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取列表失败,请重新再试", SeeLawCommActivity.this);
                        setListData(new ArrayList<SeeLawCommentBean.RecordsBean>(), "已经到底啦");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure alike, so the rl_daodi view is hidden once
                    // every request ends.
                    rl_daodi.setVisibility(View.GONE);
                    comm_cartoon_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                        public void onLayoutChange(View v, int left, int top, int right,
                                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                                   int oldBottom) {
                        }
                    });
                }
            });
        } else {
            // With no network, no request is made and only a toast is shown.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    public void onListItemClick(Object t, int postion) {

    }

    /**
     * 获取软键盘的弹出收起状态
     */
    public void onGlobalLayout() {
        Rect r = new Rect();
        rl_common_detail.getWindowVisibleDisplayFrame(r);
        int screenHeight = rl_common_detail.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight <= 100) {
            if (isClickComment) {
                isClickComment = false;
                input.setHint("看完后有啥感想...");
                sendBtn.setText("发送");
            }
        } else {
            if (isClickComment) {
                input.setHint("回复：" + seeLawCommentBean.getRealName());
                input.requestFocus();
                sendBtn.setText("回复");
            }
        }
    }

    @Override
    public void replyCallbackViod(SeeLawCommentBean.RecordsBean commentRecords, int postion) {
        this.seeLawCommentBean = commentRecords;
        this.deletePostion = postion;
        if (Util.judgeUserToken(this)) {
            if (CLApplication.getInstance().getUser_2().getId() != seeLawCommentBean.getUid()) {
                isClickComment = true;
                Util.openSoftKeyBoard(this);
            } else {
                showDeleteCommentDialog();
            }
        }
    }

    /**
     * The positive button is labelled cancel and only dismisses. The negative button is labelled
     * confirm and sends the delete with the stored comment id and the video id.
     */
    private void showDeleteCommentDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除这条评论吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commentRequestPackage.deleteCommentServerVideo(seeLawCommentBean.getId(), id);
                    }
                });
        builder.create(false).show();
    }

    @Override
    public void onListItemLongClick(Object t) {
        return;
    }


    @Override
    public void VideoCommentCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            ToastUtils.ShowToastMessage("评论成功", this);
            input.setText("");
            getData();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            ToastUtils.ShowToastMessage(msg, this);
        }
    }

    @Override
    public void VideoCommentCallBackFailure() {
        ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试", this);
    }

    @Override
    public void VideoDeleteCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            isClickComment = false;
            showToast("删除成功");
            mSeeLawCommAdapter.getSeeLawCommentList().remove(deletePostion);
            mSeeLawCommAdapter.notifyDataSetChanged();
            getData();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }

    @Override
    public void VideoDeleteCallBackFailure() {
        isClickComment = false;
        showToast("请求失败");
    }

    @Override
    public void VideoReplyCallBackSuccess(TokenBean tokenBean) {
        if (tokenBean.getResult()) {
            isClickComment = false;
            if (tokenBean.getCredit() > 0) {
                ToastUtils.showCustomToast(this, "回复评论 \n  积分+" + tokenBean.getCredit());
            }
            input.setText("");
            input.setHint("看完后有啥感想...");
            sendBtn.setText("发送");
            getData();
        } else {
            String msg = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
            showToast(msg);
        }
    }


    @Override
    public void VideoReplyCallBackFailure() {
        showToast("与服务器连接失败,请稍后再试");
        isClickComment = false;
        input.setHint("看完后有啥感想...");
        sendBtn.setText("发送");
    }

    /**
     * Restyles the send button as text appears or empties, and trims input that is over the length
     * cap.
     */
    private class EditChangedListener implements TextWatcher {

        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;
        int length;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Weighted length is the character count plus Util.getChineseNum of the text. Zero
            // gives the dimmed button style; anything else gives the active style.
            length = input.length() + Util.getChineseNum(input.getText().toString());
            if (length == charMinNum) {
                showDialogbefore();
            } else {
                showDialog();
            }
        }

        public void afterTextChanged(Editable s) {
            editStart = input.getSelectionStart();
            editEnd = input.getSelectionEnd();
            length = input.length() + Util.getChineseNum(input.getText().toString());
            // Above 1000 it deletes from one character before the selection start through the
            // selection end. That edit fires this watcher again, so the length is checked again.
            if (length > charMaxNum) {
                s.delete(editStart - 1,
                        editEnd);
                ToastUtils.ShowToastMessage("内容限500字内", SeeLawCommActivity.this);
            }
        }
    }

    private void showDialogbefore() {
        sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
        sendBtn.setBackgroundResource(R.drawable.corners_bg);
    }

    private void showDialog() {
        sendBtn.setTextColor(getResources().getColor(R.color.white));
        sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
    }

    // 验证留言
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
            }
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result)
                Toast.makeText(this.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 隱藏輸入法軟件
     */
    void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is always-hidden. It also needs a focused view
        // to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll_title:
                finish();
                break;
            // Tapping the background hides the keyboard. onGlobalLayout then sees it close and
            // leaves reply mode.
            case R.id.rl_common_detail:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.sendBtn:
                if (sendComment()) {
                    // Global layout runs on a later main-thread pass, so isClickComment is still
                    // unchanged when it is read on the next line.
                    hideSoftKeyboard();
                    if (isClickComment) {
                        commentRequestPackage.replyUserServerVideo(id, seeLawCommentBean.getId(), seeLawCommentBean.getUid(), input.getText().toString().trim());
                    } else {
                        commentRequestPackage.fabuConmmentVideo(id, input.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // 移除回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rl_common_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rl_common_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
