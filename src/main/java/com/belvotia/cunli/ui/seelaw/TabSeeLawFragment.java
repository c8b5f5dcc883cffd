/*
 * Shows a pull-to-refresh grid of law videos and, for users whose profile marks them as lawyers,
 * an entry into short-video recording. RequestPackage loads pages and calls back addAll or
 * showEmpty. folg decides whether addAll replaces the list or appends to it, and pageIndex tracks
 * which page to request. Other screens communicate through static fields: upDataRefresh makes
 * onResume reload the first page, while isrefresh and isZan make it adjust the praise state and
 * count of the item at the adapter's current position. Recording starts only after the camera can
 * actually be opened and released.
 */
package com.belvotia.cunli.ui.seelaw;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.SeeLawAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;

import org.apache.http.NameValuePair;

/**
 * 微法到 法律的fragment
 * 看到法
 */
public class TabSeeLawFragment extends BaseFrangmentActivity implements RequestPackage.callBack, View.OnClickListener {
    private RequestPackage pac;
    public static TabSeeLawFragment tabSeeLawFragment;
    /**
     * Returns the cached static instance, constructing it only on the first call.
     */
    public static TabSeeLawFragment newInstance() {
        if (tabSeeLawFragment == null) {
            tabSeeLawFragment = new TabSeeLawFragment();
        }
        return tabSeeLawFragment;
    }

    /**
     * When true, the next addAll replaces the list (initial load, pull-down, refresh on resume);
     * when false, it appends (pull-up).
     */
    boolean folg = true;
    private List<SeeLawVideoBean.RecordsBean> mContentList;
    private SeeLawAdapter mSeeLawAdapter;
    private PullToRefreshGridView mPullToRefreshGridView;
    private View emptyView;
    private RelativeLayout empty_rl;
    private TextView no_data_tv;
    private ContentBean bean;
    private List<ContentBean.Content> contents; // 广告
    private RelativeLayout video_goin_relyt;
    //是否要更新
    public static Boolean upDataRefresh = false;
    //是否要刷新
    public static Boolean isrefresh = false;
    //判断是否点赞了
    public static Boolean isZan ;
    /**
     * 列表分页index
     */
    private int pageIndex = 0;
    private ImageView head_avatar;
    private ImageView iv_video_recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_see_law_fragment);
        // The recorder's cache path and setup are configured before any recording can be launched
        // from this screen.
        initSmallVideo(this);
        video_goin_relyt= (RelativeLayout) findViewById(R.id.video_goin_relyt);
        head_avatar= (ImageView) findViewById(R.id.head_avatar);
        head_avatar.setOnClickListener(this);
        video_goin_relyt.setOnClickListener(this);
        pac = new RequestPackage((CLApplication) getApplication(), this);
        pac.setCallBack(this);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.music_gridview);
        // Mode BOTH enables pull-down refresh and pull-up loading, which mRefreshListener tells
        // apart by whether the header or the footer is shown.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置监听事件
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        //初始化数组
        mContentList = new ArrayList<>();
        // 初始化界面
        showEmptyView();
        //设置适配器
        mSeeLawAdapter = new SeeLawAdapter(this, mContentList);
        mPullToRefreshGridView.setAdapter(mSeeLawAdapter);

        //获取是否有录制视频的权限
        //判断是否登陆
        if(PreferencesUtils.getString(this,CLConfig.TOKEN)!=null){
           // A stored token counts as logged in; the profile response then decides whether the
           // recording entry is visible, and without a token the entry stays hidden.
           getUserInfo();
        }else{
            video_goin_relyt.setVisibility(View.GONE);
        }
        // Loads the first page; folg starts as true, so the result replaces the empty list.
        pac.getDatas(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // 等刷新数据时候刷新
        if (upDataRefresh) {
            // Resets paging so that the reload from page 0 replaces the list instead of appending
            // to it.
            folg = true;
            pageIndex = 0;
            pac.getDatas(0);
        }
        upDataRefresh = false ;

        //是否点赞了
        if (isrefresh) {
            Log.i("shitou","shitoumSeeLawAdapter.isBePraised"+mSeeLawAdapter.isBePraised+isZan);
            // The adjustment runs only when the praise state reported in isZan differs from the
            // adapter's isBePraised; for example, a count of 7 becomes 8 with bePraised true when
            // isZan is true, and 6 with bePraised false when isZan is false.
            if(mSeeLawAdapter.isBePraised!=isZan){

                Log.i("shitou","shitoumSeeLawAdapter.isBePraised"+mSeeLawAdapter.isBePraised+isZan);
                if (isZan) {
                    if (mContentList != null&&mContentList.size()>0) {
                        int ss = mContentList.get(mSeeLawAdapter.getCurposition()).getPraiseCount() + 1;
                        mContentList.get(mSeeLawAdapter.getCurposition()).setPraiseCount(ss);
                        mContentList.get(mSeeLawAdapter.getCurposition()).setBePraised(true);
                        mContentList.set(mSeeLawAdapter.getCurposition(), mContentList.get(mSeeLawAdapter.getCurposition()));
                    }
                } else {
                    if (mContentList != null&&mContentList.size()>0) {
                        int ss = mContentList.get(mSeeLawAdapter.getCurposition()).getPraiseCount() - 1;
                        mContentList.get(mSeeLawAdapter.getCurposition()).setPraiseCount(ss);
                        mContentList.get(mSeeLawAdapter.getCurposition()).setBePraised(false);
                        mContentList.set(mSeeLawAdapter.getCurposition(), mContentList.get(mSeeLawAdapter.getCurposition()));
                    }
                }
            }


        }
        // Notified on every resume so the grid redraws with any change made above.
        mSeeLawAdapter.notifyDataSetChanged();

        // isrefresh is cleared, like upDataRefresh above, so a later resume repeats nothing until
        // another screen sets it again.
        isrefresh = false ;

    }

    /**
     * 获取视频界面权限
     */
    private void getUserInfo() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            RequestParams requestParams = new RequestParams(params);
            // Posts with no parameters; the loading dialog opened above is closed in onFinish
            // whatever the outcome.
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gs = new Gson();
                        UsergetBean bean = gs.fromJson(content, UsergetBean.class);
                        if (bean != null) {
                            // Only a profile with isLawer true reveals the recording entry; a
                            // malformed body shows a toast and leaves the visibility unchanged.
                            if(bean.isLawer()){
                                video_goin_relyt.setVisibility(View.VISIBLE);
                            }else{
                                video_goin_relyt.setVisibility(View.GONE);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取用户个人信息失败", TabSeeLawFragment.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }


    /**
     * 刷新或者加载
     */
    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (mPullToRefreshGridView.isHeaderShown()) {  // 下拉刷新
                folg = true;
                // Pull-down clears the list at once and requests page 0 with folg set to true.
                mContentList.clear();
                mSeeLawAdapter.notifyDataSetChanged();
                pageIndex = 0;
                pac.getDatas(pageIndex);
            } else if (mPullToRefreshGridView.isFooterShown()) {  // 上拉加载
                folg = false;

                // Pull-up advances to the next page before requesting it, so addAll appends that
                // page; starting from page 0, the first pull-up asks for page 1.
                pageIndex += 1;

                pac.getDatas(pageIndex);
            }
        }
    };

    /**
     * 添加数据
     */
    @Override
    public void addAll(List list) {
        // Called by RequestPackage with a page of records; onRefreshComplete then stops the pull
        // indicator in either mode.
        if (folg) {
            mContentList.clear();
            mContentList.addAll(list);

        } else {
            mContentList.addAll(list);
        }
        mSeeLawAdapter.notifyDataSetChanged();
        mPullToRefreshGridView.onRefreshComplete();
    }

    /**
     * 如果服务器加载失败的界面
     */
    @Override
    public void showEmpty() {
        // On a failed load only the pull indicator is stopped, and the current list is kept.
        mPullToRefreshGridView.onRefreshComplete();
    }

    /**
     * 没有数据的时候显示的界面
     */
    private void showEmptyView() {
        // The grid shows this inflated view, with its no-more-content text, whenever the adapter
        // has no items.
        emptyView = View.inflate(this, R.layout.list_item_empty, null);
        no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
        no_data_tv.setText("没有更多内容了");
        mPullToRefreshGridView.setEmptyView(emptyView);
    }
    /**
     * Static accessors for the praise state that onResume compares with the adapter when isrefresh
     * is set.
     */
    public static Boolean getIsZan() {
        return isZan;
    }

    public static void setIsZan(Boolean isZan) {
        TabSeeLawFragment.isZan = isZan;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_avatar:
                finish();
                break;
            //视频
            case R.id.video_goin_relyt:
                //判断摄像头是否可用
                if (cameraIsCanUse()) {
                    // Passes PreViewVideoActivity's class name and two fixed numbers to the
                    // recorder library.
                    MediaRecorderActivity.goSmallVideoRecorder(TabSeeLawFragment.this, PreViewVideoActivity.class.getName(), 17000, 3000);
                } else {
                    ToastUtils.ShowToastMessage("请先打开相机权限", TabSeeLawFragment.this);
                }
                break;
        }

    }
    //初始化视频录制
    public void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File defaultVecordDir = new File(context.getFilesDir().getPath());
        // Recordings are cached under wwrecordvedio inside the app's private files directory.
        VCamera.setVideoCachePath(defaultVecordDir + "/wwrecordvedio/");
        // 关闭log输出
        VCamera.setDebugMode(false);
        // 初始化拍摄，建议放到Application执行
        VCamera.initialize(context);

    }
    /**
     * 检测摄像头是否能用
     *
     * @return
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Opening the default camera and writing its own parameters back throws when the
            // camera cannot be opened or configured, which sets the result to false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // An opened camera is always released so that the recorder can open it afterwards; an
        // error while releasing is printed, and the earlier result is still returned.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

}
