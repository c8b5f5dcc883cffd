/*
 * Screen for entering one party branch member's photo, real name, position and description, then
 * posting them to the server. A tap on the confirm text is debounced, validated and confirmed in a
 * dialog; confirming uploads the chosen image through MyPictureHandler. Its success callback hands
 * the returned image URIs to addDynamic, which sends the POST and closes the screen. The image
 * arrives through onActivityResult, which stores the file path in imgBean and sets isUpPhoto;
 * checkAvailab refuses to proceed until that flag is set. The username sent with the form comes
 * from the launching intent.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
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
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagepage.MyPictureHandler;
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageOrgPersonFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPersonInfoActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.add_img1)
    TextView mAddImg1;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.back_lyt)
    LinearLayout back_lyt;
    @Bind(R.id.title_tv)
    TextView title_tv;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.vgtalk_join_tv)
    TextView mVgtalkJoinTv;
    @Bind(R.id.modify_title_et)
    EditText mModifyTitleEt;
    @Bind(R.id.modify_post)
    EditText mModifyPost;
    /**
     * Helper whose saveFile, album, camera, cropImage and getPath drive the pick and crop steps
     * that return through onActivityResult.
     */
    public CrameUtils crameUtils;
    /**
     * Last image path taken from an activity result; the empty string means no image.
     */
    public String path="";
    /**
     * Phone number passed in by the previous screen under the "username" extra and posted
     * untrimmed as the member's username.
     */
    public String username = "";
    private InputMethodManager inputMethodManager;
    /**
     * Holds the chosen image path; it is the only item that upLoadImg uploads.
     */
    private ImgBean imgBean;

    /**
     * Set true only once a decoded image has been shown; checkAvailab blocks submission while it
     * is false.
     */
    private boolean isUpPhoto=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        ButterKnife.bind(this);
        // Cached here for hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        setHintTextSize(mModifyTitleEt,"真实姓名",16);
        title_tv.setText("添加党支部成员信息");
        mVgtalkJoinTv.setText("确认添加");
        mAddImg1.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.GONE);
        back_lyt.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        mVgtalkJoinTv.setOnClickListener(this);
        mIvImg.setOnClickListener(this);
        // Null if the launching intent carried no "username" extra; the value is only read when
        // addDynamic builds the request.
        username=getIntent().getStringExtra("username");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                // Back does not finish directly; the user must confirm abandoning the entry in a
                // dialog.
                showLogoutDialogBack();
                break;
            case R.id.vgtalk_join_tv:
                // Only when the tap is not a rapid repeat is the keyboard hidden and the input
                // validated, and only valid input opens the confirm dialog.
                if (!NoDoubleClickUtils.isDoubleClick()) {//防止快速点击
                    hideSoftKeyboard();
                    if (checkAvailab()) {
                        showLogoutDialog();
                    }
                }
                break;
            case R.id.iv_img:
                changeAvatar();
                break;
            default:
                break;
        }
    }

    /**
     * 提示对话框
     */
    private void showLogoutDialogBack() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确认放弃添加吗？");
        // The positive button is labelled cancel and only dismisses; the negative button abandons
        // the entry and finishes the activity.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("确认放弃",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.create(false).show();
    }

    /**
     * 提示对话框
     */
    private void showLogoutDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定添加吗？");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Confirm dismisses first, then uploads only if imgBean has a non-empty path; otherwise
        // the dialog closes silently and nothing is sent.
        builder.setNegativeButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (imgBean.getPath() == null || "".equals(imgBean.getPath())) {
                            return;
                        }
                            upLoadImg();

                    }
                });
        builder.create(false).show();
    }


    private void upLoadImg() {
        //上传图片
        MyPictureHandler handler = new MyPictureHandler(this,2) {
            @Override
            public void onSuccess(Result value) {
            }

            @Override
            public void onSuccess(ImageObj value) {
                addDynamic(value.data);
            }

            @Override
            public void onFailure(String value) {
                CLApplication.flag = true;
                showToast("图片上传失败");
            }
        };

        List<ImgBean> tempList = new ArrayList<>();
        // Concatenating "" turns a null path into the text "null", so a null path skips
        // handlerPicture and no callback fires. The values 480, 800 and the cache directory are
        // passed straight to handlerPicture.
        if (!(imgBean.getPath() + "").equals("null")) {
            tempList.add(imgBean);
            handler.handlerPicture(tempList,480,800, CLApplication.cacheFile.getPath());
        }
    }

    /**
     * Joins each upload's originUri with commas. For two items "a" and "b" the loop builds "a,b,"
     * and the trailing comma is removed, giving "a,b". A null or empty list leaves the photo
     * parameter empty.
     */
    public void addDynamic(List<ImgUploadBean> pics) {
        StringBuilder picsString = new StringBuilder();
        if (pics != null) {
            for (ImgUploadBean pic : pics) {
                picsString.append(pic.originUri);
                picsString.append(",");
            }
            if (picsString.length() > 0) {
                picsString.deleteCharAt(picsString.length() - 1);
            }
        }

        // The name, position and description are trimmed before sending; username is sent as
        // received.
        HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.ADD_PARTY_MEMBER));
        httpParams.putString("realname", mModifyTitleEt.getText().toString().trim());
        httpParams.putString("position", mModifyPost.getText().toString().trim());
        httpParams.putString("photo", picsString.toString());
        httpParams.putString("username",username);
        httpParams.putString("description", mEtContent.getText().toString().trim());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(), new HttpRequestCallBack<String>(String.class, this,"发布中") {

            @Override
            protected void onSuccess(String s) {
                System.out.println(s);
                // The response is parsed as TokenBean and getResult picks the message, but both
                // branches finish the activity. On success the static
                // ModifyVillageOrgPersonFragment.refresh flag is set before closing.
                TokenBean bean = new Gson().fromJson(s, TokenBean.class);
                if (bean.getResult()){
                    showToast("发布成功");
                    ModifyVillageOrgPersonFragment.refresh = true;
                    finish();

                }else {
                    ToastUtils.ShowToastMessage("添加失败", AddPersonInfoActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure also sets CLApplication.flag, shows a toast and closes the
                // screen, so the entered data is discarded.
                super.onFailure(e, s);
                CLApplication.flag = true;
                showToast("发布失败");
                    finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 records saveFile's path only when the result is RESULT_OK and the file
        // exists, and otherwise clears path. Codes 202 and 404 store a path and hand the image to
        // cropImage with 160, 160 and 100.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (crameUtils.saveFile.exists()) {
                        path = crameUtils.saveFile.getAbsolutePath();
                    } else {
                        path = "";
                    }
                }
                else {
                    path = "";
                }

                break;
            case 202: {
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        crameUtils.cropImage(AddPersonInfoActivity.this, Uri.fromFile(file), 160, 160, 100, false);
                    } else {
                        // These early returns skip the display step below entirely.
                        return;
                    }
                }else {
                    return;
                }
                break;
            }
            case 404:
                if (data != null) {
                    if (data.getData() != null) {
                        path = crameUtils.getPath(AddPersonInfoActivity.this, data.getData());
                        crameUtils.cropImage(AddPersonInfoActivity.this, data.getData(), 160, 160, 100, false);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                break;
        }

        // The image is shown only for request codes 100 or 101 with a non-null, non-empty path, so
        // results 202 and 404 display nothing themselves. Example: code 100 with RESULT_OK and an
        // existing saveFile yields a non-empty path, which is stored in imgBean, decoded and
        // shown, and isUpPhoto becomes true.
        boolean temp = !"".equals(path);
        if ((requestCode == 100 | requestCode == 101) &  (path!= null & temp ) ) {
            imgBean.setPath(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoded with default options at the file's full size.
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // Hiding the add prompt and setting isUpPhoto here is what lets checkAvailab pass the
            // photo check.
            mAddImg1.setVisibility(View.GONE);
            mIvImg.setImageBitmap(bitmap);
            isUpPhoto = true;
        }
    }

    /**
     * 头像
     */
    private void changeAvatar() {
        // The positive button opens the album and the negative button opens the camera, both
        // through crameUtils; their results return through onActivityResult.
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //相册
                crameUtils.album(AddPersonInfoActivity.this);
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //相机
                crameUtils.camera(AddPersonInfoActivity.this);
            }
        });
        builder.create(true).show();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 校验输入，不通过时提示
     */
    private boolean checkAvailab() {
        // Checks run in the order photo, name, position and stop at the first failure, whose
        // message the finally block shows as a toast. An exception inside is only logged and
        // leaves isValidate true, so submission continues.
        boolean isValidate = true;
        String showString = "";
        String temp;
        String temp2;
        try {
            if (!isUpPhoto) {
                showString = "请上传头像";
                isValidate = false;
                return isValidate;
            }
            temp = mModifyTitleEt.getText().toString().trim();
            if (temp.length() == 0) {
                showString = "请填写真实姓名";
                isValidate = false;
                return isValidate;
            }
            temp2 = mModifyPost.getText().toString().trim();
            if (temp2.length() == 0) {
                showString = "请填写党内职务";
                isValidate = false;
                return isValidate;
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!isValidate)
                Toast.makeText(getApplicationContext(), showString, Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field, so no callback may touch them after this point.
        ButterKnife.unbind(this);
    }

    public void setHintTextSize(EditText editText, String hintText, int textSize) {  //参数：EditText控件，提示文字，自定义字体大小
        SpannableString ss = new SpannableString(hintText);  //定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);  //设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));  // 一定要进行转换,否则属性会消失
    }

}
