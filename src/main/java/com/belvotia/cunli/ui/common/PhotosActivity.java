/*
 * Shows one user's posts as a paged pull-to-refresh list, five per page, through the base list
 * activity: setListAdapter supplies a PhotosBaseAdapter, and getData fetches a page and passes its
 * records with an empty-list message to setListData. The user id and gender come from Intent
 * extras read in initView, before initData starts the first load. A static reference to the live
 * instance and the static isrefresh flag let a news detail be refreshed in onResume, while
 * EventBus "deleteRefresh" strings either drop a clicked row or reload. Voice playback in the
 * adapter is stopped when its row scrolls out of view or the screen stops.
 */
package com.belvotia.cunli.ui.common;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.PhotosBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity-村里相册
 */
public class PhotosActivity extends BaseListActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private int Gender;//从上一个页面传入的（0）.女（1）.男
    private int uid;//从上一个页面传入的用户id
    /**
     * Detail id that getNewsDetilsData queries; like records and curposition, it is set only
     * through the public setters shown here.
     */
    private int id;
    private UsergetBean beann;
    private MomentPageBean bean;//动态的
    private HeadRelyt headRelyt;//标题栏
    private int wh;
    private int curposition;
    private MomentPageBean.Records records;

    /**
     * Holds the live instance from initData until onDestroy clears it; getNewsDetilsData reads the
     * record back through it.
     */
    public static PhotosActivity photosActivity = null;

    private PhotosBaseAdapter mPhotosBaseAdapter;//相册适配器
    private NewsDetilBean mNewsDetilBean;

    /**
     * Static flag checked in onResume; while it is true, the next resume refreshes the record at
     * curposition from the news detail endpoint.
     */
    public static Boolean isrefresh = false;//新闻用
    public MediaPlayer mediaPlayer;
    public Timer mTimer;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewsingle);
        // Registered here and unregistered in onDestroy; initView must run before initData because
        // the first getData sends the uid that initView reads.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Subscribe
    public void onMessageEvent(String event) {
        if ("deleteRefresh".equals(event)) {
            // If the adapter flagged the delete, the row at its click position is removed locally
            // and the flag reset with no new request; any other deleteRefresh reloads through the
            // base class's getData().
            if (mPhotosBaseAdapter.isEventBusDelete()) {
                System.out.print("***VillageTalkFindTopicActivity点击");
                mPhotosBaseAdapter.getmRecordsList().remove(mPhotosBaseAdapter.getClickPosition());
                mPhotosBaseAdapter.notifyDataSetChanged();
                mPhotosBaseAdapter.setEventBusDelete(false);
            } else {
                System.out.print("***VillageTalkFindTopicActivity未点击");
                getData();
            }
        }
    }

    @Override
    public void onListItemClick(Object o, int postion) {

    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public BaseAdapter setListAdapter() {
        mPhotosBaseAdapter = new PhotosBaseAdapter(this);
        return mPhotosBaseAdapter;
    }

    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("dir", "")); //排序方向
            params.add(NetUtil.createParam("limit", 5)); //每页条数
            params.add(NetUtil.createParam("uid", uid)); //用户编号
            params.add(NetUtil.createParam("sort", "")); //排序字段
            // With 5 rows per page, start is pageIndex * 5 sent as a string, e.g. pageIndex 2 asks
            // from record 10.
            params.add(NetUtil.createParam("start", pageIndex * 5 + ""));  //从第几条记录开始
            // The token is added only when one is stored; the uid is sent either way.
            if (token != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);

            NetUtil.getAsyncHttpClient().get(HttpUrl.PAGEBYPHOTO,
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                bean = new Gson().fromJson(content, MomentPageBean.class);

                                // The empty-list message depends only on whether uid is the
                                // logged-in user's id.
                                if (uid == CLApplication.getInstance().getUser_2().getId()) {
                                    setListData(bean.getRecords(), "你还没有发布过任何动态");
                                } else {
                                    setListData(bean.getRecords(), "他还没有发布过任何动态");
                                }
                            } catch (Exception e) {
                                // A parse error is handed to setListData as an empty list with the
                                // same message, as onFailure does below.
                                if (uid == CLApplication.getInstance().getUser_2().getId()) {
                                    setListData(new ArrayList<MomentPageBean.Records>(), "你还没有发布过任何动态");
                                } else {
                                    setListData(new ArrayList<MomentPageBean.Records>(), "他还没有发布过任何动态");
                                }

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            if (uid == CLApplication.getInstance().getUser_2().getId()) {
                                setListData(new ArrayList<MomentPageBean.Records>(), "你还没有发布过任何动态");
                            } else {
                                setListData(new ArrayList<MomentPageBean.Records>(), "他还没有发布过任何动态");
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }
    }

    private void initView() {
        wh = SystemUtil.getGoalWidth(100, this);
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        uid = getIntent().getIntExtra("uid", 0);
        Gender = getIntent().getIntExtra("Gender", 0);
        // The own-profile title needs a stored token as well as a matching uid; for others, Gender
        // 1 and 0 pick the title, and any other value leaves the bar text unchanged.
        if (token != null && uid == CLApplication.getInstance().getUser_2().getId()) {
            headRelyt.setBarText("我的动态");
        } else {
            if (Gender == 1)
                headRelyt.setBarText("他的相册");
            else if (Gender == 0)
                headRelyt.setBarText("她的相册");
        }

        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(4);
        headRelyt.onclick(this);

    }

    private void initData() {
        photosActivity = this;
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
        // The activity receives scroll events itself so that it can stop voice playback for rows
        // scrolled away.
        listView.setOnScrollListener(this);
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (photosActivity != null)
            photosActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At most one refresh per resume: the flag is cleared whether or not the request is
        // started.
        if (isrefresh)
            getNewsDetilsData();
        isrefresh = false;
    }

    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams = new RequestParams(params);

            NetUtil.getAsyncHttpClient().get(HttpUrl
                            .getUrl(HttpUrl.NEWSDWTILS),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {

                                Gson gson = new Gson();
                                mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);

                                // The fresh like count, picture, like state, comment count and
                                // comments are written into the stored record, which is then put
                                // back at curposition; exceptions, including a null record, are
                                // caught below and leave the row unchanged.
                                photosActivity.getRecords().setUps(mNewsDetilBean.getUps());
                                photosActivity.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                                photosActivity.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                                photosActivity.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                                photosActivity.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
                                ((PhotosBaseAdapter) adapter).set(curposition, photosActivity.getRecords());
                            } catch (Exception e) {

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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;

        }
    }

    private int firstVisiblePosition;
    private int lastVisiblePosition;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Both visible positions are shifted down by one to compare with the adapter's
                // clicked-voice index; e.g. rows 3 to 7 visible become 2 to 6, and a voice playing
                // at index 8 or 1 is stopped.
                firstVisiblePosition = view.getFirstVisiblePosition() - 1;
                lastVisiblePosition = view.getLastVisiblePosition() - 1;
                if (mPhotosBaseAdapter != null && (mPhotosBaseAdapter.getClickPlayVoicePostion() < firstVisiblePosition || mPhotosBaseAdapter.getClickPlayVoicePostion() > lastVisiblePosition)) {
                    mPhotosBaseAdapter.stopPlayVoice();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice playback once the screen is no longer visible.
        if (mPhotosBaseAdapter != null)
            mPhotosBaseAdapter.stopPlayVoice();
    }
}
