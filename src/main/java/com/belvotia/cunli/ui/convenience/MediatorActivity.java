/*
 * Shows the mediators linked to the current user's village and lets the user call them. On
 * creation it requests the consultant list for the user's area. A successful result fills a
 * ListView through UserListAdapter; otherwise a placeholder message is shown. The phone and
 * message icons both go through onClick, which reads the mediator at index position from the
 * shared bean field. The phone path checks for an 11-character number, shows it in a confirmation
 * dialog and, on confirm, opens the dialer and reports the call with getCount. PhoneCallListener
 * can be registered to watch call state, and it unregisters itself when the call returns to idle.
 */
package com.belvotia.cunli.ui.convenience;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.UserListAdapter;
import com.belvotia.cunli.bean.MediatorBean;
import com.belvotia.cunli.bean.UpdateConsultantBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class MediatorActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private HeadRelyt relyt;
    private TextView title_tv;
    private ImageView avatar_iv;
    private TextView mediator_detail_name_tv;
    private TextView mediator_falv_tv;
    private ImageView media_phone_iv;
    private ImageView media_news_iv;
    private TextView mediator_number_tv;
    private TextView tishi_tv;
    private ListView lv;
    private LinearLayout ll_visibi;
    private RelativeLayout rl_comm;
    /**
     * Last parsed consultant response; it stays null until getMediator's callback runs, and every
     * dialog, dial action and click branch reads mediator data from it.
     */
    private MediatorBean bean;
    private String placeholder="";
    UserListAdapter adapter;
    /**
     * Set together with tel by PhoneStatasListener; PhoneCallListener reads both to unregister
     * itself once a call ends.
     */
    private PhoneCallListener phoneCallListener;
    private TelephonyManager tel;
    /**
     * Index into bean.getData() used by every dial, dialog and message branch; nothing in this
     * class assigns it, so it stays 0 and the first mediator is always used.
     */
    private int position;
    /**
     * Sent as the "id" parameter of the call-count requests; this class never assigns it, so 0 is
     * sent.
     */
    private int id;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediator);
        // initView must run before getMediator because the response callback writes to lv,
        // ll_visibi, rl_comm and tishi_tv.
        initView();
        getMediator();

    }

    private void initView() {

        relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("联络调解员");
        relyt.setBarRightSH(View.INVISIBLE);
        relyt.onclick(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTextColor(Color.parseColor("#FF262626"));
        avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
        mediator_detail_name_tv = (TextView) findViewById(R.id.mediator_detail_name_tv);
        mediator_falv_tv = (TextView) findViewById(R.id.mediator_falv_tv);
        media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
        media_news_iv = (ImageView) findViewById(R.id.media_news_iv);
        media_news_iv.setOnClickListener(this);
        mediator_number_tv = (TextView) findViewById(R.id.mediator_number_tv);
        ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
        rl_comm = (RelativeLayout) findViewById(R.id.rl_comm);
        // Forwards to the activity's onClick so the phone icon gets the same empty-list and
        // number-length checks as the switch there.
        media_phone_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediatorActivity.this.onClick(v);

            }

        });
        tishi_tv = (TextView) findViewById(R.id.tishi_tv);
        lv = (ListView) findViewById(R.id.lv);

    }
    /**
     * Splits a number into 3-4-4 groups, e.g. "12345678901" becomes "123-4567-8901". Input shorter
     * than 11 characters throws StringIndexOutOfBoundsException, which is why onClick checks for
     * length 11 before showAlertDialog calls this.
     */
    private String getPhoto(String photo){
        String s = photo.substring(0, 3);
        String s1 = photo.substring(3,7);
        String s2 = photo.substring(7,11);
        return s+"-"+s1+"-"+s2;
    }

    /**
     * Sends a GET with the user's area id, role 0 and the stored token. The parsed result then
     * decides which of the list, the placeholder and rl_comm is visible.
     */
    private void getMediator(){
        if(NetUtil.isNetAvailable(this)){
            final List<NameValuePair> params=new ArrayList<NameValuePair>();
            final String token= PreferencesUtils.getString(this, CLConfig.TOKEN);
            // The area id is concatenated with "" so that it is sent as a string parameter.
            params.add(NetUtil.createParam("areaId", "" + CLApplication.getInstance().getUser_2().getAreaId()));
            params.add(NetUtil.createParam("role", 0));
            params.add(NetUtil.createParam("t", token));
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONSULTANT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    System.out.println(content);
                    bean = new Gson().fromJson(content, MediatorBean.class);

                    if (bean!=null){
                        // A true result shows the list and hides both other views. A false result
                        // shows the placeholder with the message that this village has no mediator
                        // yet.
                        if (bean.isResult()){
                            ll_visibi.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            rl_comm.setVisibility(View.GONE);
                            adapter = new UserListAdapter(MediatorActivity.this,bean.getData());
                            lv.setAdapter(adapter);
                        }else {
                            lv.setVisibility(View.GONE);
                            rl_comm.setVisibility(View.GONE);
                            ll_visibi.setVisibility(View.VISIBLE);
                            tishi_tv.setText("本村还没有对接调解员");
                        }

                    }
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    // Failure only delegates to the base handler, so the views keep their
                    // layout-defined visibility.
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }else{
            // Without a network only a toast is shown, and no request is sent.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
        }
    }
    /**
     * Reports a dial to COUNTPHONE with id and token. The parsed result is only printed, and the
     * screen does not change.
     */
    private void getCount(){
        if(NetUtil.isNetAvailable(this)){
            String token= PreferencesUtils.getString(this, CLConfig.TOKEN);
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("t", token));
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.COUNTPHONE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    System.out.println(content);
                    // This local bean shadows the field, so the mediator list in the field is left
                    // untouched.
                    UpdateConsultantBean bean = new Gson().fromJson(content, UpdateConsultantBean.class);
                    if (bean.getResult()) {

                        super.onFinish();
                    }
                    System.out.print(bean.getResult());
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

        }else{
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
        }
    }
    /**
     * Sends the same count request as getCount, then opens the dialer in onFinish. The dialer
     * therefore opens whether the request succeeded or failed.
     */
    private void getCountView(){
        if(NetUtil.isNetAvailable(this)){
            String token= PreferencesUtils.getString(this, CLConfig.TOKEN);
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("t", token));
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.COUNTPHONE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    System.out.println(content);
                    UpdateConsultantBean bean = new Gson().fromJson(content, UpdateConsultantBean.class);
                    if (bean.getResult()) {
                        ToastUtils.ShowToastMessage("true",MediatorActivity.this);
                    }
                    System.out.print(bean.getResult());
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // bean here is the activity field holding the mediator list, not the count
                    // response, which is local to onSuccess.
                    Uri data = Uri.parse("tel:" + bean.getData().get(position).getMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
            });

        }else{
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
        }
    }

    /**
     * Replaces the phone icon's listener with one that refuses to dial the user's own number.
     * Otherwise it starts watching call state and opens the dialer.
     */
    private void setView() {
        try {
            media_phone_iv = (ImageView) findViewById(R.id.media_phone_iv);
            media_phone_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the logged-in user's phone with the selected mediator's mobile
                    // using equals, so the two strings must match exactly.
                    if (CLApplication.getInstance().getUser_2().getPhone().equals(bean.getData().get(position).getMobile())){
                        ToastUtils.ShowToastMessage("不能给自己打电话",MediatorActivity.this);
                    }else {
                        // The listener is registered before the dialer opens so that the outgoing
                        // call's OFFHOOK and later IDLE states are observed.
                        PhoneStatasListener();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"+bean.getData().get(position).getMobile());
                        intent.setData(data);
                        startActivity(intent);
                    }

                }
            });
        }catch (JsonSyntaxException e){
            ToastUtils.ShowToastMessage("获取失败,请重新再试",this);
        }
    }

    /**
     * Each call creates a new listener and overwrites phoneCallListener, so only the most recently
     * registered listener is the one unregistered on IDLE.
     */
    private void PhoneStatasListener() {
        tel = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        phoneCallListener = new PhoneCallListener();
        tel.listen(phoneCallListener ,PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * OFFHOOK marks a call as active and records startTime. IDLE after OFFHOOK clears the flag and
     * stops listening with LISTEN_NONE. An IDLE report before any OFFHOOK is ignored because
     * isPhoneStatus is still false.
     */
    public class PhoneCallListener extends PhoneStateListener{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS", Locale.CHINA);
        long startTime;
        boolean isPhoneStatus = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state){
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isPhoneStatus = true;
                    startTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if(isPhoneStatus){
                        isPhoneStatus=false;
                        tel.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Single-button dialog saying a message cannot be sent, used when the mediator has no chat
     * username.
     */
    private void showMessageDialog(){
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        builder.setMessage("无法发送消息");
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog=builder.create(true);
        dialog.show();
    }
    /**
     * Single-button dialog saying no phone number is available, used when the mobile is not 11
     * characters long.
     */
    private void showErrorDialog(){
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        builder.setMessage("暂无电话号码");
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog=builder.create(true);
        dialog.show();
    }
    /**
     * Shows the formatted number. "Cancel" is attached as the positive button and "Call" as the
     * negative one. Call opens the dialer, then reports the dial through getCount, then dismisses.
     */
    private void showAlertDialog(){
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        // getPhoto relies on onClick having checked that the mobile is exactly 11 characters.
        builder.setMessage(getPhoto(bean.getData().get(position).getMobile()));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+bean.getData().get(position).getMobile());
                    intent.setData(data);
                    startActivity(intent);
                // The count is reported right after the dialer opens, whether or not the user
                // actually places the call.
                getCount();
                dialog.dismiss();
            }
        });
        builder.create(true).show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // back_lyt belongs to the header; relyt.onclick(this) in initView routes it here.
            case R.id.back_lyt:
                finish();
                break;
            case R.id.media_phone_iv:
                // Nothing happens until getMediator has stored a non-empty list, which also keeps
                // get(position) in range.
                if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                    break;
                }
                // Exactly 11 characters opens the confirmation dialog; a 10-character number, for
                // example, shows the error dialog instead.
                if (bean.getData().get(position).getMobile().length() == 11) {
                    showAlertDialog();
                } else {
                    showErrorDialog();
                }
                break;
            case R.id.media_news_iv:
                if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                    break;
                }
                String loginToken = PreferencesUtils.getString(this, CLConfig.TOKEN);
                // With a stored token, an empty chat username shows the cannot-send dialog, and a
                // non-empty one does nothing here. A null token shows a toast instead.
                if (loginToken != null) {
                    if(bean.getData().get(position).getHuanxinUsername().length()==0){
                        showMessageDialog();
                    }
                } else {
                    ToastUtils.ShowToastMessage("您不能给自己发消息",this);
                }
                break;
            default:
        }

    }
}
