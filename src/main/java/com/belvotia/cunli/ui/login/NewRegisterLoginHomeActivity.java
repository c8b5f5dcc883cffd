/*
 * Lets the user choose a hometown through the same picker activity and checks that one was chosen.
 * Clicks on home_et start NewRegisterActitvty for request 10087. onActivityResult writes the
 * returned "str_area" into home_et, or restores the placeholder when the value is empty. validate
 * rejects both the placeholder and empty text with a toast, and nextDo posts to HttpUrl.SMSCODE
 * and opens MainActivity when the reply carries non-empty data.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个modou是用来登陆注册 个人信息补充的
 */
public class NewRegisterLoginHomeActivity extends BaseFrangmentActivity implements
        View.OnClickListener {

    private TextView home_et;
    private TextView reg_tv;
    private String str_area = "";
    private LinearLayout back_lyt;

    /**
     * Fetched once in onCreate and used by hideSoftKeyboard.
     */
    private InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_login_home);
        reg_tv = (TextView) findViewById(R.id.reg_tv);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        home_et = (TextView) findViewById(R.id.home_et);
        home_et.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        back_lyt.setOnClickListener(this);
        reg_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        } else if (v.getId() == R.id.reg_tv) {
            if (validate()) {
            }
        } else if (v.getId() == R.id.home_et) {
            Intent intent = new Intent(this, NewRegisterActitvty.class);
            startActivityForResult(intent, 10087);
        }
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view has focus, because the window token is taken from the focused view.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 验证课输入信息是否全部填写
     */
    private boolean validate() {
        // Uses the same placeholder and empty-text checks as the registration screen. The early
        // return sets message first, so finally can show it as a toast.
        boolean result = true;
        String message = "";
        try {

            String home = home_et.getText().toString().trim();
            if ("设置您的家乡".equals(home)) {
                result = false;
                message = "请选择所在地区";
                return result;
            }
            if (home.length() == 0) {
                result = false;
                message = "请选择所在地区";
                return result;
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result)
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    /**
     * 发送验证码短信
     */
    private void nextDo() {
        // Sends an empty form to HttpUrl.SMSCODE. On success with non-empty data it opens
        // MainActivity and finishes; otherwise it shows the mapped error or a fallback text.
        // Without a network, only a toast is shown.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);

            Map<String, String> map = new HashMap<String, String>();

            HttpManager.getDefault().post(HttpUrl.SMSCODE, map, new IRsCallBack<TokenBean>() {
                @Override
                public void successful(TokenBean data, String json) {
                    ResponseDialog.closeLoading();

                    if (data != null) {
                        if (data.getResult()) {
                            if (data.getData() != null && !"".equals(data.getData())) {
                                Intent intent = new Intent(NewRegisterLoginHomeActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // data carries an error code here, and SystemParams maps it to a
                            // readable message; a missing or empty mapping falls back to a fixed
                            // text.
                            String msg = SystemParams.getInstance().getErrorMsg(data.getData());
                            if (msg != null && !"".equals(msg)) {
                                ToastUtils.ShowToastMessage(msg, NewRegisterLoginHomeActivity.this);
                            } else {
                                ToastUtils.ShowToastMessage("服务器返回提示信息异常", NewRegisterLoginHomeActivity.this);
                            }
                        }
                    } else {
                        ToastUtils.ShowToastMessage("网络异常", NewRegisterLoginHomeActivity.this);
                    }
                }

                @Override
                public boolean fail(TokenBean data, String json) {
                    return false;
                }
            }, TokenBean.class);

        } else {

            ToastUtils.ShowToastMessage(getString(R.string.intent_no_connect),
                    this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 10087:
                if (data != null) {
                    // An empty area restores the placeholder so that validate rejects it. Any
                    // other text is shown in the selected colour.
                    str_area = data.getExtras().getString("str_area");
                    if ("".equals(str_area)) {
                        home_et.setText("设置您的家乡");
                        home_et.setTextColor(getResources().getColor(R.color.area_unselect));

                    } else {
                        home_et.setText(str_area);
                        home_et.setTextColor(getResources().getColor(R.color.whites));
                    }

                    break;
                }
                break;
            default:
                break;
        }
    }


}
