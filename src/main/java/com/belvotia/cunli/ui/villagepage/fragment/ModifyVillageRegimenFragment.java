/*
 * Lists the records of content channel 80 in a pull-to-refresh list, eight per page, with a
 * confirmed delete for users whose group id is 2. Creating the view registers the fragment with
 * EventBus and loads the first page. Each page response fills the list through setListData, and a
 * failed request shows the empty-list message. A tapped record opens ModifyOrgBuildActivity with
 * its content id. A confirmed delete sends type 2 and reloads on success, as does any posted
 * "Refresh" string until onDestroy unregisters.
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
import com.belvotia.cunli.ui.villagepage.publish.ModifyOrgBuildActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyVillageRegimenFragment extends BaseListFragment {
    private View view;
    /**
     * Holds the record from the most recent tap; it is used only to read the content id for the
     * launched activity.
     */
    private ManagerNotcie.RecordsBean content;
    /**
     * Replaced by each successfully parsed page response from getData(int).
     */
    private ManagerNotcie bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_village_notice_fragment, null);
        // The registration guard keeps a rebuilt view from registering the same fragment twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Subscribe
    public void onMessageEvent(String richText) {
        // Only an exact "Refresh" string reloads the list; other String events posted on the bus
        // pass through with no effect.
        if ("Refresh".equals(richText)) {
            getData();
        }
    }


    /**
     * The list must be bound by init before the refresh mode is set and the first load begins.
     */
    private void initView() {
        init(view, R.id.convenience_listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        // Each row shows the title and the formatted creation time. A delete button appears only
        // for users whose group id is 2.
        QuickAdapter<ManagerNotcie.RecordsBean> quickAdapter = new QuickAdapter<ManagerNotcie.RecordsBean>(getActivity(), R.layout.cunli_list_notice) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ManagerNotcie.RecordsBean item) {
                helper.setText(R.id.list_notice_title_tv, item.getTitle())
                        .setText(R.id.list_notice_time_tv, Tools.formatTime(item.getGmtCreated() + ""));

                // Visibility is set on every bind in both branches, so recycled rows cannot keep a
                // delete button left over from another item.
                if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
                    helper.setVisible(R.id.delete, true);
                    helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the confirmation dialog for this row's own content id, which
                            // is captured through the final item.
                            showLogoutDialog(item.getContentId());
                        }
                    });
                } else {
                    helper.setVisible(R.id.delete, false);
                }


            }
        };
        return quickAdapter;
    }

    @Override
    public void getData(int page) {
        // With no network only a toast is shown and no request goes out.
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("channelId", 80));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("limit", 8));
            params.add(NetUtil.createParam("sort", "sortDate"));
            params.add(NetUtil.createParam("start", page * 8 + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT_PAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, ManagerNotcie.class);
                        // A null records list and a JsonSyntaxException both end in an empty list
                        // with the same empty-list message.
                        if (bean.getRecords() != null) {
                            setListData(bean.getRecords(), "村管理员还没有添加党员管理制度");
                        } else {
                            setListData(new ArrayList(), "村管理员还没有添加党员管理制度");
                        }


                    } catch (JsonSyntaxException e) {
                        setListData(new ArrayList(), "村管理员还没有添加党员管理制度");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Unlike a parse failure, a request failure also clears the list to the
                    // empty-list message.
                    setListData(new ArrayList(), "村管理员还没有添加党员管理制度");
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
    public void onListItemClick(Object argObject) {
        content = (ManagerNotcie.RecordsBean) argObject;
        // Launches ModifyOrgBuildActivity with the extra org_zhi_du set to org_zhi_du and the
        // record's content id.
        startActivity(new Intent(getActivity(), ModifyOrgBuildActivity.class).putExtra("org_zhi_du", "org_zhi_du").putExtra("contentId", content.getContentId()));
    }

    /**
     * In this dialog the positive button only dismisses it; the negative button dismisses it and
     * calls delete with the row's content id.
     */
    private void showLogoutDialog(final int id) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(getActivity());
        builder.setMessage("确认要删除吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.dismiss();
                delete(id);
            }
        });
        builder.create(false).show();
    }

    /**
     * Posts the id with type 2 to DEL_PARTYSTUDY. A true result shows a success toast and reloads
     * the list through getData; a false result shows a failure toast.
     */
    private void delete(int id) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("type", "2"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DEL_PARTYSTUDY), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        PublishNoticeResult publish = gson.fromJson(content, PublishNoticeResult.class);
                        if (publish.isResult()) {
                            ToastUtils.ShowToastMessage("党员管理制度删除成功", getActivity());
                            getData();
                        } else {
                            ToastUtils.ShowToastMessage("党员管理制度删除失败", getActivity());
                        }
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("数据解析异常", getActivity());
                    }
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the fragment that onCreateView registered, so no Refresh event reaches it
        // after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
