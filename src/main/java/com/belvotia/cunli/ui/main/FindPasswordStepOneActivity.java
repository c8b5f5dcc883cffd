/*
 * Runs the first step of password recovery. The user enters a phone number and asks captcha.php
 * (ctype "fp") for an SMS code; on success a 60-second countdown label replaces the send link.
 * Submitting a non-empty code calls checkcaptcha.php, and a "captcha" response opens
 * FindPasswordStepTwoActivity with the number as the "phone" extra, then finishes this screen. The
 * countdown runs on a java.util.Timer thread and posts messages to uiHandler, which changes the
 * views on the main thread; the two threads share the time field.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class FindPasswordStepOneActivity extends BaseFrangmentActivity {
    private LinearLayout ibReback;
    private LinearLayout phone;
    private TextView test1;
    private EditText phoneEdtName, phoneYanzhengma;
    private TextView phoneSendSms, phoneNoSendSms;
    private Button phoneBtnEdit;
    /**
     * One Timer serves every countdown. Each successful send schedules a new TimerTaskTest on it,
     * and cancelling a task leaves the timer usable.
     */
    Timer timer = new Timer();
    TimerTask task = null;
    /**
     * Seconds left in the countdown. The timer thread decrements it, the UI thread reads it for
     * the label, and it is reset to 60 when it reaches 0.
     */
    int time = 60;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views the timer thread must not.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 ends the countdown and brings back the send link; what 1 is a tick that
            // refreshes the label.
            switch (msg.what) {
                case 0:
                    phoneSendSms.setVisibility(View.VISIBLE);
                    phoneNoSendSms.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // Reads time when the message is handled, which may be a little after the
                    // timer thread changed it.
                    phoneNoSendSms.setText(time+"秒后重新发送");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_zhaohui);
        CLApplication.getInstance().addActivity(this);
        phone = (LinearLayout) this.findViewById(R.id.phone);
        test1 = (TextView) this.findViewById(R.id.test1);
        ibReback = (LinearLayout) this.findViewById(R.id.ibReback);
        ibReback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must follow setContentView, because postCreateWnd looks up views in that layout.
        postCreateWnd();
    }
    private void postCreateWnd() {
        phoneEdtName = (EditText)this.findViewById(R.id.phoneEdtName);
        phoneYanzhengma = (EditText)this.findViewById(R.id.phoneYanzhengma);
        phoneSendSms = (TextView)this.findViewById(R.id.phoneSendSms);
        phoneBtnEdit = (Button)this.findViewById(R.id.phoneBtnEdit);
        phoneNoSendSms=(TextView)findViewById(R.id.phoneNoSendSms);
        phoneSendSms.setOnClickListener(new sendSmsClickListener());
        phoneBtnEdit.setOnClickListener(new CheckCatpchaListener());
    }

    /**
     * 获取验证码的网络请求
     */
    private void sendCaptcha() {
        String userName = phoneEdtName.getText().toString().trim();
        // When offline, only a toast is shown and no request is sent.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this, "获取中");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("username", userName));
            params.add(NetUtil.createParam("ctype", "fp"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().getNoToken(CLConfig.getServer() + "captcha.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        // Only a response value of "captcha" counts as success. Any other value
                        // toasts the server's error text. Null or unparsable content throws, and
                        // the exception is only printed.
                        if ("captcha".equals(bean.getResponse())) {
                            phoneSendSms.setVisibility(View.INVISIBLE);
                            phoneNoSendSms.setVisibility(View.VISIBLE);
                            // Hides the send link so no second request can start while counting.
                            // The task first runs after one second, then once per second.
                            task = new TimerTaskTest();
                            timer.schedule(task, 1000, 1000);

                        } else {
                            ToastUtils.ShowToastMessage(bean.getError().getText(), FindPasswordStepOneActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog opened before the request, on the same path for
                    // both outcomes.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", FindPasswordStepOneActivity.this);
        }
    }

    /**
     * Trace from time = 60: ticks 1 to 60 show 59 down to 0. Tick 61 sees 0, restores the send
     * link, resets time to 60 and cancels itself, so the link returns about 61 seconds after
     * sending.
     */
    public class TimerTaskTest extends TimerTask{

        @Override
        public void run() {
            try {
                if (time == 0) {
                    uiHandler.sendEmptyMessage(0);
                    time = 60;
                    // Cancels only this task, not the shared timer, so a later send can schedule a
                    // new task.
                    this.cancel();
                } else {
                    time--;
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查验证码的网络请求
     */
    private void checkCaptcha() {
        String userName = phoneEdtName.getText().toString().trim();
        String code = phoneYanzhengma.getText().toString().trim();
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this, "获取中");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("username", userName));
            params.add(NetUtil.createParam("ctype", "fp"));
            params.add(NetUtil.createParam("code", code));

            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().getNoToken(CLConfig.getServer() + "checkcaptcha.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        // Uses the same "captcha" marker as sendCaptcha. finish() removes this
                        // screen, so Back from step two does not return here.
                        if ("captcha".equals(bean.getResponse())) {
                            Intent intent = new Intent(FindPasswordStepOneActivity.this, FindPasswordStepTwoActivity.class);
                            intent.putExtra("phone", userName);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage(bean.getError().getText(), FindPasswordStepOneActivity.this);
                        }
                    } catch (Exception e) {
                        // Any parse failure or missing error object is reported as a wrong code
                        // instead of being printed.
                        ToastUtils.ShowToastMessage("验证码输入错误，请重新核对", FindPasswordStepOneActivity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", FindPasswordStepOneActivity.this);
        }
    }

    /**
     * 非空检测
     */
    private boolean validate() {
        // Checks only that the code field is non-empty. The phone number is not re-validated here,
        // so whatever is in the field at submit time is sent.
        boolean result = true;
        String message = "";
        try {

            String yanzheng = phoneYanzhengma.getText().toString().trim();
            if (yanzheng.length() == 0) {
                message = "请输入验证码!";
                phoneYanzhengma.setHint("请输入验证码!");
                phoneYanzhengma.setHintTextColor(Color.RED);
                result = false;
                // Returning inside try still runs the finally block, which shows the toast because
                // result is false.
                return result;
            }
        } catch (Exception ex) {
            // If reading the field throws, result stays true, so checkCaptcha still runs.
            Log.e(this.getClass().getName(), "validate ==>" + ex.getMessage());
        } finally {
            // Shows the toast only on failure. message is set on the same path that clears result.
            if (!result) {
                Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    private class CheckCatpchaListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            boolean validateState = validate();
            if (validateState) {
                checkCaptcha();
            }
        }
    }

    private class sendSmsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                // The send link's tag must be a numeric string; only tag 0 acts. A null or
                // non-numeric tag throws, is caught and printed, and nothing is sent.
                int tag = Integer.parseInt((String) phoneSendSms.getTag());
                switch (tag) {
                    case 0:
                        String mobile = phoneEdtName.getText().toString().trim();
                        // Util.isMobileNO decides whether the number is well formed before any
                        // request is made; otherwise only a toast appears.
                        if (Util.isMobileNO(mobile)) {
                            sendCaptcha();
                        } else {
                            Toast.makeText(FindPasswordStepOneActivity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
