/*
 * Registration step that asks for the user's gender. Tapping one of two pictures marks it with a
 * check image and posts the matching code, together with the stored token, to the profile update
 * endpoint. A true result opens the photo step on top of this screen. A false result shows a
 * message looked up from the returned error code, and an empty or unreadable body shows a generic
 * failure toast.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.TokenBean;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStep2Activity extends BaseFrangmentActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;

    private ImageView man_iv, women_iv, choicem_iv, choicew_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step2);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {

        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择您的性别");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Registers this activity as the header's click listener; onClick finishes the screen for
        // back_lyt.
        headRelyt.onclick(this);
        choicem_iv = (ImageView) findViewById(R.id.choicem_iv);
        choicew_iv = (ImageView) findViewById(R.id.choicew_iv);
        man_iv = (ImageView) findViewById(R.id.man_iv);
        women_iv = (ImageView) findViewById(R.id.women_iv);
        man_iv.setOnClickListener(this);
        women_iv.setOnClickListener(this);

    }

    /**
     * sex is the gender code and is sent unchanged; onClick passes "1" for the man picture and "0"
     * for the woman picture.
     */
    private void choiceSex(String sex) {
        if (NetUtil.isNetAvailable(RegisterStep2Activity.this)) {
            // The update is sent with the token stored under CLConfig.TOKEN, which the login
            // screen saves, as parameter "t".
            String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
            ResponseDialog.showLoading(this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(NetUtil.createParam("gender", sex));
            list.add(NetUtil.createParam("t", token));
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().post(HttpUrl.UPDATE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        System.out.println(response);
                        TokenBean tokenBean = new Gson().fromJson(response, TokenBean.class);
                        // Gson returns null for an empty body, so that case is reported as a
                        // failed choice instead of throwing.
                        if (tokenBean == null) {
                            ToastUtils.ShowToastMessage("选择失败", RegisterStep2Activity.this);
                        } else if (tokenBean.getResult() == true) {
                            // The photo step starts without finishing this screen, so back returns
                            // here to choose again.
                            Intent intent = new Intent(RegisterStep2Activity.this, RegisterStepPhotoActivity.class);
                            startActivity(intent);
                        } else {
                            // A failure code in data is turned into readable text by SystemParams
                            // before it is shown.
                            String data = SystemParams.getInstance().getErrorMsg(tokenBean.getData());
                            ToastUtils.ShowToastMessage(data, RegisterStep2Activity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("选择失败", RegisterStep2Activity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closing the dialog here covers success, server refusal and parse errors
                    // alike.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), RegisterStep2Activity.this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_lyt:
            finish();
            break;
        case R.id.man_iv:
            // The check marks switch before the request, so the picture stays marked even if the
            // update fails.
            choicem_iv.setVisibility(View.VISIBLE);
            choicew_iv.setVisibility(View.INVISIBLE);
            choiceSex("1");
            break;
        case R.id.women_iv:
            choicem_iv.setVisibility(View.INVISIBLE);
            choicew_iv.setVisibility(View.VISIBLE);
            choiceSex("0");
            break;
        default:
            break;
        }
    }

}
