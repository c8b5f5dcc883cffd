/*
 * Shows a village's photo grid and background image for the logged-in user's area, and lets the
 * user replace the background. getServerData fetches the village record by areaId on create and on
 * every restart. It fills picslist from a comma-separated pics string, and initData then binds the
 * grid and builds a parallel list of full-size URLs for the image pager. Photo upload and
 * management happen in other activities reached through onClick, with 50 as the photo cap checked
 * here. A background change comes back through onActivityResult, which compresses the file and
 * chains two requests: upVillageBackground uploads it, then upPhoto_Backgroud stores the returned
 * URI on the village.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.bean.UpBackgroundImg;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.GridViewForScrollView;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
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

public class VillagePhotoActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private LinearLayout back_lyt;
    private Button bt_Manage;
    private GridViewForScrollView gird_view;
    private Button bt_upPhoto;
    /**
     * Last parsed village record, replaced on every successful fetch.
     */
    private VgDetailBean data;
    /**
     * Raw comma-separated photo URLs from the server. It is forwarded unchanged to the manage
     * screen, and choiceUpPhotos tests it to detect an empty album.
     */
    private String picString = "";
    private ArrayList<String> selectedImages;
    /**
     * Grid items split from picString. It stays null until the first fetch succeeds, and onClick
     * checks for that before allowing uploads.
     */
    private List picslist;
    private String[] pics1;
    private int areaId;
    /**
     * Full-size URLs in the same order as picslist, so one grid position indexes both. The same
     * list instance is cleared and refilled on each reload.
     */
    private ArrayList<String> bigPics;
    private ArrayList<String> bigpicsfinal;

    private int k;
    private TextView change_img;
    public CrameUtils crameUtils;
    /**
     * Absolute path of the image chosen for the background, set in onActivityResult. An empty
     * value means there is nothing to upload.
     */
    public String path = "";
    private BitmapFactory.Options opts;
    private Bitmap bitmap;
    private ImgBean imgBean;
    //中间标签
    private RelativeLayout rl_empty;
    private LinearLayout ptotos_num;
    private TextView tv_number;
    private ImageView img;
    /**
     * Compressed copy of path. It is the file that gets uploaded, and it is decoded into the
     * header ImageView once the server accepts the new image.
     */
    private String path1 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_photo_layout);
        // initView must run before getServerData, because the fetch reads areaId and writes into
        // the views found there.
        initView();

        getServerData();

    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        bt_Manage = (Button) findViewById(R.id.bt_Manage);
        bt_Manage.setOnClickListener(this);
        gird_view = (GridViewForScrollView) findViewById(R.id.gird_view);
        change_img = (TextView) findViewById(R.id.change_img);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        bt_upPhoto = (Button) findViewById(R.id.bt_upPhoto);
        ptotos_num = (LinearLayout) findViewById(R.id.ptotos_num);
        bt_upPhoto.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        change_img.setOnClickListener(this);
        selectedImages = new ArrayList<>();
        crameUtils = new CrameUtils();
        imgBean = new ImgBean();
        opts = new BitmapFactory.Options();
        // The logged-in user's area decides which village is loaded. It is read once here, so
        // every later reload uses the same value.
        areaId = CLApplication.getInstance().getUser_2().getAreaId();
        bigPics=new ArrayList<>();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here lets edits made in the manage or picker screens appear when the user
        // returns to this screen.
        getServerData();
    }

    private void getServerData() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("areaId", areaId + ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGEVIEW), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Any exception in this block ends in the parse-error toast and leaves the
                    // previous screen state as it was. This includes a null record or a grid URL
                    // that initData cannot cut.
                    try {
                        data = new Gson().fromJson(content, VgDetailBean.class);
                        Utiles.toPicasso(VillagePhotoActivity.this, data.getBgImg(), img);
                        picString = data.getPics();
                        // With pics "a,b,c" the split gives three items and the counter reads
                        // 3/50. The manage button is enabled and styled as active only in this
                        // branch.
                        if (!"".equals(picString) && picString != null) {
                            pics1 = picString.split(",");
                            picslist = new ArrayList(pics1.length);
                            for (String uid : pics1) {
                                picslist.add(uid);
                            }
                            tv_number.setText(picslist.size() + "/50");
                            ptotos_num.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                            initData();
                            bt_Manage.setEnabled(true);
                            bt_Manage.setTextColor(Color.parseColor("#FFFE3824"));
                            bt_Manage.setBackgroundResource(R.drawable.tvbar);
                            bt_Manage.setClickable(true);
                        } else {
                            // An empty or null pics value still produces a non-null empty list.
                            // initData then clears the grid, and the upload guard in onClick sees
                            // size 0 instead of null.
                            picslist = new ArrayList<>();
                            tv_number.setText("0/50");
                            ptotos_num.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            bt_Manage.setEnabled(false);
                            bt_Manage.setTextColor(Color.parseColor("#FFFFFF"));
                            bt_Manage.setBackgroundResource(R.color.btn_go);
                            bt_Manage.setClickable(false);
                            initData();
                        }
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("数据解析异常",VillagePhotoActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            ToastUtils.ShowToastMessage("网络连接错误",this);
        }
    }

    private void initData() {
        // A new adapter is built on each reload rather than updated, so the grid always matches
        // the current picslist.
        QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.village_photos_items) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                if (item != null) {
                    Utiles.toImageLoage(item, (ImageView) helper.getView(R.id.image_iv));
                }
            }
        };
        adapter.addAll(picslist);
        gird_view.setAdapter(adapter);
        // bigpicsfinal is a separate copy of picslist, and the full-size URLs are derived from it.
        bigpicsfinal = new ArrayList<>(picslist);
        //浏览大图
        if (bigPics.size() > 0) {
            bigPics.clear();
        }
        // Each grid URL must contain the marker @!230x230, and everything from the marker on is
        // cut away. For example, x.jpg@!230x230 becomes x.jpg. Without the marker, indexOf returns
        // -1 and substring throws.
        for (int k = 0; k < bigpicsfinal.size(); k++) {
            String temp = bigpicsfinal.get(k);
            int leng = temp.indexOf("@!230x230");
            String result = temp.substring(0, leng);
            bigPics.add(result);
        }
        // The tapped position indexes bigPics directly, so its order must match the adapter's
        // order.
        gird_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, bigPics);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            // Uploads need a network connection and a loaded list. The list must also hold fewer
            // than 50 photos, since at 50 or more the upload is refused.
            case R.id.bt_upPhoto:
                if (NetUtil.isNetAvailable(this)) {
                    // picslist is only assigned inside the network callback. Tapping upload before
                    // the first response arrives finds it null, so the list is requested again.
                    if (picslist == null) {
                        getServerData();
                    } else if (picslist.size() >= 50) {
                        ToastUtils.ShowToastMessage("图片上传已经达到上限",this);
                    } else {
                        // Reached only when the list is loaded and holds fewer than 50 photos.
                        // choiceUpPhotos narrows the limit further.
                        choiceUpPhotos();
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
                }
                break;
            case R.id.change_img:
                choicephoto();
                break;
            case R.id.bt_Manage:
                // The manage screen receives the raw comma-separated string, not the parsed list.
                // Its edits reach this screen through the reload in onRestart.
                startActivity(new Intent(this, VillagePhotoManageActivity.class).putExtra("pics", picString));
                break;
        }
    }

    //选择照片
    private void choiceUpPhotos() {
        // The picker limit is the smaller of 9 and the room left under 50. For example, 41 photos
        // gives 9 and 45 gives 5. An empty album gets 9.
        if (!"".equals(picString) && picString != null) {
            if (50 - picslist.size() > 8) {
                startActivity(new Intent(this, VillageUpImagesPickerActivity.class).putExtra("count_limit", 9));
            } else {
                startActivity(new Intent(this, VillageUpImagesPickerActivity.class).putExtra("count_limit", 50 - picslist.size()));
            }
        } else {
            startActivity(new Intent(this, VillageUpImagesPickerActivity.class).putExtra("count_limit", 9));
        }
    }
    /**
     * Each handled case leaves path either empty, which stops processing, or pointing at an image.
     * That image is compressed to fit 480x800 into the cache folder and uploaded as the new
     * background. A case that returns early skips both steps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //相机
            case 100:
                if (resultCode == RESULT_OK) {
                    // Even with RESULT_OK, nothing is uploaded if the expected saveFile was not
                    // written.
                    if (crameUtils.saveFile.exists()) {
                        path = crameUtils.saveFile.getAbsolutePath();
                    } else {
                        path = "";
                    }
                } else {
                    path = "";
                }
                break;
            case 202:
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        // This case starts a crop of the saved file. After the break, it also
                        // uploads the file at that same path right away, without waiting for the
                        // crop result.
                        crameUtils.cropImageVillageBackgroundImg(this, Uri.fromFile(file), 160, 160, 100, false);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case 404:
                if (data != null && data.getData() != null) {
                    // The returned content Uri is resolved to a file path by crameUtils. A result
                    // with no data returns before any upload.
                    path = crameUtils.getPath(this, data.getData());
                } else {
                    return;
                }
                break;
        }
        Log.e("path", String.valueOf(path));
        if (path == null || path.equals("")) {
            return;
        } else {
            // path1 is kept in a field because upPhoto_Backgroud later decodes it to show the new
            // background without downloading it.
            path1 = BitmapTools.compressWidthAndHeight(path, 480, 800, CLApplication.cacheFile.getPath());
            upVillageBackground(path1);
        }
    }

    public void setHead(String path) {
        imgBean.setPath(path);
    }

    //更换村背景
    private void upVillageBackground(String path1) {
        if (NetUtil.isNetAvailable(this)) {
            // The loading dialog opened here stays up across both chained requests. Each failure
            // branch closes it, and so does the final success in upPhoto_Backgroud.
            ResponseDialog.showLoading(this);
            HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO));
            // The target URL string comes from httpParams, built on the full address. hp, built on
            // the bare constant, only carries the multipart file body.
            String url = httpParams.toString();
            HttpUtils httpUtils = HttpUtils.getInstance();
            HttpParams hp = new HttpParams(HttpUrl.UPLOADS_PHOTO);
            hp.addBodyParameter("pic", new File(path1));
            httpUtils.send(HttpRequest.HttpMethod.POST, url, hp, new HttpRequestCallBack<String>(String.class, this, "正在上传村背景") {
                @Override
                protected void onSuccess(String content) {
                    try {
                        UpBackgroundImg result = new Gson().fromJson(content, UpBackgroundImg.class);
                        if (result.isResult()) {
                            // Only the first returned item's origin URI is used. The dialog is
                            // left open for the follow-up save request.
                            upPhoto_Backgroud(result.getData().get(0).getOriginUri());
                        } else {
                            ToastUtils.ShowToastMessage("更换失败",VillagePhotoActivity.this);
                            ResponseDialog.closeLoading();
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("更换失败",VillagePhotoActivity.this);
                        ResponseDialog.closeLoading();
                    }
                }

                @Override
                public void onFailure(HttpException exception, String content) {
                    super.onFailure(exception, content);
                    Toast.makeText(VillagePhotoActivity.this, "上传村背景失败", Toast.LENGTH_SHORT).show();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet),this);

        }
    }

    //保存新的村背景图地址
    private void upPhoto_Backgroud(String imgStr) {
        // Saves the uploaded image's URI as the village image with a GET request. The page is not
        // reloaded afterwards; the header is updated from the local file instead.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("villageImg", imgStr));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_INFO), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        PublishNoticeResult result = new Gson().fromJson(content, PublishNoticeResult.class);
                        if (result.isResult()) {
                            ResponseDialog.closeLoading();
                            // Decoding path1 shows the exact image that was uploaded, so the
                            // header changes without fetching the new remote URL.
                            bitmap = BitmapFactory.decodeFile(path1, opts);
                            img.setImageBitmap(bitmap);
                            ToastUtils.ShowToastMessage("更换成功",VillagePhotoActivity.this);
                            // Sets VillageFragment's static upDataImgrefresh flag. This is the
                            // only place in this class that sets it, and only after the server
                            // confirms the save.
                            VillageFragment.upDataImgrefresh=true;
                        } else {
                            ToastUtils.ShowToastMessage("更换失败",VillagePhotoActivity.this);
                            ResponseDialog.closeLoading();
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("更换失败",VillagePhotoActivity.this);
                        ResponseDialog.closeLoading();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(VillagePhotoActivity.this, "更换失败", Toast.LENGTH_SHORT).show();
                    ResponseDialog.closeLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet),this);

        }
    }


    /**
     * Opens the pager at the tapped index over the full-size URL list, not the thumbnail list
     * shown in the grid.
     */
    private void imageBrower(int position, ArrayList<String> finalPicslist) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", finalPicslist);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private void choicephoto() {
        // The picked image is handled by onActivityResult, which turns it into a background
        // upload.
        crameUtils.album(this);
    }
}
