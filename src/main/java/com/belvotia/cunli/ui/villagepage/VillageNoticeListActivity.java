/*
 * Lists the village's notices in pages of eight with pull-to-refresh in both directions, and lets
 * the user open a notice, publish a new one or reload after a delete. getData(int) is the paging
 * hook overridden from BaseListActivity. Every response and every error path goes through
 * setListData, and failures pass an empty list with the same empty-state text. The public static
 * upDataRefresh flag lets code elsewhere request a reload on the next onResume.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CunLiNoticeAdapter;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.convenience.ConvenientNoticeDetailActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageNoticeListActivity extends BaseListActivity implements View.OnClickListener, CunLiNoticeAdapter.deleteNoticeLisener {

    private CunLiNoticeAdapter mCunLiNoticeAdapter;
    private ManagerNotcie bean;
    private ManagerNotcie.RecordsBean content;
    /**
     * Read and cleared in onResume. It starts false, so the first onResume after onCreate does not
     * reload on top of the load started in initView.
     */
    public static Boolean upDataRefresh = false;

    private HeadRelyt relyt;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_notice_fragment2);
        initView();
    }

    /**
     * 视图
     */
    private void initView() {
        relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("村公告管理");
        relyt.setBarRightText("发布");
        relyt.setBarRightTxtSize(18);
        relyt.setBarRightTextColor("#FFFE3824");
        relyt.onclick(this);
        // Created before init(...) so that setListAdapter(), which returns this field, is non-null
        // from that point on.
        mCunLiNoticeAdapter = new CunLiNoticeAdapter(this);
        init(R.id.convenience_listview);
        setPullToRefreshListViewModeBOTH();
        mCunLiNoticeAdapter.setDeleteNoticeLisener(this);
        // Initial load, separate from the flag-driven reload in onResume.
        getData();
    }

    protected void onResume() {
        super.onResume();
        if (upDataRefresh) {
            getData();
        }
        // Cleared on every resume, whether or not a reload ran.
        upDataRefresh = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(VillageNoticeListActivity.this, PublishNoticeActivity.class));
                break;
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return mCunLiNoticeAdapter;
    }

    /**
     * 分页获取村公告列表
     */
    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(VillageNoticeListActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("channelId", 75));
            params.add(NetUtil.createParam("dir", ""));
            // The page size of 8 must match the multiplier used for start below.
            params.add(NetUtil.createParam("limit", 8));
            params.add(NetUtil.createParam("sort", "sortDate"));
            // The offset is 8 per page: pageIndex 0 starts at 0 and pageIndex 2 at 16.
            params.add(NetUtil.createParam("start", "" + 8 * pageIndex));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT_PAGE),
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                bean = new Gson().fromJson(content, ManagerNotcie.class);
                                // A null records list is replaced by an empty one so the "暂无通知公告"
                                // empty state shows.
                                if (bean.getRecords() != null) {
                                    setListData(bean.getRecords(), "暂无通知公告");
                                } else {
                                    setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "暂无通知公告");
                                }

                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is treated like a response with no records.
                                setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "暂无通知公告");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "暂无通知公告");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // Without a network, setListData is not called at all.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageNoticeListActivity.this);
        }
    }

    @Override
    public void onListItemClick(Object o, int postion) {
        // The item is cast to RecordsBean, and its contentId is passed as the "id" extra to the
        // detail screen.
        content = (ManagerNotcie.RecordsBean) o;
        startActivity(new Intent(VillageNoticeListActivity.this, ConvenientNoticeDetailActivity.class).putExtra("id", content.getContentId()));
    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void deleteNotice() {
        // Adapter callback after a notice is deleted; it reloads through the base class's
        // no-argument getData().
        getData();
    }
}
