/*
 * Shows a paged, pull-to-refresh list of short knowledge articles loaded from the server, and
 * opens a detail screen for the tapped one. onCreate inflates the layout, hands the list view to
 * the base class, wires the back button and title, then calls the base class's getData(). The
 * paged getData override sends a GET to convenientlist.php for the user's areas, ten items per
 * page, newest first. It passes the parsed list, or an empty list on any failure, to setListData.
 * The adapter binds each item's title, publisher and add time to a row.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ConvenientKnowledgeResponseBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 便民服务--小知识
 */
public class ConvenientKnowledgeActivity extends BaseListActivity  {
    private LinearLayout title_ll_back;
    private TextView title_tv;
    private ImageView title_back_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.convenience_lk);
        // Runs after setContentView, so the id handed to the base class refers to a view in the
        // layout just inflated.
        init(R.id.news_listview);
        title_ll_back=(LinearLayout)findViewById(R.id.title_ll_back);
        title_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvenientKnowledgeActivity.this.finish();
            }
        });
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText("小知识");
        this.setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        // Each row shows three text fields of the bean; clicks are not handled here but arrive
        // through onListItemClick.
        return new QuickAdapter<ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean>(this,R.layout.item_convenient_knowledge_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean item) {
                helper.setText(R.id.convenient_knowledge_title, item.getTitle())
                        .setText(R.id.convenient_knowledge_publisher, item.getPublisher())
                        .setText(R.id.convenient_knowledge_publish_time, item.getAddtime());

            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        // With no network only a toast is shown; setListData is not called, so rows already on
        // screen stay as they are.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("type", 4));
            params.add(NetUtil.createParam("page", pageIndex));
            // Page size is fixed at 10; pageIndex is whatever the base class passes in.
            params.add(NetUtil.createParam("pagesize", 10));
            params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
            params.add(NetUtil.createParam("orderby", "time_down"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "convenientlist.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ConvenientKnowledgeResponseBean bean = new Gson().fromJson(content, ConvenientKnowledgeResponseBean.class);
                        // The server marks success by echoing the request name in the response
                        // field; any other value counts as an error.
                        if ("convenientlist".equals(bean.getResponse())) {
                            setListData(bean.getList());
                        } else {
                            // An error still clears the list before the server's message is
                            // toasted.
                            setListData(new ArrayList<>());
                            ToastUtils.ShowToastMessage(bean.getError().getText(), ConvenientKnowledgeActivity.this);
                        }
                    } catch (Exception jsonSyntaxException) {
                        setListData(new ArrayList<>());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }

    @Override
    public void onListItemClick(Object item) {
        // The item is cast straight to the bean type, since the adapter above only holds beans of
        // that type.
        ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean b=(ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean)item;
        Intent i=new Intent(ConvenientKnowledgeActivity.this, ConvenientNoticeDetailActivity.class);
        // The detail screen gets type 3 and both ids as strings, so it must read them with
        // getStringExtra.
        i.putExtra("type",3);
        i.putExtra("itemid", String.valueOf(b.getItemid()));
        i.putExtra("item_mid", String.valueOf(b.getItem_mid()));
        startActivity(i);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onListItemLongClick(Object item) {

    }
}
