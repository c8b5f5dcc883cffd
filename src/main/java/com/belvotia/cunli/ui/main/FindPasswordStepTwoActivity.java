/*
 * Runs the second step of a password reset. It takes the phone number passed in the launching
 * intent, asks for a new password twice, checks both entries on the device, and then posts them to
 * the server's find_pwd.php endpoint. A click on the edit button runs validate() and calls
 * setPassword() only if every check passes. A loading dialog is shown before the request and
 * closed in the handler's onFinish. On success the screen shows a toast and finishes.
 */
package com.belvotia.cunli.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FindPasswordStepTwoActivity extends BaseFrangmentActivity {
    private EditText edtPassword, edtRepeatNewPassword;
    private Button btnEdit;
    private String phoneNum;
    private LinearLayout title_ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_zhaohui_x);
        CLApplication.getInstance().addActivity(this);
        // Read before initView so it is set before any request can be sent; it is null if the
        // extra is missing and is then sent as the username unchanged.
        phoneNum = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtRepeatNewPassword = (EditText) findViewById(R.id.edtPassword2);
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        title_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validateState = validate();
                if (validateState) {
                    setPassword();
                }
            }
        });
        // Acts only when the confirmation field loses focus. It compares trimmed values, and on a
        // mismatch it clears the field, shows a red hint and a toast, so the user must type the
        // confirmation again.
        edtRepeatNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = edtPassword.getText().toString().trim();
                String pwd1 = edtRepeatNewPassword.getText().toString().trim();
                if (!hasFocus) {
                    if (!pwd.equals(pwd1)) {
                        edtRepeatNewPassword.setText("");
                        edtRepeatNewPassword.setHint("两次输入的密码不一致，请重新输入！");
                        edtRepeatNewPassword.setHintTextColor(Color.RED);
                        Toast.makeText(getApplication(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears. For
     * example, "abc" fails the pattern check before the confirmation is even looked at, while
     * "abc123" with an empty confirmation fails the third check.
     */
    private boolean validate() {
        boolean result = true;
        String message = null;
        String password = edtPassword.getText().toString().trim();
        String repassword = edtRepeatNewPassword.getText().toString().trim();
        if (password.length() == 0) {
            message = "请输入密码!";
            edtPassword.setHint("请输入密码!");
            edtPassword.setHintTextColor(Color.RED);
            result = false;
        } else if (!password.matches("[\\da-zA-Z]{6,20}")) {
            message = "必须为6-13位数字或字符！";
            result = false;
        } else if (repassword.length() == 0) {
            message = "请输入确认密码!";
            edtRepeatNewPassword.setHint("请输入确认密码!");
            edtRepeatNewPassword.setHintTextColor(Color.RED);
            result = false;
        } else if (!repassword.equals(password)) {
            message = "确认密码不一至!";
            edtRepeatNewPassword.setHint("请输入确认密码!");
            edtRepeatNewPassword.setHintTextColor(Color.RED);
            result = false;
        }
        // message stays null only when all four checks pass.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private void setPassword() {
        // With no network, only a toast is shown and nothing is sent.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("username", phoneNum));
            // Both values are sent as the fields hold them, without the trim that validate()
            // applied.
            params.add(NetUtil.createParam("new_pwd", edtPassword.getText().toString()));
            params.add(NetUtil.createParam("again_pwd", edtRepeatNewPassword.getText().toString()));
            RequestParams requestParams = new RequestParams(params);
            // The post is asynchronous, so the callbacks below run after this method has returned.
            NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "find_pwd.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    if (this != null) {
                        super.onSuccess(content);
                        BaseResponseBean bean = JsonUtil.getFindPwdBean(content);
                        // The reset counts as successful only when the parsed response field
                        // equals "find_pwd". Any other value shows the server's error text and
                        // keeps the screen open.
                        if ("find_pwd".equals(bean.getResponse())) {
                            Toast.makeText(getApplication(), "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            ToastUtils.ShowToastMessage(bean.getError().getText(), FindPasswordStepTwoActivity.this);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", FindPasswordStepTwoActivity.this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with a repeat count of 0, finishes the activity. The
        // event is still passed to super afterwards.
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
