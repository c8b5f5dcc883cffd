/*
 * Shows the hometown assembled by the earlier area screens and uploads it after the user confirms.
 * initData reads the chosen area id from the intent and the level names from CLApplication. The
 * confirm button opens a warning dialog: one button restarts selection, and the other posts the id
 * with the stored token. A successful upload goes to StartActivity when
 * CLApplication.getIsLoginTo() is false; otherwise it writes the new address into the current user
 * and closes the whole chain. finishsb closes every open area-step screen through their static
 * instance fields, and the back, restart and success paths all call it.
 */
package com.belvotia.cunli.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStepAreaLastActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private LinearLayout back_lyt;
    private TextView     login_tv, new_tv, title_tv;
    private TextView     cun_tv, province_tv;
    private HeadRelyt    headRelyt;
    /**
     * Id of the finally chosen area, sent as areaId; it is 0 when the intent carries no parentId.
     */
    private int          parentId;
    /**
     * Levels one to four joined together, kept so the success path can append level five for the
     * user's live area name.
     */
    private String       province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_last);
        initView();
        initData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择您的家乡");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        login_tv = (TextView) findViewById(R.id.login_tv);
        new_tv = (TextView) findViewById(R.id.new_tv);
        cun_tv = (TextView) findViewById(R.id.cun_tv);
        province_tv = (TextView) findViewById(R.id.province_tv);
        new_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        // The same button serves both flows; only its label shows whether this is a first
        // registration or a later change.
        if (CLApplication.getInstance().getIsLoginTo()) {
            login_tv.setText("确认选择");
        } else {
            login_tv.setText("进入村里");
        }
    }

    private void initData() {
        parentId = getIntent().getIntExtra("parentId", 0);
        cun_tv.setText(CLApplication.instance.getArea5());
        // Levels the flow never reached stay empty from the reset on the first screen and add
        // nothing: with only levels one and two set to 浙江省 and 杭州市, the text is 浙江省杭州市.
        province = CLApplication.instance.getArea1() + CLApplication.instance.getArea2()
                + CLApplication.instance.getArea3() + CLApplication.instance.getArea4();
        province_tv.setText(province);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-reads the stored levels and the new intent's parentId when the screen is brought
        // back with a new intent, so the shown address and the upload match the latest choice.
        initView();
        initData();
    }

    //实体返回按钮

    @Override
    public void onBackPressed() {
        // After the system finishes this screen, finishsb also closes the earlier step screens, so
        // back leaves the whole selection flow at once.
        super.onBackPressed();
        finishsb();
        finish();
    }

    private void choiceArea() {
        if (NetUtil.isNetAvailable(this)) {
            String token = PreferencesUtils.getString(RegisterStepAreaLastActivity.this, CLConfig.TOKEN);
            // 添加加载动画
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request fields are areaId and t, the token saved in preferences under
            // CLConfig.TOKEN.
            params.add(NetUtil.createParam("areaId", parentId));
            params.add(NetUtil.createParam("t", token));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.UPDATE, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            try {
                                System.out.println(result);
                                Gson gson = new Gson();
                                BaseResponseBean bean = gson.fromJson(result, BaseResponseBean
                                        .class);
                                // A response whose result flag is false, or a body that is not
                                // valid JSON, only shows a toast and keeps the screen open for
                                // another try.
                                if (bean.getResult()) {
                                    // Outside the logged-in flow the user continues at
                                    // StartActivity; FLAG_ACTIVITY_CLEAR_TOP removes screens above
                                    // an existing StartActivity in the task.
                                    if (!CLApplication.getInstance().getIsLoginTo()) {
                                        Intent intent = new Intent(RegisterStepAreaLastActivity.this,
                                                StartActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Inside the logged-in flow the in-memory user gets the
                                        // full address, levels one to four plus level five, before
                                        // all step screens close.
                                        CLApplication.getInstance().getUser_2().setLiveAreaName
                                                (province + CLApplication.getInstance().getArea5());
                                        finishsb();
                                        finish();
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage("地区上传失败", RegisterStepAreaLastActivity
                                            .this);
                                }
                            } catch (JsonSyntaxException je) {
                                ToastUtils.ShowToastMessage("地区上传失败",
                                        RegisterStepAreaLastActivity.this);
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closes the loading dialog shown before the post, after either
                            // outcome.
                            ResponseDialog.closeLoading();
                        }

                    });
        } else {
            ToastUtils.ShowToastMessage(this.getString(R.string.nonet), this);

        }

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_tv:
                //重新选择
                finishsb();
                Intent intent = new Intent(this, RegisterStepAreaActivity.class);
                startActivity(intent);
                break;
            case R.id.login_tv:
                //确认选择
                CustomDialog.Builder builder = new CustomDialog.Builder(RegisterStepAreaLastActivity
                        .this);
                // The upload starts only from the dialog's negative button; its positive button
                // repeats the restart that new_tv does.
                builder.setMessage("家乡一旦设定后就不能修改！");

                builder.setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishsb();
                        Intent intent = new Intent(RegisterStepAreaLastActivity.this,
                                RegisterStepAreaActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        choiceArea();
                    }
                });

                builder.create(false).show();
                break;
            case R.id.back_lyt:
                finishsb();
                finish();
                break;
        }
    }


    /**
     * Each check skips a step screen that is not open, such as the second-level screen when the
     * first-level entry had no children, so finish is called only on live instances.
     */
    private void finishsb() {

        if (RegisterStepAreaActivity.instance != null) {
            RegisterStepAreaActivity.instance.finish();
        }
        if (RegisterStepArea2Activity.instance != null) {
            RegisterStepArea2Activity.instance.finish();
        }
        if (RegisterStepArea3Activity.instance != null) {
            RegisterStepArea3Activity.instance.finish();
        }
        if (RegisterStepArea4Activity.instance != null) {
            RegisterStepArea4Activity.instance.finish();
        }
        if (RegisterStepArea5Activity.instance != null) {
            RegisterStepArea5Activity.instance.finish();
        }

    }
}
