/*
 * Lets a user edit a village introduction and save it. initView preloads the text from the
 * "introduce" extra, or sets a hint when there is none. Back finishes at once unless the text
 * differs from the loaded value; in that case a dialog asks before discarding. The save button
 * posts the text to the UPDATE_VILLAGE_INFO endpoint and closes the screen once the server
 * answers.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageInfoEditActivity extends Activity implements View.OnClickListener {

    /**
     * Text passed in by the caller; onClick compares it with the field on back to detect edits.
     */
    private String introduce;

    private LinearLayout back_lyt;
    private TextView title_right_tv;
    private EditText et_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_info_edit);

        initView();
    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        et_content = (EditText) findViewById(R.id.et_content);

        back_lyt.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);


        introduce = getIntent().getStringExtra("introduce");

        // Null and empty both count as having no introduction, and only in that case is the hint
        // set.
        if (!"".equals(introduce) && introduce != null) {
            et_content.setText(introduce);
        } else {
            et_content.setHint("请输入内容");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                // The hint holds this text when initView found no introduction. That branch
                // finishes without comparing, which keeps introduce.equals from running on a null
                // value. For example, a screen opened with "" gets the hint, and back then
                // finishes even after the user has typed.
                if ("请输入内容".equals(et_content.getHint())) {
                    finish();
                } else {
                    if (!introduce.equals(et_content.getText().toString())) {
                        showDialog();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.title_right_tv:
                saveCunliJianjie();
                break;
            default:
                break;

        }

    }

    private void saveCunliJianjie() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the edited text is sent; the request carries no village id.
            params.add(NetUtil.createParam("introduce", et_content.getText().toString()));
            RequestParams requestParams = new RequestParams(
                    params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_INFO), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        PublishNoticeResult result = new Gson().fromJson(content, PublishNoticeResult.class);

                        // Both a true and a false result close the screen after their toast. Only
                        // a parse failure keeps the screen open with the typed text.
                        if (result.isResult()) {
                            ToastUtils.ShowToastMessage("保存成功", VillageInfoEditActivity.this);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("保存失败", VillageInfoEditActivity.this);
                            finish();
                        }

                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("数据解析异常", VillageInfoEditActivity.this);
                    }

                }

                @Override
                public void onFailure(Throwable error,
                                      String content) {
                    super.onFailure(error, content);

                    // A failed request also closes the screen, and the typed text is discarded.
                    ToastUtils.ShowToastMessage("保存失败", VillageInfoEditActivity.this);
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

            });
        } else {
            // Without a network the screen stays open with the text intact.
            ToastUtils.ShowToastMessage("网络连接错误", this);
        }
    }

    private void showDialog() {

        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
                this);

        builder.setMessage("确认放弃编辑吗？");


        // The positive button only dismisses the dialog and editing continues; the negative button
        // discards the edits and finishes.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        builder.setNegativeButton("确认放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        finish();

                    }
                });

        builder.create(false).show();

    }


}
