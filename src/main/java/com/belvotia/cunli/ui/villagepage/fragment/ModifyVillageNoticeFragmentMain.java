/*
 * Shows a pull-to-refresh list of village announcements from a fixed content channel, eight per
 * page, and opens a tapped announcement in the edit screen. Loading follows the inherited list
 * path: initView asks for data, getData(int) sends the page request, and its callbacks pass
 * records or an empty list to setListData. Rows are rendered by a separate adapter class, and a
 * String event "Refresh" on the default EventBus reloads the list.
 */
package com.belvotia.cunli.ui.villagepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.villagepage.adapter.ModifyCunLiNoticeAdapterMain;
import com.belvotia.cunli.ui.villagepage.publish.ModifyNoticeActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyVillageNoticeFragmentMain extends BaseListFragment {
    private View view;
    private ManagerNotcie bean;
    private ManagerNotcie.RecordsBean content;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_village_notice_fragment, null);
        // Guarded so that a recreated view on the same instance does not register twice. The
        // single unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    private void initView() {
        init(view, R.id.convenience_listview);
        setPullToRefreshListViewModeBOTH();
        getData();

    }

    // 刷新，接收消息
    @Subscribe
    public void onMessageEvent(String event) {
        // Among posted String events, only the exact text "Refresh" causes a reload.
        if ("Refresh".equals(event)) {
            getData();
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new ModifyCunLiNoticeAdapterMain(getActivity());
    }

    @Override
    public void getData(int page) {
        if (NetUtil.isNetAvailable(getActivity())) {

            List<NameValuePair> data = new ArrayList<NameValuePair>();
            // Paging works as in the village-affairs list: page 1 sends start "8" with limit 8,
            // asking for records eight to fifteen of this channel.
            data.add(NetUtil.createParam("channelId", 7576));
            data.add(NetUtil.createParam("dir", ""));
            data.add(NetUtil.createParam("limit", 8));
            data.add(NetUtil.createParam("sort", "sortDate"));
            data.add(NetUtil.createParam("start", page * 8 + ""));
            RequestParams params = new RequestParams(data);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT_PAGE),
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // There is no null check on bean. An empty body makes Gson return
                                // null, and the resulting NullPointerException lands in the catch,
                                // which shows the same empty-list message.
                                bean = new Gson().fromJson(content, ManagerNotcie.class);
                                if (bean.getRecords() != null) {
                                    setListData(bean.getRecords(), "本村还没有发布过任何公告");
                                } else {
                                    setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "本村还没有发布过任何公告");
                                }
                            } catch (Exception e) {
                                setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "本村还没有发布过任何公告");
                            }


                        }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed request also replaces the list with the empty message instead
                        // of leaving the previous rows.
                        setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "本村还没有发布过任何公告");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

    @Override
    public void onListItemClick(Object t) {
        content = (ManagerNotcie.RecordsBean) t;
        // Here the "cun_gong_gao" extra carries "cun_gong_gao", which is distinct from the value
        // the village-affairs list sends with the same key.
        startActivity(new Intent(getActivity(), ModifyNoticeActivity.class)
                .putExtra("cun_gong_gao", "cun_gong_gao").putExtra("contentId", content.getContentId()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
