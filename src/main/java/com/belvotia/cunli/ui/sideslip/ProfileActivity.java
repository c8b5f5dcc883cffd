/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes it fetches the user
 * details from the server, stores them in CLApplication and fills the views from there. Birthday
 * and gender are changed on this screen, each through its own POST to the update endpoint. Name,
 * signature, work and address open other activities, and their edits appear when this screen
 * resumes and fetches again. An avatar change runs through CropHelper with this activity as the
 * CropHandler: the picked image's path goes into imgBean and is uploaded as a multipart file,
 * after which the app's user record, stored preferences and RongIM's user cache get the new image
 * URL.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.UpPhotoBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.MyDatePickerDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterStepAreaActivity;
import com.belvotia.cunli.ui.upimage.CropHandler;
import com.belvotia.cunli.ui.upimage.CropHelper;
import com.belvotia.cunli.ui.upimage.CropParams;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

//个人资料

public class ProfileActivity extends BaseFrangmentActivity implements View.OnClickListener, CropHandler {

    private HeadRelyt headRelyt;//顶部

    private TextView profile_name_tv;
    private TextView profile_personage_info_tv;
    private TextView mCunliNum;
    private ImageView mAvatarIv;
    private TextView mProfileNameTv;
    private TextView mProfileSexTv;
    private TextView mProfileWorkTv;
    private TextView mProfileAddressTv;
    private TextView mProfileYaoyuanTv;
    private TextView mProfileBirthdayTv;
    private RelativeLayout yaoyuan_relyt;
    private RelativeLayout yaoyuanok_relyt;
    private RelativeLayout sexchange_relyt;
    private RelativeLayout sexchange_choice_relyt;
    private RelativeLayout personage_info_relyt;
    private ImageView jiantouyy_iv;


    /**
     * Shared crop settings for every avatar pick; changeAvatar sets enable and compress on it for
     * the chosen source, and CropHelper reads it back through getCropParams.
     */
    private CropParams mCropParams;


    public CrameUtils crameUtils;

    /**
     * Local file path of the latest picked image, resolved from its Uri in onPhotoCropped or
     * onCompressed.
     */
    public String path = "";

    /**
     * Birthday text as year-month-day without zero padding; the date listener sets it just before
     * upandupdateDisplay sends it.
     */
    private String date;

    /**
     * Holds the path that upLoadAvatar checks and uploads; it has no path until an image callback
     * sets one.
     */
    private ImgBean imgBean;

    /**
     * Career labels indexed by careerId minus 100; setProfile uses them to show the user's work.
     */
    private String[] mListStr;
    private String[] mListTitle;

    private Bitmap bitmap;
    private String bitmapBase64;
    protected String ImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Built once per activity and reused for every pick; onClick refreshes its Uri before each
        // one.
        mCropParams = new CropParams(this);
        initViews();
        initdata();


    }

    private void initViews() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("个人资料");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Header clicks come back to onClick, where back_lyt closes the screen.
        headRelyt.onclick(this);

        findViewById(R.id.birthday_change_tv).setOnClickListener(this);
        findViewById(R.id.avatar_change_tv).setOnClickListener(this);
        findViewById(R.id.name_change_tv).setOnClickListener(this);
        findViewById(R.id.work_change_tv).setOnClickListener(this);
        findViewById(R.id.address_change_tv).setOnClickListener(this);

        personage_info_relyt = (RelativeLayout) findViewById(R.id.personage_info_relyt);
        personage_info_relyt.setOnClickListener(this);
        profile_name_tv = (TextView) findViewById(R.id.profile_name_tv);
        profile_personage_info_tv = (TextView) findViewById(R.id.profile_personage_info_tv);
        mCunliNum = (TextView) findViewById(R.id.cunlinums_tv);
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        // Same view id as profile_name_tv, so both fields point at one TextView: setProfile writes
        // the name through this one, and onClick reads it through the other.
        mProfileNameTv = (TextView) findViewById(R.id.profile_name_tv);
        mProfileSexTv = (TextView) findViewById(R.id.sexchange_choice_tv);
        mProfileWorkTv = (TextView) findViewById(R.id.profile_work_tv);
        mProfileAddressTv = (TextView) findViewById(R.id.profile_address_tv);
        mProfileYaoyuanTv = (TextView) findViewById(R.id.yaoyuanmaybe_tv);
        mProfileBirthdayTv = (TextView) findViewById(R.id.profile_birthday_tv);

        yaoyuan_relyt = (RelativeLayout) findViewById(R.id.yaoyuan_relyt);
        yaoyuanok_relyt = (RelativeLayout) findViewById(R.id.yaoyuanok_relyt);
        sexchange_relyt = (RelativeLayout) findViewById(R.id.sexchange_relyt);
        sexchange_choice_relyt = (RelativeLayout) findViewById(R.id.sexchange_choice_relyt);
        sexchange_choice_relyt.setOnClickListener(this);
        ImgPath = StorageUtils.getCacheDirectory(getApplicationContext()) + "/photo.jpg";
    }

    private void initdata() {
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();

        mListTitle = new String[]{"农业", "IT", "制造", "医疗", "金融",
                "商业", "文化", "艺术", "法律", "教育", "行政", "模特", "学生"};
        mListStr = new String[]{"农业", "计算机/互联网/通信",
                "生产/工艺/制造", "医疗/护理/制药",
                "金融/银行/投资/保险", "商业/服务业/个体经营", "文化/广告/传媒", "娱乐/艺术/表演", "律师/法务",
                "教育/培训", "公务员/行政/事业单位", "模特", "学生"};

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only at creation, so edits made in ModifyActivity,
        // WorkActivity and the other screens opened from onClick show when the user comes back.
        getUserInfo();
    }

    private void setProfile() {
        // Reads back the user that getUserInfo has just stored; the only caller is that request's
        // success path.
        UsergetBean usergetBean = CLApplication.getInstance().getUser_2();
        mProfileAddressTv.setText(usergetBean.getLiveAreaName());
        profile_personage_info_tv.setText(usergetBean.getUserSignature());
        Utiles.toImageLoage(usergetBean.getUserImg(), mAvatarIv);
        mCunliNum.setText("" + usergetBean.getId());
        // Gender 1 shows 男 and any other non-null value shows 女; a null gender leaves the label as
        // it was.
        if (usergetBean.getGender() != null) {
            if (usergetBean.getGender() == 1) {
                mProfileSexTv.setText("男");
            } else {
                mProfileSexTv.setText("女");
            }
        }
        mProfileNameTv.setText(usergetBean.getRealname());


        // Seeds the date picker with the stored birthday, read as epoch milliseconds in the device
        // time zone. Calendar.MONTH is zero-based, which is the form the picker takes. Without a
        // birthday, mYear, mMonth and mDay keep their current values.
        if (usergetBean.getBirthday() != null) {//生日
            Long time = usergetBean.getBirthday();
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(time));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        mProfileBirthdayTv.setText(Tools.getBirthday(usergetBean.getBirthday() + ""));

        // careerId values start at 100: careerId 103 gives index 3, which is 医疗/护理/制药. A value of
        // 0 or below leaves the work label unchanged.
        if (usergetBean.getCareerId() > 0) {
            mProfileWorkTv.setText(mListStr[usergetBean.getCareerId() - 100]);
        }

        // With a full area name, the row showing the stored area is visible. Without one, a second
        // row is shown instead; its click sets the isLoginTo flag and opens
        // RegisterStepAreaActivity. That listener is set again each time this branch runs.
        if (usergetBean.getFullAreaName() != null) {
            yaoyuan_relyt.setVisibility(View.VISIBLE);
            yaoyuanok_relyt.setVisibility(View.GONE);
            mProfileYaoyuanTv.setText(usergetBean.getUnFullAreaName());//回显
        } else {
            yaoyuan_relyt.setVisibility(View.GONE);
            yaoyuanok_relyt.setVisibility(View.VISIBLE);
            yaoyuanok_relyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CLApplication.getInstance().setIsLoginTo(true);
                    startActivity(new Intent(ProfileActivity.this, RegisterStepAreaActivity.class));
                }
            });
            //跳转
        }
    }

    /**
     * Date the picker opens on, with a zero-based month like Calendar.MONTH. These defaults mean 1
     * January 1980 until setProfile or the picker replaces them.
     */
    private int mYear = 1980;
    private int mMonth = 0;
    private int mDay = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt://返回
                finish();
                break;
            case R.id.name_change_tv://名字栏
                // Opens ModifyActivity with type set to name and the name now on screen as value.
                startActivity(new Intent(this, ModifyActivity.class).putExtra("type", "name").putExtra("value", profile_name_tv.getText().toString()));
                break;
            case R.id.avatar_change_tv://头像栏
                // refreshUri runs before every pick, ahead of changeAvatar building its intents
                // from mCropParams.
                mCropParams.refreshUri();
                changeAvatar();//调到相册相机
                break;
            case R.id.personage_info_relyt://个人简介
                startActivity(new Intent(this, PersonarInfoActitvty.class).putExtra("signatureinfo", profile_personage_info_tv.getText().toString()));
                break;

            case R.id.sexchange_choice_relyt:
                choiceSex();
                break;
            case R.id.birthday_change_tv://生日


                // setCancelable(false) stops the back key and outside taps from closing the
                // picker, so only its own buttons close it.
                MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
                break;
            case R.id.address_change_tv:
                startActivity(new Intent(ProfileActivity.this, WorkAdressActivity.class));
                break;
            case R.id.work_change_tv:
                startActivity(new Intent(this, WorkActivity.class).putExtra("work", mProfileWorkTv.getText().toString()));
                break;
            default:
                break;
        }
    }
    /**
     * Reuses the two-button photo dialog. The positive button sends gender 1 (男) and the negative
     * button sends 0 (女), and each dismisses the dialog before its request starts.
     */
    private void choiceSex() {


        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("男", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changeSex(1);


            }
        });
        builder.setNegativeButton("女", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changeSex(0);
            }
        });
        builder.create(true).show();

    }

    /**
     * Keeps the picked date for the next time the picker opens, then builds date with the month
     * made one-based. For example, picking 5 March 1990 gives monthOfYear 2 and date 1990-3-5. The
     * label shows the new date at once, before the server answers.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            date = String.valueOf(new StringBuilder().append(mYear).append(
                    "-").append((mMonth + 1)).append("-").append(mDay));
            mProfileBirthdayTv.setText(date);
            upandupdateDisplay();
        }
    };


    /**
     * Posts only the birthday field to the update endpoint. Only a parsed result of true counts as
     * success; false or unparsable JSON shows 修改失败. onFailure adds no message of its own, and
     * onFinish closes the loading dialog on every path.
     */
    private void upandupdateDisplay() {
        if (NetUtil.isNetAvailable(ProfileActivity.this)) {
            ResponseDialog.showLoading(ProfileActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("birthday", date));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        if (bean.getResult()) {
                            mProfileBirthdayTv.setText(date);
                            showToast("修改成功");
                        } else {
                            ToastUtils.ShowToastMessage("修改失败", ProfileActivity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("修改失败", ProfileActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ProfileActivity.this);
        }
    }

    /**
     * 性别选择
     */
    private void changeSex(final int sex) {
        // Same request shape as the birthday update, but with the gender field. Unlike the
        // birthday, the label changes only after the server reports success, using the same rule
        // as setProfile: 1 is 男 and anything else is 女.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("gender", sex));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        if (bean.getResult()) {
                            if (sex == 1) {
                                mProfileSexTv.setText("男");
                            } else {
                                mProfileSexTv.setText("女");
                            }
                            showToast("修改成功");
                        } else {
                            ToastUtils.ShowToastMessage("修改失败", ProfileActivity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("修改失败", ProfileActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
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

    /**
     * Offers album or camera. The album branch checks Build.MODEL case-sensitively, so MI and
     * Redmi are tested separately; a model named Redmi Note matches only the second test. Those
     * models get enable false and compress true under request code 129. Other models get enable
     * true and compress false under 127, and the camera gets the same settings under 128.
     */
    private void changeAvatar() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String MODEL = Build.MODEL;//手机型号
                if (String.valueOf(MODEL).trim().indexOf("MI") != -1 || String.valueOf(MODEL).trim().indexOf("Redmi") != -1) {//小米的
                    mCropParams.enable = false;
                    mCropParams.compress = true;
                    Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                    startActivityForResult(intent, 129);
                } else {//其他的
                    mCropParams.enable = true;
                    mCropParams.compress = false;
                    Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                    startActivityForResult(intent, 127);
                }
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCropParams.enable = true;
                mCropParams.compress = false;
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent, 128);
            }
        });
        builder.create(true).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to CropHelper with this activity as the
        // CropHandler whose callbacks are declared below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    /**
     * Needs imgBean's path set first; a null or empty path only shows the 请选择头像 prompt, and
     * nothing is sent.
     */
    private void upLoadAvatar() {
        if (NetUtil.isNetAvailable(this)) {

            if (imgBean.getPath() == null) {
                ToastUtils.ShowToastMessage("请选择头像", ProfileActivity.this);
            } else if (imgBean.getPath().equals("")) {
                ToastUtils.ShowToastMessage("请选择头像", ProfileActivity.this);
            } else {

                // The target URL comes from the full address built by getUrl. hp is built from the
                // bare UPPHOTO value and carries the pic file as the multipart body.
                HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPPHOTO));
                String url = httpParams.toString();
                HttpUtils httpUtils = HttpUtils.getInstance();
                HttpParams hp = new HttpParams(HttpUrl.UPPHOTO);
                hp.addBodyParameter("pic", new File(imgBean.getPath()));

                httpUtils.send(HttpRequest.HttpMethod.POST, url, hp, new HttpRequestCallBack<String>(String.class, ProfileActivity.this, "正在上传头像") {
                    @Override
                    protected void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);

                        // Success is judged by the text true appearing anywhere in the raw reply.
                        // The profile is updated only if the reply also has a data key, so a reply
                        // with true but no data shows no toast at all.
                        if (s.contains("true")) {
                            if (jsonObject.containsKey("data")) {
                                String jsonStr = jsonObject.getString("data");
                                UpPhotoBean upPhoto = JSON.parseObject(jsonStr, UpPhotoBean.class);
                                // Puts the new image URL into the app's user record, the avatar
                                // view, the myRongimg preference and RongIM's cache. The cache
                                // entry reuses the stored myRongid and myRongname.
                                CLApplication.getInstance().getUser_2().setUserImg(upPhoto.getUserImg());
                                Utiles.toImageLoage(upPhoto.getUserImg(), mAvatarIv);
                                showToast("更换成功");
                                PreferencesUtils.putString(ProfileActivity.this, "myRongimg", upPhoto.getUserImg());//更改头像后，改变融云头像缓存信息
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(PreferencesUtils.getString(ProfileActivity.this, "myRongid"),
                                        PreferencesUtils.getString(ProfileActivity.this, "myRongname"), Uri.parse(upPhoto.getUserImg())));
                            }
                        } else {
                            showToast("更换失败了");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        showToast("更换失败");
                    }
                });
            }
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ProfileActivity.this);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sends a GET with no parameters. The reply is parsed straight into UsergetBean, stored
        // with setUser and then drawn by setProfile. Bad JSON shows an error toast instead, and
        // the loading dialog closes in onFinish either way.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MYDETAIL), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        UsergetBean bean = new Gson().fromJson(content, UsergetBean.class);
                        CLApplication.getInstance().setUser(bean);
                        setProfile();
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取用户个人信息失败", ProfileActivity.this);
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

    /**
     * This callback and onCompressed do the same work: each resolves the Uri to a file path
     * through CrameUtils, stores it in both path and imgBean, and starts the upload at once.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        System.out.println("555555555+[[[[");
        path = crameUtils.getPath(this, uri);
        imgBean.setPath(path);
        upLoadAvatar();
    }

    @Override
    public void onCompressed(Uri uri) {
        System.out.println("555555555+[[[[++++");
        path = crameUtils.getPath(this, uri);
        imgBean.setPath(path);
        upLoadAvatar();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    protected void onDestroy() {
        // The crop cache directory is cleared before super.onDestroy when the screen goes away.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
}
