/*
 * Shows one topic and the paged list of posts filed under it, and starts posting into that topic.
 * Creation reads the topic id from the launching intent and requests the topic detail. List setup
 * and the first page request happen in that request's onFinish handler rather than in onSuccess,
 * so they do not depend on the topic having parsed. Static flags set from other screens, checked
 * on resume, and a "deleteRefresh" event bus message decide whether to patch one row, drop one row
 * or reload the whole topic. Publishing goes through a gallery or camera dialog. Its result in
 * onActivityResult opens the publish screen with the chosen images, the topic id and the topic
 * title.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TopicDetailBean;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.LoadDataLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.shoping.integration.controller.IntegrationShop;
import com.belvotia.cunli.ui.villagetalk.adapter.VillageTalkFindTopicAdapter;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UmengShareDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageTalkFindTopicActivity extends BaseListActivity implements View.OnClickListener, VillageTalkFindTopicAdapter.Callback {

    private LinearLayout back_lyt;
    private TextView title_tv;
    private Button vgtalk_join_tv, tv_go_exchange;
    private LoadDataLayout loaddatalayout;
    /**
     * topicid comes from the intent extra "id". firstVisiblePosition and lastVisiblePosition hold
     * the adapter-index range visible after the last scroll stop, which is the view positions
     * minus one.
     */
    private int topicid, firstVisiblePosition, lastVisiblePosition;
    private LinearLayout share_lyt;//分享
    private VillageTalkFindTopicAdapter villageTalkFindTopicAdapter;
    private Context context;
    /**
     * Image paths handed to the publish screen. clickPublish replaces this with a fresh empty list
     * before each gallery or camera run, and a gallery result replaces it with the returned list.
     */
    private ArrayList<String> selectedImages;
    private int wh;
    /**
     * Absolute path of the last camera photo, set in onActivityResult under request code 202.
     */
    private String path = "";
    private CrameUtils crameUtils;
    private NewsDetilBean mNewsDetilBean;
    /**
     * mid, records and curposition are filled through the public setters below. getNewsDetilsData
     * fetches the post with id mid, writes the fresh values into records, and puts records back
     * into the adapter at curposition minus one.
     */
    private int mid;

    public MomentPageBean.Records getRecords() {
        return records;
    }

    public void setRecords(MomentPageBean.Records records) {
        this.records = records;
    }

    public MomentPageBean.Records records;

    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    private int curposition;

    /**
     * Static so another screen can set it before this one resumes. onResume reads it and resets it
     * to false, so each set causes at most one refresh; faburefresh below works the same way for a
     * full topic reload.
     */
    public static Boolean isrefresh = false;//详情点赞、评论
    public static Boolean faburefresh = false;//发布刷新
    /**
     * Sent as the isHot query parameter on every page request: 0 from clicknew, 1 from clickhot.
     */
    private int isHot=0;//是否最热
    /**
     * Holds the live instance from initData until onDestroy. getNewsDetilsData reads records and
     * curposition through this reference.
     */
    public static VillageTalkFindTopicActivity villageTalkFindTopicActivity = null;
    /**
     * Stays null until a topic response parses. It is read by setListAdapter, the share button and
     * both publish intents.
     */
    private TopicDetailBean topicDetailBean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vgtalk_findactive);
        // Registered here and unregistered in onDestroy, pairing with the onMessageEvent
        // subscriber below.
        EventBus.getDefault().register(this);
        sdf1 = new SimpleDateFormat("M月d日");
        context = this;
        initView();
        initData();
    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("话题详情");
        vgtalk_join_tv = (Button) findViewById(R.id.vgtalk_join_tv);
        tv_go_exchange = (Button) findViewById(R.id.tv_go_exchange);
        vgtalk_join_tv.setOnClickListener(this);
        tv_go_exchange.setOnClickListener(this);
        share_lyt = (LinearLayout) findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        loaddatalayout = (LoadDataLayout) findViewById(R.id.loaddatalayout);
        wh = SystemUtil.getGoalWidth(100, this);
        selectedImages = new ArrayList<String>();
    }

    private void initData() {
        villageTalkFindTopicActivity = this;
        // A missing extra gives topic id 0, which is still sent as the id in the topic and page
        // requests.
        topicid = getIntent().getIntExtra("id", 0);
        crameUtils = new CrameUtils();
        getTopicDetail();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (villageTalkFindTopicActivity != null) {
            villageTalkFindTopicActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset even when the refresh only shows the no-network toast, so a skipped
        // refresh is not retried on the next resume.
        if(isrefresh){
            getNewsDetilsData();
        }
        isrefresh = false;
        if (faburefresh) {
            getTopicDetail();
        }
        faburefresh = false;
    }

    @Subscribe
    public void onMessageEvent(String retext) {
        if ("deleteRefresh".equals(retext)) {
            // When the adapter flags that the deletion came from one of its own rows, the row at
            // its click position minus one is removed locally. The flag is then cleared so the
            // next event is judged afresh. Any other deletion reloads the topic and its list.
            if (villageTalkFindTopicAdapter.isEventBusDelete()) {
                System.out.print("***VillageTalkFindTopicActivity点击");
                villageTalkFindTopicAdapter.getmRecordsList().remove(villageTalkFindTopicAdapter.getClickPosition()-1);
                villageTalkFindTopicAdapter.notifyDataSetChanged();
                villageTalkFindTopicAdapter.setEventBusDelete(false);
            } else {
                System.out.print("***VillageTalkFindTopicActivity未点击");
                getTopicDetail();
            }
        }
    }

    @Override
    public BaseAdapter setListAdapter() {

        // The adapter gets whatever topicDetailBean holds when this runs, which is null if no
        // topic response has parsed yet.
        villageTalkFindTopicAdapter = new VillageTalkFindTopicAdapter(VillageTalkFindTopicActivity.this, topicDetailBean);
        return villageTalkFindTopicAdapter;
    }

    /**
     * 获取动态详情
     */
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(this)) {
            String token = PreferencesUtils.getString(VillageTalkFindTopicActivity.this, CLConfig.TOKEN);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", mid));
            // The "t" parameter is added only when a token is stored, so a logged-out user
            // requests without it.
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null)
                params.add(NetUtil.createParam("t", token));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.NEWSDWTILS, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {

                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
                        // Copies ups, momentUserPic, isHasLike, commentCount and momentUserComment
                        // onto the cached row object, then hands that row back to the adapter at
                        // curposition minus one. This is the same shift by one used for the other
                        // list positions in this class. Any exception, such as a null bean from an
                        // empty body, is printed and leaves the list as it was.
                        villageTalkFindTopicActivity.getRecords().setUps(mNewsDetilBean.getUps());
                        villageTalkFindTopicActivity.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        villageTalkFindTopicActivity.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                        villageTalkFindTopicActivity.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        villageTalkFindTopicActivity.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
                        ((VillageTalkFindTopicAdapter)adapter).set(villageTalkFindTopicActivity.getCurposition()-1,villageTalkFindTopicActivity.getRecords());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed request changes nothing on screen beyond what the base handler
                    // does.
                    super.onFailure(error, content);

                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } else {//没网

            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }
    private TopicDetailBean bean;
    private void getTopicDetail() {
        if (NetUtil.isNetAvailable(this)) {
            String token = PreferencesUtils.getString(VillageTalkFindTopicActivity.this, CLConfig.TOKEN);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", topicid));//话题ID
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null)
                params.add(NetUtil.createParam("t", token));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.SUBJECTVIEW, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(""+content);
                        // A parse failure shows a toast and leaves topicDetailBean at its previous
                        // value, which is null on the first load.
                        topicDetailBean = new Gson().fromJson(content, TopicDetailBean.class);
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取话题详情失败", VillageTalkFindTopicActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Each call to getTopicDetail repeats this setup. setOnScrollListener replaces
                    // the earlier listener rather than adding a second one.
                    loaddatalayout.setStatus(11);
                    init(R.id.listview);
                    setPullToRefreshListViewModeBOTH();
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            switch (scrollState) {
                                // Case 0 is AbsListView.SCROLL_STATE_IDLE. It falls through into
                                // case 1's break, so touch scrolling and flinging do nothing.
                                case 0:
                                    // 滚动停止后，正在播放的语音条目已不可见则停止播放
                                    firstVisiblePosition = view.getFirstVisiblePosition() - 1;
                                    lastVisiblePosition = view.getLastVisiblePosition() - 1;
                                    if (villageTalkFindTopicAdapter != null) {
                                        // Example: visible rows 5 to 9 give the adapter range 4 to
                                        // 8. A playing index of 2 or 10 stops the voice, while 4
                                        // through 8 lets it keep playing.
                                        if ((villageTalkFindTopicAdapter.getClickPlayVoicePostion() < firstVisiblePosition) || (villageTalkFindTopicAdapter.getClickPlayVoicePostion() > lastVisiblePosition)) {
                                            villageTalkFindTopicAdapter.stopPlayVoice();
                                        }
                                    }

                                case 1:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                        }
                    });
                    // The first page is requested only after the list above has been initialised.
                    getData();
                }

            });
        } else {//没网
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice playback when the screen is left. The null check covers a stop before
        // setListAdapter has created the adapter.
        if (villageTalkFindTopicAdapter != null)
            villageTalkFindTopicAdapter.stopPlayVoice();
    }

    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(NetUtil.createParam("dir", "DESC"));
            params.add(NetUtil.createParam("linkId", topicid));
            params.add(NetUtil.createParam("mtype", 1));
            params.add(NetUtil.createParam("isHot", isHot));
            // Page 0 asks for 3 rows starting at 0. Page n≥1 asks for 10 rows starting at
            // (n−1)×10+3, so page 1 starts at 3 and page 2 at 13, which keeps rows contiguous
            // after the short first page.
            if (pageIndex == 0) {
                params.add(NetUtil.createParam("limit", 3));
                params.add(NetUtil.createParam("start", pageIndex * 10 + ""));
            } else {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", ((pageIndex - 1) * 10 + 3) + ""));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTPAGE), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    try {
                        // A null bean, null records (a NullPointerException on size, caught
                        // below), a parse error and an empty list all end in an empty list passed
                        // to setListDataRelpy.
                        MomentPageBean bean = new Gson().fromJson(content, MomentPageBean.class);
                        if (bean != null && bean.getRecords().size() > 0) {
                            setListDataRelpy(bean.getRecords());
                        } else {
                            setListDataRelpy(new ArrayList<MomentPageBean.Records>());
                        }
                    } catch (Exception e) {

                        setListDataRelpy(new ArrayList<MomentPageBean.Records>());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request passes an empty list with the message "已经到底啦" to
                    // setListData, not setListDataRelpy.
                    setListData(new ArrayList<MomentPageBean.Records>(), "已经到底啦");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {//没网

            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }

    //最新还是最热
    @Override
    public void clicknew() {
        // Sets the ordering used by every later page request, then reloads from the first page.
        isHot = 0;
        getData();
    }

    @Override
    public void clickhot() {
        isHot = 1;
        getData();
    }

    @Override
    public void onListItemClick(Object data, int postion) {

    }

    @Override
    public void onListItemLongClick(Object data) {

    }

    /**
     * Opens the image pager at the given index over the supplied URL list.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    SimpleDateFormat sdf1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                this.finish();
                break;
            case R.id.vgtalk_join_tv://参与
                if (NetUtil.isNetAvailable(this)) {
                    clickPublish();
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.share_lyt:
                if (NetUtil.isNetAvailable(this)) {
                    // Share opens only when the topic parsed and has a non-empty share URL;
                    // otherwise the tap does nothing. The topic title is passed as both of the
                    // first two text arguments.
                    if (topicDetailBean != null && topicDetailBean.getShareUrl() != null && !"".equals(topicDetailBean.getShareUrl())) {
                        new UmengShareDialog(VillageTalkFindTopicActivity.this, topicDetailBean.getTitle(), topicDetailBean.getTitle(), topicDetailBean.getPics(), topicDetailBean.getShareUrl()).show();
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
                }
                break;
            case R.id.tv_go_exchange:
                // Logged in means a non-null stored token, the same test used across this class.
                if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null)
                    startActivity(new Intent(this, IntegrationShop.class));
                else
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * 点击了发布
     */
    private void clickPublish() {
        // Drops any previous selection so each publish starts empty. The gallery picker then
        // receives this empty list as its preselection.
        if (selectedImages.size() > 0) {
            selectedImages = null;
        }
        selectedImages = new ArrayList<String>();
        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
            final CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
            builder.setPositiveButton("相册",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Request code 404 with a limit of nine images. The returned list is
                            // handled under case 404 in onActivityResult.
                            startActivityForResult(new Intent(VillageTalkFindTopicActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
                        }
                    });
            builder.setNegativeButton("照相机",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // onActivityResult treats request code 202 as the camera result and
                            // reads the photo path from crameUtils.saveFile.
                            crameUtils.camera(VillageTalkFindTopicActivity.this);
                        }
                    });
            builder.create(true).show();
        } else {
            // Without a token, the user is sent to login with custom enter and exit animations
            // instead of seeing the dialog.
            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked. Case 202 relies on the saved file existing, and case 404
        // relies on a non-null result intent.
        switch (requestCode) {
            case 202:// 照相
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    // If no file exists at the path, nothing is added and the publish screen is
                    // not opened.
                    if (new File(path).exists()) {
                        selectedImages.add(path);
                        // This check always passes here, since a path was just added.
                        if (selectedImages.size() > 0) {
                            Intent publish_intent = new Intent(VillageTalkFindTopicActivity.this, VillageTalkActivePublishActivity.class);
                            publish_intent.putStringArrayListExtra("selectedImages", selectedImages);
                            publish_intent.putExtra("mtype", 1);
                            // topicDetailBean is null if the topic request failed to parse, so the
                            // title is passed only when it is present.
                            publish_intent.putExtra("title",topicDetailBean != null ? topicDetailBean.getTitle() : null);
                            publish_intent.putExtra("id",topicid);
                            startActivity(publish_intent);
                        }
                    }
                }
                break;
            case 404:
                if (intent != null) {
                    // The returned list replaces the current selection; an empty list opens
                    // nothing.
                    selectedImages = intent.getStringArrayListExtra("data");
                    if (selectedImages.size() > 0) {
                        Intent publish_intent = new Intent(VillageTalkFindTopicActivity.this, VillageTalkActivePublishActivity.class);
                        publish_intent.putStringArrayListExtra("selectedImages", selectedImages);
                        publish_intent.putExtra("mtype", 1);
                        publish_intent.putExtra("title",topicDetailBean != null ? topicDetailBean.getTitle() : null);
                        publish_intent.putExtra("id",topicid);
                        startActivity(publish_intent);
                    }
                }
                break;
        }
    }
}
