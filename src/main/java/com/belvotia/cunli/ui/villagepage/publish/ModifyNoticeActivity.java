/*
 * Lets a user edit an existing village notice or village-affairs post and send the changes back to
 * the server. onCreate reads the post kind and contentId from the Intent, then fetches the post's
 * detail. If the post is still live, the form is filled from it. For plain-text posts, existing
 * images sit in one grid, where they can be marked for removal, and new local images go in a
 * second grid. On submit, the fields are checked and the removed-image ids are joined. Any new
 * images are then uploaded first and their URLs are posted with the edit, otherwise the edit is
 * posted directly. A successful edit posts "Refresh" on EventBus and closes the screen.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 编辑公告
 *
 */
public class ModifyNoticeActivity extends BaseFrangmentActivity implements View.OnClickListener,ModifyNetImgBaseAdapter.removeRefresh, AdapterView.OnItemClickListener ,PublishImgBaseAdapter.Callback{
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
     * Comma-joined ids of existing images the user removed, rebuilt on each submit tap and sent as
     * removeIds.
     */
    private StringBuilder delIamgeId;
    private InputMethodManager inputMethodManager;//获得输入法管理
    private PublishImgBaseAdapter adapter;
    private ModifyNetImgBaseAdapter mNetImgBaseAdapter;
    private List<String> list;
    /**
     * Absolute path of the last camera shot, set in onActivityResult.
     */
    public  String path="";
    private CrameUtils crameUtils;
    /**
     * Post kind from the Intent: equal to "cun_gong_gao" means a village notice, anything else is
     * treated as village affairs, which picks the header text and upload type 3 or 4.
     */
    private String mString="";
    private String title="";
    private String content="";
    /**
     * Local paths of new images: replaced as a whole by picker and pager results, appended to by
     * the camera.
     */
    private ArrayList<String> selectedImages;//专门记录用户选择过的图片

    /**
     * Ids reported by the existing-image adapter at submit time, or null when that adapter was
     * never created.
     */
    private List<String> mStringId;
    /**
     * Filled by getContentDetail's response and read later by setContentDetail and choicephotos.
     */
    private ContentDetailBean mContentDetailBean;
    /**
     * Falls back to 0 when the Intent carries no "contentId".
     */
    private int contentId;
    private String contentText="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_notice);
        // Binding has to come before initViews, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        //获得输入法管理
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //拍照
        crameUtils=new CrameUtils();
        selectedImages=new ArrayList<>();
        initViews();
        mString = getIntent().getStringExtra("cun_gong_gao");
        contentId = getIntent().getIntExtra("contentId", 0);
        // The fetch is asynchronous, so adapter and mNetImgBaseAdapter stay null until
        // setContentDetail takes its plain-text branch.
        getContentDetail();
    }

    /**
    *
    *获取内容详情
    
    */
    private void getContentDetail(){
        // When offline, only a toast is shown and the form stays empty.
        if (NetUtil.isNetAvailable(ModifyNoticeActivity.this)) {
            ResponseDialog.showLoading(ModifyNoticeActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", contentId));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTVIEW, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // A malformed body is caught below and only printed; the loading dialog is
                        // still closed by onFinish.
                        mContentDetailBean = new Gson().fromJson(content, ContentDetailBean.class);
                        if (mContentDetailBean!=null&&!"".equals(mContentDetailBean)){
                            // Only status 2 fills the page. Any other status tells the user the
                            // post was deleted, posts "Refresh" so listeners reload, and closes
                            // this screen.
                            if (mContentDetailBean.getStatus()==2) {
                                setContentDetail();
                            }else {
                                ToastUtils.ShowToastMessage("内容已被删除", ModifyNoticeActivity.this);
                                EventBus.getDefault().post("Refresh");
                                finish();
                            }
                        }else {
                            ToastUtils.ShowToastMessage("获取详情失败", ModifyNoticeActivity.this);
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
                    // Closes the dialog after success as well; on failure it is closed in
                    // onFailure too.
                    ResponseDialog.closeLoading();
                }
            });
        }else{
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ModifyNoticeActivity.this);
        }

    }

    /**
    * 页面赋值
    */
    private void setContentDetail(){
        try {
            // The two branches differ only in the header text; both split on isSysAdmin the same
            // way.
            if ("cun_gong_gao".equals(mString)) {
                title_tv.setText("编辑村公告");
                mModifyTitleEt.setText(mContentDetailBean.getTitle());
                // isSysAdmin 0 means plain text: the body goes into the edit box and images go
                // into the grids. Any other value renders the body as HTML in the WebView and
                // creates no adapters.
                if (mContentDetailBean.getIsSysAdmin()==0) {
                    mInfoDetailWeb.setVisibility(View.GONE);
                    mModifyContentEt.setText(mContentDetailBean.getTxt());
                    mNetImgBaseAdapter = new ModifyNetImgBaseAdapter(ModifyNoticeActivity.this, mContentDetailBean.getSmallPics());
                    mNetImgBaseAdapter.setRemoveRefresh(this);
                    mGridviewNet.setAdapter(mNetImgBaseAdapter);
                    // A tapped grid position is used as the index into this list of large-image
                    // paths.
                    final List<String> imgUrls = new ArrayList<>();
                    for (int i = 0; i < mContentDetailBean.getBigPics().size(); i++) {
                        imgUrls.add(mContentDetailBean.getBigPics().get(i).getImgPath());
                    }
                    mGridviewNet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower_Net(position, (ArrayList<String>) imgUrls);
                        }
                    });
                    // New images are capped at 9 minus the existing ones; for example, 3 existing
                    // images allow 6 new, and callRefresh raises the cap as existing ones are
                    // removed.
                    adapter = new PublishImgBaseAdapter(ModifyNoticeActivity.this, 9-mContentDetailBean.getSmallPics().size());
                    mGridview.setAdapter(adapter);
                }else {
                    mInfoDetailWeb.setVisibility(View.VISIBLE);
                    // The body is loaded as HTML data with no base URL.
                    mInfoDetailWeb.loadDataWithBaseURL(null, mContentDetailBean.getTxt(), "text/html",  "utf-8", null);
                }
            }else {
                title_tv.setText("编辑村务公开");
                mModifyTitleEt.setText(mContentDetailBean.getTitle());
                if (mContentDetailBean.getIsSysAdmin()==0) {
                    mInfoDetailWeb.setVisibility(View.GONE);
                    mModifyContentEt.setText(mContentDetailBean.getTxt());
                    mNetImgBaseAdapter = new ModifyNetImgBaseAdapter(ModifyNoticeActivity.this, mContentDetailBean.getSmallPics());
                    mNetImgBaseAdapter.setRemoveRefresh(ModifyNoticeActivity.this);
                    mGridviewNet.setAdapter(mNetImgBaseAdapter);
                    final List<String> imgUrls = new ArrayList<>();
                    for (int i = 0; i < mContentDetailBean.getBigPics().size(); i++) {
                        imgUrls.add(mContentDetailBean.getBigPics().get(i).getImgPath());
                    }
                    mGridviewNet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower_Net(position, (ArrayList<String>) imgUrls);
                        }
                    });
                    adapter = new PublishImgBaseAdapter(ModifyNoticeActivity.this, 9- mContentDetailBean.getSmallPics().size());
                    mGridview.setAdapter(adapter);
                }else {
                    mInfoDetailWeb.setVisibility(View.VISIBLE);
                    mInfoDetailWeb.loadDataWithBaseURL(null, mContentDetailBean.getTxt(), "text/html",  "utf-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews(){
        back_lyt.setOnClickListener(this);
        title_right_tv .setOnClickListener(this);
        mModifyContentEt.addTextChangedListener(new contentEditChangedListener());
        // A transparent colour replaces the default grid selector, so tapped cells show no
        // highlight.
        mGridview.setSelector(new ColorDrawable(0));
        mGridview.setOnItemClickListener(this);
        mModifyTitleEt.addTextChangedListener(new titleEditChangedListener());
        mModifyContentEt.addTextChangedListener(new contentEditChangedListener());




    }

    @Override
    public void callRefresh(){
        // Called by the existing-image adapter when an image is removed, freeing one slot for a
        // new one; for example, a limit of 6 becomes 7.
        adapter.setLimitCount(adapter.getLimitCount() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_lyt:
                showDialog();
                break;
            // The ids are read before the double-click guard and before validation.
            // mNetImgBaseAdapter only exists when the item is not sys-admin content; otherwise no
            // ids are read.
            case R.id.title_right_tv:
                mStringId=mNetImgBaseAdapter!=null?mNetImgBaseAdapter.getStringId():null;
                // A fresh builder each tap keeps ids from an earlier tap from piling up.
                delIamgeId=new StringBuilder();
                //和上一次的时间相差太小，不走这个方法
                if (!NoDoubleClickUtils.isDoubleClick())
                {
                    hideSoftKeyboard();
                    if (checkAvailab()){
                        if (mStringId!=null&&mStringId.size()>0) {
                            for (String pic : mStringId) {
                                delIamgeId.append(pic);
                                delIamgeId.append(",");
                            }
                            // Drops the trailing comma, so ids 12 and 15 give "12,15" rather than
                            // "12,15,".
                            if(delIamgeId.length()>0) {
                                delIamgeId.deleteCharAt(delIamgeId.length() - 1);
                            }
                        }
                        // With new images, the upload goes first and the edit is posted from its
                        // success callback; without them, text and removals are posted at once.
                        if ("cun_gong_gao".equals(mString)){
                            if (selectedImages != null && selectedImages.size() > 0) {//发布图片
                                upLoadImg(3);
                            } else {
                                editContentDetail();
                            }
                        }else {
                            if (selectedImages != null && selectedImages.size() > 0) {//发布图片
                                upLoadImg(4);
                            } else {
                                editContentDetail();
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * Asks before leaving: "取消" only closes the dialog, and "确认放弃" closes it and finishes the
     * activity without saving.
     */
    private void showDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(ModifyNoticeActivity.this);
        if ("cun_gong_gao".equals(mString)) {
            builder.setMessage("确认放弃编辑吗？");
        }else {
            builder.setMessage("确认放弃编辑吗？");
        }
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

    /**
     * 上传图片
     * @param type 图片类型 3.村里公告 4.村务公开
     */
    private void upLoadImg(int type) {
        // Only the ImageObj success path continues, passing the uploaded image data on to
        // publishNoticeImgRequest; a failure sets CLApplication.flag back to true and shows a
        // toast.
        MyPictureHandler handler =new MyPictureHandler(ModifyNoticeActivity.this,type) {
            @Override
            public void onSuccess(Result value) {
            }

            @Override
            public void onSuccess(ImageObj value) {
                publishNoticeImgRequest(value.data);
            }

            @Override
            public void onFailure(String value) {
                CLApplication.flag=true;
                showToast("图片上传失败");
            }
        };
        // Each selected path is wrapped in an ImgBean, in selection order.
        List<ImgBean> tempList =new ArrayList<ImgBean>();
        for (int i=0;i<selectedImages.size();i++){
            ImgBean imgBean=new ImgBean();
            imgBean.setPath(selectedImages.get(i));
            tempList.add(imgBean);
        }
        //上传图片
        handler.handlerPicture(tempList, 480, 800, CLApplication.cacheFile.getPath());
    }



    /**
     * 提交编辑内容（xUtils 请求）
     * @param pics 已上传的图片
     */
    public void addDynamic(List<ImgUploadBean> pics){
        // Joins each uploaded image's originUri with commas, trailing comma removed; with null
        // pics, imgUrls is sent empty.
        StringBuilder picsString = new StringBuilder();
        if(pics!=null){
            for (ImgUploadBean pic:pics) {
                picsString.append(pic.originUri);
                picsString.append(",");
            }
            if(picsString.length()>0) {
                picsString.deleteCharAt(picsString.length() - 1);
            }
        }
        HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT));
        // Unlike the two OkGo paths, the content text here is passed through Tools.urlEncoder
        // before sending.
        String txt=Tools.urlEncoder(mModifyContentEt.getText()+"");
        httpParams.putString("contentId",contentId+"");
        httpParams.putString("title",mModifyTitleEt.getText().toString());
        httpParams.putString("content",txt);
        httpParams.putString("imgUrls",picsString.toString());
        if (mStringId!=null&&mStringId.size()>0){
            // removeIds is left out entirely when no existing images were removed.
            httpParams.putString("removeIds", delIamgeId.toString());
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(), new HttpRequestCallBack<String>(String.class,ModifyNoticeActivity.this,"发布中") {

            @Override
            protected void onSuccess(String s) {
                System.out.println(s);
                // A false result is mapped to a message through SystemParams using the response's
                // data field. Both outcomes finish the activity.
                TokenBean bean = new Gson().fromJson(s, TokenBean.class);
                if (bean.getResult()) {
                    showToast("编辑成功");
                    EventBus.getDefault().post("Refresh");
                    finish();
                } else {
                    SystemParams systemParams = SystemParams.getInstance();
                    String msg = systemParams.getErrorMsg(bean.getData());
                    ToastUtils.ShowToastMessage(msg, ModifyNoticeActivity.this);
                    finish();
                }
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // Failure sets CLApplication.flag to true, as every other failure path here does,
                // and keeps the screen open.
                CLApplication.flag=true;
                showToast("编辑失败");
            }
        });
    }



    /**
     * 带图片编辑公告
     * @param pics 已上传的图片
     */
    private void publishNoticeImgRequest(List<ImgUploadBean> pics) {
        // removeIds is always sent, as an empty string when nothing was removed, and imgUrls
        // carries the comma-joined originUri values of the new uploads.
        if (NetUtil.isNetAvailable(ModifyNoticeActivity.this)) {
            String removeIds ="";
            StringBuilder picsString = new StringBuilder();
            if(pics!=null){
                for (ImgUploadBean pic:pics) {
                    picsString.append(pic.originUri);
                    picsString.append(",");
                }
                if(picsString.length()>0) {
                    picsString.deleteCharAt(picsString.length() - 1);
                }
            }
            if (mStringId!=null&&mStringId.size()>0){
                removeIds=delIamgeId.toString();
            }
            String urlFabu = HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT);
            // Tagged with the activity, so OkGo can find this request by that tag.
            OkGo.post(urlFabu).tag(this)
                    .params("title", mModifyTitleEt.getText().toString(), new boolean[0])
                    .params("content",mModifyContentEt.getText().toString(), new boolean[0])
                    .params("contentId", contentId + "", new boolean[0])
                    .params("imgUrls", picsString.toString(), new boolean[0])
                    .params("removeIds", removeIds, new boolean[0])
                    .execute(new JsonCallback<TokenBean>(TokenBean.class) {
                        @Override
                        public void onSuccess(TokenBean bean, Call call, Response response) {
                            if (bean.getResult()) {
                                showToast("编辑成功");
                                EventBus.getDefault().post("Refresh");
                                finish();
                            } else {
                                SystemParams systemParams = SystemParams.getInstance();
                                String msg = systemParams.getErrorMsg(bean.getData());
                                ToastUtils.ShowToastMessage(msg, ModifyNoticeActivity.this);
                                finish();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Unlike editContentDetail, an error here also closes the screen.
                            super.onError(call, response, e);
                            CLApplication.flag=true;
                            showToast("编辑失败");
                            finish();
                        }
                    });

        }else{
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ModifyNoticeActivity.this);
        }

    }

    /**
     * 直接编辑详情
     */
    private void editContentDetail() {
        // Sends title, content, id and removals but no imgUrls, since no new images were chosen.
        if (NetUtil.isNetAvailable(ModifyNoticeActivity.this)) {
            String removeIds ="";
            // The loading dialog is closed on every callback path.
            ResponseDialog.showLoading(ModifyNoticeActivity.this);
            if (mStringId!=null&&mStringId.size()>0){
                removeIds=delIamgeId.toString();
            }
            String urlFabu = HttpUrl.getUrl(HttpUrl.UPDATE_CONTENT);
            OkGo.post(urlFabu).tag(this)
                    .params("title", mModifyTitleEt.getText().toString(), new boolean[0])
                    .params("content",mModifyContentEt.getText().toString(), new boolean[0])
                    .params("contentId", contentId + "", new boolean[0])
                    .params("removeIds", removeIds, new boolean[0])
                    .execute(new JsonCallback<TokenBean>(TokenBean.class) {
                        @Override
                        public void onSuccess(TokenBean bean, Call call, Response response) {
                            // Both outcomes close the loading dialog before finishing; a false
                            // result shows a generic failure toast and then the server-mapped
                            // message.
                            if (bean.getResult()) {
                                ToastUtils.ShowToastMessage("编辑成功", ModifyNoticeActivity.this);
                                EventBus.getDefault().post("Refresh");
                                ResponseDialog.closeLoading();
                                finish();
                            } else {
                                ToastUtils.ShowToastMessage("编辑失败", ModifyNoticeActivity.this);
                                SystemParams systemParams = SystemParams.getInstance();
                                String msg = systemParams.getErrorMsg(bean.getData());
                                ToastUtils.ShowToastMessage(msg, ModifyNoticeActivity.this);
                                ResponseDialog.closeLoading();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The screen stays open on error, so the user can submit again.
                            ResponseDialog.closeLoading();
                            CLApplication.flag=true;
                            showToast("编辑失败");
                        }
                    });
        }else {
            ToastUtils.ShowToastMessage("网络连接错误",ModifyNoticeActivity.this);
        }

    }



    /**
     * PublishImgBaseAdapter calls this from its camera button, which opens the same source chooser
     * as the last grid cell.
     */
    @Override
    public void click(View v) {
        //点击相机按钮
        choicephotos();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:{
                if (data==null){
                    return;
                }else {
                    selectedImages=data.getStringArrayListExtra("data");
                }
                break;
            }
            case 404: {//相册
                if (data==null){
                    return;
                }else {
                    selectedImages=data.getStringArrayListExtra("data");
                }
                break;
            }
            case 202: {//相机
                // No saved camera file means nothing to add, and returning here also skips the
                // grid refresh below.
                if (crameUtils.saveFile==null){
                    return;
                }
                path=crameUtils.saveFile.getAbsolutePath();
                if (new File(path).exists()){
                    selectedImages.add(path);
                } else {
                    return;
                }
                break;
            }
        }
        // Reached by any handled code and by unknown request codes; the early returns above skip
        // it.
        adapter.replaceAll(selectedImages);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果不等于选择的照片张数则点击图片进入图片选择器，
        if(selectedImages.size() != adapter.getLimitCount() &&
                position==adapter.getCount()-1){
            //点击最后一张是照片选择器
            choicephotos();
        }
        else{

            imageBrower(position, selectedImages);
        }
    }

    private void choicephotos() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(ModifyNoticeActivity.this);
        builder.setPositiveButton("相册",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //打开选择,本次允许选择的数量
                startActivityForResult(new Intent(ModifyNoticeActivity.this,
                                ImagesPickerActivity.class).putExtra("data", selectedImages)
                                .putExtra("count_limit", 9-mContentDetailBean.getSmallPics().size()),
                        404);

            }
        });
        builder.setNegativeButton("照相机",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //用户照相
                crameUtils.camera(ModifyNoticeActivity.this);
            }
        });
        builder.create(true).show();
    }

    /**
     * @Description: 检查数据有效性 @return boolean [true=验证通过][false=验证失败]
     */
    private boolean checkAvailab() {
        boolean result = true;
        String message = "";
        try {
            // 标题
            String title = mModifyTitleEt.getText().toString().trim();
            if (title.length() == 0) {
                message = "请填写公告标题";
                result = false;
                return result;
            }
            // 内容
            String content = mModifyContentEt.getText().toString().trim();
            if (content.length() == 0) {
                message = "请填写公告内容";
                result = false;
                return result;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;

    }

    private void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null) {
				/*隐藏软键盘*/
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Opens local images with from_local set and waits for a result under 100, so changes made in
     * the pager replace the selection.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("from_local", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Shows remote images only; no result is expected and the selection is not touched.
     */
    protected void imageBrower_Net(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    /**
     * Caps the content at a weighted length of 1000 and switches the submit button's background
     * between empty and non-empty.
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
            contentText=mModifyContentEt.getText().toString();
            // The weighted length is the character count plus the number returned by
            // Util.getChineseNum for the same text.
            length=mModifyContentEt.length()+ Util.getChineseNum(mModifyContentEt.getText().toString());
            if (length==0){
                // Grey background when the content is empty, red otherwise.
                title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
            }else {
                title_right_tv.setBackgroundResource(R.drawable.reds_round);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = mModifyContentEt.getSelectionStart();
            editEnd = mModifyContentEt.getSelectionEnd();
            length=mModifyContentEt.length()+ Util.getChineseNum(mModifyContentEt.getText().toString());
            // One character is deleted before the cursor, or the last one when the cursor is at 0.
            // Because the edit triggers this watcher again, deleting repeats until the length is
            // within the cap.
            if (length > charMaxNum) {
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                CLApplication.ToastMgr.builder.display(0, "内容限500字内");
            }
        }
    }
    /**
     * Same trimming rule as the content watcher, with a weighted cap of 40 on the title and no
     * change to the button.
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
            // The weighted length is again the character count plus the Util.getChineseNum result,
            // and it is checked against 40.
            length=mModifyTitleEt.length()+ Util.getChineseNum(mModifyTitleEt.getText().toString());
            if (length > charMaxNum) {
                if (editStart > 0) {
                    // One character before the cursor is removed per pass, and the watcher runs
                    // again until the title fits.
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                ToastUtils.ShowToastMessage("内容限20字内",ModifyNoticeActivity.this);
            }
        }
    }
}
