/*
 * Runs the registration step that collects an avatar and a real name. Tapping the photo area opens
 * a dialog that starts album or camera capture through CrameUtils. onActivityResult turns the
 * result into a file path, which is kept in imgBean, and upLoadAvatar posts that file; on success
 * it shows the returned image and sets isUpPhoto. The name field is filtered by
 * EditChangedListener, which strips spaces and caps a weighted length. The next button runs
 * validate, which needs isUpPhoto first and a non-blank name second, and then upName posts the
 * name and opens RegisterStepAreaActivity when the server reports success.
 */
package com.belvotia.cunli.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.UpPhotoBean;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.presenter.ImageUploadOnePresenter;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStepPhotoActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private LinearLayout photo_up_lyt;
    private ImageView mAvatarIv, photo_iv;
    /**
     * Last picked or captured file path; onActivityResult reads and overwrites it, and an empty
     * string means there is no usable image.
     */
    public String path = "";
    private static final int REQUEST_IMAGE = 2;
    private ImgBean imgBean;
    protected String ImgPath;
    public CrameUtils crameUtils;
    private HeadRelyt headRelyt;
    /**
     * Set true only after an upload response that carries data, and set false on a failed upload;
     * validate refuses to continue until it is true.
     */
    private Boolean isUpPhoto = false;

    private TextView next_tv;
    private InputMethodManager manager;

    private EditText name_et;

    private TextView title_tv;
    private ImageUploadOnePresenter imageUploadOnePresenter;
    private static Bitmap bitmap;
    private String bitmapBase64;
    private LinearLayout back_lyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_stepphoto);
        initView();
        initData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("上传头像");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        next_tv = (TextView) findViewById(R.id.next_tv);
        next_tv.setOnClickListener(this);
        photo_up_lyt = (LinearLayout) findViewById(R.id.photo_up_lyt);
        photo_iv = (ImageView) findViewById(R.id.photo_iv);
        photo_iv.setOnClickListener(this);
        name_et = (EditText) findViewById(R.id.name_et);
        name_et.addTextChangedListener(new EditChangedListener());
        photo_up_lyt.setOnClickListener(this);

    }

    /**
     * Counts characters that change when narrowed to a byte and widened back, which holds for
     * every character above 127 except the range 0xFF80 to 0xFFFF. For "ab张三" it returns 2. The
     * name watcher adds this count to the plain length, so such characters weigh two.
     */
    public static int getChineseNum(String str) {
        int num = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((char) (byte) chars[i] != chars[i]) {
                num++;
            }

        }
        return num;
    }


    // 录入名字时的文本更改监听器
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        private int editStart;// 光标开始位置

        private int editEnd;// 光标结束位置

        /**
         * Cap on the weighted name length: 28 ASCII characters, or 14 characters that
         * getChineseNum counts twice.
         */
        private final int charMaxNum = 28;
        /**
         * Weighted length from the latest afterTextChanged; onTextChanged reads it before it is
         * recomputed for the new text.
         */
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 去掉输入中的空格
            if (length < charMaxNum) {
                // Space stripping runs only while the previous weighted length is under the cap.
                // Replacing the text with setText fires this watcher again on the stripped text,
                // and the cursor goes back to start, the offset where the edit began. Typing a
                // space after "ab" gives start 2, so the text is set back to "ab" with the cursor
                // at 2.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {

                        str1 += str[i];
                    }
                    name_et.setText(str1);
                    name_et.setSelection(start);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = name_et.getSelectionStart();
            editEnd = name_et.getSelectionEnd();
            // Weighted length is the visible length plus one more for each character that
            // getChineseNum counts; for "abc张" this is 4 + 1 = 5.
            length = name_et.length() + getChineseNum(name_et.getText().toString().trim());

            // For fifteen characters such as 张, the weight is 15 + 15 = 30, which is over 28, so
            // the fifteenth is removed.
            if (length > charMaxNum) {
                // Each pass removes only the character before the cursor. An insert that goes over
                // the cap by more than one is trimmed as this deletion triggers the watcher again.
                // With the cursor at 0, the last character is deleted instead.
                if (editStart <= 0) {
                    editStart = editEnd = s.length();
                }
                s.delete(editStart - 1, editEnd);
            }

        }
    }


    /**
     * Must run from onCreate before any click, since choicephoto, onActivityResult, setHead and
     * hideSoftKeyboard use crameUtils, imgBean and manager.
     */
    private void initData() {
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    //隐藏系统键盘
    void hideSoftKeyboard() {

        // Hides the keyboard only when the window's soft input mode is not already state-hidden
        // and some view has focus, because the call needs the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * 选择提交照片方式
     */
    private void choicephoto() {
        // The positive button opens the album and the negative one the camera; each dismisses the
        // dialog before CrameUtils starts the picker, whose result returns to onActivityResult.
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.album(RegisterStepPhotoActivity.this);

            }
        });
        builder.setNegativeButton("照相机", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(RegisterStepPhotoActivity.this);

            }
        });
        builder.create(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100, 202 and 404 set path, and 202 and 404 also start a 160 by 160 crop.
        // Any other code, such as 101, leaves path at its earlier value.
        switch (requestCode) {
            case 100:
                // A canceled result or a missing saved file clears path, so the upload check below
                // skips it.
                if (resultCode == RESULT_OK) {
                    if (crameUtils.saveFile.exists()) {
                        path = crameUtils.saveFile.getAbsolutePath();
                    } else {
                        path = "";
                    }
                } else {
                    path = "";
                }
                break;

            // Unlike 100, this case does not check resultCode; a missing saved file returns at
            // once, skipping the log and the upload below.
            case 202:
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        crameUtils.cropImage(this, Uri.fromFile(file), 160, 160, 100, false);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // A result without a content URI returns early; otherwise path comes from the URI and
            // the same image is sent to crop.
            case 404:
                if (data == null || data.getData() == null) {
                    return;
                } else {
                    path = crameUtils.getPath(this, data.getData());
                    crameUtils.cropImage(this, data.getData(), 160, 160, 100, false);

                }

                break;
        }
        Log.e("path", path);

        // Upload starts only for request codes 100 and 101 with a non-empty path; codes 202 and
        // 404 reach here only after launching a crop, so they do not upload.
        if ((((requestCode == 100) | (requestCode == 101)) & ((path != null) & (!path.equals(""))))) {
            setHead(path);
            upLoadAvatar();

        }
    }

    /**
     * 记录头像地址
     * params 头像地址
     */
    public void setHead(String path) {
        // upLoadAvatar reads this path, so it must be set before that call.
        imgBean.setPath(path);
    }

    /**
     * 修改用户头像
     */

    private void upLoadAvatar() {

        // With no network, or with a null or empty stored path, nothing is sent and a toast is
        // shown instead.
        if (NetUtil.isNetAvailable(RegisterStepPhotoActivity.this)) {

            if (imgBean.getPath() == null) {
                ToastUtils.ShowToastMessage("请上传头像", RegisterStepPhotoActivity.this);
            } else {
                if (imgBean.getPath().equals("")) {
                    ToastUtils.ShowToastMessage("请上传头像", RegisterStepPhotoActivity.this);

                } else {
                    // The request address comes from this object, built from the upload URL with
                    // the stored token as t, while the file travels in params1 under the name pic.
                    HttpParams params = new HttpParams(HttpUrl.UPPHOTO + "?t=" + PreferencesUtils.getString(this, CLConfig.TOKEN));
                    String uri = params.toString();
                    HttpUtils httpUtils = HttpUtils.getInstance();
                    HttpParams params1 = new HttpParams(HttpUrl.UPPHOTO);
                    params1.addBodyParameter("pic", new File(imgBean.getPath()));
                    httpUtils.send(HttpRequest.HttpMethod.POST, uri, params1, new HttpRequestCallBack<String>(String.class, this, "正在上传头像") {
                        @Override
                        protected void onSuccess(String s) {
                            JSONObject jsonObject = JSONObject.parseObject(s);

                            // Success is judged by the raw response containing "true" anywhere,
                            // not by a parsed field. A true response without data changes no view
                            // and leaves isUpPhoto as it was.
                            if (s.contains("true")) {
                                if (jsonObject.containsKey("data")) {
                                    // Swaps the upload placeholder for the image view and loads
                                    // the image URL returned by the server into it.
                                    photo_iv.setVisibility(View.VISIBLE);
                                    photo_up_lyt.setVisibility(View.INVISIBLE);
                                    String string = jsonObject.getString("data");
                                    UpPhotoBean bean = JSON.parseObject(string, UpPhotoBean.class);
                                    ImageloaderDisplayRoundImg.show(bean.getUserImg(), photo_iv);
                                    isUpPhoto = true;
                                }

                            } else {
                                isUpPhoto = false;
                                showToast("上传照片失败");
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            // Clearing the flag here makes validate block the next step after a
                            // failed upload, even if an earlier upload succeeded.
                            isUpPhoto = false;
                            showToast("上传照片失败");
                        }
                    });
                }
            }

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    //验证
    private boolean validate() {
        // Checks run in order, photo then name, and stop at the first failure; the finally block
        // shows that failure's warning even though the return happens inside try. An exception is
        // only logged and leaves result true.
        boolean result = true;
        String warn = "";

        try {
            if (!isUpPhoto) {
                warn = "请上传头像";
                result = false;
                return result;
            }

            String name = name_et.getText().toString().trim();

            if (name.length() == 0) {
                warn = "请输入您的名字";
                result = false;
                return result;
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), warn, Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    //名字上传成功跳转页面
    private void upName() {
        // The loading dialog opened here is closed in the handler's onFinish, not in onSuccess.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);

            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // Sends the trimmed name under the key realname, the same value that validate checked
            // as non-empty.
            nameValuePairList.add(NetUtil.createParam("realname", name_et.getText().toString().trim()));
            RequestParams params = new RequestParams(nameValuePairList);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {

                        System.out.println(content);
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);

                        // Only a parsed result of true moves on to the area step, and this
                        // activity stays on the back stack. Malformed JSON is caught and shown
                        // with the same failure toast.
                        if (bean.getResult()) {

                            Intent intent = new Intent(RegisterStepPhotoActivity.this, RegisterStepAreaActivity.class);
                            startActivity(intent);
                        } else {

                            ToastUtils.ShowToastMessage("长传失败", RegisterStepPhotoActivity.this);
                        }

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("长传失败", RegisterStepPhotoActivity.this);
                    }
                }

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

    @Override
    public void onClick(View v) {
        // Both the image view and its placeholder layout open the source dialog. The next button
        // hides the keyboard, then posts the name only when validate passes.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.photo_iv:
                choicephoto();
                break;
            case R.id.photo_up_lyt:
                choicephoto();
                break;
            case R.id.next_tv:
                hideSoftKeyboard();
                if (validate()) {
                    upName();
                }
                break;
        }
    }
}
