/*
 * Lists the current user's own videos in a pull-to-refresh grid, loaded page by page through
 * RequestPackage. The addBean callback replaces the list when folg is true and appends to it when
 * folg is false. Pulling down resets to page 0 and pulling up requests the next page. The static
 * refreshVideo flag lets other screens ask for a reload on the next onResume. When a first page
 * comes back empty, a dialog offers to open the VCamera recorder, which is set up in onCreate.
 */
package com.belvotia.cunli.ui.seelaw;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.SeeLawListAdapter;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;

public class SeeLawListActivity extends BaseFrangmentActivity implements View.OnClickListener, RequestPackage.seeLawVideoListCallBack {
    private HeadRelyt headRelyt;
    private PullToRefreshGridView mPullToRefreshGridView;
    private SeeLawListAdapter mSeeLawListAdapter;

    private List<SeeLawVideoBean.RecordsBean> mContentList;
    /**
     * True when the next response should replace the list rather than append to it.
     */
    boolean folg = true;
    private int pageIndex = 0;
    private RequestPackage pac;
    private int id;
    /**
     * Static, so any code can set it. onResume reads it and clears it.
     */
    public static Boolean refreshVideo = false;
    private View emptyView;
    private TextView no_data_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_law_list);
        initView();
        initSmallVideo(this);
    }


    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("我的普法作品");
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        pac = new RequestPackage((CLApplication) getApplication(), this);
        pac.setSeeLawVideoListCallBack(this);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.music_gridview);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        mContentList = new ArrayList<>();
        mSeeLawListAdapter = new SeeLawListAdapter(this, mContentList);
        mPullToRefreshGridView.setAdapter(mSeeLawListAdapter);
        // The current user's id selects whose videos are listed. Page 0 is requested right away.
        id = CLApplication.getInstance().getUser_2().getId();
        pac.getSeeLawVideoList(0, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A requested reload starts again from page 0 in replace mode. The flag is cleared either
        // way.
        if (refreshVideo) {
            folg = true;
            pageIndex = 0;
            pac.getSeeLawVideoList(pageIndex, id);
        }
        refreshVideo = false;

    }


    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {

        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A header pull clears the grid immediately and reloads page 0. A footer pull appends
            // the next page.
            if (mPullToRefreshGridView.isHeaderShown()) {
                folg = true;
                mContentList.clear();
                mSeeLawListAdapter.notifyDataSetChanged();
                pageIndex = 0;
                pac.getSeeLawVideoList(pageIndex, id);

            } else if (mPullToRefreshGridView.isFooterShown()) {
                folg = false;
                pageIndex++;
                pac.getSeeLawVideoList(pageIndex, id);
            }
        }
    };

    @Override
    public void addBean(SeeLawVideoBean beann) {
        if (folg) {
            mContentList.clear();
            mContentList.addAll(beann.getRecords());
        } else {
            mContentList.addAll(beann.getRecords());
        }
        mSeeLawListAdapter.notifyDataSetChanged();
        mPullToRefreshGridView.onRefreshComplete();
        if (folg && beann.getRecords().size() == 0) {
            showNoVideoDialog();
        }
    }


    private void showNoVideoDialog() {
        CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(this);
        builder.setMessage("您还没有发布过视频是否要立即上传？");
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons also stop the refresh indicator.
                        mPullToRefreshGridView.onRefreshComplete();
                        MediaRecorderActivity.goSmallVideoRecorder(SeeLawListActivity.this, PreViewVideoActivity.class.getName(), 17000, 3000);
                    }
                });
        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPullToRefreshGridView.onRefreshComplete();
                    }
                });
        builder.create(false).show();
    }




    @Override
    public void showEmpty() {
        mPullToRefreshGridView.onRefreshComplete();
    }

    private void showEmptyView() {
        emptyView = View.inflate(this, R.layout.list_item_empty, null);
        no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
        no_data_tv.setText("没有更多内容了");
        mPullToRefreshGridView.setEmptyView(emptyView);
    }

    public void initSmallVideo(Context context) {
        // Recordings are cached under the app's private files directory in "/wwrecordvedio/". The
        // path and debug mode are set before initialize.
        File cacheFile = new File(context.getFilesDir().getPath());
        VCamera.setVideoCachePath(cacheFile + "/wwrecordvedio/");
        VCamera.setDebugMode(false);
// 初始化拍摄SDK
        VCamera.initialize(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
        }
    }








}
