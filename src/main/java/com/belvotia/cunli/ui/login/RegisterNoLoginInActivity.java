/*
 * Login screen that checks a phone number and password locally, posts them with device details to
 * the login endpoint and, on success, stores the returned token, the credentials and the chat
 * account in preferences before opening MainActivity and finishing. Clicking login_tv runs
 * hideSoftKeyboard, then validate, and runs loginin only when validate passes. A TextWatcher keeps
 * spaces out of the phone field. The title's right text opens registration, findpassword_btn opens
 * password recovery, lyt enters MainActivity without logging in, and setuser separately fetches
 * the profile into CLApplication.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FaseJavaBean;
import com.belvotia.cunli.bean.UserInfoBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterNoLoginInActivity extends BaseFrangmentActivity implements View.OnClickListener {

    private LinearLayout back_lyt, lyt;

    private TextView title_tv, title_right_tv;

    private EditText phonenum_et, password_et;

    private Button justsese_btn, findpassword_btn;

    private TextView login_tv;

    /**
     * Created inside each login success callback and reused by that callback's catch block to
     * reparse the same response as an error body.
     */
    private Gson mGson;

    private InputMethodManager inputMethodManager;

    private stopMusic mStopMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, or every findViewById here
        // returns null.
        setContentView(R.layout.register_no_loginin);
        initView();
        initData();
    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);

        lyt = (LinearLayout) findViewById(R.id.lyt);
        lyt.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_tv.setText("登录");
        title_right_tv.setText("注册");
        title_right_tv.setOnClickListener(this);

        findpassword_btn = (Button) findViewById(R.id.findpassword_btn);
        findpassword_btn.setOnClickListener(this);

        phonenum_et = (EditText) findViewById(R.id.phonenum_et);
        // Only the phone field gets the space-stripping watcher; the password is read exactly as
        // typed.
        phonenum_et.addTextChangedListener(new EditChangedListener());
        password_et = (EditText) findViewById(R.id.password_et);

        login_tv = (TextView) findViewById(R.id.login_tv);
        login_tv.setOnClickListener(this);
    }

    private void initData() {
        // Cached for hideSoftKeyboard, which reads it on every login click.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    void hideSoftKeyboard() {
        // Hides the keyboard only when the window is not already set to keep it hidden and some
        // view holds focus, because the window token comes from that focused view.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure: phone empty, phone format via
     * Util.isMobileNO, password empty, then password shorter than 6. The finally block still runs
     * after each early return and shows that failure's message as a toast. For example, a valid
     * number with the password "abc12" has length 5, fails the length check and shows the
     * minimum-length message.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String phoneno = phonenum_et.getText().toString().trim();
            if (phoneno.equals("")) {
                result = false;
                message = "请输入手机号";
                // Moves the cursor to the empty field so the user can type straight away.
                phonenum_et.requestFocus();
                return result;
            }
            if (!Util.isMobileNO(phoneno)) {
                result = false;
                message = "手机号不正确";
                return result;
            }

            // The password is trimmed only for these checks; loginin sends the untrimmed text.
            String password = password_et.getText().toString().trim();
            if (password.length() == 0) {
                result = false;
                message = "请输入密码";
                password_et.setHint("请输入密码");
                return result;
            }
            if (password.length() < 6) {
                result = false;
                message = "密码不能少于6位";
                return result;
            }
        } catch (Exception e) {
            // A runtime error while reading the fields is logged instead of crashing the click
            // handler.
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    private void loginin() {
        // Without a network only a toast is shown and no loading dialog is opened, so there is
        // nothing to close.
        if (NetUtil.isNetAvailable(RegisterNoLoginInActivity.this)) {
            ResponseDialog.showLoading(RegisterNoLoginInActivity.this, "登录中");
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // The username is the phone number. Both fields are sent untrimmed, but the phone
            // field holds no spaces because of EditChangedListener.
            list.add(NetUtil.createParam("password", password_et.getText().toString()));
            list.add(NetUtil.createParam("username", phonenum_et.getText().toString()));
            list.add(NetUtil.createParam("appVersion", Util.getCurrentVersionName()));
            list.add(NetUtil.createParam("mobileBrand", Util.getMobileBrand()));
            list.add(NetUtil.createParam("mobileModel", Util.getPhoneModel()));
            list.add(NetUtil.createParam("mobileOs", Util.getOsPhone()));
            list.add(NetUtil.createParam("networkMode", Util.getNetworkMode(this)));
            list.add(NetUtil.createParam("mobileOs", Util.getOsVersion()));
            list.add(NetUtil.createParam("wifiName", Util.getWifiName(RegisterNoLoginInActivity.this)));
            RequestParams params = new RequestParams(list);
            // HttpUrl.LOGIN is posted as it is, while setuser passes its key through
            // HttpUrl.getUrl.
            NetUtil.getAsyncHttpClient().post(HttpUrl.LOGIN, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    mGson = new Gson();
                    try {
                        // A success body is expected to carry a result flag and a data object
                        // holding the token and chat credentials. A parse error, or a null bean
                        // from an empty body, ends in the catch below.
                        UserInfoBean userBean = new Gson().fromJson(response, UserInfoBean.class);
                        if (userBean.getResult() == true) {
                            // A true result with no data is treated as a server error, and the
                            // user stays on this screen.
                            if (userBean.getData() == null || "".equals(userBean.getData())) {
                                ToastUtils.ShowToastMessage("服务器返回错误", RegisterNoLoginInActivity.this);
                                ResponseDialog.closeLoading();
                            } else {
                                // The token, phone, password and chat account are all saved before
                                // MainActivity starts, so the next screen can read them from
                                // preferences.
                                PreferencesUtils.putString(RegisterNoLoginInActivity.this, CLConfig.TOKEN, userBean.getData().getToken());
                                PreferencesUtils.putString(RegisterNoLoginInActivity.this, CLConfig.USERNAME, phonenum_et.getText()
                                        .toString());
                                PreferencesUtils.putString(RegisterNoLoginInActivity.this, CLConfig.PASSWORD, password_et.getText()
                                        .toString());
                                PreferencesUtils.putString(RegisterNoLoginInActivity.this, CLConfig.HUANXINNAME,
                                        userBean.getData().getHuanxinUserName());
                                PreferencesUtils.putString(RegisterNoLoginInActivity.this, CLConfig.HUANXINPASSWORD,
                                        userBean.getData().getHuanxinPassword());

                                System.out.println("==========登录");
                                // A credit of 3, for example, shows "登录 +3"; zero or less shows no
                                // toast.
                                if (userBean.getCredit() > 0) {
                                    ToastUtils.showCustomToast(RegisterNoLoginInActivity.this, "登录 +" + userBean.getCredit());
                                }
                                // The dialog is closed before leaving. Finish removes the login
                                // screen from the back stack, so pressing back in MainActivity
                                // does not return here.
                                ResponseDialog.closeLoading();
                                startActivity(new Intent(RegisterNoLoginInActivity.this, MainActivity.class));
                                finish();
                            }
                        } else {
                            ToastUtils.ShowToastMessage("登录失败", RegisterNoLoginInActivity.this);
                            ResponseDialog.closeLoading();
                        }
                    } catch (Exception e) {
                        // A failed login comes back with a plain error code in "data"
                        FaseJavaBean mFaseJavaBean = null;
                        try {
                            // mGson is assigned at the top of onSuccess, before the outer try, so
                            // it is not null when this catch runs.
                            mFaseJavaBean = mGson.fromJson(response, FaseJavaBean.class);
                        } catch (Exception ex) {
                            Log.e(getClass().getName(), "loginin ==>" + ex.getMessage());
                        }
                        // Known codes map to a locked-account message or a wrong-credentials
                        // message. Any other code, or a body that cannot be read as FaseJavaBean,
                        // falls back to the generic failure toast.
                        if (mFaseJavaBean != null && "IS_LOCK".equals(mFaseJavaBean.getData())) {
                            ToastUtils.ShowToastMessage("此帐号已被封停", RegisterNoLoginInActivity.this);
                        } else if (mFaseJavaBean != null && "INVALID_PHONE_OR_PASSWORD".equals(mFaseJavaBean.getData())) {
                            ToastUtils.ShowToastMessage("用户名或密码不正确", RegisterNoLoginInActivity.this);
                        } else {
                            ToastUtils.ShowToastMessage("登录失败", RegisterNoLoginInActivity.this);
                        }
                        ResponseDialog.closeLoading();
                    }

                }

                @Override
                public void onFailure(Throwable error, String msgCode) {
                    // Transport or HTTP errors arrive here instead of in onSuccess, so this method
                    // must close the dialog itself.
                    super.onFailure(error, msgCode);
                    ToastUtils.ShowToastMessage("登录失败", RegisterNoLoginInActivity.this);
                    ResponseDialog.closeLoading();
                }

                @Override
                public void onFinish() {
                    // The dialog is not touched here, because every branch of onSuccess and
                    // onFailure closes it on its own.
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), RegisterNoLoginInActivity.this);
        }

    }

    // Strips spaces typed or pasted into the phone number field
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any space, typed or pasted, triggers a rewrite with all spaces removed. setText
            // fires this watcher again, but the new text has no spaces, so it stops after one
            // extra pass.
            if (s.toString().contains(" ")) {

                String[] str = s.toString().split(" ");
                String str1 = "";
                for (int i = 0; i < str.length; i++) {
                    str1 += str[i];
                }
                phonenum_et.setText(str1);
                // start is where the edit began: typing a space after "138" gives start 3, the
                // text becomes "138" and the cursor stays at 3.
                phonenum_et.setSelection(start);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Fetches the signed-in user's profile with an empty parameter list and stores the parsed
     * UsergetBean on CLApplication. Only JSON syntax errors are caught, and the dialog is closed
     * in onFinish instead of in each branch.
     */
    public void setuser() {
        if (NetUtil.isNetAvailable(RegisterNoLoginInActivity.this)) {
            ResponseDialog.showLoading(RegisterNoLoginInActivity.this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        System.out.println(response);
                        UsergetBean usergetBean = new Gson().fromJson(response, UsergetBean.class);
                        CLApplication.getInstance().setUser(usergetBean);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取用户个人信息失败", RegisterNoLoginInActivity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), RegisterNoLoginInActivity.this);
        }

    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

        case R.id.back_lyt:
            finish();
            // Called right after finish so the custom exit animation replaces the default one for
            // this transition.
            overridePendingTransition(R.anim.to_login_exit, R.anim.to_login_out);

            break;
        case R.id.title_right_tv:
            i = new Intent(this, NewRegisterStepOneActivity2.class);
            startActivity(i);
            // Registration replaces this screen instead of stacking on top of it.
            finish();
            break;
        case R.id.login_tv:
            hideSoftKeyboard();
            // validate shows its own toasts, and loginin runs only after every field check has
            // passed.
            if (validate()) {
                loginin();
            }
            break;
        case R.id.lyt:
            // Enters the main screen without logging in and removes this screen from the back
            // stack.
            i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            break;
        case R.id.findpassword_btn:
            // Password recovery stacks on top without finishing, so back returns to this login
            // screen.
            i = new Intent(this, RegisterFindPasswordActivity.class);
            startActivity(i);
            break;
        default:
            break;

        }
    }
    
    public stopMusic getStopMusic(){
        return mStopMusic;
    }
    
    public interface stopMusic {
        public void no_Login_stopMusic();
    }


}
