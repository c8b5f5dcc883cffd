/*
 * Lists the user's exchange records in a pull-to-refresh list, eight records per page. getData
 * shows a loading dialog, requests the page and passes the parsed records or an empty list to
 * setListData, closing the dialog on both success and failure. Each row shows the item, points,
 * coupon code, expiry and exchange time, with a thumbnail or a default image. Tapping the code
 * copies it to the clipboard with a short highlight, and tapping a row opens the product detail.
 */
package com.belvotia.cunli.ui.sideslip;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewGifiREBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 兑换记录
 */

public class GiftRecordActivity extends BaseListActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;
    /**
     * Starts as an empty instance and is replaced by each parsed page.
     */
    private NewGifiREBean bean;
    private NewGifiREBean.Recods mGiftRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        // The first request is fired before initView; the header setup does not depend on it, as
        // the response arrives asynchronously.
        bean = new NewGifiREBean();
        init(R.id.scroll_inte_list);
        setPullToRefreshListViewModeBOTH();
        getData();
        initView();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("兑换记录");
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(4);
        headRelyt.onclick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
        }
    }

    /**
     * start is the record offset for a page of 8: pages 3 sends start "24". No token is attached
     * to this request.
     */
    @Override
    public void getData(int pages) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("limit", 8));
            params.add(NetUtil.createParam("start", pages * 8 + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSRECORD), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // The dialog is closed before parsing, so it still closes when
                                // parsing throws and the catch shows the empty message.
                                ResponseDialog.closeLoading();
                                bean = new Gson().fromJson(content, NewGifiREBean.class);
                                setListData(bean.records, "你还没有兑换过任何商品");
                            } catch (Exception e) {
                                setListData(new ArrayList(), "你还没有兑换过任何商品");
                            }
                        }


                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ResponseDialog.closeLoading();
                            setListData(new ArrayList(), "你还没有兑换过任何商品");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // Offline, neither the dialog nor a request is started.
            ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<NewGifiREBean.Recods>(this, R.layout.item_gift_record_layout) {
            @Override
            protected void convert(final BaseAdapterHelper helper, NewGifiREBean.Recods item) {
                final NewGifiREBean.Recods records = item;
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_number, item.exchangePoint + "");
                helper.setText(R.id.tv_code, item.couponNumber);
                // expire is formatted as a date only and gmtCreated with Tools.formatTime; both
                // are turned into strings first.
                helper.setText(R.id.times_re, Tools.formatTimeYMD(item.expire + "") + "");
                helper.setText(R.id.exchange_date, Tools.formatTime(item.gmtCreated + "") + "");

                // A null or empty thumbnail falls back to the bundled image instead of a network
                // load.
                if(records.thumbnail == null || records.thumbnail.equals("")){
                    helper.setImageResource(R.id.iv_imamge, R.drawable.dui_huan);
                }else {
                Utiles.toImageLoage(records.thumbnail, (ImageView) helper.getView(R.id.iv_imamge));
                }

                // The listener is replaced on every bind, so a recycled row always copies the code
                // of the record it currently shows.
                helper.getView(R.id.tv_code).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tints the code view, copies, and confirms with a toast; 200 ms later the
                        // Handler restores the white background, producing a brief flash.
                        helper.setBackgroundRes(R.id.tv_code, R.color.miaosha_txt);
                        copy(records.couponNumber, GiftRecordActivity.this);
                        Toast.makeText(GiftRecordActivity.this,"已复制兑换码", Toast.LENGTH_LONG).show();
                        new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                            helper.setBackgroundRes(R.id.tv_code, R.color.white);
                          }
                        },200);
                    }
                });
            }
        };
    }

    /**
     * Replaces the clipboard text with the trimmed content, so " AB12 " is stored as "AB12"; null
     * content throws on trim.
     */
    @TargetApi(11)
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Opens the product detail for the record's productId, adding the extra "gifi" with the value
     * "gifi".
     */
    @Override
    public void onListItemClick(Object o, int postion) {
        mGiftRecord = (NewGifiREBean.Recods) o;
        Intent intent = new Intent(this, ShoppingMallDetailActivity.class);
        intent.putExtra("id", mGiftRecord.productId);
        intent.putExtra("gifi","gifi");
        startActivity(intent);
    }

    @Override
    public void onListItemLongClick(Object o) {
    }
}
