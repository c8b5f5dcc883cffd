/*
 * Screen for adding a village cadre, or for editing one when the intent extra "bianji_org" holds
 * that same string. The mode string mString, set once in onCreate, picks the titles, dialog text,
 * endpoints, parameters and toasts. Tapping the avatar opens an album or camera dialog, and
 * onActivityResult stores the final image path in imgBean and shows the picture. On confirm,
 * checkAvailab validates the form; if imgBean holds a path, addPartyMember uploads the image and
 * addDynamic posts the form with the uploaded URIs, otherwise villageLeader sends the form
 * directly. Both submit routes end by finishing the activity once the server answers.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.ImgUploadBean;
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
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 添加 或者修改村干部页面
 */
public class AddVillageCadres02Activity extends BaseFrangmentActivity implements View.OnClickListener {
    private TextView reg_tv, title_right_tv;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.img)
    ImageView mImg;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_post)
    EditText mEtPost;
    @Bind(R.id.vgtalk_join_tv)
    TextView mVgtalkJoinTv;
    @Bind(R.id.add_img)
    TextView mAddImg;
    /**
     * Shared between the picker dialog, which starts album or camera through it, and
     * onActivityResult, which reads its saveFile and asks it to crop.
     */
    public CrameUtils crameUtils;
    // 图片
    private ImgBean imgBean;
    /**
     * Last image path resolved in onActivityResult; an empty string means no image, and it reaches
     * imgBean only for request codes 100 or 101.
     */
    public String path = "";
    private LinearLayout back_lyt;
    // 隐藏键盘
    private InputMethodManager inputMethodManager;

    /**
     * Set once a picked image has been shown; checkAvailab demands it in add mode only.
     */
    private boolean isUpPhoto = false;
    /**
     * Mode marker from the intent; only the exact string "bianji_org" means edit, and anything
     * else, including null, means add.
     */
    private String mString = "";
    private String name = "";
    private String post = "";
    /**
     * Existing photo URL passed in for editing; villageLeader cuts it at the first "@" before
     * sending it back.
     */
    private String imgUrl = "";
    /**
     * Photo value sent by villageLeader in edit mode, derived from imgUrl.
     */
    private String result = "";
    private String username = "";
    /**
     * Record id sent as "id" in edit requests; it is 0 when the intent has no "main_id" extra.
     */
    private int main_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_two);
        // Must follow setContentView so the bound fields resolve against the inflated layout; the
        // listener calls below need them non-null.
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mVgtalkJoinTv.setOnClickListener(this);

        // Each optional extra other than the mode keeps its empty-string default when absent, so
        // later trim, equals and request parameters don't get null from these fields.
        if (getIntent() != null) {

            // bianji_org 编辑，否则添加
            mString = getIntent().getStringExtra("bianji_org");

            if (getIntent().getStringExtra("name") != null) {
                name = getIntent().getStringExtra("name");
            }

            if (getIntent().getStringExtra("post") != null) {
                post = getIntent().getStringExtra("post");
            }

            if (getIntent().getStringExtra("imgUrl") != null) {
                imgUrl = getIntent().getStringExtra("imgUrl");
            }
            if (getIntent().getStringExtra("username") != null) {
                username = getIntent().getStringExtra("username");
            }
            main_id  = getIntent().getIntExtra("main_id", 0);
        }

        // Edit mode pre-fills both fields and hides the add-image hint; when no photo URL was
        // passed, a fixed string is handed to the same image loader instead.
        if ("bianji_org".equals(mString)) {
            mTitleTv.setText("编辑村干部信息");
            mVgtalkJoinTv.setText("确认编辑");
            mEtName.setText(name);
            mEtPost.setText(post);
            mAddImg.setVisibility(View.GONE);
            if (imgUrl!=null && !"".equals(imgUrl)){
                Utiles.toImageLoage(imgUrl, mImg);
            }else {
                String photo = "2130838067";
                Utiles.toImageLoage(photo, mImg);
            }
        }else {
            mTitleTv.setText("添加村干部");
            mVgtalkJoinTv.setText("确认添加");
            mAddImg.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {

        // Back asks for confirmation, the image opens the picker and the confirm text submits.
        switch (v.getId()) {
            case R.id.back_lyt:
                showLogoutDialog();
                break;
            case R.id.img:
                // Both modes open the same picker dialog.
                if ("bianji_org".equals(mString)) {

                    changeAvatar();
                } else {
                    changeAvatar();
                }

                break;
            case R.id.vgtalk_join_tv:
                // Taps reported as double clicks by NoDoubleClickUtils are ignored, and the
                // keyboard is hidden before validation shows any toast.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    hideSoftKeyboard();
                    // After validation, in either mode a freshly picked image (non-null, non-empty
                    // imgBean path) takes the upload route; otherwise the form is sent without
                    // uploading.
                    if (checkAvailab()) {
                        if ("bianji_org".equals(mString)) {
                            if (imgBean.getPath()!=null&& !"".equals(imgBean.getPath())){
                                addPartyMember();
                            }else {
                                villageLeader();
                            }

                        } else {
                            if (imgBean.getPath()!=null&& !"".equals(imgBean.getPath())){
                                addPartyMember();
                            }else {
                                villageLeader();
                            }

                        }



                    }
                }
                break;
        }
    }

    // 提示退出
    private void showLogoutDialog() {
        // The positive button, labelled cancel, only dismisses; the negative one dismisses and
        // finishes the activity, discarding whatever was typed.
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        if ("bianji_org".equals(mString))
            builder.setMessage("确认放弃编辑吗？");
        else
            builder.setMessage("确认放弃添加吗？");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认放弃", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create(false).show();
    }



    /**
     * 上传头像后提交村干部信息
     */
    private void addPartyMember() {
        // The ImageObj callback carries the flow on by passing the uploaded items to addDynamic;
        // the Result callback does nothing, and a failure sets CLApplication.flag to true and
        // shows a toast.
        MyPictureHandler myPictureHandler = new MyPictureHandler(this, 1) {
            @Override
            public void onSuccess(Result result) {

            }

            // 图片上传成功
            @Override
            public void onSuccess(ImageObj data) {
                addDynamic(data.data);
            }

            // 图片上传失败
            @Override
            public void onFailure(String obj) {
                CLApplication.flag = true;
                showToast("图片上传失败");
            }
        };

        List<ImgBean> imgBeans = new ArrayList<ImgBean>();

            // 没有选择图片则不处理
            if (("" + imgBean.getPath()).equals("null")) {
                // Concatenating with "" turns a null path into the text "null", so this returns
                // before any upload when no path was ever set.
                return;
            }

            // 将获取到的bean 添加到集合当中
            imgBeans.add(imgBean);

        // 处理图片
        myPictureHandler.handlerPicture(imgBeans, 480, 800,
                CLApplication.cacheFile.getPath());
    }

    /**
     * Joins every uploaded item's originUri with commas and removes the last comma; two items "a"
     * and "b" build "a,b," and then "a,b". A null or empty list sends an empty photo value.
     */
    public void addDynamic(List<ImgUploadBean> datas) {
        StringBuilder sb = new StringBuilder();
        if (datas != null) {
            for (ImgUploadBean data : datas) {
                sb.append(data.originUri);
                sb.append(",");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
        }

        // Edit posts to UPDATE_VILLAGE_LEADER and adds the record id; add posts to
        // ADD_VILLAGE_LEADER. Unlike villageLeader, username is sent in both modes here.
        HttpParams httpParams = null;
        // 编辑
        if ("bianji_org".equals(mString)){
            httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_LEADER));
        }else {
            httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.ADD_VILLAGE_LEADER));
        }

        httpParams.putString("realname", mEtName.getText().toString().trim());
        httpParams.putString("position", mEtPost.getText().toString().trim());
        httpParams.putString("photo", sb.toString());
        httpParams.putString("username",username);
        if ("bianji_org".equals(mString)) {
            httpParams.putString("id", main_id + "");
        }
        HttpUtils httpUtils = new HttpUtils();
        // The string form of httpParams is passed where the URL goes, and the callback receives
        // the body as a String.
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(),
                new HttpRequestCallBack<String>(String.class, AddVillageCadres02Activity.this,
                        "发布中") {
                    // 成功的返回
                    @Override
                    protected void onSuccess(String t) {
                        System.out.println(t + "");
                        Gson gson = new Gson();
                        // Success is decided by TokenBean.getResult; accepted and rejected replies
                        // both finish the activity and differ only in the toast.
                        TokenBean errorCode = gson
                                .fromJson(t, TokenBean.class);
                        if (errorCode.getResult()) {

                            if ("bianji_org".equals(mString)) {
                                showToast("编辑成功");
                            } else {
                                showToast("添加成功");
                            }
                            finish();
                        } else {

                            if ("bianji_org".equals(mString)) {
                                showToast("编辑失败");
                            } else {
                                showToast("添加失败");
                            }
                            finish();
                        }
                    }

                    // 失败的返回
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);

                        // A request failure sets CLApplication.flag, shows the add-failure text in
                        // either mode and closes the screen.
                        CLApplication.flag = true;
                        showToast("添加失败");
                        finish();
                    }
                });
    }

    /**
     * 不上传新头像时直接提交村干部信息
     */
    private void villageLeader() {
        // Without a network only a toast is shown and the screen stays open.
        if (NetUtil.isNetAvailable(this)) {
            String url = null;
            if ("bianji_org".equals(mString)) {
                url = HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_LEADER);
            } else {
                url = HttpUrl.getUrl(HttpUrl.ADD_VILLAGE_LEADER);
            }
            // Name and post are trimmed, as checkAvailab checked them.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("realname", mEtName.getText().toString().trim()));
            params.add(NetUtil.createParam("position", mEtPost.getText().toString().trim()));
            // Everything from the first "@" on is dropped, so "x.jpg@120w" becomes "x.jpg";
            // without "@" the whole URL is kept. An empty imgUrl leaves result at its previous
            // value, initially empty.
            if (!"".equals(imgUrl)){
                int leng = imgUrl.indexOf("@");
                if (leng!=-1){
                    result = imgUrl.substring(0,leng);
                }else {
                    result = imgUrl;
                }

            }
          // Edit sends the record id and the existing photo; add sends username instead, so an add
          // on this route carries no photo parameter.
          if ("bianji_org".equals(mString)){
              params.add(NetUtil.createParam("id", main_id +""));
              params.add(NetUtil.createParam("photo", result));
          }else {
              params.add(NetUtil.createParam("username",username));
          }

            // 创建请求参数
            RequestParams rp = new RequestParams(params);
            /*
			 * 创建异步客户端 发送异步网络请求
			 */
            NetUtil.getAsyncHttpClient().get(url, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String responseData) {
                    super.onSuccess(responseData);
                    // The reply is parsed as PublishNoticeResult and isResult picks the toast;
                    // either way the activity finishes. A parse error only shows a toast and
                    // leaves the screen open.
                    try {
                        PublishNoticeResult bean = new Gson().fromJson(
                                responseData, PublishNoticeResult.class);
                        if (bean.isResult()) {
                            if ("bianji_org".equals(mString)) {
                                showToast("编辑成功");
                            } else {
                                showToast("添加成功");
                            }
                            finish();
                        } else {
                            if ("bianji_org".equals(mString)) {
                                showToast("编辑失败");
                            } else {
                                showToast("添加失败");
                            }
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("数据解析异常", AddVillageCadres02Activity.this);
                    }
                }

                // A server or transport failure shows a toast and closes the screen.
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage("服务器异常", AddVillageCadres02Activity.this);
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", AddVillageCadres02Activity.this);
        }

    }


    // 图片选择返回的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 202 crops the camera's saved file, 404 records and crops an album pick, and 100
        // reads crameUtils.saveFile on RESULT_OK; each crop call passes 160, 160, 100 and false.
        // Returning early from 202 or 404 when there is no file or data skips the display step
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202: {// 裁剪保存的图片
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File f = new File(path);
                    if (f.exists()) {
                        crameUtils.cropImage(this, Uri.fromFile(f), 160, 160, 100,
                                false);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            break;
            case 404:// 对图片处理
            {
                if (data != null && data.getData() != null) {
                    path = crameUtils.getPath(this, data.getData());
                    crameUtils.cropImage(this, data.getData(), 160, 160, 100, false);
                } else {
                    return;
                }

            }
            break;

            case 100:
                if (resultCode == RESULT_OK) {
                    if (crameUtils.saveFile.exists()) {
                        path = crameUtils.saveFile.getAbsolutePath();
                    } else {
                        path = "";
                    }
                } else {
                    // 取消了
                    path = "";
                }
                break;

        }

        // 选图完成后显示头像
        Log.e("path", path);
        // Display runs only for request codes 100 or 101 with a non-empty path, so 202 and 404
        // only start the crop. For example, request 100 with RESULT_OK and an existing saveFile
        // stores that path in imgBean, decodes it with default options into mImg, hides the add
        // hint and sets isUpPhoto. The single & and | evaluate every operand.
        boolean isPhoto = false;
        boolean isREG = false;
        if (!path.equals("")) {
            isPhoto = true;
        }

        isREG = (requestCode == 100) | (requestCode == 101);

        if (isREG & (path != null) & isPhoto) {
            imgBean.setPath(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            mAddImg.setVisibility(View.GONE);
            mImg.setImageBitmap(bitmap);

            isUpPhoto = true;
        }

    }

    /**
     * 检查头像、姓名和职务是否已填写
     */
    private boolean checkAvailab() {
        // Checks run in order (avatar in add mode only, then trimmed name, then trimmed post) and
        // stop at the first failure; the finally block shows that failure's message whenever the
        // result is false, including after the early returns.
        boolean valid = true;
        String message = "";
        try {

            if (!"bianji_org".equals(mString)){
                if (!isUpPhoto) {
                    message = "请上传头像";
                    valid = false;
                    return valid;
                }
            }


            String title = mEtName.getText().toString().trim();
            if (title.length() == 0) {
                message = "请填写真实姓名";
                valid = false;
                return valid;
            }

            String content = mEtPost.getText().toString().trim();

            if (content.length() == 0) {
                message = "请填写党内职务";
                valid = false;
                return valid;
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!valid)
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /*
     * 选择头像图片
     */
    private void changeAvatar() {

        // The positive button opens the album and the negative one the camera, each dismissing the
        // dialog before handing off to crameUtils.
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.album(AddVillageCadres02Activity.this);
            }
        });
        builder.setNegativeButton("照相机", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(AddVillageCadres02Activity.this);
            }
        });

        builder.create(true).show();
    }

    private void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
        // focus; otherwise it hides the keyboard using the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields through their binder after the base teardown.
        ButterKnife.unbind(this);
    }
}
