package com.belvotia.cunli.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the local pictures of a list on a background thread and uploads them in one multipart
 * request (fields pic0, pic1, ...). The server's answer comes to onSuccess(ImageObj); a list
 * without local pictures gives onSuccess(Result) with its web addresses joined by commas; a
 * failed upload gives onFailure. All on the main thread.
 */
public abstract class PictureHandler {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PictureHandler(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(ImageObj result);

    public abstract void onSuccess(Result result);

    public abstract void onFailure(String msg);

    public void handlerPicture(final List<ImgBean> list, final int width, final int height, final String saveFilePath) {
        // A null list, or one with only web addresses, skips compression and upload; a null list
        // gives data "".
        if (list == null || !hasLocalPic(list)) {
            StringBuilder web = new StringBuilder();
            if (list != null) {
                for (ImgBean bean : list) {
                    // Blank paths and paths not starting with "http" are left out of the joined
                    // addresses.
                    if (Tools.StringHasContent(bean.getPath()) && bean.getPath().startsWith("http")) {
                        if (web.length() > 0) {
                            web.append(',');
                        }
                        web.append(bean.getPath());
                    }
                }
            }
            Result result = new Result();
            result.setData(web.toString());
            onSuccess(result);
            return;
        }
        // Shrinking pictures is slow, so it runs on its own thread; the result goes back to the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> files = new ArrayList<String>();
                for (ImgBean bean : list) {
                    // Only non-blank paths without "http" anywhere are compressed, matching
                    // hasLocalPic.
                    if (!Tools.StringHasContent(bean.getPath()) || bean.getPath().contains("http")) {
                        continue;
                    }
                    String compressed = BitmapTools.compressWidthAndHeight(bean.getPath(), width, height, saveFilePath);
                    // A picture whose compression gives no path is dropped without notice.
                    if (Tools.StringHasContent(compressed)) {
                        files.add(compressed);
                    }
                }
                // The upload and every callback run on the main thread, as the class promises.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upload(files);
                    }
                });
            }
        }).start();
    }

    private void upload(List<String> files) {
        // Reached when every local picture failed to shrink; nothing is sent then.
        if (files.isEmpty()) {
            onFailure("图片处理失败");
            return;
        }
        HttpParams params = new HttpParams(HttpUrl.UPLOADS_PHOTO);
        for (int i = 0; i < files.size(); i++) {
            // Numbered by position among the kept files, so names stay pic0, pic1, ... with no
            // gaps even after drops.
            params.addBodyParameter("pic" + i, new File(files.get(i)));
        }
        HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO), params,
                new HttpRequestCallBack<ImageObj>(ImageObj.class, context, "图片上传中") {
                    @Override
                    protected void onSuccess(ImageObj result) {
                        PictureHandler.this.onSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The base callback's own failure handling runs before the caller is told.
                        super.onFailure(error, msg);
                        // String.valueOf turns a null error into "null" rather than throwing.
                        PictureHandler.this.onFailure(String.valueOf(error));
                    }
                });
    }

    /**
     * A local picture is any non-blank path that does not contain "http".
     */
    private static boolean hasLocalPic(List<ImgBean> list) {
        for (ImgBean bean : list) {
            if (Tools.StringHasContent(bean.getPath()) && !bean.getPath().contains("http")) {
                return true;
            }
        }
        return false;
    }
}
