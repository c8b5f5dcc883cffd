/*
 * A screen that sets up a header bar and a points text view; tapping that text view or the
 * header's back control re-fetches the user's details from the server, stores them in the
 * application-wide user slot, then closes the screen. The loading dialog opened before the request
 * is closed in the handler's onFinish, together with finishing the activity.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ExchangeGiftActitvty extends BaseFrangmentActivity implements View.OnClickListener {
    private TextView integral_number_tv;
    private HeadRelyt headRelyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift_actitvty);
        initView();
        initFindById();
    }

    private void initFindById() {
        integral_number_tv = (TextView) super.findViewById(R.id.integral_number_tv);
        integral_number_tv.setOnClickListener(this);
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("兑换礼品");
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(4);
        // Passes this activity as the header's click listener, which is how the R.id.back_lyt case
        // in onClick can be reached.
        headRelyt.onclick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both cases share one path, so going back also refreshes the stored user before the
            // screen closes.
            case R.id.back_lyt:
                getUserInfo();
                break;
            case R.id.integral_number_tv:
                getUserInfo();
                break;
        }
    }

    private void getUserInfo() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            // The list stays empty, so the POST carries no fields of its own.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        // If parsing throws, the toast is shown and the user previously held by
                        // CLApplication is left unchanged.
                        UsergetBean u = new Gson().fromJson(content, UsergetBean.class);
                        CLApplication.getInstance().setUser(u);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取用户个人信息失败", ExchangeGiftActitvty.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                    finish();
                }
            });
        } else {
            // Without a network no request is made, but the screen still closes.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            finish();
        }
    }
}
