/*
 * Second registration screen: the user picks a password, which is checked locally and then posted
 * to regpasswd.php. The number and code token come from the launch intent, where
 * RegisterStep1Activity put them as "mobile" and "code". A "regpasswd" reply stores the invite
 * flag and an area id in preferences. It also builds a UserBean from the returned token and user
 * id, hands it to CLApplication, and moves on to RegisterStep3Activity. validate must return true
 * before setPassword is called, and both read the same two fields.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.RegPasswordResponseBean;
import com.belvotia.cunli.bean.UserBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStep2Activity extends BaseFrangmentActivity {

    private EditText edtPhonePassword;
    private EditText edtPhoneRepassword;
    private Button phoneBtnEdit;
    private LinearLayout title_ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set after requestWindowFeature, which has to come first.
        setContentView(R.layout.register_step2);
        // 返回
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        title_ll_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after setContentView so its lookups find the inflated views.
        postCreateWnd();
    }

    private void postCreateWnd() {
        edtPhonePassword = (EditText) findViewById(R.id.edtPhonePassword);
        edtPhoneRepassword = (EditText) findViewById(R.id.edtPhoneRepassword);
        phoneBtnEdit = (Button) findViewById(R.id.phoneBtnEdit);
        phoneBtnEdit.setOnClickListener(new EditClickListener());
    }

    /**
     * Reports only the first failing check as a toast; temp stays null and no toast appears when
     * all checks pass.
     */
    private boolean validate() {
        boolean result = true;
        String temp = null;
        String password = edtPhonePassword.getText().toString().trim();
        String repassword = edtPhoneRepassword.getText().toString().trim();
        if (password.length() == 0) {
            temp = "请输入密码!";
            edtPhonePassword.setHint("请输入密码!");
            edtPhonePassword.setHintTextColor(Color.RED);
            result = false;
        } else if (!password.matches("[\\da-zA-Z]{6,20}")) {
            temp = "必须为6-13位数字或字符！";
            result = false;
        } else if (repassword.length() == 0) {
            temp = "请输入确认密码!";
            edtPhoneRepassword.setHint("请输入确认密码!");
            edtPhoneRepassword.setHintTextColor(Color.RED);
            result = false;
        } else if (!repassword.equals(password)) {
            temp = "确认密码不一至!";
            edtPhoneRepassword.setHint("请输入确认密码!");
            edtPhoneRepassword.setHintTextColor(Color.RED);
            result = false;
        }

        if (temp != null) {
            Toast.makeText(this, temp, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private void setPassword() {
        if (NetUtil.isNetAvailable(this)) {
            // Re-read and trimmed here rather than passed in, so they match what validate just
            // checked as long as nothing edits the fields in between.
            String password = edtPhonePassword.getText().toString().trim();
            String repassword = edtPhoneRepassword.getText().toString().trim();
            // 接口所需参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("username", getIntent()
                    .getStringExtra("mobile")));
            params.add(NetUtil.createParam("password", password));
            params.add(NetUtil.createParam("repassword", repassword));
            // The token from checkcaptcha.php, carried over as the "code" extra; getStringExtra
            // yields null if the extra is absent.
            params.add(NetUtil.createParam("code_token", getIntent()
                    .getStringExtra("code")));
            RequestParams requestParams = new RequestParams(params);
            // This step uses post, while the captcha and detail requests on the other screens use
            // GET calls.
            NetUtil.getAsyncHttpClient().post(
                    CLConfig.getServer() + "regpasswd.php", requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                Gson gson = new Gson();
                                RegPasswordResponseBean value = gson.fromJson(
                                        content, RegPasswordResponseBean.class);
                                // Only a "regpasswd" reply counts as success; any other reply
                                // shows the server's error text.
                                if ("regpasswd".equals(value.getResponse())) {
                                    // Both values come from the nested invit object of the
                                    // returned user info and are saved under "is_invint" and
                                    // "noselect_areaid".
                                    PreferencesUtils
                                            .putBoolean(
                                                    RegisterStep2Activity.this,
                                                    "is_invint",
                                                    value.getUserinfo()
                                                            .getInvit().is_invint);
                                    PreferencesUtils
                                            .putString(
                                                    RegisterStep2Activity.this,
                                                    "noselect_areaid",
                                                    value.getUserinfo()
                                                            .getInvit()
                                                            .getNoselect_areaid());
                                    UserBean user = new UserBean();
                                    user.setUsersession(value.getUserinfo()
                                            .getAccess_token());
                                    user.setUserid(value.getUserinfo()
                                            .getUserid());
                                    // The phone number serves as both mobile and username of the
                                    // new user.
                                    user.setMobile(getIntent()
                                            .getStringExtra("mobile"));
                                    user.setUsername(getIntent()
                                            .getStringExtra("mobile"));
                                    CLApplication.getInstance().setUser(user);

                                    Intent intent = new Intent(
                                            RegisterStep2Activity.this,
                                            RegisterStep3Activity.class);
                                    startActivity(intent);
                                    // Finished so that Back from step three does not return to the
                                    // password form.
                                    finish();
                                } else {
                                    ToastUtils.ShowToastMessage(value.getError()
                                            .getText(), RegisterStep2Activity.this);
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or reading the reply, including a
                                // missing nested object, ends in this generic toast.
                                ToastUtils.ShowToastMessage(
                                        "设置密码不符合要求", RegisterStep2Activity.this);
                            }
                        }

                        @Override
                        public void onFinish() {

                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
                    RegisterStep2Activity.this);
        }
    }

    /**
     * The confirm button calls setPassword only once validate returns true.
     */
    private class EditClickListener implements View.OnClickListener {

        public void onClick(View v) {
            boolean validateState = validate();
            if (validateState) {
                setPassword();
            }
        }

    }
}
