/*
 * Shows a pull-to-refresh list of village-affairs notices from one fixed content channel, eight at
 * a time, and lets the user open a notice for editing or delete it. The inherited list machinery
 * drives loading: initView asks for data, getData(int) builds the page request, and its success
 * callback passes the parsed records to setListData. A String event "Refresh" posted on the
 * default EventBus reloads the list, and so does a successful delete. Delete buttons appear only
 * for users whose group id is 2, and every delete goes through a confirmation dialog before the
 * request is sent.
 */
package com.belvotia.cunli.ui.villagepage.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ManagerNotcie;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.villagepage.publish.ModifyNoticeActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyVillageCunwuNoticeFragment extends BaseListFragment {
    private View view;
    /**
     * Holds the most recently parsed page response and is replaced on each successful fetch.
     */
    private ManagerNotcie bean;
    /**
     * Set to the tapped record in onListItemClick just before its content id is passed to the edit
     * screen.
     */
    private ManagerNotcie.RecordsBean content;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_village_cunwu_notice_fragment, null);
        // The check prevents a second registration when onCreateView runs again for the same
        // fragment instance, which EventBus rejects with an exception. The matching unregister
        // happens once, in onDestroy.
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
        // Every String posted to the default bus arrives here on the posting thread, because no
        // thread mode is given. Only the exact text "Refresh" triggers a reload.
        if ("Refresh".equals(event)) {
            getData();
        }
    }


    @Override
    public BaseAdapter setListAdapter() {

        // Each row shows the title and the creation time, which is formatted after the numeric
        // timestamp is turned into a string.
        return new QuickAdapter<ManagerNotcie.RecordsBean>(getActivity(),
                R.layout.cunli_list_notice) {
            @Override
            protected void convert(final BaseAdapterHelper helper,
                                   final ManagerNotcie.RecordsBean item) {
                helper.setText(R.id.list_notice_title_tv, item.getTitle())
                        .setText(R.id.list_notice_time_tv,
                                Tools.formatTime(item.getGmtCreated() + ""));
                helper.setVisible(R.id.delete, true);
                // The delete button is shown and wired to the confirmation dialog only when the
                // current user's group id equals 2, and it is hidden for any other group. Rows are
                // recycled, so setting visibility in both branches stops a reused row from keeping
                // the previous row's state.
                if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
                    helper.setVisible(R.id.delete, true);
                    helper.getView(R.id.delete).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The listener captures this row's item, so the dialog
                                    // receives the content id of the row that was tapped.
                                    showLogoutDialog(item.getContentId());
                                }
                            });
                } else {
                    helper.setVisible(R.id.delete, false);
                }

            }
        };
    }

    @Override
    public void getData(int page) {
        // When the network is unavailable, only a toast is shown and no request is sent, so the
        // list keeps what it already displays.
        if (NetUtil.isNetAvailable(getActivity())) {

            List<NameValuePair> data = new ArrayList<NameValuePair>();
            // The channel id is fixed, the limit is 8 and start is page * 8. Page 0 sends start
            // "0" and page 2 sends "16", so each page asks for the next eight records sorted by
            // sortDate.
            data.add(NetUtil.createParam("channelId", 76));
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
                                // Gson returns null for an empty body. The null checks therefore
                                // turn that case, and a response without records, into an empty
                                // list with the no-data message, just as the catch does for
                                // malformed JSON.
                                bean = new Gson().fromJson(content, ManagerNotcie.class);
                                if (bean != null && bean.getRecords() != null) {
                                    setListData(bean.getRecords(), "暂无村务信息");
                                } else {
                                    setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "暂无村务信息");
                                }
                            } catch (JsonSyntaxException e) {
                                setListData(new ArrayList<ManagerNotcie.RecordsBean>(), "暂无村务信息");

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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

    @Override
    public void onListItemClick(Object t) {
        // The base class passes the clicked item as Object, and it is cast to the record type this
        // adapter displays.
        content = (ManagerNotcie.RecordsBean) t;
        // The edit screen receives the record's content id and a "cun_gong_gao" extra. Its value
        // here, "cun_gong_kai", differs from the one the announcement list sends.
        startActivity(new Intent(getActivity(), ModifyNoticeActivity.class)
                .putExtra("cun_gong_gao", "cun_gong_kai").putExtra("contentId", content.getContentId()));
    }

    /**
     * Only the button labelled 确认删除, registered as the negative button, sends the delete request.
     * The positive button, labelled 取消, only closes the dialog.
     */
    private void showLogoutDialog(final int id) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
                getActivity());
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.dismiss();
                        if (NetUtil.isNetAvailable(getActivity())) {
                            List<NameValuePair> data = new ArrayList<NameValuePair>();
                            // Sends the record's content id with type "1" to the delete endpoint.
                            data.add(NetUtil.createParam("id", id));
                            data.add(NetUtil.createParam(
                                    "type", "1"));

                            RequestParams params = new RequestParams(data);
                            NetUtil.getAsyncHttpClient().get(
                                    HttpUrl.getUrl(HttpUrl.DEL_PARTYSTUDY), params,
                                    new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onSuccess(String content) {
                                            super.onSuccess(content);
                                            try {
                                                // An empty body parses to null, which makes isResult
                                                // throw. The broad catch reports that case, like
                                                // malformed JSON, with a parse-error toast.
                                                PublishNoticeResult result = new Gson().fromJson(
                                                        content, PublishNoticeResult.class);
                                                if (result.isResult()) {
                                                    ToastUtils
                                                            .ShowToastMessage(
                                                                    "村务公开删除成功",
                                                                    getActivity());
                                                    // Reloading after a confirmed delete removes the
                                                    // deleted row. A false result leaves the list
                                                    // untouched.
                                                    getData();
                                                } else {
                                                    ToastUtils
                                                            .ShowToastMessage(
                                                                    "村务公开删除失败",
                                                                    getActivity());
                                                }

                                            } catch (Exception e) {
                                                ToastUtils.ShowToastMessage("数据解析异常",
                                                        getActivity());
                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });

                        } else {
                            ToastUtils.ShowToastMessage("网络连接错误",
                                    getActivity());
                        }
                    }
                });
        builder.create(false).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView, so the bus no longer holds this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
