/*
 * Collects a new user's real name, an optional referrer mobile number, a hometown and an avatar,
 * then posts the registration to the server. A tap on login_tv runs validate and then a
 * confirmation dialog; its "好的" button calls submitToServer, and its other button reopens the
 * hometown picker. The hometown picker and the album, camera and crop flows all report back
 * through onActivityResult, which updates home_et, path and the avatar view. On a successful reply
 * the returned token goes into preferences, and StartActivity opens with FLAG_ACTIVITY_CLEAR_TOP.
 * A TextWatcher on the name field strips spaces and caps a weighted length.
 */
package com.belvotia.cunli.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个modou是用来登陆注册 个人信息补充的
 */
public class NewRegisterLoginActivity extends BaseFrangmentActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private HeadRelyt headRelyt;
    private TextView login_tv, test, tv_boy, tv_girl;
    private RoundImageView photo_iv;
    private EditText phone_et, name_et;
    private LinearLayout photo_up_lyt;
    public CrameUtils crameUtils;
    /**
     * Absolute path of the picked or captured avatar image; an empty string means no image. It is
     * set in onActivityResult and recorded through setHead.
     */
    public String path = "";
    private ImgBean imgBean;
    private Boolean isUpPhoto = false;
    private TextView home_et;
    private RadioGroup radioGroup;
    private RadioButton rd1, rd2, rg1, rg2;
    private LinearLayout linearLayout1;
    /**
     * Registration token read from the launching intent's "token" extra and sent with the form.
     */
    private String token = "";
    private String ip;
    /**
     * Hometown text returned by the picker under "str_area". It is only shown in home_et; the
     * areaId sent to the server comes from CLApplication instead.
     */
    private String str_area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_login);
        initViews();

    }



    /**
     * Binds views and listeners and reads the token extra. It must run after setContentView,
     * because every findViewById here searches that layout.
     */
    private void initViews() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setImages(R.drawable.left_gray_back);
        headRelyt.setVisi(View.GONE);
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        phone_et = (EditText) findViewById(R.id.phone_et);
        photo_up_lyt = (LinearLayout) findViewById(R.id.photo_up_lyt);
        photo_up_lyt.setOnClickListener(this);
        photo_iv = (RoundImageView) findViewById(R.id.photo_iv);
        photo_iv.setOnClickListener(this);
        login_tv = (TextView) findViewById(R.id.login_tv);
        login_tv.setOnClickListener(this);
        name_et = (EditText) findViewById(R.id.name_et);
        // Every edit to the name passes through EditChangedListener, which removes spaces and
        // trims the text to a weighted length of 28.
        name_et.addTextChangedListener(new EditChangedListener());
        home_et = (TextView) findViewById(R.id.home_et);
        home_et.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        rd1 = (RadioButton) findViewById(R.id.rd1);
        rd2 = (RadioButton) findViewById(R.id.rd2);
        tv_boy = (TextView) findViewById(R.id.tv_boy);
        tv_girl = (TextView) findViewById(R.id.tv_girl);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        // A tap on this background layout hides the soft keyboard (see the linearLayout1 case in
        // onClick).
        linearLayout1.setOnClickListener(this);
        token = super.getIntent().getStringExtra("token");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;

            case R.id.linearLayout1:
                //全屏显示的时候，隐藏输入键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(linearLayout1.getWindowToken(), 0);
                break;
            case R.id.photo_up_lyt:
            case R.id.photo_iv:
                // 选择头像：相册或照相机，结果回到 onActivityResult
                CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
                builder.setPositiveButton("相册", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        crameUtils.album(NewRegisterLoginActivity.this);
                    }
                });
                builder.setNegativeButton("照相机", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        crameUtils.camera(NewRegisterLoginActivity.this);
                    }
                });
                builder.create(true).show();
                break;
            case R.id.home_et:
                Intent intent = new Intent(this, NewRegisterActitvty.class);
                // 10087 is the request code that onActivityResult matches in order to read the
                // chosen hometown back.
                startActivityForResult(intent, 10087);
                break;
            case R.id.login_tv:
                // Submission goes ahead only after name and hometown pass validate. The
                // confirmation dialog then decides whether submitToServer runs.
                if (validate()) {
                    enter_Into_Cl();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the registration form when the network is available; otherwise it only shows a
     * no-connection toast. The referrer number is optional: an empty value passes, but a non-empty
     * value that fails Util.isMobileNO stops here with a toast.
     */
    private void submitToServer() {
        if (NetUtil.isNetAvailable(this)) {
            String phonenumber = "";
            if (!TextUtils.isEmpty(phone_et.getText().toString().trim())) {
                phonenumber = phone_et.getText().toString().trim();
                if (!Util.isMobileNO(phonenumber)) {
                    ToastUtils.ShowToastMessage("推荐人手机号 填写有误", this);

                    return;
                }
            }
            // The loading dialog opens only after the input check, so the early return above
            // leaves no spinner on screen. successful closes it before looking at the reply.
            ResponseDialog.showLoading(this);

            // When no local IP address is available, the ip field is sent as an empty string.
            if (Util.getLocalIpAddress(this) != null) {
                ip = Util.getLocalIpAddress(this);
            } else {
                ip = "";
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("realname", "" + name_et.getText().toString().trim());
            if (!TextUtils.isEmpty(phonenumber)) {
                map.put("invitedMobile", phonenumber);
            } else {
                map.put("invitedMobile", "");
            }

            // areaId comes from the application singleton, not from the hometown text chosen on
            // this screen.
            if ("" + CLApplication.getInstance().getCunPostionAreaId() != null) {
                map.put("areaId", "" + CLApplication.getInstance().getCunPostionAreaId());
            } else {
                map.put("areaId", "");
            }
            map.put("token", "" + token);
            map.put("ip", "" + ip);
            map.put("appVersion", "" + Util.getCurrentVersionName());
            map.put("mobileBrand", "" + Util.getMobileBrand());
            map.put("mobileModel", "" + Util.getPhoneModel());
            map.put("mobileOs", "" + Util.getOsPhone());

            // Posts the map to HttpUrl.NEWREGISTER and parses the reply as TokenBean.
            HttpManager.getDefault().post(HttpUrl.NEWREGISTER, map, new IRsCallBack<TokenBean>() {
                @Override
                public void successful(TokenBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (data != null) {
                        // A null result leaves the screen as it is; only the loading dialog has
                        // been closed.
                        if (data.getResult() != null) {
                            if (data.getResult()) {
                                // On success, data holds the new token. It is stored under
                                // CLConfig.TOKEN before StartActivity opens with
                                // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
                                PreferencesUtils.putString(NewRegisterLoginActivity.this, CLConfig.TOKEN, data.getData());

                                Intent intentMain = new Intent(NewRegisterLoginActivity.this, StartActivity.class);
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentMain);
                                finish();

                            } else {
                                // On failure, data holds an error code that SystemParams maps to a
                                // message. The code INVALID_REGISTER_TOKEN also closes this
                                // screen.
                                String msg = SystemParams.getInstance().getErrorMsg(data.getData());
                                if (msg != null && !"".equals(msg)) {
                                    ToastUtils.ShowToastMessage(msg, NewRegisterLoginActivity.this);

                                    if ("INVALID_REGISTER_TOKEN".equals(data.getData())) {
                                        finish();
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage("获取不到该手机的品牌信息", NewRegisterLoginActivity.this);
                                }
                            }
                        }

                    } else {
                        ToastUtils.ShowToastMessage(R.string.intent_wrong,
                                NewRegisterLoginActivity.this);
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


    /**
     * Handles request codes 100 (camera), 202, 404 (album) and 10087 (hometown). Only 100 and 101
     * reach the avatar update at the end. Cases 202 and 404 start a 160×160 crop through
     * crameUtils, and they return early, skipping the log and the update, when no file or Uri is
     * available.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照的调用
            case 100:
                // A cancelled capture or a missing saveFile clears path, so the avatar update
                // below is skipped.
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
            // 裁剪完成后的的调用
            case 202:
                // Crops the saved file only if it exists; otherwise the method returns without
                // touching the avatar.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        crameUtils.cropImage(this, Uri.fromFile(file), 160, 160, 100, false);
                        break;
                    }
                }
                return;
            // 相册选取返回的调用
            case 404:
                if (data != null && data.getData() != null) {
                    // Resolves the picked Uri to a file path before handing the same Uri to the
                    // crop.
                    path = crameUtils.getPath(this, data.getData());
                    crameUtils.cropImage(this, data.getData(), 160, 160, 100, false);
                    break;
                }
                return;

            case 10087:
                if (data != null) {
                    // An empty "str_area" restores the placeholder text, which validate treats as
                    // no hometown chosen. Any other text is shown in the selected colour.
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
        Log.e("path", "" + path);
        // 设置头像显示
        if ((requestCode == 101 | requestCode == 100) && path != null && !path.equals("")) {
            setHead(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes the image with default options and shows it, hiding the upload placeholder
            // layout in its place.
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            photo_iv.setImageBitmap(bitmap);
            photo_iv.setVisibility(View.VISIBLE);
            photo_up_lyt.setVisibility(View.INVISIBLE);
            isUpPhoto = true;
        }
    }

    /**
     * 记录头像图片的路径
     */
    public void setHead(String path) {
        imgBean.setPath(path);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    /**
     * Counts the characters that change when cast to byte and back to char. Values 0–127 survive
     * the round trip, and so do 0xFF80–0xFFFF; most other characters, Chinese ones included, do
     * not. For "张a" the result is 1, so adding this count to the length makes each such character
     * count twice.
     */
    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }

    /**
     * 根据EditText输入的字串数量，限制最大可输入的字数，并去掉输入的空格
     */
    private class EditChangedListener implements TextWatcher {
        /**
         * Weighted cap: 28 allows 28 ASCII letters or 14 Chinese characters, because getChineseNum
         * counts the latter twice.
         */
        private final int charMaxNum = 28;
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        /**
         * Weighted length from the last afterTextChanged. onTextChanged reads it on the next edit,
         * and it starts at 0.
         */
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Strips spaces only while the text is under the cap. Splitting and rejoining turns "a
            // b" into "ab", and setText then fires this watcher again on the cleaned text.
            if (length < charMaxNum) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    name_et.setText(str1);
                    // Puts the cursor back at the edit's start offset, near where the space was
                    // typed.
                    name_et.setSelection(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = name_et.getSelectionStart();
            editEnd = name_et.getSelectionEnd();
            // Example: "张三ab" has 4 characters, 2 of which getChineseNum counts, giving a weighted
            // length of 6.
            length = name_et.length() + NewRegisterLoginActivity.getChineseNum(name_et.getText().toString().trim());
            // Removes the character just before the cursor. The delete fires the watcher again, so
            // characters are removed one at a time until the weighted length is 28 or less. With
            // the cursor at 0, the last character is deleted instead.
            if (length > charMaxNum) {
                if (editStart <= 0) {
                    editStart = editEnd = s.length();
                }
                s.delete(editStart - 1, editEnd);
            }
        }
    }

    private void enter_Into_Cl() {// 提交前确认家乡
        // 提示框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Warns that the hometown is fixed once set. "重新选择" reopens the picker with request 10087,
        // and "好的" submits the form.
        builder.setMessage("家乡一旦设定后就不能修改！");
        builder.setPositiveButton("重新选择",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                NewRegisterLoginActivity.this, NewRegisterActitvty.class);
                        startActivityForResult(intent, 10087);
                    }

                });
        builder.setNegativeButton("好的",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitToServer();
                    }

                });
        builder.create(false).show();
    }


    /**
     * Checks that the name is non-empty and that home_et shows a hometown other than the
     * placeholder. Each failing check returns from inside try, and finally then shows its message
     * as a toast. An exception is only logged, and whatever result holds at that point is
     * returned.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String name = name_et.getText().toString().trim();
            if (name.length() == 0) {
                result = false;
                message = "请输入您的名字";
                return result;
            }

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


}
