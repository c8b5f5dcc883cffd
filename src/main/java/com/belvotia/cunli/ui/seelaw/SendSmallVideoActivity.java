/*
 * Lets the user title a newly recorded short video and publish it in two network steps. The
 * recording's file path, length and screenshot path arrive as Intent extras, and the screenshot is
 * shown as the preview background. A text watcher caps the title at 50 characters and enables
 * sending only while text is present. Tapping send uploads the video file; after a successful
 * upload, addDynamic posts the title, location, returned URLs, screenshot and duration. A loading
 * dialog spans both steps, and a successful publish sets static refresh flags on the list screens
 * before closing this screen and the preview screen.
 */
package com.belvotia.cunli.ui.seelaw;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VedioFabuBean;
import com.belvotia.cunli.bean.VedioUpBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class SendSmallVideoActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private TextView tv_send;
    private EditText et_send_content;
    private LinearLayout back_lyt;
    private int vedio_time;
    private String videoUri;
    private ImageView iv_video_screenshot;
    /**
     * Set only by EditChangedListener: true while the title field holds any text, false when it is
     * empty.
     */
    private Boolean cansend = false;
    private String videoScreenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
        tv_send.setOnClickListener(this);
        et_send_content.setOnClickListener(this);
        iv_video_screenshot.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
    }

    /**
     * setBackground requires API 16 (Jelly Bean), which the annotation declares for this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        vedio_time = intent.getIntExtra("video_time", 0);
        videoScreenshot = intent.getStringExtra("video_screenshot");

        // The screenshot path comes from the video_screenshot extra and is decoded at full size to
        // serve as the ImageView background.
        Bitmap bitmap = BitmapFactory.decodeFile(videoScreenshot);

        iv_video_screenshot.setBackground(new BitmapDrawable(this.getResources(), bitmap));

    }

    private void initView() {
        setContentView(R.layout.sendsmallvedio_layout);
        tv_send = (TextView) findViewById(R.id.title_right_tv);
        et_send_content = (EditText) findViewById(R.id.et_send_content);
        et_send_content.addTextChangedListener(new EditChangedListener());
        iv_video_screenshot = (ImageView) findViewById(R.id.iv_video_screenshot);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                hesitate();
                break;
            case R.id.title_right_tv:
                // cansend only checks for any text, while validate trims it, so a title made only
                // of spaces passes the first test and is stopped by the second with a toast.
                if (cansend && validate()) {
                    uploadVedio();
                }
                break;
        }
    }


    /**
     * 验证输入框
     *
     * @return 不为空返回true,为空返回false
     */
    private boolean validate() {
        boolean result = true;
        String message = "";

        // The early return inside try still runs finally, which sees result as false and shows the
        // message, so a blank title both returns false and warns the user.
        try {
            String title = et_send_content.getText().toString().trim();
            if (title.length() == 0) {
                message = "请填写标题";
                result = false;
                return false;
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "validate ==>" + ex.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * 上传视频
     */
    private void uploadVedio() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this, "正在上传视频");
            String url = HttpUrl.getUrl(HttpUrl.SVIDEO_UPLOAD);
            // The request is tagged with this activity, and the recording file is sent under the
            // form field vedio.
            PostRequest post = OkGo.post(url).tag(this);
            post.params("vedio", new File(videoUri));

            // The loading dialog opened above stays up on success, because addDynamic continues
            // with the publish step using the uploaded URLs in vedioUpBean.data.
            post.execute(new JsonCallback<VedioUpBean>(VedioUpBean.class) {
                @Override
                public void onSuccess(VedioUpBean vedioUpBean, Call call, Response response) {
                    if (vedioUpBean != null) {
                        addDynamic(vedioUpBean.data);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    private void addDynamic(VedioUpBean.VedioUploadBean data) {
        if (NetUtil.isNetAvailable(this)) {
            String urlFabu = HttpUrl.getUrl(HttpUrl.SVIDEO_PUBLISH);
            String content = "" + et_send_content.getText();
            content = Tools.urlEncoder(content);

            // Title and content both carry the raw field text; lat and lng read the
            // application-wide location at the moment of sending, and seconds is the duration
            // extra, which is 0 when the extra is absent.
            OkGo.post(urlFabu).tag(this)
                    .params("content", "" + et_send_content.getText())
                    .params("title", "" + et_send_content.getText())
                    .params("lat", "" + CLApplication.location.getLatitude())
                    .params("lng", "" + CLApplication.location.getLongitude())
                    .params("originUrl", videoUri).params("videoUrl", data.videoUrl)
                    .params("originUrl", data.originUrl)
                    .params("file", new File(videoScreenshot))
                    .params("seconds", "" + vedio_time)
                    .execute(new JsonCallback<VedioFabuBean>(VedioFabuBean.class) {
                        @Override
                        public void onSuccess(VedioFabuBean bean, Call call, Response response) {
                            // When getResult is false, the failure message is shown and the
                            // dialog is closed.
                            if (bean.getResult() != null && !"".equals(bean.getResult())) {
                                if (bean.getResult()) {
                                    showToast("发布成功");
                                    ResponseDialog.closeLoading();
                                    // Other screens read these static flags; for example,
                                    // TabSeeLawFragment.onResume reloads its first page when
                                    // upDataRefresh is true.
                                    SeeLawListActivity.refreshVideo = true;
                                    TabSeeLawFragment.upDataRefresh = true;
                                    // The preview screen is closed through its static instance, as
                                    // long as it is still alive, so that publishing returns past
                                    // it.
                                    if (PreViewVideoActivity.instance != null && !PreViewVideoActivity.instance.isFinishing()) {
                                        PreViewVideoActivity.instance.finish();
                                    }
                                    finish();
                                } else {
                                    showToast("发布失败");
                                    ResponseDialog.closeLoading();
                                }
                            } else {
                                showToast("发布失败");
                                ResponseDialog.closeLoading();
                            }


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            showToast("发布失败");
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Enforces the 50-character title limit by deleting the overflow of the latest edit, and sets
     * the send button colour and cansend according to whether the field is empty.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;//变化后的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int max = 50;//最多字数
        private int end;
        private int before;
        private int insertCur;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the length before the edit in the field before; the parameter of the same
            // name in onTextChanged shadows that field, so only this value reaches
            // afterTextChanged.
            before = et_send_content.getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            end = start + count - 1;
            // insertCur is the position where the edit began and serves as the anchor for trimming
            // the overflow.
            insertCur = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_send_content.getSelectionStart();
            editEnd = et_send_content.getSelectionEnd();
            if (temp.length() > max) {
                editEnd = et_send_content.getSelectionEnd();
                // Keeps only as many inserted characters as fit: with 48 characters before and 5
                // pasted at position 48, the text is 53 long with the cursor at 53, so deletion
                // runs from 48 + 50 - 48 = 50 to 53 and leaves 50.
                s.delete(insertCur + max - before, editEnd);
                et_send_content.setTextKeepState(s);
                ToastUtils.ShowToastMessage("标题限50字内", SendSmallVideoActivity.this);


            }

            // The decision uses temp, the text reported by onTextChanged, so an empty field greys
            // the send button with surecolor and blocks sending.
            if (temp.length() == 0) {

                tv_send.setTextColor(getResources().getColor(R.color.surecolor));
                cansend = false;
            } else {
                tv_send.setTextColor(getResources().getColor(R.color.app_red));
                cansend = true;
            }
        }
    }

    /**
     * Both the system back key and back_lyt go through hesitate, which only finishes the activity.
     */
    @Override
    public void onBackPressed() {
        hesitate();
    }

    private void hesitate() {
        finish();
    }

}
