/*
 * Shows a paged, pull-to-refresh list of honor entries for the user's areas and lets the user
 * praise or delete them. BaseListActivity drives paging: getData(pageIndex) asks the server for
 * ten entries per page and passes them to setListData, while setListAdapter supplies the
 * QuickAdapter that binds each Honor row. Tapping a row's praise count calls GiveGood, which
 * records successful praises in map so a repeat tap in the same activity instance is refused
 * locally, then bumps the shown count and redraws the list. A long press opens a delete dialog
 * whose confirm button calls delete, which reloads through the base class getData() on success.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.HonorBoardBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserInfoDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ManageHonorBoardListActivity extends BaseListActivity implements View.OnClickListener {
    // itemid -> "1" once the item has been praised
    private Map map = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefresh_listview_noline);
        ((TextView) findViewById(R.id.tv_hotnews_type)).setText("村务公开");
        // Binds the base class paging and click handling to the list view in this layout.
        init(R.id.listview);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        // Enables pulling at both ends of the list.
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<HonorBoardBean.Honor>(this,
                R.layout.item_convenient_honorboard_listview) {
            protected void convert(final BaseAdapterHelper helper,
                                   final HonorBoardBean.Honor item) {
                String leveltemp;
                // The value "9999" is cleared to an empty string so it matches none of the ranks
                // below and the badge is hidden.
                if (item.getHonorlevel().equals("9999")) {
                    leveltemp = "";
                } else
                    leveltemp = item.getHonorlevel();
                helper.setImageUrl(R.id.img_avatar, item.getPic())
                        .setText(R.id.tv_name, item.getHonorname())
                        .setText(R.id.prase_num, item.getLook())
                        .setText(R.id.honor_content, item.getIntroduce())
                              .setText(R.id.add_time, item.getAddtime());
                // Levels "1", "2" and "3" each show their own badge and any other value hides it;
                // visibility is set in every branch because the adapter reuses row views, and a
                // badge left visible from an earlier row would otherwise remain.
                if (leveltemp.equals("1")) {
                    helper.getView(R.id.honor_rank).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.honor_rank,
                            R.drawable.honor1);
                } else if (leveltemp.equals("2")) {
                    helper.getView(R.id.honor_rank).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.honor_rank,
                            R.drawable.honor2);
                } else if (leveltemp.equals("3")) {
                    helper.getView(R.id.honor_rank).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.honor_rank,
                            R.drawable.honor3);
                } else {
                    helper.getView(R.id.honor_rank).setVisibility(View.GONE);
                }
                helper.setOnClickListener(R.id.img_avatar,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the avatar opens the detail screen of the honored user,
                                // not of the logged-in one.
                                startActivity(new Intent(
                                        ManageHonorBoardListActivity.this,
                                        UserInfoDetailActivity.class)
                                        .putExtra("userid",
                                                item.getHonoruserid()));

                            }
                        });
                // The praise count doubles as the praise button for its row.
                helper.setOnClickListener(R.id.prase_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiveGood(item);
                    }
                });
            }
        };
    }

    private void GiveGood(HonorBoardBean.Honor item){

        // A stored "1" for this item stops the request before it is sent; a missing key counts as
        // not yet praised.
        if(map.get(item.getItemid())!=null&&map.get(item.getItemid()).equals("1")){
            ToastUtils.ShowToastMessage("已经点过赞了",ManageHonorBoardListActivity.this);
        }else {

            // When offline the tap does nothing and shows no message.
            if (NetUtil.isNetAvailable(this)) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
                params.add(NetUtil.createParam("itemid", item.getItemid()));
                RequestParams requestParams = new RequestParams(params);
                NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "honorpraise.php", requestParams,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                try {
                                    BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                    if ("honorpraise".equals(bean.getResponse())) {
                                        ToastUtils.ShowToastMessage("点赞成功", ManageHonorBoardListActivity.this);
                                        // Recording the praise only after the server confirms
                                        // means a failed request leaves the entry tappable again.
                                        map.put(item.getItemid(), "1");
                                        // getLook must hold decimal integer text; for example "12"
                                        // is parsed, incremented and stored back as "13" so the
                                        // row shows the new count without reloading.
                                        item.setLook((Integer.parseInt(item.getLook()) + 1) + "");
                                        // Redraws the rows so the incremented count appears at
                                        // once.
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Any tag other than "honorpraise" shows the server's
                                        // error text and leaves map unchanged.
                                        ToastUtils.ShowToastMessage(bean.getError().getText(),ManageHonorBoardListActivity.this);
                                    }

                                } catch (JsonSyntaxException e) {
                                    // Only a body that fails JSON parsing reaches this message.
                                    ToastUtils.ShowToastMessage("点赞失败", ManageHonorBoardListActivity.this);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        }

    }

    @Override
    public void getData(final int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid", CLApplication
                    .getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("areaids",
                    CLApplication.getInstance().getUser_2().getAreaids()));
            // The page index comes from the base class paging, with a fixed page size of ten.
            params.add(NetUtil.createParam("page", pageIndex));
            params.add(NetUtil.createParam("pagesize",
                    10));

            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(
                    CLConfig.getServer() + "op_honorlist.php",
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);

                            try {
                                HonorBoardBean bean = new Gson().fromJson(
                                        content, HonorBoardBean.class);
                                if ("op_honorlist".equals(bean
                                        .getResponse())) {

                                    // The page's rows are handed to the base class, which owns the
                                    // adapter contents.
                                    setListData(bean.getData().getList());

                                } else {
                                    // On an unexpected tag the server's error text is shown, then
                                    // an empty list is passed so the base class still receives a
                                    // result for this page.
                                    ToastUtils.ShowToastMessage(bean.getError().getText(), ManageHonorBoardListActivity.this);
                                    setListData(new ArrayList<HonorBoardBean.Honor>());
                                }
                            } catch (Exception e) {
                                // Any parse failure or missing field also yields an empty list,
                                // with no message to the user.
                                setListData(new ArrayList<HonorBoardBean.Honor>());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // Offline requests are not attempted; the user gets a toast instead.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }

    @Override
    public void onListItemClick(final Object obj) {
    }

    @Override
    public void onListItemLongClick(final Object obj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The id is captured before the dialog opens so the confirm handler can use it after the
        // list may have changed.
        final String itemid = ((HonorBoardBean.Honor) obj).getItemid();
        builder.setTitle("删除");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // Deletion is sent first and the dialog closed right after, without waiting for
                // the reply.
                delete(itemid);

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        builder.show();
    }

    private void delete(final String itemid) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemid));
            // The news management screen calls the same del_article endpoint with type "1"; this
            // screen sends "3".
            params.add(NetUtil.createParam("type", "3"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {

                            super.onSuccess(content);

                            try {
                                BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                // A matching "del_article" tag confirms removal on the server
                                // side.
                                if ("del_article".equals(bean.getResponse())) {

                                    ToastUtils.ShowToastMessage("删除成功", ManageHonorBoardListActivity.this);
                                    // The list is reloaded through the base class rather than
                                    // having the row removed locally, so it reflects the server
                                    // state.
                                    getData();


                                } else {
                                    // Any other tag shows the server's error text and the list is
                                    // left unchanged.
                                    ToastUtils.ShowToastMessage(bean.getError().getText(), ManageHonorBoardListActivity.this);
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("删除失败", ManageHonorBoardListActivity.this);
                            }
                        }

                        @Override
                        public void onFinish() {

                            super.onFinish();
                        }
                    });
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the title-bar back button is registered with this listener, so it is the only case
        // handled.
        switch (view.getId()) {
            case R.id.title_ll_back: {
                finish();
                break;
            }
        }

    }

}
