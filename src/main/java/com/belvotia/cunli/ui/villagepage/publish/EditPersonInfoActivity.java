/*
 * Lets the user edit a party member's record (real name, position, description and photo) and send
 * it to the UPDATE_PARTY_MEMBER endpoint. onCreate reads the current values and the record id from
 * the launching intent and fills the form. Tapping the image opens an album or camera chooser, and
 * the results come back through onActivityResult, where an accepted picture is stored in imgBean.
 * On confirm the form is validated; if imgBean holds a new path the picture is uploaded first and
 * addDynamic sends the update with the uploaded address, otherwise editPersonInfoRequest sends it
 * with the existing image address. A parsed reply finishes the activity whether or not the server
 * accepted it.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.ImgUploadBean;
import com.belvotia.cunli.bean.PartyMembers;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagepage.MyPictureHandler;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class EditPersonInfoActivity extends BaseFrangmentActivity implements View.OnClickListener {
    @Bind(R.id.back_lyt)
    LinearLayout back_lyt;
    @Bind(R.id.title_tv)
    TextView title_tv;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.modify_title_et)
    EditText mModifyTitleEt;
    @Bind(R.id.modify_post)
    EditText mModifyPost;
    @Bind(R.id.et_content)
    TextView et_content;
    @Bind(R.id.vgtalk_join_tv)
    TextView m_VgtalkJoinTv;
    @Bind(R.id.add_img1)
    TextView mAddImg1;
    private InputMethodManager inputMethodManager;
    public CrameUtils crameUtils;//裁剪图片
    /**
     * Last picture path worked out by onActivityResult; an empty string means no usable picture.
     */
    public String path = "";
    /**
     * Holds the picture chosen in this session; its path stays unset until onActivityResult
     * accepts one, which is what sends onClick to the direct update instead of the upload.
     */
    private ImgBean imgBean;
    private String name = "";
    private String post = "";
    /**
     * Existing photo address from the intent, reused by editPersonInfoRequest when no new picture
     * is chosen.
     */
    private String imgurl = "";
    private String description = "";
    /**
     * Copy of the description text, refreshed on every change.
     */
    private String str = "";
    private PartyMembers.DataBean mDataBean;
    /**
     * Id of the record being edited, sent as the id parameter; 0 when the intent has no main_id
     * extra.
     */
    private int main_id;
    /**
     * Photo value sent by editPersonInfoRequest.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        title_right_tv.setVisibility(View.GONE);
        back_lyt.setOnClickListener(this);
        m_VgtalkJoinTv.setOnClickListener(this);
        m_VgtalkJoinTv.setText("确认修改");
        m_VgtalkJoinTv.setBackgroundResource(R.drawable.login_red_btn_selector);
        mIvImg.setOnClickListener(this);
        et_content.addTextChangedListener(new contentEditChangedListener());
        // name is taken as given, so it can be null, while post, imgurl and description keep their
        // empty defaults when their extra is missing.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            if (getIntent().getStringExtra("post") != null) {
                post = getIntent().getStringExtra("post");
            }
            if (getIntent().getStringExtra("imgurl") != null) {
                imgurl = getIntent().getStringExtra("imgurl");
            }
            if (getIntent().getStringExtra("description") != null) {
                description = getIntent().getStringExtra("description");
            }
            main_id = getIntent().getIntExtra("main_id", 0);
        }
        initView();
    }

    /**
     * Fills the form from the intent values; with an image address the add-picture hint is hidden
     * and the image loaded, otherwise the hint is shown and a fixed string is passed to the loader
     * instead.
     */
    private void initView() {
        mModifyTitleEt.setText(name);
        mModifyPost.setText(post);
        et_content.setText(description);
        if (imgurl != null && !"".equals(imgurl)) {
            mAddImg1.setVisibility(View.GONE);
            Utiles.toImageLoage(imgurl, mIvImg);
        } else {
            mAddImg1.setVisibility(View.VISIBLE);
            Utiles.toImageLoage("2130839194", mIvImg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                joinTv();
                break;
            case R.id.vgtalk_join_tv:
                // The double-click guard keeps a quick second tap from sending the update twice;
                // the keyboard is hidden and the fields are validated before any request starts.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    hideSoftKeyboard();
                    if (checkAvailab()) {
                        // A non-empty imgBean path means a new picture was chosen in this session,
                        // so it is uploaded to get an address before the record is saved.
                        if (imgBean.getPath() != null && !"".equals(imgBean.getPath())) {
                            upLoadImg();
                        } else {
                            editPersonInfoRequest();
                        }
                    }
                }
                break;
            case R.id.iv_img:
                changeAvatar();
                break;
        }
    }

    /**
     * Confirms leaving: the button labelled Cancel only closes the dialog, and the Confirm discard
     * button closes it and finishes the activity without saving.
     */
    private void joinTv() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确认放弃编辑吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认放弃", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create(false).show();
    }

    //上传图片接口
    private void upLoadImg() {
        // The upload is reported through the ImageObj overload, whose data list feeds addDynamic;
        // the Result overload does nothing here.
        MyPictureHandler handler = new MyPictureHandler(this, 2) {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onSuccess(ImageObj imageObj) {
                addDynamic(imageObj.data);
            }

            @Override
            public void onFailure(String message) {
                // On upload failure CLApplication.flag is set to true and no update is sent.
                CLApplication.flag = true;
                showToast("图片上传失败");
            }
        };
        List<ImgBean> tempList = new ArrayList<ImgBean>();
        // Appending "" turns a null path into the text "null", so this skips the upload when no
        // path is set; otherwise the picture is handed to the handler with 480, 800 and the cache
        // file path.
        if (!(imgBean.getPath() + "").equals("null")) {
            tempList.add(imgBean);
            handler.handlerPicture(tempList, 480, 800, CLApplication.cacheFile.getPath());
        }

    }

    //修改发表内容
    public void addDynamic(List<ImgUploadBean> pics) {
        // Joins the originUri of each uploaded picture with commas, for example u1 and u2 give
        // "u1,u2"; a null or empty list gives an empty photo value.
        StringBuilder picsString = new StringBuilder();
        //图片集合
        if (pics != null) {
            for (ImgUploadBean pic : pics) {
                picsString.append(pic.originUri);
                picsString.append(",");
            }
            // Removes the trailing comma left by the loop; the length check keeps deleteCharAt
            // from being called on an empty builder, where it would throw.
            if (picsString.length() > 0) {
                picsString.deleteCharAt(picsString.length() - 1);
            }
        }
        // All five fields are put into HttpParams, and send receives its toString() as the request
        // target.
        HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPDATE_PARTY_MEMBER));
        httpParams.putString("id", main_id + "");
        httpParams.putString("realname", mModifyTitleEt.getText().toString().trim());
        httpParams.putString("position", mModifyPost.getText().toString().trim());
        httpParams.putString("photo", picsString.toString());
        httpParams.putString("description", et_content.getText().toString().trim());

        HttpUtils httpUtils = new HttpUtils<String>();
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(), new HttpRequestCallBack<String>(String.class, this, "发布中") {

            @Override
            protected void onSuccess(String json) {
                System.out.println(json);
                // The reply is read as a TokenBean; accepted or not the activity finishes, and a
                // rejection first shows the message SystemParams maps from the returned data.
                TokenBean bean = new Gson().fromJson(json, TokenBean.class);
                if (bean.getResult()) {
                    showToast("发布成功");
                    finish();
                } else {
                    String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                    ToastUtils.ShowToastMessage(msg, EditPersonInfoActivity.this);
                    finish();
                }

            }

            @Override
            public void onFailure(HttpException error, String content) {
                // A network failure sets CLApplication.flag to true, shows a failure toast and
                // finishes, so the edits are lost.
                super.onFailure(error, content);
                CLApplication.flag = true;
                showToast("发布失败");
                finish();
            }
        });
    }

    //编辑党员信息信息
    private void editPersonInfoRequest() {
        // Without a network only a toast is shown and the form stays open.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("realname", mModifyTitleEt.getText().toString().trim()));
            params.add(NetUtil.createParam("position", mModifyPost.getText().toString().trim()));
            params.add(NetUtil.createParam("description", et_content.getText().toString().trim()));
            // Cuts imgurl at its first '@', so "a.jpg@200w" is sent as "a.jpg"; an address without
            // '@' is sent whole.
            if (!"".equals(imgurl)) {
                int leng = imgurl.indexOf("@");
                if (leng != -1) {
                    result = imgurl.substring(0, leng);
                } else {
                    result = imgurl;
                }
            }
            // When imgurl is empty, result is not assigned above and keeps whatever it held
            // before, null on the first call.
            params.add(NetUtil.createParam("photo", result));
            params.add(NetUtil.createParam("id", main_id+""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE_PARTY_MEMBER), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // Any exception while parsing or reading the reply is caught and shown as
                        // a parse-error toast, and in that case the activity stays open.
                        PublishNoticeResult result = new Gson().fromJson(content, PublishNoticeResult.class);
                        if (result.isResult()) {
                            ToastUtils.ShowToastMessage("发布成功", EditPersonInfoActivity.this);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("发布失败", EditPersonInfoActivity.this);
                            String msg = SystemParams.getInstance().getErrorMsg(result.getData());
                            ToastUtils.ShowToastMessage(msg, EditPersonInfoActivity.this);
                            finish();
                        }
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("数据解析异常", EditPersonInfoActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // On a request failure the activity closes without a message of its own.
                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A crop result is accepted only if it ended with RESULT_OK and
                // crameUtils.saveFile exists; otherwise path is cleared.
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
            case 202://拍照返回的结果
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        crameUtils.cropImage(this, Uri.fromFile(file), 160, 160, 100, false);
                    }
                } else {
                    // With no saveFile the method returns before the display step.
                    return;
                }
                break;
            case 404://相册返回的结果
                if (data != null) {
                    if (data.getData() != null) {
                        // path gets the album picture's file path, though the display step does
                        // not run for this request code.
                        path = crameUtils.getPath(EditPersonInfoActivity.this, data.getData());
                        crameUtils.cropImage(this, data.getData(), 160, 160, 100, false);
                    }
                } else {
                    return;
                }
                break;
        }
        // The non-short-circuit | and & evaluate every operand; the "".equals check is null-safe
        // and path != null is tested alongside it. On a match the path is stored in imgBean, so
        // the next confirm uploads it, and the picture is decoded and shown in place of the add
        // hint.
        boolean flag = !"".equals(path);
        if ((requestCode == 100 | requestCode == 101) & path != null & flag) {
            imgBean.setPath(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            mAddImg1.setVisibility(View.GONE);
            mIvImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Offers album or camera; each choice hands off to crameUtils, and the picture comes back
     * through onActivityResult.
     */
    private void changeAvatar() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.album(EditPersonInfoActivity.this);
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(EditPersonInfoActivity.this);
            }
        });
        builder.create(true).show();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 验证内容是否合法
     */
    private boolean checkAvailab() {
        // Rejects a name or position that is empty after trimming; the finally block runs on those
        // early returns and shows the message. If an exception is thrown it is only logged and
        // result stays true, so the form passes.
        boolean result = true;
        String message = "";
        try {
            if (mModifyTitleEt.getText().toString().trim().length() == 0) {
                message = "请填写真实姓名";
                result = false;
                return result;
            }
            if (mModifyPost.getText().toString().trim().length() == 0) {
                message = "请填写党内职务";
                result = false;
                return result;
            }
            result = true;
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder once the activity is
        // destroyed.
        ButterKnife.unbind(this);
    }
    /**
     * Limits the description length and switches the background of title_right_tv as the text
     * changes.
     */
    private class contentEditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 100;//最大字数限制
        private final int charMinNum = 0;//最小字数限制
        private int editStart;
        private int editEnd;
        int length;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            str = et_content.getText().toString();
            // The counted length is the view's length plus Util.getChineseNum of the text; 0 gives
            // the grey background and any other value the red one.
            length = et_content.length() + Util.getChineseNum(et_content.getText().toString());
            if (length == 0) {
                title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
            } else {
                title_right_tv.setBackgroundResource(R.drawable.reds_round);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            // Example: 90 characters with getChineseNum returning 15 counts as 105, over
            // charMaxNum of 100, so one character is removed and the toast shown.
            length = et_content.length() + Util.getChineseNum(et_content.getText().toString());
            if (length > charMaxNum) {
                // Removes the character just before the cursor (or the last character when the
                // cursor is at the start or unset) each time the count goes over charMaxNum; a
                // paste that goes well over the limit loses only one character per change.
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                ToastUtils.ShowToastMessage("内容限50字内", EditPersonInfoActivity.this);
            }
        }
    }
}
