/*
 * Lists the records of content channel 81 in a pull-to-refresh list, eight per page, and lets
 * users whose group id is 2 delete a record after confirming. onCreateView inflates the layout and
 * registers with EventBus, then initView binds the base list and starts the first load.
 * getData(int) fetches a page and passes its records to setListData. Tapping a row opens
 * ModifyOrgBuildActivity for that record's content id. A confirmed delete calls delete, which
 * reloads the list on success, and a posted "Refresh" string also reloads it until onDestroy
 * unregisters.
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
import com.belvotia.cunli.customview.CustomNoticeDialog;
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

public class ModifyVillageOrgStudyFragemnt extends BaseListFragment {
    private View view;
    /**
     * Last tapped record, set in onListItemClick and read there only to get the content id passed
     * to the next screen.
     */
    private ManagerNotcie.RecordsBean content;
    /**
     * Most recent parsed page response, overwritten by every successful getData(int) call.
     */
    private ManagerNotcie bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to its root.
        view = inflater.inflate(R.layout.activity_village_cunwu_notice_fragment, null);
        // onCreateView runs again each time the view is rebuilt while the fragment lives on, and
        // EventBus throws if the same subscriber registers twice, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }


    /**
     * EventBus calls this for every posted String; only the exact text "Refresh" reloads the list,
     * and any other string is ignored.
     */
    @Subscribe
    public void onMessageEvent(String richText) {
        if ("Refresh".equals(richText)) {
            getData();
        }
    }


    /**
     * init binds the base class to the list view with id convenience_listview, so it runs before
     * the refresh mode is set and before the first load starts.
     */
    private void initView() {
        init(view, R.id.convenience_listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        QuickAdapter<ManagerNotcie.RecordsBean> quickAdapter = new QuickAdapter<ManagerNotcie.RecordsBean>(getActivity(), R.layout.cunli_list_notice) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ManagerNotcie.RecordsBean item) {
                // getGmtCreated is turned into a string by concatenation before Tools.formatTime
                // formats it for the time field.
                helper.setText(R.id.list_notice_title_tv, item.getTitle())
                        .setText(R.id.list_notice_time_tv, Tools.formatTime(item.getGmtCreated() + ""));

                // Both branches set the delete button's visibility, so a recycled row never keeps
                // the button state of the item it showed before.
                if (CLApplication.getInstance().getUser_2().getGroupId() == 2) {
                    helper.setVisible(R.id.delete, true);
                    helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // item is final, so the listener always targets the record bound to
                            // this row, and a confirmation dialog comes before any delete.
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
        // Without a network only a toast appears; no request is sent and the list is left
        // unchanged.
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("channelId", 81));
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
                        // A missing records field and a JsonSyntaxException both pass an empty
                        // list to setListData, together with the same empty-list message.
                        bean = gson.fromJson(result, ManagerNotcie.class);
                        if (bean.getRecords() != null) {
                            setListData(bean.getRecords(), "村管理员还没有添加学习资料");
                        } else {
                            setListData(new ArrayList(), "村管理员还没有添加学习资料");
                        }

                    } catch (JsonSyntaxException e) {
                        setListData(new ArrayList(), "村管理员还没有添加学习资料");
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
    public void onListItemClick(Object argObject) {
        // The adapter is built over ManagerNotcie.RecordsBean items, so the tapped object is cast
        // to that type.
        content = (ManagerNotcie.RecordsBean) argObject;
        // Passes the record's content id and the extra org_zhi_du, set to org_zhi_bu, to
        // ModifyOrgBuildActivity.
        startActivity(new Intent(getActivity(), ModifyOrgBuildActivity.class).putExtra("org_zhi_du", "org_zhi_bu").putExtra("contentId", content.getContentId()));

    }

    /**
     * The positive button dismisses the dialog and calls delete with the row's content id; the
     * negative button only dismisses it.
     */
    private void showLogoutDialog(final int id) {
        CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(getActivity());
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(false).show();
    }

    /**
     * Sends the id with type 3 to DEL_PARTYSTUDY. When the parsed result reports success, a
     * success toast appears and the list reloads through getData; otherwise a failure toast
     * appears.
     */
    private void delete(int id) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("type", "3"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DEL_PARTYSTUDY), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        PublishNoticeResult publish = gson.fromJson(content, PublishNoticeResult.class);
                        if (publish.isResult()) {
                            ToastUtils.ShowToastMessage("支部学习资料删除成功", getActivity());
                            getData();
                        } else {
                            ToastUtils.ShowToastMessage("支部学习资料删除失败", getActivity());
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
        super.onDestroy();
        // Pairs with the register call in onCreateView, so EventBus stops delivering Refresh
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
