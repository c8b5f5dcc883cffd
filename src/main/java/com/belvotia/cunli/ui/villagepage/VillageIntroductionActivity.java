/*
 * Shows and edits a village's profile: its introduction text, comma-separated tags, leader list
 * and background image. Each onResume fetches the profile for areaId and fills the views. The
 * latest introduction and tags are kept in str and tagsStr so the edit buttons can pass them to
 * the editing screens. Changing the background is a chain: pick a photo from the album, compress
 * it, upload it, then send the returned URI in a second request. Only after that second request
 * succeeds is the compressed local file shown. When the upload succeeds, the loading dialog opened
 * for it stays up and is closed in the second request's callbacks.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VillageInfoTagBaseAdapter;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.bean.UpBackgroundImg;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagepage.adapter.HorizontalListViewBaseAdapter;
import com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres01Activity;
import com.belvotia.cunli.util.BitmapTools;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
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
 * Handles its own clicks: the header bar, the introduction and tags panels, the leader panel and
 * the background image all route to onClick.
 */
public class VillageIntroductionActivity extends BaseFrangmentActivity implements  View.OnClickListener {




    private LinearLayout cunli_jianjies,tese_bianji,lly_ganbu;
    private TextView tv_content;
    private TagCloudLayout tagCloudLayout;
    /**
     * Tag strings shown by tagCloudLayout, cleared and refilled in place from the comma-split tags
     * on each fetch.
     */
    private List<String> userList;
    private VillageInfoTagBaseAdapter mAdapter;
    /**
     * Last parsed profile response, replaced on every successful fetch.
     */
    private VgDetailBean data;
    private HorizontalListView mHorizontalListView;
    private HorizontalListViewBaseAdapter mHorizontalListViewBaseAdapter;
    private List<String> list;
    private ImageView cun_bacg_image;
    /**
     * Last fetched introduction, sent as the "introduce" extra to VillageInfoEditActivity; it
     * takes the server's null or empty value when there is none.
     */
    private String str = "";//村简介
    /**
     * Last fetched raw tag string, sent as the "tagsStr" extra to VillageEditActivity; like str,
     * it can be null or empty.
     */
    private String tagsStr = "";//标签
    private HeadRelyt relyt;

    /**
     * Stays 0 when CLApplication has no getUser_2() value at initView time, and is then sent to
     * the server as "0".
     */
    private int areaId;//地区id

    private RelativeLayout rl_empty,rl_empty_2,rl_empty_ganbu;
    private List<String> nodataList;
    private String[] arr;

    public CrameUtils crameUtils;
    /**
     * Path resolved from the picked album Uri; it must be non-empty before compression starts.
     */
    public String path = "";
    /**
     * Path of the compressed copy, kept in a field because upPhoto_Backgroud decodes it for
     * display after the server confirms the change.
     */
    private String path1 = "";
    private Bitmap bitmap;
    /**
     * Default decode options, reused for every background decode.
     */
    private BitmapFactory.Options opts;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_introduction);
        // initView must run first because initData attaches the adapter to the tagCloudLayout that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 数据
     */
    private void initData() {
        userList = new ArrayList<String>();
        mAdapter = new VillageInfoTagBaseAdapter(this, userList);
        tagCloudLayout.setAdapter(mAdapter);
    }

    /**
     * 视图
     */
    private void initView() {
        crameUtils = new CrameUtils();
        opts = new BitmapFactory.Options();
        relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("村简介管理");
        relyt.setBarRightSH(4);
        relyt.setBarRightTxtSize(16);
        relyt.onclick(this);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.tagCloudLayout);
        tese_bianji = (LinearLayout) findViewById(R.id.tese_bianji);
        cunli_jianjies = (LinearLayout) findViewById(R.id.cunli_jianjies);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.mHorizontalListView);
        lly_ganbu = (LinearLayout)findViewById(R.id.lly_ganbu);
        rl_empty = (RelativeLayout)findViewById(R.id.rl_empty);
        rl_empty_2 = (RelativeLayout)findViewById(R.id.rl_empty_2);
        rl_empty_ganbu = (RelativeLayout)findViewById(R.id.rl_empty_ganbu);
        cunli_jianjies.setOnClickListener(this);
        tese_bianji.setOnClickListener(this);
        lly_ganbu.setOnClickListener(this);
        cun_bacg_image = (ImageView)findViewById(R.id.cun_bacg_image);
        cun_bacg_image.setOnClickListener(this);
        tv_content = (TextView)findViewById(R.id.tv_content);
        // Without a user object, areaId keeps its default of 0.
        if (CLApplication.getInstance().getUser_2() != null) {
            areaId = CLApplication.getInstance().getUser_2().getAreaId();
        }

    }

    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made in the screens launched from onClick appear on
        // return.
        getVillageIntroductionDatas();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.cun_bacg_image:
                choicephoto();
                break;

            case R.id.lly_ganbu://添加干部
                startActivity(new Intent(VillageIntroductionActivity.this,AddVillageCadres01Activity.class)
                .putExtra("cun_zhi_bu","cun_gan_bu"));
                break;
            case R.id.tese_bianji://编辑
                startActivity(new Intent(VillageIntroductionActivity.this, VillageEditActivity.class)
                        .putExtra("tagsStr", tagsStr));
                break;
            case R.id.cunli_jianjies://村简介编辑
                startActivity(new Intent(VillageIntroductionActivity.this, VillageInfoEditActivity.class)
                        .putExtra("introduce", str));
                break;
        }
    }

    /**
     * 村简介数据获取
     */
    private void getVillageIntroductionDatas() {
        if (NetUtil.isNetAvailable(VillageIntroductionActivity.this)) {
            // Closed in onFinish after either outcome.
            ResponseDialog.showLoading(VillageIntroductionActivity.this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("areaId", areaId + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGEVIEW),
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                data = new Gson().fromJson(content, VgDetailBean.class);
                                // Null and empty introductions are treated alike: the text view is
                                // hidden and the rl_empty placeholder is shown.
                                if (data.getIntroduce() != null && !"".equals(data.getIntroduce())) {
                                    tv_content.setText(data.getIntroduce());
                                    str = data.getIntroduce();
                                    tv_content.setVisibility(View.VISIBLE);
                                    rl_empty.setVisibility(View.GONE);
                                } else {
                                    // Still copied so the edit screen receives the same null or
                                    // empty value.
                                    str = data.getIntroduce();
                                    tv_content.setVisibility(View.GONE);
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                                if (data.getTags() != null && !"".equals(data.getTags())) {
                                    rl_empty_2.setVisibility(View.GONE);
                                    tagCloudLayout.setVisibility(View.VISIBLE);
                                    tagsStr = data.getTags();
                                    // For example, "a,b,c" gives three tags; "a,b," gives two,
                                    // because String.split drops trailing empty strings.
                                    arr = data.getTags().split(",");
                                    // Cleared before refilling so tags from an earlier resume are
                                    // not duplicated.
                                    if (userList.size() > 0) {
                                        userList.clear();
                                    }
                                    for (String uid : arr) {
                                        userList.add(uid);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    rl_empty_2.setVisibility(View.VISIBLE);
                                    tagCloudLayout.setVisibility(View.GONE);
                                    tagsStr = data.getTags();
                                    // Also cleared in the empty case, so stale tags disappear from
                                    // the cloud.
                                    if (userList.size() > 0) {
                                        userList.clear();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }


                                if (data.getLeaders() != null && data.getLeaders().size() > 0) {
                                    rl_empty_ganbu.setVisibility(View.GONE);
                                    mHorizontalListView.setVisibility(View.VISIBLE);
                                    // A new adapter is built on each fetch from the freshly parsed
                                    // leader list.
                                    mHorizontalListViewBaseAdapter =
                                            new HorizontalListViewBaseAdapter(VillageIntroductionActivity.this, data.getLeaders(),0);
                                    mHorizontalListView.setAdapter(mHorizontalListViewBaseAdapter);
                                } else {
                                    rl_empty_ganbu.setVisibility(View.VISIBLE);
                                    mHorizontalListView.setVisibility(View.GONE);
                                }

                                // With no bgImg, the bundled villaybacks drawable replaces any
                                // image shown earlier.
                                if (data.getBgImg() != null && !"".equals(data.getBgImg())) {
                                    Utiles.toImageLoage(data.getBgImg(), cun_bacg_image);
                                } else {
                                    cun_bacg_image.setImageResource(R.drawable.villaybacks);
                                }


                            } catch (Exception e) {
                                // Any exception in the block ends here, including a null bean from
                                // an empty body; views updated before the failure keep their new
                                // state.
                                ToastUtils.ShowToastMessage("数据解析异常", VillageIntroductionActivity.this);
                            }


                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage("网络异常", VillageIntroductionActivity.this);
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            // Without a network, neither the request nor the loading dialog is started.
            ToastUtils.ShowToastMessage("网络连接错误", this);
        }
    }

    /**
     * 打开相册
     */
    private void choicephoto() {
        crameUtils.album(VillageIntroductionActivity.this);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a result that carries a content Uri is resolved to a file path; a missing
            // Intent or Uri returns without uploading.
            case 404://相册选图返回
                if (data != null && data.getData() != null) {
                    path = crameUtils.getPath(VillageIntroductionActivity.this, data.getData());

                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Other request codes skip the switch and reach this check with path as left by an earlier
        // pick.
        if (path != null && !path.equals("")) {
            // Passes 480, 800 and the cache directory to BitmapTools.compressWidthAndHeight, then
            // uploads the returned path instead of the original file.
            path1 = BitmapTools.compressWidthAndHeight(path, 480, 800, CLApplication.cacheFile.getPath());
            upVillageBackground(path1);
        }
    }

    /**
     * 上传村背景图片
     *
     * @param path1 压缩后的图片路径
     */
    private void upVillageBackground(String path1) {
        if (NetUtil.isNetAvailable(VillageIntroductionActivity.this)) {
            ResponseDialog.showLoading(VillageIntroductionActivity.this);
            // The request URL comes from the full URL, while hp is built from the bare
            // UPLOADS_PHOTO constant and only carries the file under "pic".
            HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO));
            String url = httpParams.toString();
            HttpUtils httpUtils = HttpUtils.getInstance();
            HttpParams hp = new HttpParams(HttpUrl.UPLOADS_PHOTO);
            hp.addBodyParameter("pic", new File(path1));
            httpUtils.send(HttpRequest.HttpMethod.POST, url, hp,
                    new HttpRequestCallBack<String>(String.class, VillageIntroductionActivity.this,
                            "正在上传村背景") {
                        @Override
                        protected void onSuccess(String s) {
                            try {
                                UpBackgroundImg result = new Gson().fromJson(s, UpBackgroundImg.class);
                                // Only the first returned entry's originUri is used; the loading
                                // dialog stays open on this path for the second request.
                                if (result.isResult()) {
                                    upPhoto_Backgroud(result.getData().get(0).getOriginUri());
                                } else {
                                    // A refusal from the server ends the chain here, so the dialog
                                    // must be closed now.
                                    ToastUtils.ShowToastMessage("更换失败", VillageIntroductionActivity.this);
                                    ResponseDialog.closeLoading();
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("更换失败", VillageIntroductionActivity.this);
                                ResponseDialog.closeLoading();
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String message) {
                            super.onFailure(exception, message);
                            Toast.makeText(VillageIntroductionActivity.this, "上传村背景失败", Toast.LENGTH_SHORT).show();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageIntroductionActivity.this);
        }
    }

    /**
     * 上传村背景
     */
    private void upPhoto_Backgroud(String villageImg) {
        if (NetUtil.isNetAvailable(VillageIntroductionActivity.this)) {
            List<NameValuePair> params = new ArrayList<>();
            // villageImg carries the URI the upload returned, not the local path.
            params.add(NetUtil.createParam("villageImg", villageImg));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_INFO),
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                PublishNoticeResult result =
                                        new Gson().fromJson(content, PublishNoticeResult.class);
                                if (result.isResult()) {
                                    // Closes the dialog opened in upVillageBackground.
                                    ResponseDialog.closeLoading();
                                    // Shows the local compressed copy instead of downloading the
                                    // newly stored image.
                                    bitmap = BitmapFactory.decodeFile(path1, opts);
                                    cun_bacg_image.setImageBitmap(bitmap);
                                    ToastUtils.ShowToastMessage("更换成功", VillageIntroductionActivity.this);
                                    // Raises VillageFragment's static upDataImgrefresh flag;
                                    // nothing in this class resets it.
                                    VillageFragment.upDataImgrefresh = true;
                                } else {
                                    ToastUtils.ShowToastMessage("更换失败", VillageIntroductionActivity.this);
                                    ResponseDialog.closeLoading();
                                }
                            } catch (JsonSyntaxException e) {
                                ToastUtils.ShowToastMessage("更换失败", VillageIntroductionActivity.this);
                                ResponseDialog.closeLoading();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(VillageIntroductionActivity.this, "更换失败", Toast.LENGTH_SHORT).show();
                            ResponseDialog.closeLoading();

                        }

                        @Override
                        public void onFinish() {
                            // Unlike the profile fetch, onFinish does not close the dialog; that
                            // is left to the success and failure branches.
                            super.onFinish();
                        }
                    });
        } else {
            // The loading dialog opened in upVillageBackground is not closed on this branch.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageIntroductionActivity.this);
        }
    }




}
