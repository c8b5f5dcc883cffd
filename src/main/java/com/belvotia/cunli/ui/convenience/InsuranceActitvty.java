/*
 * Pages through the insurance list of BaseListActivity. getData(pageIndex) asks for PAGE_SIZE
 * records from an offset and hands them to setListData, and the QuickAdapter from setListAdapter
 * fills each row in convert. Tapping a row sends a view count and, when the product has a link,
 * opens it in ShoppingWebActivity under the key WEBURL. The title bar's right text first fetches
 * an order page address and opens it the same way, only when the server returns one.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.InsuranceBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 保险服务: the insurance products offered to villagers, ten a page. Opening a product counts a
 * view of it and shows its page; "我的保单" opens the user's insurance orders, whose page address
 * the server hands out.
 */
public class InsuranceActitvty extends BaseListActivity implements View.OnClickListener {

    /**
     * Records asked for per request, and also the step between page offsets.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewhavetopgap);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("保险服务");
        headRelyt.setBarRightText("我的保单");
        headRelyt.setBarRightSH(View.VISIBLE);
        headRelyt.onclick(this);
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<InsuranceBean.Recods>(this, R.layout.item_insurance) {
            @Override
            protected void convert(BaseAdapterHelper helper, InsuranceBean.Recods item) {
                // A missing company, description or price shows as blank text. A price of 99 shows
                // as ￥99, while a missing price shows no currency sign.
                helper.setText(R.id.name_tv, item.name)
                        .setText(R.id.company_tv, item.comName == null ? "" : item.comName)
                        .setText(R.id.desc_tv, item.desc == null ? "" : item.desc)
                        .setText(R.id.price_tv, item.price == null ? "" : "￥" + item.price);
                Utiles.toImageLoage(item.imgUrl, (ImageView) helper.getView(R.id.img_iv));
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        if (!NetUtil.isNetAvailable(this)) {
            // Without network the refresh flag is reset and the pull indicator is completed, so
            // the list does not stay in its loading state; no request is made.
            isRefreshing = false;
            listView.onRefreshComplete();
            ToastUtils.ShowToastMessage(R.string.nonet, this);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("limit", PAGE_SIZE));
        // The offset counts from defaultPageIndex. The page whose index equals defaultPageIndex
        // starts at 0, the next at 10, then 20.
        params.add(NetUtil.createParam("start", (pageIndex - defaultPageIndex) * PAGE_SIZE));
        NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.INSURANCE_LIST), new RequestParams(params),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            InsuranceBean bean = new Gson().fromJson(content, InsuranceBean.class);
                            // A null bean passes null records, while an unparsable body or a
                            // failed request passes an empty list; all of these carry the same
                            // empty-list message.
                            setListData(bean == null ? null : bean.records, "暂无保险服务");
                        } catch (Exception e) {
                            setListData(new ArrayList(), "暂无保险服务");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        setListData(new ArrayList(), "暂无保险服务");
                    }
                });
    }

    @Override
    public void onListItemClick(Object o, int postion) {
        InsuranceBean.Recods item = (InsuranceBean.Recods) o;
        // The view is counted on every tap, even when the product has no link and nothing opens.
        countView(item.pid);
        if (!TextUtils.isEmpty(item.link)) {
            startActivity(new Intent(this, ShoppingWebActivity.class).putExtra("WEBURL", item.link));
        }
    }

    /** Tells the server that the product was looked at; the answer is not needed. */
    private void countView(int pid) {
        // Without network the count is dropped with no message.
        if (!NetUtil.isNetAvailable(this)) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("pid", pid));
        // The plain handler ignores the reply, so a failure here has no visible effect.
        NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.INSURANCE_SEE_NUM), new RequestParams(params),
                new AsyncHttpResponseHandler());
    }

    /** Asks for the address of the user's order page and opens it. */
    private void openOrders() {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
            return;
        }
        // No parameters are sent. The reply is read as a TokenBean whose data is the page address.
        NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.INSURANCE_INFO),
                new RequestParams(new ArrayList<NameValuePair>()), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        TokenBean bean = null;
                        try {
                            bean = new Gson().fromJson(content, TokenBean.class);
                        } catch (Exception e) {
                            bean = null;
                        }
                        // The page opens only when result is true and data is non-empty. A parse
                        // error, a false result or an empty address each end in the same toast as
                        // a failed request.
                        if (bean != null && Boolean.TRUE.equals(bean.getResult()) && !TextUtils.isEmpty(bean.getData())) {
                            startActivity(new Intent(InsuranceActitvty.this, ShoppingWebActivity.class)
                                    .putExtra("WEBURL", bean.getData()));
                        } else {
                            ToastUtils.ShowToastMessage("获取保单失败", InsuranceActitvty.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.ShowToastMessage("获取保单失败", InsuranceActitvty.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The title bar's back and right-text views are the only ones handled.
        if (v.getId() == R.id.back_lyt) {
            finish();
        } else if (v.getId() == R.id.title_right_tv) {
            openOrders();
        }
    }
}
