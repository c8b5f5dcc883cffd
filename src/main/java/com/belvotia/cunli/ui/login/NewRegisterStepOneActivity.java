/*
 * Runs the first registration screen, where the user enters a phone number, an SMS verification
 * code and a password, and must tick the user-agreement box. Both the send-code button and the
 * register link first post the number to the availability endpoint through availableMobile. Its
 * callback then calls sendValidCode or reg, depending on the int it was given. A successful code
 * request starts a 60-second countdown: the shared time field is decremented on a Timer thread and
 * shown on screen through uiHandler. A ContentObserver on the SMS provider fills the code field
 * from the first matching incoming message and then unregisters itself.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.ProgressBar;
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
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * 新注册页面
 */
public class NewRegisterStepOneActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private HeadRelyt headRelyt;
    private ImageView back_iv;
    private TextView title_tv;
    private RelativeLayout phone_lyt, phone_lyt1;
    private LinearLayout back_lyt;
    private TextView reg_tv;
    private EditText phonenum_et;
    private TextView phoneSendSms;
    private EditText password_et;
    private TextView nosendSms;
    /**
     * Result of the most recent availability check, taken from the server reply and forced to
     * false when the reply cannot be parsed.
     */
    private Boolean availableMobile;
    /**
     * Local IP address, filled in initData only when a network is available, so it stays null
     * otherwise.
     */
    private String ip;
    private EditText yzm_et;
    private RelativeLayout main_re;
    private Button btn_register1_useread;
    private CheckBox cb_register1_read;
    private ProgressBar progressBar;
    /**
     * One Timer serves every countdown; each successful code request schedules a fresh
     * TimerTaskTest on it.
     */
    Timer timer = new Timer();
    /**
     * Most recently scheduled countdown. It is null until the first code is sent and stays
     * non-null after cancel, so the reset blocks that test it also run for a countdown that has
     * already ended.
     */
    TimerTask task = null;
    /**
     * Seconds left before a new code may be requested. The timer thread writes it, and the main
     * thread resets it to 60 whenever a countdown is cancelled or ends.
     */
    int time = 60;
    private ImageView img_eyes;
    private InputMethodManager inputMethodManager;
    private LinearLayout lly_root_layout;

    /**
     * Created on the main thread, so its messages run there and may touch views, which the timer
     * thread itself does not do.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Countdown finished: the send button comes back and the countdown label is
                // hidden.
                case 0:
                    phoneSendSms.setVisibility(View.VISIBLE);
                    nosendSms.setVisibility(View.INVISIBLE);
                    break;
                // Countdown tick: shows the current value of time, which the timer task has
                // already decremented.
                case 1:
                    nosendSms.setText("重新获取(" + time + ")");
                    break;

            }
        }
    };
    /**
     * True while the password is shown as plain text; it starts false, matching the masked field.
     */
    private boolean isHidden = false;

    /**
     * Runs once per second on the Timer thread and never touches views directly; it only posts
     * messages to uiHandler.
     */
    public class TimerTaskTest extends TimerTask {

        @Override
        public void run() {
            try {
                // Example: sendValidCode sets the label to 60, and the first run turns time into
                // 59 and shows 59. The count goes down to 1, so the 60th run, about 60 seconds in,
                // restores the button, resets time for the next countdown and cancels itself.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because the framework rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_register_step_one);
        initView();
        initData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.setImages(R.drawable.closex);
        headRelyt.setVisi(View.GONE);
        headRelyt.onclick(this);
        reg_tv = (TextView) findViewById(R.id.reg_tv);
        reg_tv.setOnClickListener(this);
        phonenum_et = (EditText) findViewById(R.id.phonenum_et);
        // Both watchers strip spaces as text is typed or pasted, so the phone and code fields hold
        // no spaces after each edit.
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
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        lly_root_layout = (LinearLayout) findViewById(R.id.lly_root_layout);
        main_re = (RelativeLayout) findViewById(R.id.main_re);
        img_eyes = (ImageView) findViewById(R.id.img_eyes);
        img_eyes.setOnClickListener(this);
        Utiles.addLayoutListener(lly_root_layout, reg_tv);
    }

    /**
     * Registers the SMS observer, which stays registered until it handles its first change or the
     * activity is destroyed.
     */
    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (NetUtil.isNetAvailable(this)) {
            ip = Util.getLocalIpAddress(this);
        }
        // The observer gets a Handler made on the main thread, so its onChange runs there and may
        // write to yzm_et.
        smscontent = new SmsContent(new Handler());
        //注册监听内容的改变
        //如果第二个参数为true，就表示任一个URI的变化都会被接受到， 否则就需要精确匹配
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smscontent);
    }


    /**
     * A countdown still running when the screen comes back is cancelled, and the send button is
     * shown again so a new request can be made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (task != null) {
            time = 60;
            phoneSendSms.setVisibility(View.VISIBLE);
            nosendSms.setVisibility(View.INVISIBLE);
            task.cancel();
        }
    }

    /**
     * Same reset as onResume, so a countdown is stopped when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (task != null) {
            time = 60;
            phoneSendSms.setVisibility(View.VISIBLE);
            nosendSms.setVisibility(View.INVISIBLE);
            task.cancel();
        }
    }

    /**
     * 发送验证码
     */
    private void sendValidCode() {
        // Called from availableMobile once the server reports the number free. It posts reg=1 and
        // the untrimmed phone text to the SMS endpoint and parses the reply as TokenBean.
        // phoneSendSms is re-enabled at the end of every successful callback, whatever the
        // outcome.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("reg", "1");
            stringMap.put("mobile", phonenum_et.getText().toString());

            HttpManager.getDefault().post(HttpUrl.SENDSMSCODE, stringMap, new IRsCallBack<TokenBean>() {
                @Override
                public boolean fail(TokenBean data, String json) {
                    return false;
                }

                @Override
                public void successful(TokenBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (data != null) {
                        // On success the send button is swapped for the countdown label. The label
                        // is set to 60 by hand because the first tick only arrives one second
                        // later.
                        if (data.getResult()) {
                            ToastUtils.ShowToastMessage("验证码已发送", NewRegisterStepOneActivity.this);
                            System.out.println(data.getCredit() + "========");
                            progressBar.setVisibility(View.GONE);
                            phoneSendSms.setVisibility(View.INVISIBLE);
                            nosendSms.setVisibility(View.VISIBLE);
                            nosendSms.setText("重新获取(60)");
                            // Replaces the field with the new task; a delay and a period of 1000
                            // ms give one tick per second.
                            task = new TimerTaskTest();
                            timer.schedule(task, 1000, 1000);
                        } else {
                            // getErrorMsg turns the error code carried in data into a message. A
                            // null or empty message falls back to the generic toast further down.
                            String msg = SystemParams.getInstance().getErrorMsg(data.getData());
                            progressBar.setVisibility(View.GONE);
                            if (msg != null && !"".equals(msg)) {
                                // Only these four codes produce output; PHONE_EXISTED opens a
                                // dialog instead of a toast.
                                if ("PHONE_INVALID".equals(data.getData())) {
                                    showToast(msg);
                                } else if ("INVALID_REGISTER_CODE".equals(data.getData())) {
                                    showToast(msg);
                                } else if ("SMS_LIMIT".equals(data.getData())) {
                                    showToast(msg);
                                } else if ("PHONE_EXISTED".equals(data.getData())) {
                                    final CustomDialog.Builder builder = new CustomDialog.Builder(
                                            NewRegisterStepOneActivity.this);
                                    builder.setMessage("您的手机号已注册过村里啦");
                                    // Re-enter clears the number and cancels any running
                                    // countdown, so a new code can be requested straight away.
                                    builder.setPositiveButton("重新输入",
                                            new android.content.DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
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
                                    // Go-to-login opens the sign-in screen and finishes this one,
                                    // so pressing back does not return here.
                                    builder.setNegativeButton("去登录",
                                            new android.content.DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(NewRegisterStepOneActivity.this, RegisterLoginInActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    builder.create(false).show();
                                }
                            } else {
                                ToastUtils.ShowToastMessage("服务器返回提示信息异常,获取验证码失败", NewRegisterStepOneActivity.this);
                            }
                            // A refused request also stops a countdown left over from an earlier
                            // send and shows the button again.
                            if (task != null) {
                                task.cancel();
                                time = 60;
                                phoneSendSms.setVisibility(View.VISIBLE);
                                nosendSms.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.ShowToastMessage(R.string.intent_wrong, NewRegisterStepOneActivity.this);
                        progressBar.setVisibility(View.GONE);
                    }
                    // Runs for success and refusal alike, undoing the disable that onClick applied
                    // before the request.
                    phoneSendSms.setEnabled(true);
                }
            }, TokenBean.class);


        } else {
            ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
        }

    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already the hidden state
     * and some view has focus, because the window token is taken from the focused view.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Dispatches clicks by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.reg_tv:
                hideSoftKeyboard();
                // Submit is skipped when the helper reports a repeated click. Otherwise the local
                // checks run first, then the availability request, which in turn calls reg.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (validate()) {
                        availableMobile(1);
                    }
                }
                break;
            case R.id.phoneSendSms:
                hideSoftKeyboard();
                if (validatePhone()) {
                    // The button is disabled and the spinner shown before the availability
                    // request; the callbacks of that request or of sendValidCode turn the button
                    // back on.
                    phoneSendSms.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    availableMobile(0);
                }
                break;
            case R.id.img_eyes:
                // Example: on the first tap isHidden is false, so the field switches to plain text
                // with the show icon; the second tap masks it again. Each time the selection is
                // moved to the end so the cursor stays after the last character.
                if (!isHidden) {
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eyes.setImageResource(R.drawable.img_show_ps2);
                    password_et.setSelection(password_et.getText().length());
                } else {//否则设置为密文显示
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eyes.setImageResource(R.drawable.img_hide_ps2);
                    password_et.setSelection(password_et.getText().length());
                }
                isHidden = !isHidden;
                //修改后，需要强制刷新，否则界面显示的是旧值
                password_et.postInvalidate();
                break;
            case R.id.btn_register1_useread://使用条款
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }

    /**
     * Sends the trimmed phone, password and code to the verify endpoint. On success it stores the
     * phone and password in preferences. If the reply carries a non-empty token in data, it opens
     * NewRegisterLoginActivity with that token under the key "token", and this screen stays open.
     * On failure, data holds an error code that getErrorMsg translates.
     */
    private void reg() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phonenum_et.getText().toString().trim());
            map.put("password", password_et.getText().toString().trim());
            map.put("smscode", yzm_et.getText().toString().trim());
            HttpManager.getDefault().post(HttpUrl.NEW_VERIFY, map, new IRsCallBack<TokenBean>() {
                @Override
                public boolean fail(TokenBean data, String json) {
                    return false;
                }

                @Override
                public void successful(TokenBean data, String json) {

                    ResponseDialog.closeLoading();
                    if (data != null) {
                        if (data.getResult()) {
                            // The stored values are the untrimmed field texts, while the request
                            // used trimmed ones; nothing is stored when either field is empty.
                            if (!phonenum_et.getText().toString()
                                    .equals("")
                                    && !password_et.getText()
                                    .toString().equals("")) {
                                PreferencesUtils.putString(
                                        NewRegisterStepOneActivity.this,
                                        CLConfig.USERNAME,
                                        phonenum_et.getText()
                                                .toString());
                                PreferencesUtils.putString(
                                        NewRegisterStepOneActivity.this,
                                        CLConfig.PASSWORD,
                                        password_et.getText()
                                                .toString());
                            }

                            if (data.getData() != null && !"".equals(data.getData())) {
                                Intent intent = new Intent(NewRegisterStepOneActivity.this, NewRegisterLoginActivity.class);
                                intent.putExtra("token", data.getData());
                                startActivity(intent);
                            }
                        } else {

                            // An unmapped code shows a generic server-message toast instead of the
                            // translated text.
                            String msg = SystemParams.getInstance().getErrorMsg(data.getData());
                            if (msg != null && !"".equals(msg)) {
                                ToastUtils.ShowToastMessage(msg, NewRegisterStepOneActivity.this);
                            } else {
                                ToastUtils.ShowToastMessage("服务器返回提示信息异常", NewRegisterStepOneActivity.this);
                            }

                        }
                    } else {
                        ToastUtils.ShowToastMessage("网络异常", NewRegisterStepOneActivity.this);
                    }
                    phoneSendSms.setEnabled(true);
                }
            }, TokenBean.class);

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
        }

    }

    /**
     * 判断手机号是否可用
     */


    private void availableMobile(final int i) {
        // Posts the trimmed number as form parameters through the async client rather than
        // HttpManager. i selects what happens when the number is free: 0 sends a code, 1
        // registers, and any other value does nothing more. onFinish closes the loading dialog and
        // runs after both success and failure.
        if (NetUtil.isNetAvailable(this)) {

            ResponseDialog.showLoading(this);
            //* 验证手机号是否被注册
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            //手机号
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AVAILABLEMOBILE, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println("" + content);
                                // A malformed reply lands in the catch below, which marks the
                                // number unavailable and re-enables the send button; a null bean
                                // shows the generic network toast.
                                NewRegisterResponseBean bean = new Gson().fromJson(
                                        content, NewRegisterResponseBean.class);
                                if (bean != null) {
                                    availableMobile = bean.getResult();
                                    if (availableMobile) {
                                        if (i == 0) {
                                            sendValidCode();
                                        } else if (i == 1) {
                                            reg();
                                        }
                                    } else {
                                        // Availability refused: the button and spinner are reset.
                                        // The code in data then decides between a toast and the
                                        // already-registered dialog, as in sendValidCode.
                                        phoneSendSms.setEnabled(true);
                                        String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                        progressBar.setVisibility(View.GONE);
                                        if (msg != null && !"".equals(msg)) {
                                            if ("PHONE_INVALID".equals(bean.getData())) {
                                                showToast(msg);
                                            } else if ("INVALID_REGISTER_CODE".equals(bean.getData())) {
                                                showToast(msg);
                                            } else if ("PHONE_EXISTED".equals(bean.getData())) {
                                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                                        NewRegisterStepOneActivity.this);
                                                builder.setMessage("您的手机号已注册过村里啦");
                                                // Same two dialog actions as in sendValidCode: clear
                                                // the number and reset the countdown, or go to
                                                // sign-in and finish.
                                                builder.setPositiveButton("重新输入",
                                                        new android.content.DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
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
                                                builder.setNegativeButton("去登录",
                                                        new android.content.DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(NewRegisterStepOneActivity.this, RegisterLoginInActivity.class);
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

                                } else {
                                    phoneSendSms.setEnabled(true);
                                    ToastUtils.ShowToastMessage(R.string.intent_wrong, NewRegisterStepOneActivity.this);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                availableMobile = false;
                                phoneSendSms.setEnabled(true);
                            }
                        }

                        // Transport failure: shows a generic toast, hides the spinner and
                        // re-enables the button.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage(R.string.intent_wrong, NewRegisterStepOneActivity.this);
                            progressBar.setVisibility(View.GONE);
                            phoneSendSms.setEnabled(true);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }

                    });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect), this);
        }
    }

    /**
     * 验证注册输入
     *
     * @return true 输入正确 false 输入错误
     */
    private boolean validate() {
        // Checks run in order and stop at the first failure: empty phone, phone rejected by
        // Util.isMobileNO, empty code, code under 4 characters, empty password, password under 6
        // characters, agreement unticked. Each failing check sets msg and returns, and the finally
        // block runs before that return and shows msg as a toast.
        boolean bValid = true;
        String msg = "";
        try {

            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                msg = "请输入手机号";
                phonenum_et.requestFocus();
                bValid = false;
                return bValid;
            }
            if (!Util.isMobileNO(phoneno)) {
                msg = "手机号不正确";
                phonenum_et.requestFocus();
                bValid = false;
                return bValid;
            }
            String yanzheng = yzm_et.getText().toString().trim();
            // Example: "12" fails with the 4-digit message, while "12345" passes, because only a
            // lower bound is checked.
            if (yanzheng.length() == 0) {
                msg = "请输入验证码";
                yzm_et.requestFocus();
                bValid = false;
                return bValid;
            }
            if (yanzheng.length() < 4) {
                msg = "验证码为4位";
                yzm_et.requestFocus();
                bValid = false;
                return bValid;
            }
            String password = password_et.getText().toString().trim();
            if (password.length() == 0) {
                msg = "请输入密码";
                password_et.requestFocus();
                bValid = false;
                return bValid;
            }
            // Unlike the other checks, this one moves no focus, so the cursor stays where it was.
            if (password.length() < 6) {
                msg = "密码不能少于6位";
                bValid = false;
                return bValid;
            }
            if (cb_register1_read.isChecked()) {
                bValid = true;
                return bValid;
            } else {
                msg = "未同意用户协议";
                bValid = false;
                return bValid;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!bValid) {
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return bValid;
    }

    /**
     * 验证手机号
     */
    private boolean validatePhone() {
        // Lighter check used before sending a code: the trimmed number must be non-empty and
        // exactly 11 characters long, with no pattern test. Example: "1380013800", which has 10
        // characters, fails with the incorrect-number toast.
        boolean bValid = true;
        String msg = "";
        try {

            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                msg = "请输入手机号";
                bValid = false;
                return bValid;
            } else if (phoneno.length() != 11) {
                msg = "手机号不正确";
                bValid = false;
                return bValid;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!bValid) {
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return bValid;
    }

    //通过正则表达式来截取短信中最后一个4位数字的验证码
    public static String getDynamicPassword(String str) {
        // The lookbehind and lookahead reject four digits that sit inside a longer run of digits,
        // so only standalone 4-digit groups match, and the loop keeps the last one. Example: "code
        // 1234, order 567890, ref 4321" matches 1234 and 4321 and returns "4321"; text without
        // such a group returns an empty string. Each match is also printed to standard output.
        Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        while (m.find()) {
            System.out.print(m.group());
            dynamicPassword = m.group();
        }
        return dynamicPassword;
    }

    /**
     * Removes every space from the phone field. Setting the text fires this watcher again, but the
     * new text has no spaces, so the second call does nothing. Example: pasting "138 0013 8000"
     * into the empty field leaves "13800138000" with the cursor at 0.
     */
    class EditChangedListener1 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                String str1 = "";
                for (int i = 0; i < str.length; i++) {
                    str1 += str[i];
                }
                phonenum_et.setText(str1);
                // start is where the edit began, so for a single typed space the cursor lands
                // where that space was removed.
                phonenum_et.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same space stripping for the code field, so a code pasted with spaces still meets the
     * 4-character check.
     */
    class EditChangedListener2 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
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
     * Observes the SMS provider. It is registered in initData and removes itself after its first
     * onChange, so at most one incoming change is read; onDestroy also unregisters it.
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // managedQuery ties the cursor to this activity's lifecycle. Sorting by _id in
            // descending order puts the newest unread message first, and moveToNext from the
            // starting position lands on it.
            super.onChange(selfChange);
            // 查询收件箱中的未读短信
            cursor = managedQuery(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"},
                    "read=0", null, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                // 获取最新一条短信的内容
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");// 来信内容
                String smsBody = cursor.getString(smsbodyColumn);// 获取来信内容
                if (!TextUtils.isEmpty(smsBody)) {
                    // The code is filled only when the body contains a fixed keyword and the code
                    // field is still empty, so text the user has typed is not overwritten.
                    if (smsBody.contains("村里")) {
                        if (TextUtils.isEmpty(yzm_et.getText().toString().trim())) {
                            yzm_et.setText(getDynamicPassword(smsBody));
                        }
                    }
                }
            }

            // The cursor is closed by hand only below API level 14; on later levels it is left to
            // the activity that manages it.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
            // 取消监听信息
            getContentResolver().unregisterContentObserver(smscontent);
        }
    }

    /**
     * Created in initData and used by the registration, by the observer's own removal and by
     * onDestroy.
     */
    private SmsContent smscontent;

    /**
     * Unregisters the observer again, which covers the case where no SMS change arrived while the
     * screen was open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smscontent);
    }


}
