/*
 * Collects a shipping address (name, phone, area, street address) for redeeming the product whose
 * id arrives in the launching Intent, and submits it to the server. onCreate registers a receiver
 * for the "result_msg" broadcast, which supplies the chosen area name and its id, and then loads
 * the user's previous address to prefill the form. When the submit view is tapped, addressBean
 * decides which commitInfo overload runs: one sends the stored address id, the other sends an
 * empty id. Each submission parses the reply into exchangeResultBean, and judgeResult reads it in
 * onFinish; onDestroy unregisters the receiver that onCreate registered.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AddressBean;
import com.belvotia.cunli.bean.ExchangeResultBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ExchangeActiviry extends BaseFrangmentActivity implements View.OnClickListener {
    private RelativeLayout name_lyt, phone_lyt, adress_lyt, area_lyt;
    private EditText name_et, phonenum_et, adress_et;
    private String name_etInPut;
    private String phonenum_etInput;
    private String adress_etInput;
    private String area_etInput;
    private TextView area_et;
    private HeadRelyt headRelyt;
    private MyReceiver receiver;
    private TextView up_tv;
    private int manId;
    private AddressBean addressBean;
    private ExchangeResultBean exchangeResultBean;
    /**
     * Area name from the most recent area broadcast; only the no-history commitInfo overload sends
     * it.
     */
    private String AreaName;
    private int LocalId3;
    private int LocalId2;
    private int LocalId1;
    /**
     * Area id chosen in onClick just before the history-path submit; the history commitInfo
     * overload reads it instead of taking it as a parameter.
     */
    private int AreaId;
    /**
     * Product id from the launching Intent (0 if the extra is missing), sent as productId.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange);
        initFindById();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one used by whatever broadcasts the area choice, or
        // onReceive never runs.
        intentFilter.addAction("result_msg");
        receiver = new MyReceiver();
        // Registered here and unregistered in onDestroy, so each activity instance holds exactly
        // one registration.
        this.registerReceiver(receiver, intentFilter);
        initView();
        getAcceptAddressData();
    }

    private void initFindById() {
        name_lyt = (RelativeLayout) super.findViewById(R.id.name_lyt);
        phone_lyt = (RelativeLayout) super.findViewById(R.id.phone_lyt);
        adress_lyt = (RelativeLayout) super.findViewById(R.id.adress_lyt);
        area_lyt = (RelativeLayout) super.findViewById(R.id.area_lyt);
        name_et = (EditText) super.findViewById(R.id.name_et);
        // The watcher is attached only to the name field; phone and address input are not
        // filtered.
        name_et.addTextChangedListener(new EditChangedListener());
        phonenum_et = (EditText) super.findViewById(R.id.phonenum_et);
        adress_et = (EditText) super.findViewById(R.id.adress_et);
        area_et = (TextView) super.findViewById(R.id.area_et);
        up_tv = (TextView) super.findViewById(R.id.up_tv);
        adress_lyt.setOnClickListener(this);
        up_tv.setOnClickListener(this);
        // Default beans let onClick call isResult and judgeResult read a result before any
        // response has been parsed.
        addressBean = new AddressBean();
        exchangeResultBean = new ExchangeResultBean();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("收货信息");
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(4);
        // Passes this activity as the header's click listener, so the header's clicks go through
        // the same onClick switch.
        headRelyt.onclick(this);

        id = getIntent().getIntExtra("id", 0);
    }

    /**
     * 获取历史地址信息接口
     */
    public void getAcceptAddressData() {
        // Without a network the request is skipped and only a toast is shown, so the form stays
        // empty.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(NetUtil.createParam("uid", CLApplication.getInstance().getUser_2().getId()));
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONSIGNEEADDRESS), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Log.i("shitou", "获取收货人历史地址-------" + content);
                        Gson gson = new Gson();
                        // If fromJson throws, this assignment never happens and the earlier bean
                        // (the default one) is kept.
                        addressBean = gson.fromJson(content, AddressBean.class);
                        // Fields are overwritten only when the history carries data; otherwise
                        // whatever the user typed stays.
                        if (addressBean.getData() != null) {
                            name_et.setText(addressBean.getData().getConsignee());
                            phonenum_et.setText(addressBean.getData().getPhone());
                            area_et.setText(addressBean.getData().getAreaName());
                            adress_et.setText(addressBean.getData().getAddress());
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取收货人地址信息失败", ExchangeActiviry.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success or failure, so the loading dialog is closed
                    // either way.
                    ResponseDialog.closeLoading();

                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    //verify user message
    private boolean validate() {
        // Checks run in a fixed order and stop at the first failure, which sets message, focuses
        // that field and returns false; the finally block then shows the message as a toast. For
        // example, an empty name gives "请填写姓名" and the phone is never checked.
        String message = "";
        boolean valid = true;
        try {
            name_etInPut = name_et.getText().toString().trim();
            if (name_etInPut.equals("")) {
                message = "请填写姓名";
                valid = false;
                name_et.requestFocus();
                return valid;
            }

            // Name and phone are trimmed, but area and address are not, so an address made only of
            // spaces passes the empty check.
            phonenum_etInput = phonenum_et.getText().toString().trim();
            if (phonenum_etInput.equals("")) {
                message = "请填写手机号";
                valid = false;
                phonenum_et.requestFocus();
                return valid;
            }

            if (!Util.isMobileNO(phonenum_etInput)) {
                message = "手机号不正确";
                valid = false;
                phonenum_et.requestFocus();
                return valid;
            }
            area_etInput = area_et.getText().toString();
            if (area_etInput.equals("")) {
                message = "请填写所在地区";
                valid = false;
                area_et.requestFocus();
                return valid;
            }
            adress_etInput = adress_et.getText().toString();
            if (adress_etInput.equals("")) {
                message = "请填写详细地址";
                valid = false;
                adress_et.requestFocus();
                return valid;
            }


        } catch (Exception e) {
            // An exception leaves valid unchanged, so if it happens before any failed check the
            // method returns true.
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!valid) {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // On success the *_Input fields hold the values that onClick passes to commitInfo.
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            // Submit: addressBean.isResult() chooses between the history-address and new-address
            // submissions.
            case R.id.up_tv:
                //判断地址历史是否有数据
                if (addressBean.isResult()) {
                    //判断所填地址是否是历史地址，是的话取原来地址的areaId，
                    // 反之取本次地址联动选择的区域id
                    if (area_et.getText().toString().equals(addressBean.getData().getAreaName())) {
                        // If the area text still equals the stored area name, the stored area id
                        // is kept; otherwise the id from the last area broadcast is used, which is
                        // 0 if none was received.
                        AreaId = addressBean.getData().getAreaId();
                    } else {
                        AreaId = LocalId3;
                    }
                    if (validate()) {
                        // This overload sends addressBean's stored address id alongside the form
                        // values.
                        commitInfo(adress_etInput, name_etInPut, phonenum_etInput, area_etInput);
                    }
                } else {//没有数据
                    if (validate()) {
                        // This overload takes the broadcast area id as a parameter and sends an
                        // empty id.
                        commitInfo(adress_etInput, LocalId3, name_etInPut, phonenum_etInput);
                    }
                }
                break;
        }
    }

    /**
     * 广播接收查询地区id，查询值，接口
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AreaName = intent.getStringExtra("AreaName");
            // Defaults to 0 when the broadcast carries no LocalId3 extra.
            LocalId3 = intent.getIntExtra("LocalId3", 0);
            area_et.setText(AreaName);
        }
    }

    /**
     * (有地址信息) 填写提交接口
     */
    public void commitInfo(String address, String consignee, String phone, String areaName) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(NetUtil.createParam("address", address));
            list.add(NetUtil.createParam("areaId", AreaId));
            list.add(NetUtil.createParam("areaName", areaName));
            list.add(NetUtil.createParam("consignee", consignee));
            // Id of the previously saved address from the history response; areaId comes from the
            // AreaId field set in onClick.
            list.add(NetUtil.createParam("id", addressBean.getData().getId()));
            list.add(NetUtil.createParam("phone", phone));
            list.add(NetUtil.createParam("productId", id));
            list.add(NetUtil.createParam("uid", CLApplication.getInstance().getUser_2().getId()));
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.COMMITACCPETDATA), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Log.i("shitou", "收货信息相关数据-------" + content);
                        Gson gson = new Gson();
                        exchangeResultBean = gson.fromJson(content, ExchangeResultBean.class);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("提交收货信息失败", ExchangeActiviry.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                    // judgeResult runs after failure too, reading whichever result the bean last
                    // held, either the default or an earlier response.
                    judgeResult();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * (无地址信息) 填写提交接口
     */
    public void commitInfo(String address, final int areaId, String consignee, String phone) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(NetUtil.createParam("address", address));
            list.add(NetUtil.createParam("areaId", areaId));
            // The area name sent here comes from the broadcast field, not from the areaName text
            // that validate read.
            list.add(NetUtil.createParam("areaName", AreaName));
            list.add(NetUtil.createParam("consignee", consignee));
            // An empty id is sent because this path has no saved address to reference.
            list.add(NetUtil.createParam("id", ""));
            list.add(NetUtil.createParam("phone", phone));
            list.add(NetUtil.createParam("productId", id));
            list.add(NetUtil.createParam("uid", CLApplication.getInstance().getUser_2().getId()));
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.COMMITACCPETDATA), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Log.i("shitou", "收货信息相关数据-------" + content);
                        Gson gson = new Gson();
                        exchangeResultBean = gson.fromJson(content, ExchangeResultBean.class);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("提交收货信息失败", ExchangeActiviry.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                    judgeResult();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * 判断填写信息反馈结果
     */
    private void judgeResult() {
        // On success the gift screen opens and this one finishes. On failure, data 3 shows
        // "商品库存不足" and data 5 shows "积分不足"; any other code shows nothing.
        if (exchangeResultBean.isResult()) {
            Intent intent = new Intent(this, ExchangeGiftActitvty.class);
            startActivity(intent);
            finish();
        } else {
            if (exchangeResultBean.getData() == 3) {
                ToastUtils.ShowToastMessage("商品库存不足", this);
            } else if (exchangeResultBean.getData() == 5) {
                ToastUtils.ShowToastMessage("积分不足", this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        this.unregisterReceiver(receiver);
    }

    /**
     * Keeps the name field free of spaces and under a weighted length limit of 28.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 28;
        /**
         * Weighted length computed by the last afterTextChanged call; onTextChanged reads this
         * earlier value, and it starts at 0.
         */
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are stripped only while the previously computed length is below the limit.
            // setText triggers this watcher again with the space-free text, so that pass finds no
            // space and ends. Example: typing a space at position 2 of "abc" gives "ab c", which
            // is rebuilt as "abc" with the cursor back at 2.
            if (length < charMaxNum) {
                if (s.toString().contains(" ")) {
                    // Splitting on single spaces and concatenating the pieces removes every space,
                    // including runs of several.
                    String[] containEmSample = s.toString().split(" ");
                    String containEmContent = "";
                    for (int i = 0; i < containEmSample.length; i++) {
                        containEmContent += containEmSample[i];
                    }
                    name_et.setText(containEmContent);
                    name_et.setSelection(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = name_et.getSelectionStart();
            editEnd = name_et.getSelectionEnd();
            // Weighted length is the character count plus Util.getChineseNum of the trimmed text.
            // Example: 20 characters for which getChineseNum returns 9 give 29, which exceeds 28,
            // so one character is deleted.
            length = name_et.length() + Util.getChineseNum(name_et.getText().toString().trim());
            if (length > charMaxNum) {
                if (editStart > 0) {
                    // Deletes from just before the cursor to the selection end; each deletion
                    // re-triggers the watcher, which recomputes length and trims again while it is
                    // still over the limit.
                    s.delete(editStart - 1, editEnd);
                } else {
                    // With the cursor at 0 there is no character before it, so the last character
                    // is removed instead.
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
    }

}
