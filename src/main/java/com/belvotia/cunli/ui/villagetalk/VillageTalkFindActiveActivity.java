/*
 * Shows the detail page for one activity: a pull-to-refresh list of posts linked to it, a share
 * button, a photo entry for publishing, and a bottom join button whose state follows the
 * activity's status and whether the user has joined. Loading is a chain of asynchronous requests
 * that starts in onCreate. The activity detail comes first, then the sign-up list, then, only when
 * a token is stored, the joined check. Each step starts the next from the previous request's
 * onFinish, and the last step initialises the list, requests the first page and sets the button.
 * Two public static flags, read and cleared in onResume, decide whether a single post or the whole
 * detail is reloaded when the screen returns.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VillageTalkFindActiveAdapter;
import com.belvotia.cunli.bean.ActiveDetailBean;
import com.belvotia.cunli.bean.ActjoinBean;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.IsActJoinBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.LoadDataLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UmengShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the adapter's Callback, which is how the newest and hottest toggles reach clicknew
 * and clickhot.
 */
public class VillageTalkFindActiveActivity extends BaseListActivity implements View.OnClickListener, VillageTalkFindActiveAdapter.Callback {
    private ImgBean imgBean;
    /**
     * Join state of the logged-in user; only isJoinAct replaces it, and initView gives it an empty
     * starting bean.
     */
    private IsActJoinBean isActJoinData;
    /**
     * Absolute path of the last camera photo, set in onActivityResult under request code 202.
     */
    public String path = "";
    @Bind(R.id.loaddatalayout)
    LoadDataLayout loaddatalayout;
    /**
     * Static reference to the live instance, set in initData and cleared in onDestroy;
     * getNewsDetilsData reads idm, records and curposition through it.
     */
    public static VillageTalkFindActiveActivity villageTalkFindActiveActivity = null;
    /**
     * When true at onResume, only the post held in records is reloaded by getNewsDetilsData; the
     * flag is cleared right after.
     */
    public static Boolean isrefresh = false;
    /**
     * When true at onResume, the whole detail chain is rerun from getActiveDetail; the flag is
     * cleared right after.
     */
    public static Boolean faburefresh = false;
    /**
     * Activity id taken from the launching intent, 0 if absent, and sent with every request on
     * this screen.
     */
    private int id;
    /**
     * vgtalk_join_tv is the bottom join button; judgeBottomState or noLoginjudgeBottomState sets
     * its text, background, clickability and listener.
     */
    private TextView vgtalk_join_tv, title_tv;
    /**
     * Starts as an empty bean in initData and is replaced by each successful getActiveDetail
     * response; its status drives the join button and its share URL, name and pictures feed the
     * share dialog.
     */
    private ActiveDetailBean activeDetail;
    /**
     * Sign-up list filled by getAllActjoinDetail; it stays null until a response parses and is
     * passed to the adapter in setListAdapter.
     */
    private ActjoinBean actjoinBean;
    /**
     * Opens the camera and keeps the saved photo file that onActivityResult reads back.
     */
    private CrameUtils crameUtils;
    /**
     * Image paths handed to the publish screen; fabu rebuilds it and the picker result replaces
     * it.
     */
    private ArrayList<String> selectedImages;
    /**
     * Post to refresh in getNewsDetilsData, used together with idm, the id sent to the server, and
     * curposition.
     */
    private MomentPageBean.Records records;
    private NewsDetilBean mNewsDetilBean;
    private int idm;
    /**
     * List position of that post; getNewsDetilsData writes it back at curposition - 1 in the
     * adapter, e.g. 3 becomes adapter index 2.
     */
    private int curposition;
    private VillageTalkFindActiveAdapter mVillageTalkFindActiveAdapter;

    public int getIdm() {
        return idm;
    }

    public void setIdm(int idm) {
        this.idm = idm;
    }

    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }

    public MomentPageBean.Records getRecords() {
        return records;
    }

    public void setRecords(MomentPageBean.Records records) {
        this.records = records;
    }

    /**
     * Sort mode sent with getData, 0 for newest and 1 for hottest; clicknew and clickhot switch
     * it.
     */
    private int isHot = 0;
    //记录当前可见范围
    private int firstVisiblePosition, lastVisiblePosition;

    /**
     * Binding must come before initView, because initView sets a listener on the bound
     * mLlyToPhotos; the EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vgtlak_active);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private LinearLayout back_lyt, fabu_lyt, share_lyt;

    /**
     * Besides wiring the title bar, this creates a default join state, so judgeBottomState has an
     * object even when the joined check fails to parse.
     */
    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("活动详情");
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        mLlyToPhotos.setOnClickListener(this);
        vgtalk_join_tv = (TextView) super.findViewById(R.id.vgtalk_join_tv);
        selectedImages = new ArrayList<>();
        isActJoinData  = new IsActJoinBean();
    }

    /**
     * The id must be read before getActiveDetail sends it, and the empty detail bean gives later
     * code an object before any response arrives.
     */
    private void initData() {
        villageTalkFindActiveActivity = this;
        id = this.getIntent().getIntExtra("id", 0);
        crameUtils = new CrameUtils();
        activeDetail = new ActiveDetailBean();
        getActiveDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset after it is read, so one resume triggers at most one reload of each
        // kind.
        if (isrefresh) {
            getNewsDetilsData();
        }
        isrefresh = false;
        if (faburefresh) {
            getActiveDetail();
        }
        faburefresh = false;
    }

    /**
     * Reacts only to the "deleteRefresh" string; other strings are ignored. If the adapter marked
     * the delete as its own, the row is removed locally and the mark cleared; otherwise the whole
     * detail chain is reloaded.
     */
    @Subscribe
    public void onMessageEvent(String str) {
        if ("deleteRefresh".equals(str)) {
            if (mVillageTalkFindActiveAdapter.isEventBusDelete()) {
                System.out.print("***VillageTalkFindActiveActivity点击");
                if (mVillageTalkFindActiveAdapter.getRecords() != null && mVillageTalkFindActiveAdapter.getRecords().size() > 0) {
                    // The click position runs one ahead of the record index, e.g. click position 3
                    // removes record 2; removal only happens when the list is non-empty.
                    mVillageTalkFindActiveAdapter.getRecords().remove(mVillageTalkFindActiveAdapter.getClickPosition() - 1);
                    mVillageTalkFindActiveAdapter.notifyDataSetChanged();
                    mVillageTalkFindActiveAdapter.setEventBusDelete(false);
                }
            } else {
                System.out.print("***VillageTalkFindActiveActivity未点击刷新");
                getActiveDetail();
            }
        }
    }

    /**
     * Builds the adapter from activeDetail and actjoinBean as they stand when this is called, so
     * it reflects whatever the earlier requests stored; the typed field is kept for the delete,
     * voice and single-item refresh calls.
     */
    @Override
    public BaseAdapter setListAdapter() {
        mVillageTalkFindActiveAdapter = new VillageTalkFindActiveAdapter(this, activeDetail, actjoinBean);
        return mVillageTalkFindActiveAdapter;
    }

    /**
     * 请求数据
     */
    private void getNewsDetilsData()
    {
        // Reloads a single post and copies its likes, liker pictures, own-like flag, comment count
        // and comments into the held records, then puts that object back into the adapter at
        // curposition - 1. Any exception in parsing or updating is only printed.
        if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this))
        {
            List<NameValuePair> params = new ArrayList<>();
            // The id comes from idm on the static instance, not from this activity's id field, so
            // it names the one post being refreshed.
            params.add(NetUtil.createParam("id", villageTalkFindActiveActivity.getIdm()));
            // The token is added only when one is stored; without it the request carries just the
            // id.
            if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.NEWSDWTILS, requestParams, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(String content)
                {
                    super.onSuccess(content);
                    try
                    {
                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
                        // These setters change the same records object that is then handed back to
                        // the adapter, so fields are updated in place before the row is replaced.
                        villageTalkFindActiveActivity.getRecords().setUps(mNewsDetilBean.getUps());
                        villageTalkFindActiveActivity.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        villageTalkFindActiveActivity.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                        villageTalkFindActiveActivity.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        villageTalkFindActiveActivity.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
                        ((VillageTalkFindActiveAdapter)adapter).set(villageTalkFindActiveActivity.getCurposition()-1, villageTalkFindActiveActivity.getRecords());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content)
                {
                    super.onFailure(error, content);

                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
        }
    }
    /**
     * 请求报名列表数据
     */
    private void getAllActjoinDetail() {
        // Fetches the six newest sign-ups, sorted by gmtCreated descending from offset 0. Its
        // onFinish picks the next step: with a stored token it calls isJoinAct, otherwise it sets
        // up the list directly and shows the logged-out button state. Without a network only a
        // toast appears and the chain stops here.
        if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("actId", id));
            params.add(NetUtil.createParam("limit", 6));
            params.add(NetUtil.createParam("dir", "desc"));
            params.add(NetUtil.createParam("sort", "gmtCreated"));
            params.add(NetUtil.createParam("start", 0));

            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.ACTJOINPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println("" + content);
                        ActjoinBean gen = new Gson().fromJson(content, ActjoinBean.class);
                        actjoinBean = gen;
                    } catch (JsonSyntaxException e) {
                        // Only a JSON syntax error is caught here; actjoinBean then keeps its
                        // previous value.
                        ToastUtils.ShowToastMessage("获取报名列表失败", VillageTalkFindActiveActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Login is judged only by whether a stored token is non-null.
                    if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {
                        isJoinAct();
                    } else {
                        // The list is set up here only on the logged-out path; the logged-in path
                        // does it in isJoinAct's onFinish, so each load takes one of the two
                        // routes.
                        VillageTalkFindActiveActivity.this.init(R.id.listview);
                        setPullToRefreshListViewModeBOTH();
                        getData();
                        noLoginjudgeBottomState();
                    }
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
        }
    }

    /**
     * 根据是否登录判断用户是否已经参与当前活动
     */
    private void isJoinAct() {
        // Asks the server whether the logged-in user has joined this activity and keeps the answer
        // in isActJoinData. Its onFinish then initialises the list, attaches a scroll listener,
        // loads the first page and sets the join button.
        if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("actId", id));
            if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.ISACTJOIN, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // If parsing throws, the exception is swallowed and isActJoinData keeps its
                    // previous value, which starts as the empty bean from initView.
                    try {
                        System.out.println("" + content);
                        IsActJoinBean gen = new Gson().fromJson(content, IsActJoinBean.class);
                        isActJoinData = gen;
                    }  catch (Exception e)
                    {

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loaddatalayout.setStatus(11);
                    VillageTalkFindActiveActivity.this.init(R.id.listview);
                    setPullToRefreshListViewModeBOTH();
                    // Stops voice playback once scrolling settles with the playing row outside the
                    // visible range.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {
                            switch (i) {
                                case SCROLL_STATE_IDLE:

                                    // For example, visible rows 4 to 8 become 3 to 7, so a voice
                                    // playing at 9 is stopped while one at 5 keeps going.
                                    firstVisiblePosition = absListView.getFirstVisiblePosition()-1;
                                    lastVisiblePosition = absListView.getLastVisiblePosition()-1;
                                    if (mVillageTalkFindActiveAdapter != null) {
                                        if (mVillageTalkFindActiveAdapter.getClickPlayVoicePostion() < firstVisiblePosition || mVillageTalkFindActiveAdapter.getClickPlayVoicePostion() > lastVisiblePosition) {
                                            mVillageTalkFindActiveAdapter.stopPlayVoice();
                                        }
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                        }
                    });
                    // The first page is requested before the button is set, and judgeBottomState
                    // reads whatever activeDetail and isActJoinData hold at this point.
                    getData();
                    judgeBottomState();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
        }
    }

    /**
     * 当activity 停止的时候，停止播放录音
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mVillageTalkFindActiveAdapter != null) {
            mVillageTalkFindActiveAdapter.stopPlayVoice();
        }
    }

    /**
     * 活动详情
     */
    private void getActiveDetail() {
        // Loads the activity detail into activeDetail and then starts getAllActjoinDetail from
        // onFinish. A parse error shows a toast and keeps the old detail. A request failure opens
        // a dialog that reports the content as deleted.
        if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("id", id));
            if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.ACTIVITYVIEW, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ActiveDetailBean gen = new Gson().fromJson(content, ActiveDetailBean.class);
                        activeDetail = gen;
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取活动详情失败", VillageTalkFindActiveActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The dialog's button dismisses it and finishes the activity, so a failed
                    // detail request closes the page.
                    CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(VillageTalkFindActiveActivity.this);
                    builder.setMessage("该内容已删除");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create(false).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getAllActjoinDetail();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
        }
    }

    /**
     * 更新数据
     */
    @Override
    public void getData(int pageIndex) {
        // Requests one page of posts linked to this activity (mtype 2), newest first by id order
        // and by the current isHot mode. The first page is short: page 0 asks for 3 from offset 0,
        // and page n asks for 10 from (n - 1) * 10 + 3. So page 1 starts at 3 and page 2 at 13,
        // with no gap or overlap.
        if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("dir", "DESC"));//升序：ASC、降序：DESC
            params.add(NetUtil.createParam("linkId", id));//活动Id
            params.add(NetUtil.createParam("isHot", isHot));//最热：1，最新：0
            params.add(NetUtil.createParam("mtype", 2));//2 活动
            if (pageIndex == 0) {
                params.add(NetUtil.createParam("limit", 3));//一次请求的数据
                // pageIndex is 0 in this branch, so the start value is always "0".
                params.add(NetUtil.createParam("start", pageIndex * 10 + ""));// 开始位置
            } else {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", ((pageIndex - 1) * 10 + 3) + ""));
            }
            if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.MOMENTPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // A parse error delivers an empty list instead, so the list still receives a
                    // reply.
                    try {
                        MomentPageBean mo = new Gson().fromJson(content, MomentPageBean.class);
                        setListDataRelpy(mo.getRecords());
                    } catch (Exception e) {
                        setListDataRelpy(new ArrayList<MomentPageBean.Records>());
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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
        }
    }

    @Override
    public void onListItemClick(Object o, int position) {
    }

    @Override
    public void onListItemLongClick(Object t) {
    }

    /**
     * 判断底部按钮状态
     */
    private void judgeBottomState() {
        // Sets the join button from activeDetail's status. Status 0 (not started) and 2 (ended)
        // both give a gray, unclickable button. Status 1 gives a clickable button that opens the
        // sign-up list if the user has joined, or the sign-up screen if not. Any other status
        // leaves the button as it was.
        if (activeDetail != null) {
            if (activeDetail.getStatus() == 0) {//活动未开始
                vgtalk_join_tv.setClickable(false);//不可以点击
                vgtalk_join_tv.setText("活动未开始");
                vgtalk_join_tv.setBackgroundResource(R.drawable.btn_gray_pressed_shape);//背景设置为灰色
            } else if (activeDetail.getStatus() == 1) {//活动中
                // A null join state is treated as not joined.
                if(isActJoinData != null && isActJoinData.getResult()) {//用户已参与，跳到活动报名列表
                    vgtalk_join_tv.setClickable(true);//可以点击
                    vgtalk_join_tv.setText("您已参与");//您已参与
                    vgtalk_join_tv.setBackgroundResource(R.drawable.btn_green_normal_shape);//背景设置为绿色
                    vgtalk_join_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(VillageTalkFindActiveActivity.this, VillageTalkFindActiveActjoinActivity.class).putExtra("id", activeDetail.getId()));
                        }
                    });
                } else {//用户未参与
                    vgtalk_join_tv.setClickable(true);//可以点击
                    vgtalk_join_tv.setText("参与活动");//参与活动
                    vgtalk_join_tv.setBackgroundResource(R.drawable.btn_red_shape);//背景设置为可用状态
                    vgtalk_join_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(VillageTalkFindActiveActivity.this, VillageTalkFindActiveSpActivity.class).putExtra("id", activeDetail.getId()));
                        }
                    });
                }

            } else if (activeDetail.getStatus() == 2) {//活动结束
                vgtalk_join_tv.setClickable(false);//不可以点击
                vgtalk_join_tv.setText("活动已结束");//活动已结束
                vgtalk_join_tv.setBackgroundResource(R.drawable.btn_gray_pressed_shape);//背景设置为灰色
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Handles the title-bar and photo-entry clicks registered in initView; the join button
        // gets its own listeners in the bottom-state methods.
        switch (view.getId()) {
            case R.id.back_lyt:
                TabVillageTalkFindFragment.isrefresh = false;
                finish();
                break;
            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
                    // Sharing is offered only when the detail has a non-empty share URL; otherwise
                    // the click does nothing.
                    if (activeDetail != null && activeDetail.getShareUrl() != null && !"".equals(activeDetail.getShareUrl())) {
                        new UmengShareDialog(VillageTalkFindActiveActivity.this, activeDetail.getActName(), activeDetail.getActName(), activeDetail.getActPics(), activeDetail.getShareUrl()).show();
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
                }
                break;
            case R.id.lly_to_photos:
                // Publishing needs both a network and a stored token; without a token the login
                // screen opens with its own transition instead.
                if (NetUtil.isNetAvailable(VillageTalkFindActiveActivity.this)) {
                    if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {//已经登录
                        fabu();
                    } else {//没有登录
                        startActivity(new Intent(VillageTalkFindActiveActivity.this, RegisterLoginInActivity.class));
                        overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkFindActiveActivity.this);
                }
                break;
        }
    }

    /**
     * 最新
     */
    @Override
    public void clicknew() {
        // Switches to newest-first and reloads the list through the no-argument getData.
        isHot = 0;
        getData();
    }

    /**
     * 最热
     */
    @Override
    public void clickhot() {
        // Switches to hottest-first and reloads the list the same way.
        isHot = 1;
        getData();
    }

    /**
     * 未登录情况下的底部显示
     */
    private void noLoginjudgeBottomState() {
        // Uses the same status mapping as judgeBottomState, but status 1 always offers sign-up,
        // because no join state is known on this path.
        if (activeDetail.getStatus() == 0) {//活动未开始
            vgtalk_join_tv.setClickable(false);//不可以点击
            vgtalk_join_tv.setText("活动未开始");
            vgtalk_join_tv.setBackgroundResource(R.drawable.btn_gray_pressed_shape);//背景设置为灰色
        } else if (activeDetail.getStatus() == 1) {//活动中
            vgtalk_join_tv.setClickable(true);//可以点击
            vgtalk_join_tv.setText("参与活动");//参与活动
            vgtalk_join_tv.setBackgroundResource(R.drawable.btn_red_shape);//背景设置为可用状态
            vgtalk_join_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token is checked again at click time, so a user who logged in after this
                    // screen was set up goes straight to the sign-up screen.
                    if (PreferencesUtils.getString(VillageTalkFindActiveActivity.this, CLConfig.TOKEN) != null) {//已经登录
                        startActivity(new Intent(VillageTalkFindActiveActivity.this, VillageTalkFindActiveSpActivity.class).putExtra("id", activeDetail.getId()));
                    } else {
                        startActivity(new Intent(VillageTalkFindActiveActivity.this, RegisterLoginInActivity.class));
                        overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                }
            });
        } else if (activeDetail.getStatus() == 2) {//活动结束
            vgtalk_join_tv.setClickable(false);//不可以点击
            vgtalk_join_tv.setText("活动已结束");//活动已结束
            vgtalk_join_tv.setBackgroundResource(R.drawable.btn_gray_pressed_shape);//背景设置为灰色
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter's web view is destroyed before super.onDestroy. After that, EventBus and the
        // view bindings are released and the static reference is cleared, so it no longer points
        // at this finished instance.
        if (mVillageTalkFindActiveAdapter != null) mVillageTalkFindActiveAdapter.destroyWebView();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (villageTalkFindActiveActivity != null) {
            villageTalkFindActiveActivity = null;
        }
    }

    /**
     * Photo entry that starts publishing; ButterKnife binds it, so it can be used only after bind
     * in onCreate.
     */
    @Bind(R.id.lly_to_photos)//发表
            LinearLayout mLlyToPhotos;

    /**
     * 弹出相册、照相机做选择
     */
    private void fabu() {
        // Starts from an empty list each time, so earlier picks do not carry into a new post, then
        // offers album or camera. The album picker gets that list and a limit of 9 under request
        // code 404. The camera is opened through crameUtils, and onActivityResult reads its
        // saveFile under code 202.
        if (selectedImages.size() > 0) {
            selectedImages = null;
        }
        selectedImages = new ArrayList<>();
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivityForResult(new Intent(VillageTalkFindActiveActivity.this, ImagesPickerActivity.class)
                        .putExtra(
                                "data", selectedImages)
                        .putExtra("count_limit", 9), 404);
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(VillageTalkFindActiveActivity.this);
            }
        });
        builder.create(true).show();
    }

    /**
     * 返回 图片 list
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches open the publish screen with the image paths, mtype 2 and this activity's
        // id; nothing opens when no image is available.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202:
                // The camera result is read from crameUtils.saveFile rather than the returned
                // intent, and the path is added only if that file exists on disk.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        selectedImages.add(path);
                        if (selectedImages.size() > 0) {
                            Intent intent = new Intent(VillageTalkFindActiveActivity.this, VillageTalkActivePublishActivity.class);
                            intent.putStringArrayListExtra("selectedImages", selectedImages);
                            intent.putExtra("mtype", 2);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 404:
                if (data != null) {
                    // The picker's list replaces selectedImages outright; null data leaves
                    // everything unchanged.
                    selectedImages = data.getStringArrayListExtra("data");
                    if (selectedImages.size() > 0) {
                        Intent intent = new Intent(VillageTalkFindActiveActivity.this, VillageTalkActivePublishActivity.class);
                        intent.putStringArrayListExtra("selectedImages", selectedImages);
                        intent.putExtra("mtype", 2);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
