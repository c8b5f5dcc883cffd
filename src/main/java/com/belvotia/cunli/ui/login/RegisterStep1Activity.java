/*
 * Drives the first registration step, where the user enters a phone number, an SMS verification
 * code and a password, and the screen calls the server in a fixed order. The send-code button and
 * the register button both first check the number through an availability request. Only a positive
 * answer leads on to sending the code or to the registration call, whose token is stored before
 * the second step opens. A timer task counts a 60-second resend cooldown and posts ticks to a
 * main-thread handler that updates the countdown label. A content observer on the SMS provider
 * fills the code field once from an incoming message, and two text watchers strip spaces from the
 * phone and code fields.
 */
package com.belvotia.cunli.ui.login;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class RegisterStep1Activity extends BaseFrangmentActivity implements
        View.OnClickListener {

    private HeadRelyt headRelyt;
    private Button btn_register1_useread;
    private CheckBox cb_register1_read;
    private LinearLayout back_lyt;
    private ImageView back_iv;
    private TextView title_tv;
    private RelativeLayout phone_lyt;
    private RelativeLayout phone_lyt1;
    private EditText phonenum_et, yzm_et;
    private EditText password_et;
    private TextView reg_tv, phoneSendSms,nosendSms;
    private InputMethodManager inputMethodManager;
    private String ip;
    /**
     * Result of the last availability check, set from the server response, or to false when that
     * response cannot be parsed.
     */
    private Boolean availableMobile;
    /**
     * Registered in initData and unregistered after its first change and again in onDestroy.
     */
    private SmsContent smscontent;
    /**
     * One timer is shared by every countdown; each successful code request schedules a new task on
     * it.
     */
    Timer timer = new Timer();
    /**
     * Current countdown task, null until the first successful code request; the reset paths cancel
     * it but leave it in the field.
     */
    TimerTask task = null;
    /**
     * Seconds left before the user may request a new code; every path that stops the countdown
     * puts it back to 60.
     */
    int time = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_step1);
        initView();
        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen stops any running countdown and brings back the send button, so
        // the user can request a code straight away.
        if(task != null){
            time = 60;
            phoneSendSms.setVisibility(View.VISIBLE);
            nosendSms.setVisibility(View.INVISIBLE);
            task.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same reset as onResume, so the countdown does not keep ticking the label while the
        // screen is hidden.
        if(task != null){
            time = 60;
            phoneSendSms.setVisibility(View.VISIBLE);
            nosendSms.setVisibility(View.INVISIBLE);
            task.cancel();
        }
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("注册");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Makes this activity the header's click listener; onClick finishes the screen for the
        // back_lyt id.
        headRelyt.onclick(this);
        reg_tv = (TextView) findViewById(R.id.reg_tv);
        reg_tv.setOnClickListener(this);
        phonenum_et = (EditText) findViewById(R.id.phonenum_et);
        // Both fields get watchers that remove spaces as they are typed or pasted.
        phonenum_et.addTextChangedListener(new EditChangedListener1());
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        yzm_et.addTextChangedListener(new EditChangedListener2());
        phoneSendSms = (TextView) findViewById(R.id.phoneSendSms);
        phoneSendSms.setOnClickListener(this);
        password_et = (EditText) findViewById(R.id.password_et);
        nosendSms = (TextView) findViewById(R.id.nosendSms);
        btn_register1_useread = (Button) findViewById(R.id.btn_register1_useread);
        btn_register1_useread.setOnClickListener(this);
        cb_register1_read = (CheckBox) findViewById(R.id.cb_register1_read);
    }

    private void initData() {
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The IP is only looked up when a network is available at creation; reg() tries again if
        // it is still null.
        if (NetUtil.isNetAvailable(this))
            ip = Util.getLocalIpAddress(this);
        // The handler is created on the main thread, so onChange runs there and may write to
        // yzm_et directly.
        smscontent = new SmsContent(new Handler());
        // With notifyForDescendants set to true, changes under any SMS sub-URI, such as the inbox,
        // also trigger the observer.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smscontent);
    }

    /**
     * Checks the fields in order and stops at the first failure, which sets message and returns
     * false; the finally block then shows that message as a toast. Example: a valid number with
     * the code "12" fails the length check, shows the four-digit message and moves focus to the
     * code field. The password-length and agreement checks do not move focus.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                message = "请输入手机号";
                phonenum_et.requestFocus();
                result = false;
                return false;
            }

            if (!Util.isMobileNO(phoneno)) {
                message = "手机号不正确";
                phonenum_et.requestFocus();
                result = false;
                return false;
            }

            String yanzheng = yzm_et.getText().toString().trim();
            if (yanzheng.length() == 0) {
                message = "请输入验证码";
                yzm_et.requestFocus();
                result = false;
                return false;
            }

            // Only a lower bound is checked, so a code longer than four characters passes.
            if (yanzheng.length() < 4) {
                message = "验证码为4位";
                yzm_et.requestFocus();
                result = false;
                return false;
            }

            String password = password_et.getText().toString().trim();
            if (password.length() == 0) {
                message = "请输入密码";
                password_et.requestFocus();
                result = false;
                return false;
            }

            if (password.length() < 6) {
                message = "密码不能少于6位";
                result = false;
                return false;
            }

            if (!cb_register1_read.isChecked()) {
                message = "未同意用户协议";
                result = false;
                return false;
            }
            return true;

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Repeats the first two checks of validate() for the send-code button, without moving focus,
     * because the code and password are not needed yet.
     */
    private boolean validatePhone() {
        boolean result = true;
        String message = "";
        try {
            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                message = "请输入手机号";
                result = false;
                return false;
            }

            if (!Util.isMobileNO(phoneno)) {
                message = "手机号不正确";
                result = false;
                return false;
            }


        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    private void sendValidCode() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("reg", "1"));
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(
                    HttpUrl.SENDSMSCODE, requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println("" + content);
                                TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                // A positive result hides the send button, shows the label at 60
                                // and starts a task after 1 s with a 1 s period; each tick lowers
                                // time by one.
                                if (bean.getResult()) {
                                    ToastUtils.ShowToastMessage("验证码已发送", RegisterStep1Activity.this);
                                    phoneSendSms.setVisibility(View.INVISIBLE);
                                    nosendSms.setVisibility(View.VISIBLE);
                                    nosendSms.setText("重新获取(60)");
                                    task = new TimerTaskTest();
                                    timer.schedule(task,1000,1000);
                                } else {
                                    // The server's error code in data is turned into text by
                                    // SystemParams, with a generic message when no text is found.
                                    String msg = SystemParams
                                            .getInstance()
                                            .getErrorMsg(
                                                    bean.getData());
                                    if (msg != null && !"".equals(msg)) {
                                        ToastUtils.ShowToastMessage(msg
                                                , RegisterStep1Activity.this);
                                    } else {
                                        ToastUtils.ShowToastMessage("服务器返回提示信息异常,获取验证码失败"
                                                , RegisterStep1Activity.this);
                                    }
                                    // After a failed request, any earlier countdown is stopped so
                                    // the send button is usable again.
                                    if (task != null) {
                                        task.cancel();
                                        time = 60;
                                        phoneSendSms.setVisibility(View.VISIBLE);
                                        nosendSms.setVisibility(View.INVISIBLE);
                                    }


                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtils.ShowToastMessage("数据解析异常", RegisterStep1Activity.this);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error,
                                              String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage(R.string.intent_wrong, RegisterStep1Activity.this);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not the hidden state and a
        // view has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.reg_tv:
                hideSoftKeyboard();
                // The full form is checked before the availability request; action 1 leads to
                // registration and action 0 to sending a code.
                if (validate()) {
                    availableMobile(1);
                }

                break;
            case R.id.phoneSendSms:
                hideSoftKeyboard();
                if (validatePhone()){
                    availableMobile(0);
                }
                break;
            case R.id.btn_register1_useread:
                startActivity(new Intent(this,UserAgreementActivity.class));
                break;
        }
    }

    private void reg() {
        if (NetUtil.isNetAvailable(this)) {
            // The loading dialog shown here is closed in onFinish.
            ResponseDialog.showLoading(this);
            // Covers the case where no network was available during initData.
            if (ip == null)
                ip = Util.getLocalIpAddress(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString().trim()));
            params.add(NetUtil.createParam("password", password_et.getText().toString().trim()));
            params.add(NetUtil.createParam("smscode", yzm_et.getText().toString().trim()));
            params.add(NetUtil.createParam("ip", ip));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.REGISTERBYSMSCODE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                        if (bean.getResult()) {

                            // The plain credentials are stored only when both fields are
                            // non-empty.
                            if (!phonenum_et.getText().toString().equals("") && !password_et.getText().toString().equals("")) {
                                PreferencesUtils.putString(RegisterStep1Activity.this, CLConfig.USERNAME, phonenum_et.getText().toString());
                                PreferencesUtils.putString(RegisterStep1Activity.this, CLConfig.PASSWORD, password_et.getText().toString());
                            }
                            // The token comes from the data field of the response; this screen
                            // stays open beneath step two.
                            PreferencesUtils.putString(RegisterStep1Activity.this, CLConfig.TOKEN, bean.getData());
                            Intent intent = new Intent(RegisterStep1Activity.this, RegisterStep2Activity.class);
                            startActivity(intent);
                        } else {
                            String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                            ToastUtils.ShowToastMessage(msg, RegisterStep1Activity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("数据解析异常", RegisterStep1Activity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage("网络异常", RegisterStep1Activity.this);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
    }

    /**
     * The action value is captured by the callback: 0 sends a code, 1 registers, and any other
     * value does nothing when the number is available.
     */
    private void availableMobile(final int action) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AVAILABLEMOBILE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        NewRegisterResponseBean bean = new Gson().fromJson(content, NewRegisterResponseBean.class);
                        availableMobile = bean.getResult();
                        if (availableMobile) {
                            if (action == 0) {
                                sendValidCode();
                            } else if (action == 1) {
                                reg();
                            }
                        } else {
                            String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                            // Only three error codes lead to feedback: an invalid number or an
                            // invalid invite code show the mapped text, and an existing number
                            // opens a dialog. Other codes that have text show nothing.
                            if (msg != null && !"".equals(msg)) {
                                if ("PHONE_INVALID".equals(bean.getData())) {   //手机号码非法
                                    showToast(msg);
                                }else if ("INVALID_REGISTER_CODE".equals(bean.getData())) { //FAIL-无效邀请码
                                    showToast(msg);
                                }else if ("PHONE_EXISTED".equals(bean.getData())) {  //FAIL-手机号码已存在
                                    // The dialog offers two choices. Re-entering clears the number
                                    // and resets any countdown; going to login opens the login
                                    // screen and closes this one.
                                    final CustomDialog.Builder builder = new CustomDialog.Builder(RegisterStep1Activity.this);
                                    builder.setMessage("您的手机号已注册过村里啦");
                                    builder.setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            phonenum_et.setText("");
                                            if (task != null) {
                                                task.cancel();
                                                time = 60;
                                                phoneSendSms.setVisibility(View.VISIBLE);
                                                nosendSms.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    });

                                    builder.setNegativeButton("去登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(RegisterStep1Activity.this, RegisterLoginInActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    builder.create(false).show();
                                }
                            } else {
                                showToast("服务器返回提示信息异常");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A response that cannot be parsed also marks the number as not available.
                        showToast("数据解析异常");
                        availableMobile = false;
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage(R.string.intent_wrong, RegisterStep1Activity.this);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
    }


    // 正则表达式 查找独立的4位数字，取最后一个
    public static String getDynamicPassword(String str) {
        // The lookarounds reject four digits that sit inside a longer run of digits, and the loop
        // keeps the last match. Example: "code 1234, ref 567890" gives "1234", because the
        // six-digit run never matches; a string with no match gives "".
        Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        while (m.find()) {
            dynamicPassword = m.group();
        }
        return dynamicPassword;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer if the screen closes before any SMS change was seen.
        getContentResolver().unregisterContentObserver(smscontent);
    }

    /**
     * One-shot observer: it reacts to the first change in the SMS provider, tries to fill the
     * code, and then unregisters itself.
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //读取收件箱中未读的短信
            cursor = managedQuery(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"}, "read=0", null, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                // Moves from before the first row to the first row, which is the newest unread
                // message because of the "_id desc" order.
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                // Only messages containing the app's marker text are used, and only when the code
                // field is still empty, so the user's own entry is not overwritten.
                if (!TextUtils.isEmpty(smsBody) && smsBody.contains("村里")) {
                    //获取验证码  填入验证码输入框
                    if (TextUtils.isEmpty(yzm_et.getText().toString().trim())) {
                        yzm_et.setText(getDynamicPassword(smsBody));
                    }
                }
            }
            // The cursor comes from managedQuery and is tied to the activity; it is closed
            // explicitly only below API level 14.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
            // Unregisters after the first change whatever the outcome, so later messages, or a
            // change that had no matching SMS, do not fill the field.
            getContentResolver().unregisterContentObserver(smscontent);
        }
    }

    /**
     * Removes spaces from the code field while the user types or pastes.
     */
    class EditChangedListener2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Splitting on spaces and joining the pieces removes them. Setting the text triggers
            // this watcher again, but the new text has no spaces, so it stops there. Example:
            // typing a space after "12" gives "12 " at start 2, which becomes "12" with the cursor
            // at 2.
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                String str1 = "";
                for (int i = 0; i < str.length; i++) {
                    str1 += str[i];
                }
                yzm_et.setText(str1);
                yzm_et.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Same space removal as EditChangedListener2, applied to the phone field.
     */
    class EditChangedListener1 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Example: pasting " 138" at start 0 splits into "" and "138", so the field becomes
            // "138" with the cursor at 0.
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                String str1 = "";
                for (int i = 0; i < str.length; i++) {
                    str1 += str[i];
                }
                phonenum_et.setText(str1);
                phonenum_et.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Runs on the timer thread; it only changes time and posts messages, and leaves every view
     * update to uiHandler.
     */
    public class TimerTaskTest extends TimerTask {
        @Override
        public void run() {
            try {
                // Trace from 60: ticks 1 to 59 lower time to 1 and post message 1 with the new
                // value; tick 60 finds 1, posts message 0, resets time to 60 and cancels the task.
                // The send button comes back about 60 s after the code was sent.
                if (time == 1) {
                    uiHandler.sendEmptyMessage(0);
                    time = 60;
                    cancel();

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
     * Created during construction of the activity, on the main thread, so its messages are handled
     * on the main looper where the views can be changed.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 0 ends the countdown and brings the send button back; message 1 shows the
            // remaining seconds.
            case 0:
                phoneSendSms.setVisibility(View.VISIBLE);
                nosendSms.setVisibility(View.INVISIBLE);
                break;
            case 1:
                nosendSms.setText("重新获取(" + time + ")");
                break;
            default:
                break;
            }
        }
    };
}
