/*
 * Lets the user edit an existing post, identified by the contentId extra; the org_zhi_du extra
 * chooses between two kinds of post. onCreate binds the views and fetches the post. When the
 * post's status is 2, setContentDetail fills the form. A post with isSysAdmin 0 gets editable text
 * and two picture grids, one for pictures already on the server and one for newly picked local
 * pictures; any other post shows its text as HTML in a WebView. The send button validates the
 * title and content, joins the ids of server pictures marked for removal, then posts the edit:
 * with new pictures it uploads them first and sends their addresses, otherwise it sends the text
 * alone. Every submit outcome closes the activity, and a success also posts "Refresh" on EventBus.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.ImgUploadBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.seelaw.JsonCallback;
import com.belvotia.cunli.ui.villagepage.MyPictureHandler;
import com.belvotia.cunli.ui.villagepage.adapter.ModifyNetImgBaseAdapter;
import com.belvotia.cunli.ui.villagepage.adapter.PublishImgBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑党员管理制度、支部学习资料
 */
public class ModifyOrgBuildActivity extends BaseFrangmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PublishImgBaseAdapter.Callback , ModifyNetImgBaseAdapter.removeRefresh {
    @Bind(R.id.back_lyt)
    LinearLayout back_lyt;
    @Bind(R.id.title_tv)
    TextView title_tv;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.modify_title_et)
    EditText mModifyTitleEt;
    @Bind(R.id.modify_content_et)
    EditText mModifyContentEt;
    @Bind(R.id.gridview_net)
    FullSizeGridView mGridviewNet;
    @Bind(R.id.gridview)
    FullSizeGridView mGridview;
    @Bind(R.id.info_detail_web)
    WebView mInfoDetailWeb;
    /**
     * Adapter for newly picked local pictures. It is only created for posts with isSysAdmin 0; its
     * limit count caps how many more pictures may be added.
     */
    private PublishImgBaseAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * Local file paths of pictures picked from the gallery or camera. A gallery or preview result
     * replaces the whole list, while a camera shot appends to it.
     */
    private ArrayList<String> selectedImages;
    /**
     * Adapter for pictures already on the server. Its getStringId supplies the ids of the pictures
     * the user removed.
     */
    private ModifyNetImgBaseAdapter mNetImgBaseAdapter;
    /**
     * Value of the org_zhi_du extra. Only the exact string "org_zhi_du" selects the first title,
     * upload type 5 and the first dialog branch; anything else, including null, selects the other
     * kind.
     */
    private String mString = "";
    private List<String> list;

    private CrameUtils crameUtils;
    private String title = "";
    private String content = "";
    private String str = "";

    /**
     * Absolute path of the last camera file that was found on disk.
     */
    public String path = "";
    /**
     * Post id from the intent; it defaults to 0 when the extra is absent and is sent as a string
     * with every update.
     */
    private int contentId;
    /**
     * Set by getContentDetail. setContentDetail and choicephotos read its picture lists, so
     * neither can run before the fetch succeeds.
     */
    private ContentDetailBean mContentDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_org_build);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        crameUtils = new CrameUtils();
        selectedImages = new ArrayList<>();
        initViews();
        // The mode and id are read after initViews, but the views are only filled once
        // getContentDetail's response arrives.
        mString = getIntent().getStringExtra("org_zhi_du");
        contentId = getIntent().getIntExtra("contentId", 0);
        getContentDetail();
    }

    private void initViews() {
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridview.setOnItemClickListener(this);
        back_lyt.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        mModifyTitleEt.addTextChangedListener(new titleEditChangedListener());
        mModifyContentEt.addTextChangedListener(new contentEditChangedListener());

    }

    /**
     * Sends a GET for the post with the single param id. If no network is available it only shows
     * a toast, and the form stays empty.
     */
    private void getContentDetail() {
        //得到帖子详情
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> s = new ArrayList<NameValuePair>();
            s.add(NetUtil.createParam("id", contentId));
            RequestParams requestParams = new RequestParams(s);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        mContentDetailBean = new Gson().fromJson(content, ContentDetailBean.class);
                        // Status 2 is the only status that fills the form; any other status is
                        // treated as a deleted post.
                        if (mContentDetailBean != null && !"".equals(mContentDetailBean)) {
                            if (mContentDetailBean.getStatus() == 2) {
                                setContentDetail();
                            } else {
                                ToastUtils.ShowToastMessage("内容已被删除", ModifyOrgBuildActivity.this);
                                // Posts "Refresh" on EventBus so subscribers can reload before
                                // this screen closes.
                                EventBus.getDefault().post("Refresh");
                                finish();
                            }
                        } else {
                            ToastUtils.ShowToastMessage("获取详情失败", ModifyOrgBuildActivity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ResponseDialog.closeLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish closes the loading dialog after a success; onFailure also closes
                    // it, so the failure path closes it twice.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            // 网络连接不可用
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Both branches do the same work and differ only in the screen title. The whole method is
     * wrapped in a catch that prints any exception, for example when a picture list is null.
     */
    private void setContentDetail() {
        // 帖子详情赋值
        try {
            if ("org_zhi_du".equals(mString)) {
                title_tv.setText("编辑党员管理制度");
                mModifyTitleEt.setText(mContentDetailBean.getTitle());
                //isSysAdmin  1系统发帖 获取txt显示WebView 0：客户端发帖
                if (mContentDetailBean.getIsSysAdmin() == 0) {
                    mInfoDetailWeb.setVisibility(View.GONE);
                    mModifyContentEt.setText(mContentDetailBean.getTxt());
                    mNetImgBaseAdapter = new ModifyNetImgBaseAdapter(this, mContentDetailBean.getSmallPics());
                    mNetImgBaseAdapter.setRemoveRefresh(this);
                    mGridviewNet.setAdapter(mNetImgBaseAdapter);
                    // Collects the big-picture paths so that tapping a server thumbnail at
                    // position i opens the big picture at the same index i.
                    final List<String> imgUrls = new ArrayList<String>();
                    for (int i = 0; i < mContentDetailBean.getBigPics().size(); i++) {
                        imgUrls.add(mContentDetailBean.getBigPics().get(i).getImgPath());
                    }
                    mGridviewNet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower_Net(position, (ArrayList<String>) imgUrls);
                        }
                    });
                    // New pictures are capped at 9 minus the server pictures already present. For
                    // example, with 3 server pictures up to 6 more may be picked.
                    adapter = new PublishImgBaseAdapter(this, 9 - mContentDetailBean.getSmallPics().size());
                    mGridview.setAdapter(adapter);
                } else {
                    // The HTML is loaded with a null base URL, using UTF-8 encoding.
                    mInfoDetailWeb.setVisibility(View.VISIBLE);
                    mInfoDetailWeb.loadDataWithBaseURL(null, mContentDetailBean.getTxt(), "text/html", "utf-8", null);
                }
            } else {
                title_tv.setText("编辑支部学习资料");
                mModifyTitleEt.setText(mContentDetailBean.getTitle());
                //isSysAdmin  1系统发帖 获取txt显示WebView 0：客户端发帖
                if (mContentDetailBean.getIsSysAdmin() == 0) {
                    mInfoDetailWeb.setVisibility(View.GONE);
                    mModifyContentEt.setText(mContentDetailBean.getTxt());
                    mNetImgBaseAdapter = new ModifyNetImgBaseAdapter(this, mContentDetailBean.getSmallPics());
                    mNetImgBaseAdapter.setRemoveRefresh(this);
                    mGridviewNet.setAdapter(mNetImgBaseAdapter);
                    final List<String> imgUrls = new ArrayList<String>();
                    for (int i = 0; i < mContentDetailBean.getBigPics().size(); i++) {
                        imgUrls.add(mContentDetailBean.getBigPics().get(i).getImgPath());
                    }
                    mGridviewNet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower_Net(position, (ArrayList<String>) imgUrls);
                        }
                    });
                    adapter = new PublishImgBaseAdapter(this, 9 - mContentDetailBean.getSmallPics().size());
                    mGridview.setAdapter(adapter);
                } else {
                    mInfoDetailWeb.setVisibility(View.VISIBLE);
                    mInfoDetailWeb.loadDataWithBaseURL(null, mContentDetailBean.getTxt(), "text/html", "utf-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back by the server-picture adapter. Each time it fires it frees one more slot for
     * local pictures: with a limit of 6, removing one server picture raises the limit to 7.
     */
    @Override
    public void callRefresh() {
        adapter.setLimitCount(adapter.getLimitCount() + 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Filled on each send click and read later by addDynamic, publishNoticeImgRequest and
     * editContentDetail, which all run after that click.
     */
    private List<String> mStringId;
    private StringBuilder delIamgeId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_lyt:
                showDialog();
                break;
            //发送
            case R.id.title_right_tv:
                // The server-picture adapter is null for posts with isSysAdmin other than 0, and
                // then no removals are collected.
                mStringId = mNetImgBaseAdapter != null ? mNetImgBaseAdapter.getStringId() : null;
                delIamgeId = new StringBuilder();
                // NoDoubleClickUtils rejects a second tap within its interval, so one click cannot
                // submit twice.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    hideSoftKeyboard();
                    if (checkAvailab()) {
                        if (mStringId != null && mStringId.size() > 0) {
                            // Joins the removed ids with commas and then drops the trailing comma.
                            // For example, ids 12 and 15 give "12,15".
                            for (String pic : mStringId) {
                                delIamgeId.append(pic);
                                delIamgeId.append(",");
                            }
                            if (delIamgeId.length() > 0) {
                                delIamgeId.deleteCharAt(delIamgeId.length() - 1);
                            }
                        }
                        // The upload type passed to MyPictureHandler is 5 in org_zhi_du mode and 6
                        // otherwise. Without new local pictures, the text is sent on its own.
                        if ("org_zhi_du".equals(mString)) {
                            if (selectedImages != null && selectedImages.size() > 0) {
                                upLoadImg(5);
                            } else {
                                editContentDetail();
                            }
                        } else {
                            if (selectedImages != null && selectedImages.size() > 0) {
                                upLoadImg(6);
                            } else {
                                editContentDetail();
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both modes show the same message. The positive button only dismisses the dialog, while the
     * negative button dismisses it and closes the activity without saving.
     */
    private void showDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(ModifyOrgBuildActivity.this);
        if ("org_zhi_du".equals(mString))
            builder.setMessage("确认放弃编辑吗？");
        else
            builder.setMessage("确认放弃编辑吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create(false).show();
    }

    /**
     * Wraps each local path in an ImgBean and hands the list to MyPictureHandler with 480, 800 and
     * the cache directory path. Its ImageObj success forwards the uploaded picture data to
     * publishNoticeImgRequest, which performs the actual edit request.
     */
    private void upLoadImg(int type) {
        MyPictureHandler handler = new MyPictureHandler(ModifyOrgBuildActivity.this, type) {
            @Override
            public void onSuccess(Result value) {

            }

            @Override
            public void onSuccess(ImageObj value) {
                publishNoticeImgRequest(value.data);
            }

            @Override
            public void onFailure(String value) {
                // Sets the shared CLApplication.flag to true when the upload fails.
                CLApplication.flag = true;
                showToast("图片上传失败");
            }
        };
        List<ImgBean> tempList = new ArrayList<ImgBean>();
        for (int i = 0; i < selectedImages.size(); i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setPath(selectedImages.get(i));
            tempList.add(imgBean);
        }
        handler.handlerPicture(tempList, 480, 800, CLApplication.cacheFile.getPath());
    }

    /**
     * Builds the same comma-joined imgUrls list as publishNoticeImgRequest, but sends the content
     * URL-encoded through Tools.urlEncoder. It includes removeIds only when some ids were
     * collected, and sends the request through the xUtils-style HttpUtils with the string form of
     * httpParams.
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
        HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT));
        // 设置内容,添加网址内容。
        String txt = Tools.urlEncoder("" + mModifyContentEt.getText());
        httpParams.putString("contentId", "" + contentId);
        httpParams.putString("title", mModifyTitleEt.getText().toString());
        httpParams.putString("content", txt);
        httpParams.putString("imgUrls", picsString.toString());
        if (mStringId != null && mStringId.size() > 0) {
            httpParams.putString("removeIds", delIamgeId.toString());
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(), new HttpRequestCallBack<String>(String.class, this, "发布中") {
            @Override
            protected void onSuccess(String s) {
                System.out.println(s);
                TokenBean bean = new Gson().fromJson(s, TokenBean.class);
                // Success and failure both finish the activity. On failure, the server's data
                // value is mapped to a message through SystemParams.getErrorMsg.
                if (bean.getResult()) {
                    showToast("编辑成功");
                    EventBus.getDefault().post("Refresh");
                    finish();
                } else {
                    // 提交失败
                    showToast("编辑失败");
                    String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                    ToastUtils.ShowToastMessage(msg, ModifyOrgBuildActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                CLApplication.flag = true;
                showToast("编辑失败");
                finish();
            }
        });
    }

    /**
     * Turns the uploaded pictures into a comma-joined list of originUri values; for example, two
     * uploads a and b give "a,b". It posts them together with the title, raw content, contentId
     * and removeIds, and the request is tagged with this activity.
     */
    private void publishNoticeImgRequest(List<ImgUploadBean> pics) {
        /**
         * 图片编辑
         */
        if (NetUtil.isNetAvailable(this)) {
            String _string="";
            // 拼接图片字符串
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
            // removeIds is always sent, as an empty string when nothing was removed.
            if (mStringId != null && mStringId.size() > 0) {
                _string = delIamgeId.toString();
            }
            String urlFabu = HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT);
            OkGo
                    .<TokenBean>post(urlFabu)
                    .tag(this)
                    .params("title", mModifyTitleEt.getText().toString())
                    .params("content", mModifyContentEt.getText().toString())
                    .params("contentId", "" + contentId)
                    .params("imgUrls", picsString.toString())
                    .params("removeIds", _string)
                    .execute(new JsonCallback<TokenBean>(TokenBean.class) {
                        @Override
                        public void onSuccess(TokenBean bean, Call call, Response response) {
                            if (bean.getResult()) {
                                showToast("编辑成功");
                                EventBus.getDefault().post("Refresh");
                                finish();
                            } else {
                                // 提交失败
                                showToast("编辑失败");
                                String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                ToastUtils.ShowToastMessage(msg, ModifyOrgBuildActivity.this);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The error path also sets CLApplication.flag to true before closing.
                            CLApplication.flag = true;
                            showToast("编辑失败");
                            finish();
                        }
                    });
        } else {
            // 网络连接不可用
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Posts the text fields and removeIds without imgUrls, so it only suits the case with no new
     * local pictures. Every outcome closes the loading dialog and finishes the activity.
     */
    private void editContentDetail() {
        // 帖子编辑
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);

            String _strings = "";
            ResponseDialog.showLoading(this);
            if (mStringId != null && mStringId.size() > 0) {
                _strings = delIamgeId.toString();
            }
            String urlFabu = HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT);
            OkGo
                    .<TokenBean>post(urlFabu)
                    .tag(this)
                    .params("title", mModifyTitleEt.getText().toString())
                    .params("content", mModifyContentEt.getText().toString())
                    .params("contentId", "" + contentId)
                    .params("removeIds", _strings)
                    .execute(new JsonCallback<TokenBean>(TokenBean.class) {
                        @Override
                        public void onSuccess(TokenBean bean, Call call, Response response) {
                            if (bean.getResult()) {
                                // 提交成功，界面重新刷新
                                ToastUtils.ShowToastMessage("编辑成功", ModifyOrgBuildActivity.this);
                                EventBus.getDefault().post("Refresh");
                                ResponseDialog.closeLoading();
                                finish();
                            } else {
                                // 提交失败
                                String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                ToastUtils.ShowToastMessage(msg, ModifyOrgBuildActivity.this);
                                ResponseDialog.closeLoading();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ResponseDialog.closeLoading();
                            finish();
                        }
                    });
        } else {
            // 网络连接不可用
            ToastUtils.ShowToastMessage("网络连接错误", this);
        }
    }

    /**
     * Checks that the trimmed title and then the trimmed content are non-empty, stopping at the
     * first empty one. The finally block shows the message for whichever check failed. If reading
     * the fields throws, the exception is only logged and the method returns true.
     */
    private boolean checkAvailab() {
        boolean result = true;
        String message = "";
        try {
            String title = mModifyTitleEt.getText().toString().trim();
            if (title.length() == 0) {
                result = false;
                message = "请填写标题";
                return result;
            }
            String content = mModifyContentEt.getText().toString().trim();
            if (content.length() == 0) {
                result = false;
                message = "请填写内容";
                return result;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
            return result;
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

        }
        return result;
    }

    /**
     * While fewer pictures are picked than the limit, the last cell opens the picker dialog; any
     * other tap previews the picked pictures. For example, with a limit of 6 and 2 picked, tapping
     * the last position opens the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((selectedImages.size() != adapter.getLimitCount()) && position == adapter.getCount() - 1) {
            choicephotos();
        } else {
            imageBrower(position, selectedImages);
        }
    }

    /**
     * The gallery option passes the current selection and a limit of 9 minus the server pictures,
     * requesting code 404. The camera option delegates to crameUtils.camera.
     */
    private void choicephotos() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivityForResult(new Intent(ModifyOrgBuildActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages)
                        .putExtra("count_limit", 9 - mContentDetailBean.getSmallPics().size()), 404);
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(ModifyOrgBuildActivity.this);
            }
        });
        builder.create(true).show();
    }

    /**
     * Request 404 comes from the gallery picker and 100 from the local preview; both return the
     * full list in the "data" extra. Request 202 reads the camera file from crameUtils.saveFile.
     * When no data or file is returned, the method leaves early so the grid stays unchanged; any
     * other code still refreshes the grid with the current list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 404:
                //去系统相册
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
            case 100:
                //本地图片选择器图片浏览
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
            case 202:
                // 拍照
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    // A camera shot is only added if its file exists on disk, so a cancelled
                    // capture adds nothing.
                    if (!new File(path).exists()) {
                        return;
                    } else {
                        selectedImages.add(path);
                    }
                } else {
                    return;
                }
                break;


            default:
                break;
        }
        adapter.replaceAll(selectedImages);
    }

    /**
     * 打开图片查看器
     *
     * @param position 点击的位置下标
     * @param urls2    本地加载保存的是本地路径
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.putExtra("from_local", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Callback from the local-picture adapter; it opens the same picker dialog as tapping the last
     * grid cell.
     */
    @Override
    public void click(View v) {
        choicephotos();
    }

    /**
     * 动态编辑字数计算
     */
    private class contentEditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 1000;
        private final int charMinNum = 0;
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the current content text in str on every change.
            str = mModifyContentEt.getText().toString();
            length = mModifyContentEt.length() + Util.getChineseNum(mModifyContentEt.getText().toString());
            if (length == 0) {
                title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
            } else {
                title_right_tv.setBackgroundResource(R.drawable.reds_round);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mModifyContentEt.getSelectionStart();
            editEnd = mModifyContentEt.getSelectionEnd();
            length = mModifyContentEt.length() + Util.getChineseNum(mModifyContentEt.getText().toString());

            // Over the limit, one character is removed: the one before the cursor, or the last one
            // when the cursor sits at 0. Deleting from the Editable calls this watcher again, so
            // an oversized paste keeps shrinking until it fits. The toast shows 1000 / 2 = 500.
            if (length > charMaxNum) {
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                CLApplication.ToastMgr.builder.display(0, "内容限" + charMaxNum / 2 + "字内");
                return;
            }

        }
    }

    /**
     * 动态标题字数计算
     */
    private class titleEditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 40;
        private final int charMinNum = 0;
        int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mModifyTitleEt.getSelectionStart();
            editEnd = mModifyTitleEt.getSelectionEnd();
            length = mModifyTitleEt.length() + Util.getChineseNum(mModifyTitleEt.getText().toString());

            if (length > charMaxNum) {
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                ToastUtils.ShowToastMessage("内容限" + charMaxNum / 2 + "字内", ModifyOrgBuildActivity.this);
            }
        }
    }

    /**
     * Skips hiding when the window's soft input mode is already the hidden state. It also does
     * nothing without a focused view, because the window token is taken from that view.
     */
    private void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the big server pictures for viewing only; unlike imageBrower, it starts no request for
     * a result and does not set the local flag.
     */
    @SuppressWarnings("unchecked")
    protected void imageBrower_Net(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
