/*
 * Lists news items in a paged, pull-to-refresh list where a tap opens the detail screen, a long
 * press offers deletion and a button opens the creation screen. getData(pageIndex) asks the server
 * for ten items per page and feeds setListData, and the QuickAdapter binds each item's title,
 * introduction and picture. A confirmed deletion and a RESULT_OK return from the creation screen
 * both reload the list through the base class getData().
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.NewsResponseBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.convenience.CreateNewsActivity;
import com.belvotia.cunli.ui.information.NewsDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ManageNewsListActivity extends BaseListActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefresh_listview);
        ((TextView) findViewById(R.id.tv_hotnews_type)).setText("村里事管理");
        init(R.id.listview);
        // The create button exists in this layout; its click starts the creation screen for a
        // result.
        findViewById(R.id.create_news).setOnClickListener(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public QuickAdapter setListAdapter() {
        return new QuickAdapter<NewsResponseBean.NewsBean>(this, R.layout.item_news_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, NewsResponseBean.NewsBean item) {
                helper.setText(R.id.item_title_tv, item.getTitle())
                        .setText(R.id.item_description_tv, item.getIntroduce())
                        .setImageUrl(R.id.item_iv, item.getPic());
            }
        };
    }

    @Override
    public void getData(final int pageIndex) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
        // Page and page size are sent as strings, with ten items per page.
        params.add(NetUtil.createParam("page", String.valueOf(pageIndex)));
        params.add(NetUtil.createParam("pagesize", "10"));

        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_newslist.php", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {

                        super.onSuccess(content);

                        try {
                            NewsResponseBean bean = new Gson().fromJson(content, NewsResponseBean.class);
                            if ("op_newslist".equals(bean.getResponse())) {

                                // The reply wraps the item list in an object whose field is also
                                // named newslist, hence the double getter.
                                setListData(bean.getNewslist().getNewslist());

                            } else {
                                // An unexpected tag yields an empty list without any message to
                                // the user.
                                setListData(new ArrayList<NewsResponseBean.NewsBean>());
                            }
                        } catch (JsonSyntaxException e) {

                            // Only JSON syntax errors are caught here; they also produce an empty
                            // list.
                            setListData(new ArrayList<NewsResponseBean.NewsBean>());
                        }
                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();
                    }
                });
    }

    @Override
    public void onListItemClick(final Object obj) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // The detail screen receives the item id together with a fixed type value.
        intent.putExtra("itemid", ((NewsResponseBean.NewsBean)obj).getItemid());
        intent.putExtra("type",3);
        startActivity(intent);
    }

    @Override
    public void onListItemLongClick(final Object obj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String itemid = ((NewsResponseBean.NewsBean)obj).getItemid();
        final String title = ((NewsResponseBean.NewsBean)obj).getTitle();
        builder.setTitle("删除");
        // The item title is shown in the dialog message so the user can see which item is about to
        // go.
        builder.setMessage("删除"+title);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // The delete request is sent and the dialog dismissed without waiting for the
                // server reply.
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
        // When offline the deletion is skipped without any message.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemid));
            // Same endpoint as the honor list deletion, which sends type "3"; this screen sends
            // "1".
            params.add(NetUtil.createParam("type", "1"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {

                            super.onSuccess(content);

                            try {
                                BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                if ("del_article".equals(bean.getResponse())) {

                                    ToastUtils.ShowToastMessage("删除成功", ManageNewsListActivity.this);
                                    // On success the list is reloaded from the server instead of
                                    // having the row dropped locally.
                                    getData();


                                } else {
                                    // Any other tag shows the server's error text and leaves the
                                    // list as it is.
                                    ToastUtils.ShowToastMessage(bean.getError().getText(), ManageNewsListActivity.this);
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("删除失败", ManageNewsListActivity.this);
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any launched screen that returns RESULT_OK triggers
        // a reload; here only the creation screen is started for a result.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.create_news: {

                // Request code 0 is passed but never compared in onActivityResult.
                startActivityForResult(new Intent(this, CreateNewsActivity.class), 0);

                break;
            }

            case R.id.title_ll_back: {
                finish();
                break;
            }
        }

    }

}
