/*
 * Shows a news post's details, its praise avatars and a paged comment list in one pull-to-refresh
 * list, and lets the user post a comment. Loading runs as a chain: the details request ends by
 * starting the praise request, which ends by setting up the list and loading comments, so the
 * beans passed to NewsDetilsInfoAdapter are fetched first. Posting a comment and the "Update"
 * broadcast re-run parts of this chain, with stringList cleared first. A TextWatcher caps the
 * comment's weighted length and switches which of two send views is visible.
 */
package com.belvotia.cunli.ui.yzdetils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.NewsCommDetailAdapter;
import com.belvotia.cunli.adapter.NewsDetilsInfoAdapter;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentPageBeans;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 新闻详情包含头部的外部的局部刷新的listview
 */
public class NewsDetilsListActivity extends BaseListActivity implements
        View.OnClickListener {

    private TextView send_address_tv, send_time_tv, distance_tv,
            info_view_tv;
    private TextView count_number_tv, name_tv;
    private PullToRefreshListView comm_cartoon_list;// 评论列表
    private RelativeLayout rl_shafa;
    private int id;// 帖子id
    private NewsCommDetailAdapter commentAdapter;
    private RoundImageView img_avatar_iv;
    private ImageView sex_iv, redian_iv;

    private TextView zan_num;
    private View view;
    private HeadRelyt headRelyt;

    private InputMethodManager inputMethodManager;// 隐藏键盘
    private int uid;// 发帖人id
    private EditText input_et;// 输入内容
    private CheckedImageView ups_iv;// 顶
    private TextView contents, info_detail_comm_tv;// 标题内容,详情内容
    private FullSizeGridView images_grid;// 里面放照片列表
    private TextView input_tv, input_havecontent_tv;

    private LinearLayout ll_look_comm;
    private int areaId;
    private NewsDetilBean mNewsDetilBean;//详情头部

    private List list = new ArrayList();
    private MomentPageBean bean;//点赞人数bean
    private MomentPageBeans commonBean;//评论人数bean
    private MyReceiver receiver;
    /**
     * Avatar URLs of at most eight praising users, filled by getPraiseData and handed to the
     * adapter; getPraiseData only appends, so the list starts empty and is cleared before each
     * reload.
     */
    private List<String> stringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detils);
        // Missing extras default to 0; id is sent as the post id or momentId in every request.
        id = getIntent().getIntExtra("id", 0);
        uid = getIntent().getIntExtra("uid", 0);
        areaId = getIntent().getIntExtra("areaId", 0);
        // Empty beans are in place before any response, so setListAdapter has objects to pass if a
        // response never replaces them.
        mNewsDetilBean = new NewsDetilBean();
        bean = new MomentPageBean();
        commonBean = new MomentPageBeans();
        receiver = new MyReceiver();
        stringList = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Update");
        // Registered here and unregistered in onDestroy; each "Update" broadcast reloads the
        // praise avatars.
        registerReceiver(receiver, filter);
        initBarView();
        initFindViewId();
        initData();
        // Starts the chain of details, then praise, then list set-up; with no network only a toast
        // is shown and the list is never set up.
        getNewsDetilsData();
    }

    private void initFindViewId() {
        comm_cartoon_list = (PullToRefreshListView) findViewById(R.id.comm_cartoon_list);
        rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
        info_view_tv = (TextView) findViewById(R.id.info_view_tv);

        input_tv = (TextView) findViewById(R.id.input_tv);
        input_havecontent_tv = (TextView) findViewById(R.id.input_havecontent_tv);
        input_et = (EditText) findViewById(R.id.input_et);
        input_tv = (TextView) findViewById(R.id.input_tv);

        input_havecontent_tv = (TextView) findViewById(R.id.input_havecontent_tv);
        input_tv.setOnClickListener(this);
        input_havecontent_tv.setOnClickListener(this);
        input_et.addTextChangedListener(new EditChangedListener());
        input_et.setHint("说点什么吧...");
    }

    private void initBarView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);

        headRelyt.setBarText("");
        headRelyt.setBarRightSH(4);
        headRelyt.onclick(this);
    }

    private void initData() {
        // hideSoftKeyboard depends on this manager being set before any send click.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


    }

    /*******
     * 获取详情的数据
     *
     *******/
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(NewsDetilsListActivity.this)) {
            //请求头部的数据
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));


            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(
                    HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Gson gson = new Gson();
                            Log.d("jereh", "头部的部分数据——————————" + content);
                            // A JSON parse error is logged and the previous details are kept.
                            try {
                                mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
                            } catch (JsonSyntaxException e) {
                                Log.e("jereh", "details parse failed", e);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Starting the praise request from onFinish orders the chain, so
                            // praise data is requested only after the details request has
                            // finished.
                            getPraiseData();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    getString(R.string.nonet),
                    NewsDetilsListActivity.this);

        }
    }

    /*******
     * 获取点赞的数据
     *
     *******/
    private void getPraiseData() {
        if (NetUtil.isNetAvailable(NewsDetilsListActivity.this)) {
            //请求头部的点赞人数的数据
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Queries the same page URL as getData, but with ctype 0 for the praise list instead
            // of ctype 1 for comments; limit, dir, sort and start are sent empty.
            params.add(NetUtil.createParam("momentId", id));
            params.add(NetUtil.createParam("limit", ""));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("ctype", 0));
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("start", ""));

            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(
                    HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTPAGE), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Gson gson = new Gson();
                            Log.d("jereh", "点赞人数列表————————" + content);
                            try {
                                MomentPageBean parsed = gson.fromJson(content, MomentPageBean.class);
                                // A null parse result, which Gson gives for empty input, keeps the
                                // previous bean instead of replacing it with null.
                                if (parsed != null) {
                                    bean = parsed;
                                }
                            } catch (JsonSyntaxException e) {
                                Log.e("jereh", "praise parse failed", e);
                            }
                            // Only the first eight records contribute avatars: 12 records add 8
                            // URLs, and 3 records add 3.
                            if (bean.getRecords() != null && bean.getRecords().size() > 0) {
                                int size;
                                if (bean.getRecords().size() > 8) {
                                    size = 8;
                                } else {
                                    size = bean.getRecords().size();
                                }
                                for (int a = 0; a < size; a++) {
                                    stringList.add(bean.getRecords().get(a).getUserImg());
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The list is set up only here, after the details and praise beans are
                            // in the fields, because setListAdapter passes the field values
                            // current at that moment; a later reassignment of mNewsDetilBean, bean
                            // or commonBean does not reach an adapter already built.
                            init(R.id.comm_cartoon_list);
                            setPullToRefreshListViewModePullup();
                            getData();

                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    "网络连接错误!",
                    NewsDetilsListActivity.this);

        }
    }

    /******
     * 发表评论
     ******/

    private void up() {
        if (NetUtil.isNetAvailable(NewsDetilsListActivity.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // ctype 1 marks the post as a comment; content is sent untrimmed, although validate
            // checks the trimmed text.
            params.add(NetUtil.createParam("momentId", id));
            params.add(NetUtil.createParam("ctype", 1));
            params.add(NetUtil.createParam("content", input_et.getText().toString()));

            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(
                    HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTSAVE), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Log.d("jereh", "评论发布---------------" + content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(content, TokenBean.class);
                                // On success the input is cleared and the whole chain re-runs, so
                                // the details, praise avatars and comments include the new
                                // comment; stringList is cleared first because getPraiseData
                                // appends to it.
                                if (tokenBean.getResult() == true) {
                                    showToast("发送成功");
                                    input_et.setText("");
                                    stringList.clear();
                                    getNewsDetilsData();
                                    getData();


                                } else {
                                    // On a false result, getData() of the reply is passed to
                                    // SystemParams.getErrorMsg to get the text shown.
                                    String errorMsg = SystemParams.getInstance()
                                            .getErrorMsg(tokenBean.getData());
                                    showToast(errorMsg);
                                }
                            } catch (JsonSyntaxException e) {
                                // A reply that Gson cannot parse counts as a failed send.
                                showToast("发送失败");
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

    /**
     * 键盘取消
     */
    void hideSoftKeyboard() {
        // Hides only when the window's soft input mode is not already STATE_HIDDEN and some view
        // holds focus, because the window token comes from that focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public BaseAdapter setListAdapter() {
        // Receives the records list and the whole commonBean, plus the avatar list and the praise
        // bean, as they stand when this is called.
        return new NewsDetilsInfoAdapter(NewsDetilsListActivity.this, mNewsDetilBean, commonBean.getRecords(), commonBean, stringList, id, uid, bean);
    }

    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            // 评论列表
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", id));
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("ctype", 1));
            params.add(NetUtil.createParam("sort", ""));
            // start is a record offset in steps of the limit of 10: pageIndex 0 sends "0", and
            // pageIndex 2 sends "20".
            params.add(NetUtil.createParam("start", pageIndex * 10 + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(
                    HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTPAGE), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Log.i("shitou", "刷新的数据（评论列表）————————" + content);
                            // Any exception while parsing or reading records, including one from a
                            // null bean, leads to an empty list being passed to setListDataRelpy.
                            try {

                                commonBean = new Gson().fromJson(content, MomentPageBeans.class);
                                setListDataRelpy(commonBean.getRecords());
                            } catch (Exception e) {
                                setListDataRelpy(new ArrayList());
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


                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    getString(R.string.nonet),
                    NewsDetilsListActivity.this);

        }
    }

    @Override
    public void onListItemClick(Object data) {
    }

    @Override
    public void onListItemLongClick(Object data) {

    }

    /**
     * 检查评论内容是否为空
     */
    private boolean validate() {
        boolean valida = true;
        String msg = "";
        // Returning from inside try still runs finally, which shows the toast because valida is
        // false; if reading the text throws, the error is logged and validate returns true.
        try {
            String comment = input_et.getText().toString().trim();
            if (comment.length() == 0) {
                msg = "请填写评论";
                valida = false;
                return valida;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!valida) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return valida;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both send views act alike; afterTextChanged keeps only one of them visible at a
            // time.
            case R.id.input_tv:
                if (validate()) {
                    hideSoftKeyboard();
                    String token = PreferencesUtils.getString(this,
                            CLConfig.TOKEN);
                    // Only a null token opens the login screen; any stored value lets up() post.
                    if (token != null) {
                        up();
                    } else {
                        Intent intent2 = new Intent(NewsDetilsListActivity.this, RegisterLoginInActivity.class);
                        startActivity(intent2);
                    }

                }
                break;
            case R.id.input_havecontent_tv:
                if (validate()) {
                    hideSoftKeyboard();
                    String token = PreferencesUtils.getString(this,
                            CLConfig.TOKEN);
                    if (token != null) {
                        up();
                    } else {
                        Intent intent2 = new Intent(NewsDetilsListActivity.this, RegisterLoginInActivity.class);
                        startActivity(intent2);
                    }

                }
                break;
            case R.id.back_lyt:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    /***********
     * 限制Edittext的输入的监听
     *********/

    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 1000;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = input_et.getSelectionStart();
            editEnd = input_et.getSelectionEnd();

            // l is the text length plus Util.getChineseNum of the text, so a character can count
            // more than once toward charMaxNum.
            int l = input_et.length() + Util.getChineseNum(input_et.getText().toString());
            // Empty input shows input_tv, and 1 to 999 shows input_havecontent_tv; at 1000 or more
            // the visibility stays as it was.
            if (l == 0) {
                input_tv.setVisibility(View.VISIBLE);
                input_havecontent_tv.setVisibility(View.GONE);
            } else if (l > 0 && l < 1000) {
                input_tv.setVisibility(View.GONE);
                input_havecontent_tv.setVisibility(View.VISIBLE);
            }
            // Example: with l at 1003, the cursor at 1003 and getChineseNum giving 0 for the last
            // three characters, the loop stops at start 1000 and deletes the range [1000, 1003),
            // leaving l at 1000.
            if (l > charMaxNum) {
                // Deletes back from the selection start as many characters as needed to reach the
                // limit, up to the selection end. delete causes afterTextChanged to run again with
                // the new length.
                int start = editStart;
                while (start > 0 && l > charMaxNum) {
                    start--;
                    l -= 1 + Util.getChineseNum(String.valueOf(s.charAt(start)));
                }
                if (start < editEnd) {
                    s.delete(start, editEnd);
                }
                ToastUtils.ShowToastMessage("内容限500字内",
                        NewsDetilsListActivity.this);
            }
        }
    }

    /**
     * 收到更新广播后重新获取点赞数据
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears avatars first because getPraiseData appends; its onFinish then sets the list
            // up again and reloads the comments.
            stringList.clear();
            getPraiseData();
        }
    }
}
