package com.belvotia.cunli.ui.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.StartActivity;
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

/**
 * Screen for resetting a password by SMS code. The number is first checked against the server, and
 * only a registered number goes on to send a code or reset the password.
 */
public class RegisterFindPasswordActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private EditText phonenum_et, yzm_et, password_et;
    private TextView ok_tv, title_tv, find_ps, phoneSendSms, nosendSms;
    private ImageView title_back_iv, img_eyes;
    private LinearLayout back_lyt;
    private LinearLayout lly_root_layout;
    private LinearLayout main_lin;
    private ProgressBar progressBar;
    private Boolean availableMobile;
    private SmsContent smscontent;
    private String from = "";
    private String stringShow = "";
    private boolean isHidden = false;
    /**
     * Seconds left before the send button returns. It is written by the Timer thread and reset to
     * 60 when a countdown ends or is cancelled after a failed send.
     */
    int time = 60;

    /**
     * what 0 ends the countdown and brings back the send button. what 1 shows the seconds left in
     * time.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    phoneSendSms.setVisibility(View.VISIBLE);
                    nosendSms.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    nosendSms.setText("重新获取(" + time + ")");
                    break;
            }
        }
    };

    Timer timer = new Timer();
    TimerTask task = null;

    /**
     * initView must run first: initData registers the SMS observer, which writes into yzm_et.
     * initData also sets inputMethodManager, which hideSoftKeyboard needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_findpassword);
        initView();
        initData();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        stringShow = getIntent().getStringExtra("show");
        title_tv = (TextView) findViewById(R.id.title_tv);
        phoneSendSms = (TextView) findViewById(R.id.phoneSendSms);
        nosendSms = (TextView) findViewById(R.id.nosendSms);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        back_lyt.setOnClickListener(this);
        phoneSendSms.setOnClickListener(this);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(this);
        phonenum_et = (EditText) findViewById(R.id.phonenum_et);
        phonenum_et.addTextChangedListener(new EditChangedListener1());
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        yzm_et.addTextChangedListener(new EditChangedListener2());
        password_et = (EditText) findViewById(R.id.password_et);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        main_lin = (LinearLayout) findViewById(R.id.main_lin);
        find_ps = (TextView) findViewById(R.id.find_ps);
        lly_root_layout = (LinearLayout) findViewById(R.id.lly_root_layout);
        img_eyes = (ImageView) findViewById(R.id.img_eyes);
        img_eyes.setOnClickListener(this);
        // Prefills the phone field with the saved username when one is stored and not empty.
        if (PreferencesUtils.getString(this, CLConfig.SAVEUSERNAME) != null) {
            String saveusername = PreferencesUtils.getString(this, CLConfig.SAVEUSERNAME);
            if (!TextUtils.isEmpty(saveusername)) {
                phonenum_et.setText(saveusername);
            }
        }
        // The show extra swaps the header to a close icon with no title and shows find_ps. Without
        // it the header shows the find-password title.
        if ("show".equals(stringShow)) {
            find_ps.setVisibility(View.VISIBLE);
            title_tv.setText("");
            title_back_iv.setImageResource(R.drawable.closex);
        } else {
            find_ps.setVisibility(View.GONE);
            title_tv.setText("找回密码");
        }
        // A visible-frame bottom more than 100 px above the root view's bottom is treated as the
        // soft keyboard being open. The layout is then scrolled so the bottom of ok_tv lines up
        // with the visible bottom. For example, root 1920, r.bottom 1100, ok_tv top 1150 and
        // height 120 give a scroll of 170.
        lly_root_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                lly_root_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = lly_root_layout.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 100) {
                    // 计算ok_tv的左上角位于整个屏幕的绝对位置
                    int[] location = new int[2];
                    ok_tv.getLocationInWindow(location);
                    int srollHeight = (location[1] + ok_tv.getHeight()) - r.bottom;
                    lly_root_layout.scrollTo(0, srollHeight);
                } else {
                    // Keyboard closed: undo any earlier scroll.
                    lly_root_layout.scrollTo(0, 0);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        // Must be set before any click handler calls hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        smscontent = new SmsContent(new Handler());
        // Observes all SMS changes so an incoming code can be copied into the code field. It is
        // unregistered either after its first change or in onDestroy.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smscontent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            // The button stays disabled until the server replies, which prevents several code
            // requests for one tap.
            case R.id.phoneSendSms:
                hideSoftKeyboard();
                if (validatePhone()) {
                    phoneSendSms.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    availableMobile(0);
                }
                break;
            case R.id.img_eyes:
                // isHidden false means the text is currently masked, so this branch reveals it.
                // The caret is moved to the end after each switch so typing continues after the
                // existing text.
                if (!isHidden) {
                    // 设置EditText文本为可见的
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eyes.setImageResource(R.drawable.img_show_ps2);
                    password_et.setSelection(password_et.getText().length());
                } else {
                    // 设置EditText文本为隐藏的
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eyes.setImageResource(R.drawable.img_hide_ps2);
                    password_et.setSelection(password_et.getText().length());
                }
                isHidden = !isHidden;
                password_et.postInvalidate();
                break;
            // The reset is sent only after the full form passes and the server confirms the number
            // is registered.
            case R.id.ok_tv:
                hideSoftKeyboard();
                if (validate()) {
                    availableMobile(1);
                }
                break;
        }
    }

    /**
     * judge picks the next step once the number is confirmed as registered: 0 sends an SMS code, 1
     * submits the reset. A true result means the number is not registered, so the flow stops there
     * with a toast.
     */
    private void availableMobile(final int judge) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AVAILABLEMOBILE, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println("" + content);
                                Gson gson = new Gson();
                                NewRegisterResponseBean bean = gson.fromJson(content,
                                        NewRegisterResponseBean.class);
                                if (bean != null) {
                                    availableMobile = bean.getResult();
                                    if (availableMobile) {
                                        ToastUtils.ShowToastMessage("手机号没有注册过", RegisterFindPasswordActivity.this);
                                        progressBar.setVisibility(View.GONE);
                                        phoneSendSms.setEnabled(true);
                                    } else {
                                        if ("PHONE_INVALID".equals(bean.getData())) {
                                            ToastUtils.ShowToastMessage("手机号格式无效", RegisterFindPasswordActivity.this);
                                            progressBar.setVisibility(View.GONE);
                                            phoneSendSms.setEnabled(true);
                                        } else if ("PHONE_EXISTED".equals(bean.getData())) {
                                            // Only PHONE_EXISTED continues. Every other outcome
                                            // re-enables the send button so the user can retry.
                                            if (judge == 0) {
                                                sendValidCode();
                                            } else if (judge == 1) {
                                                findok();
                                            }
                                        } else {
                                            phoneSendSms.setEnabled(true);
                                            ToastUtils.ShowToastMessage("服务器返回提示信息异常",
                                                    RegisterFindPasswordActivity.this);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.intent_wrong, RegisterFindPasswordActivity.this);
                                    phoneSendSms.setEnabled(true);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                phoneSendSms.setEnabled(true);
                                ToastUtils.ShowToastMessage("数据解析异常", RegisterFindPasswordActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage(R.string.intent_wrong, RegisterFindPasswordActivity.this);
                            progressBar.setVisibility(View.GONE);
                            phoneSendSms.setEnabled(true);
                        }

                        // The loading dialog opened above is closed here whatever the outcome.
                        // sendValidCode and findok then open their own.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    private void sendValidCode() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("reg", "0"));
            params.add(NetUtil.createParam("mobile", phonenum_et.getText().toString()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.SENDSMSCODE, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            ResponseDialog.closeLoading();
                            try {
                                System.out.println(content);
                                Gson gson = new Gson();
                                TokenBean bean = gson.fromJson(content, TokenBean.class);
                                if (bean.getResult()) {// 验证码发送成功
                                    ToastUtils.ShowToastMessage("验证码已发送", RegisterFindPasswordActivity.this);
                                    progressBar.setVisibility(View.GONE);
                                    phoneSendSms.setVisibility(View.INVISIBLE);
                                    nosendSms.setVisibility(View.VISIBLE);
                                    // Matches the first countdown value. The first tick, one
                                    // second later, shows 59.
                                    nosendSms.setText("重新获取(60)");
                                    task = new TimerTaskTest();
                                    // A new task is created per send because a cancelled TimerTask
                                    // cannot be scheduled again. The shared timer stays usable,
                                    // since only the task is cancelled.
                                    timer.schedule(task, 1000, 1000);
                                    phoneSendSms.setEnabled(true);
                                } else {
                                    phoneSendSms.setEnabled(true);
                                    SystemParams systemParams = SystemParams.getInstance();
                                    String message = systemParams.getErrorMsg(bean.getData());
                                    progressBar.setVisibility(View.GONE);
                                    if (message != null && !"".equals(message)) {
                                        ToastUtils.ShowToastMessage(message, RegisterFindPasswordActivity.this);
                                    } else {
                                        ToastUtils.ShowToastMessage("服务器返回提示信息异常,获取验证码失败",
                                                RegisterFindPasswordActivity.this);
                                    }
                                    // A countdown from an earlier send may still be running. Stop
                                    // it and put the send button back so the failure is not hidden
                                    // behind the retry text.
                                    if (task != null) {
                                        task.cancel();
                                        time = 60;
                                        phoneSendSms.setVisibility(View.VISIBLE);
                                        nosendSms.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            phoneSendSms.setEnabled(true);
                            ToastUtils.ShowToastMessage(R.string.intent_wrong, RegisterFindPasswordActivity.this);
                            progressBar.setVisibility(View.GONE);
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

    private void findok() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("password", password_et.getText().toString()));
            params.add(NetUtil.createParam("smscode", yzm_et.getText().toString()));
            params.add(NetUtil.createParam("username", phonenum_et.getText().toString()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.RESETPASSWORD, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // Any exception while handling the reply only re-enables the send
                                // button. No message is shown.
                                System.out.println("" + content);
                                Gson gson = new Gson();
                                TokenBean bean = gson.fromJson(content, TokenBean.class);
                                if (bean.getResult()) {
                                    // Coming from changephone, only the new password is stored and
                                    // the screen returns to its caller. Otherwise the username is
                                    // stored too and StartActivity is opened.
                                    if (from != null && from.equals("changephone")) {
                                        PreferencesUtils.putString(RegisterFindPasswordActivity.this, CLConfig.PASSWORD,
                                                password_et.getText().toString());
                                        ToastUtils.ShowToastMessage("密码找回成功", RegisterFindPasswordActivity.this);
                                        finish();
                                    } else {
                                        PreferencesUtils.putString(RegisterFindPasswordActivity.this, CLConfig.USERNAME,
                                                phonenum_et.getText().toString());
                                        PreferencesUtils.putString(RegisterFindPasswordActivity.this, CLConfig.PASSWORD,
                                                password_et.getText().toString());
                                        ToastUtils.ShowToastMessage("密码找回成功", RegisterFindPasswordActivity.this);
                                        Intent intent = new Intent(RegisterFindPasswordActivity.this,
                                                StartActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    phoneSendSms.setEnabled(true);
                                    SystemParams systemParams = SystemParams.getInstance();
                                    String message = systemParams.getErrorMsg(bean.getData());
                                    if (message != null && !"".equals(message)) {
                                        ToastUtils.ShowToastMessage(message, RegisterFindPasswordActivity.this);
                                    } else {
                                        ToastUtils.ShowToastMessage("服务器返回提示信息异常", RegisterFindPasswordActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                phoneSendSms.setEnabled(true);
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            phoneSendSms.setEnabled(true);
                            ToastUtils.ShowToastMessage("网络异常", RegisterFindPasswordActivity.this);
                        }

                        // The send button is re-enabled after the reset request in every outcome,
                        // success or failure.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            phoneSendSms.setEnabled(true);
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Runs on the Timer thread, so it only changes time and posts to uiHandler, which touches the
     * views on the main thread. From 60 it shows 59 at the first one-second tick and 1 at the
     * 59th. The 60th tick restores the send button, resets time to 60 and cancels this task.
     */
    public class TimerTaskTest extends TimerTask {
        @Override
        public void run() {
            try {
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

    private InputMethodManager inputMethodManager = null;

    /**
     * Hides the keyboard only when some view has focus, because the window token is taken from
     * that view.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks phone, then code, then password, and stops at the first failure. Only that one
     * message is toasted, from finally, so an unexpected exception still returns the current
     * result.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                message = "请输入手机号";
                result = false;
                phonenum_et.requestFocus();
            } else if (!Util.isMobileNO(phoneno)) {
                message = "手机号不正确";
                result = false;
            } else {
                String yanzheng = yzm_et.getText().toString().trim();
                if (yanzheng.length() == 0) {
                    message = "请输入验证码";
                    result = false;
                    yzm_et.requestFocus();
                } else if (yanzheng.length() < 4) {
                    message = "验证码为4位";
                    result = false;
                    yzm_et.requestFocus();
                } else {
                    String password = password_et.getText().toString().trim();
                    if (password.length() == 0) {
                        message = "请输入密码";
                        result = false;
                        phonenum_et.requestFocus();
                    } else if (password.length() < 6) {
                        message = "密码不能少于6位";
                        result = false;
                        phonenum_et.requestFocus();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Only the length is checked here, before sending a code. The number format is left to the
     * server, which answers PHONE_INVALID.
     */
    private boolean validatePhone() {
        boolean result = true;
        String message = "";
        try {
            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                message = "请输入手机号";
                result = false;
            } else if (phoneno.length() != 11) {
                message = "手机号不正确";
                result = false;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    class EditChangedListener1 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes every space. setText fires this listener again, but the new text has no
            // spaces, so the second pass does nothing. The caret goes to start, where the edit
            // began.
            if (s.toString().contains(" ")) {
                String[] phone = s.toString().split(" ");
                String str = "";
                for (int i = 0; i < phone.length; i++) {
                    str += phone[i];
                }
                phonenum_et.setText(str);
                phonenum_et.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class EditChangedListener2 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same space stripping as for the phone field, applied to the code field.
            if (s.toString().contains(" ")) {
                String[] phone = s.toString().split(" ");
                String str = "";
                for (int i = 0; i < phone.length; i++) {
                    str += phone[i];
                }
                yzm_et.setText(str);
                yzm_et.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Returns the last run of exactly four digits that is not part of a longer digit run, or ""
     * when there is none. For example, a body with 1234 and 567890 gives "1234", and a body with
     * only 12345 gives "".
     */
    public static String getDynamicPassword(String str) {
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
        getContentResolver().unregisterContentObserver(smscontent);
    }

    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        /**
         * Reads only the newest unread inbox message. The code field is filled only when it is
         * empty and the body contains the fixed marker text. The observer then removes itself, so
         * this runs at most once per registration, even when the message does not match.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // managedQuery hands the cursor to the activity. It is closed here by hand only below
            // API 14.
            cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
                    "read=0", null, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                if (!TextUtils.isEmpty(smsBody) && smsBody.contains("村里")) {
                    if (TextUtils.isEmpty(yzm_et.getText().toString().trim())) {
                        yzm_et.setText(getDynamicPassword(smsBody));
                    }
                }
            }
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
            getContentResolver().unregisterContentObserver(smscontent);
        }
    }
}
