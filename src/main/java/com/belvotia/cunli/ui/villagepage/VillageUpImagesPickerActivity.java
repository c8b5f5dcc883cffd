/*
 * Lets the user browse the phone's pictures folder by folder, tick some, upload them and add them
 * to the village album. onCreate reads the limit and starts loadImages, which scans on a
 * background thread and hands the result back to the main thread, where the largest folder is
 * shown first. Ticks arrive through OnImageSelected and go into the selected list, which survives
 * folder switches because every folder adapter is given that same list. The upload button starts
 * uploadNext, which sends one picture at a time from the previous picture's success callback and
 * gathers the returned addresses in uploaded. Only after the last picture does it call addToAlbum,
 * which closes the screen on success.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.bean.UpBackgroundImg;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.BitmapTools;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 上传村相册 (village admin): picks pictures from the phone's albums, at most the extra
 * "count_limit" of them (the room left in the village album), and adds them to the album. Each
 * picture is made smaller and uploaded like the village background is; then the uploaded
 * pictures are added to the village's album ("pics"). The album screen reloads when it comes back.
 */
public class VillageUpImagesPickerActivity extends BaseFrangmentActivity
        implements VillageAlbumsAdapter.ImageSelected, View.OnClickListener {

    private int countLimit;
    /**
     * Paths of the ticked pictures in tick order, which is also the upload order; OnImageSelected
     * keeps it free of duplicates.
     */
    private final List<String> selected = new ArrayList<String>();
    /** folder path -> file names in it, newest first */
    private final Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
    /**
     * Folder now on screen; chooseFolder uses it to preselect its row. It stays null until the
     * scan finds a folder.
     */
    private String currentDir;

    private HeadRelyt headRelyt;
    private GridView gridView;
    private TextView folderTv;
    private TextView emptyTv;

    /** The addresses of the pictures uploaded so far in this round. */
    private final List<String> uploaded = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_up_images_picker);
        // The upload counter shows this number and each folder adapter is given it; it is 9 when
        // the caller sets no count_limit extra.
        countLimit = getIntent().getIntExtra("count_limit", 9);
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择图片");
        headRelyt.setBarRightSH(View.VISIBLE);
        headRelyt.onclick(this);
        gridView = (GridView) findViewById(R.id.id_gridView);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        gridView.setEmptyView(emptyTv);
        folderTv = (TextView) findViewById(R.id.folder_tv);
        folderTv.setOnClickListener(this);
        updateUploadText();
        loadImages();
    }

    /**
     * Text at the right of the bar, for example two ticks with limit 9 give 上传(2/9); it is
     * refreshed after every tick change.
     */
    private void updateUploadText() {
        headRelyt.setBarRightText("上传(" + selected.size() + "/" + countLimit + ")");
    }

    /** Reads the pictures of the phone from MediaStore off the main thread. */
    private void loadImages() {
        // Handler on the main looper, so the scan result is applied on the thread that may touch
        // views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The MediaStore query runs on this worker thread so the screen stays responsive
                // while the phone is scanned.
                final Map<String, List<String>> found = ImagesPickerActivity.queryFolders(getContentResolver());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scan may end after the user has left; views of a closing screen are
                        // not updated.
                        if (isFinishing()) {
                            return;
                        }
                        // The map is replaced rather than merged, so a second scan cannot leave
                        // stale folders behind.
                        folders.clear();
                        folders.putAll(found);
                        String biggest = null;
                        // Picks the folder with the most pictures; a tie keeps the earlier folder
                        // because the test is strictly greater, e.g. sizes A=3, B=5, C=5 select B.
                        for (Map.Entry<String, List<String>> e : folders.entrySet()) {
                            if (biggest == null || e.getValue().size() > folders.get(biggest).size()) {
                                biggest = e.getKey();
                            }
                        }
                        // With no folder the grid never gets an adapter, so its empty view shows
                        // this message.
                        if (biggest == null) {
                            emptyTv.setText("相册里没有图片");
                            folderTv.setText("没有图片");
                        } else {
                            showFolder(biggest);
                        }
                    }
                });
            }
        }, "VillageImagesPicker").start();
    }

    /**
     * Builds a fresh adapter for each folder; ticks made in other folders remain in selected. The
     * label is the folder's last path part plus its count, e.g. a folder ending in Camera with 12
     * files gives Camera（12张）.
     */
    private void showFolder(String dir) {
        currentDir = dir;
        List<String> names = folders.get(dir);
        folderTv.setText(new File(dir).getName() + "（" + names.size() + "张）");
        gridView.setAdapter(new VillageAlbumsAdapter(this, names, selected, R.layout.item_village_album,
                countLimit, dir));
    }

    private void chooseFolder() {
        // If nothing has been scanned yet or nothing was found, no dialog is shown.
        if (folders.isEmpty()) {
            return;
        }
        final List<String> dirs = new ArrayList<String>(folders.keySet());
        String[] labels = new String[dirs.size()];
        // Row 0 is preselected when currentDir matches none of the folders, for example while it
        // is still null.
        int checked = 0;
        for (int i = 0; i < dirs.size(); i++) {
            labels[i] = new File(dirs.get(i)).getName() + "（" + folders.get(dirs.get(i)).size() + "张）";
            if (dirs.get(i).equals(currentDir)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("选择相册")
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Single-choice rows do not close the dialog on their own, so it is
                        // dismissed here before the folder switch.
                        dialog.dismiss();
                        showFolder(dirs.get(which));
                    }
                })
                .show();
    }

    @Override
    public void OnImageSelected(String path, boolean isSelected) {
        // The contains test stops a repeated tick of the same path from counting twice; removing a
        // path that is not there changes nothing.
        if (isSelected) {
            if (!selected.contains(path)) {
                selected.add(path);
            }
        } else {
            selected.remove(path);
        }
        updateUploadText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        } else if (v.getId() == R.id.folder_tv) {
            chooseFolder();
        } else if (v.getId() == R.id.title_right_tv) {
            if (selected.isEmpty()) {
                ToastUtils.ShowToastMessage("请选择图片", this);
            } else if (!NetUtil.isNetAvailable(this)) {
                ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            } else {
                // Each round starts empty, so after a failed round the next tap uploads every
                // picture again from the first one.
                uploaded.clear();
                uploadNext(0);
            }
        }
    }

    /** Uploads the picked pictures one after the other, then adds them to the album. */
    private void uploadNext(final int index) {
        // Past the last picture means every upload succeeded, so the collected addresses now go to
        // the album.
        if (index >= selected.size()) {
            addToAlbum();
            return;
        }
        // Shrinks the picture to fit 480x800 in the app cache folder before it is sent; the
        // original path is used when the result is null.
        String small = BitmapTools.compressWidthAndHeight(selected.get(index), 480, 800,
                CLApplication.cacheFile.getPath());
        HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO));
        String url = httpParams.toString();
        HttpParams hp = new HttpParams(HttpUrl.UPLOADS_PHOTO);
        hp.addBodyParameter("pic", new File(small == null ? selected.get(index) : small));
        // The next upload starts only from onSuccess, so pictures go strictly one after the other
        // and the dialog counts them, e.g. 正在上传第2/3张.
        HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, url, hp,
                new HttpRequestCallBack<UpBackgroundImg>(UpBackgroundImg.class, this,
                        "正在上传第" + (index + 1) + "/" + selected.size() + "张") {
                    @Override
                    protected void onSuccess(UpBackgroundImg result) {
                        // Every address the server returns for this picture is kept; a true result
                        // with an empty list moves on without adding one.
                        if (result.isResult() && result.getData() != null) {
                            for (UpBackgroundImg.DataBean data : result.getData()) {
                                uploaded.add(data.getOriginUri());
                            }
                            uploadNext(index + 1);
                        } else {
                            // A refused upload ends the round here: no later picture is sent and
                            // the album is left unchanged.
                            ToastUtils.ShowToastMessage("上传失败", VillageUpImagesPickerActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // A network or server error also stops the chain, after the callback's own
                        // failure handling has run.
                        ToastUtils.ShowToastMessage("上传失败", VillageUpImagesPickerActivity.this);
                    }
                });
    }

    /**
     * Sends all collected addresses in one request to the village info update as a comma-joined
     * pics value, e.g. a.jpg and b.jpg give a.jpg,b.jpg.
     */
    private void addToAlbum() {
        ResponseDialog.showLoading(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("pics", TextUtils.join(",", uploaded)));
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_INFO), new RequestParams(params),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        PublishNoticeResult result = null;
                        // A reply that cannot be parsed as PublishNoticeResult counts as a
                        // refusal.
                        try {
                            result = new Gson().fromJson(content, PublishNoticeResult.class);
                        } catch (Exception e) {
                            result = null;
                        }
                        if (result != null && result.isResult()) {
                            ToastUtils.ShowToastMessage("上传成功", VillageUpImagesPickerActivity.this);
                            // Closing the screen returns the user to the album screen.
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("上传失败", VillageUpImagesPickerActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.ShowToastMessage("上传失败", VillageUpImagesPickerActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog that addToAlbum opened before sending.
                        ResponseDialog.closeLoading();
                    }
                });
    }
}
