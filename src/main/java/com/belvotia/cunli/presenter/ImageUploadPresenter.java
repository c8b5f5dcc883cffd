/*
 * startUploadTask compresses each path on a new thread, then posts the files that survived to the
 * main thread, where upload builds the multipart request through the app's xutil HttpUtils. The
 * callback turns the reply's originUri values into the list passed to OnImagesUploadSuccess; every
 * other outcome calls OnImagesUploadFail.
 */
package com.belvotia.cunli.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgUploadBean;
import com.belvotia.cunli.util.BitmapTools;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the pictures a user picked for a post: shrinks them to at most 480x800 in the cache
 * folder, sends them in one multipart request (pic0, pic1, ...) and reports the addresses the
 * server gives them to the view, on the main thread.
 */
public class ImageUploadPresenter {

    private final ImageUploadInterface view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageUploadPresenter(ImageUploadInterface view) {
        this.view = view;
    }

    public void startUploadTask(final List<String> paths) {
        // The view doubles as the Context when it is one, for the cache folder and for the request
        // callback.
        final Context context = view instanceof Context ? (Context) view : null;
        // Without a Context, compressed copies go to the JVM temp folder.
        final String cacheDir = context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> files = new ArrayList<String>();
                if (paths != null) {
                    for (String path : paths) {
                        String compressed = BitmapTools.compressWidthAndHeight(path, 480, 800, cacheDir);
                        // A picture that fails to compress is dropped, so three paths may upload
                        // as two files.
                        if (Tools.StringHasContent(compressed)) {
                            files.add(compressed);
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upload(context, files);
                    }
                });
            }
        }).start();
    }

    private void upload(Context context, List<String> files) {
        // Covers a null or empty path list as well as every picture failing; this is reported with
        // code 0 before any request is made.
        if (files.isEmpty()) {
            view.OnImagesUploadFail(0, "图片处理失败");
            return;
        }
        HttpParams params = new HttpParams(HttpUrl.UPLOADS_PHOTO);
        for (int i = 0; i < files.size(); i++) {
            // Fields are named by position: pic0, pic1 and pic2 for three files.
            params.addBodyParameter("pic" + i, new File(files.get(i)));
        }
        HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO), params,
                new HttpRequestCallBack<ImageObj>(ImageObj.class, context, "图片上传中") {
                    @Override
                    protected void onSuccess(ImageObj result) {
                        List<String> urls = new ArrayList<String>();
                        if (result.data != null) {
                            for (ImgUploadBean bean : result.data) {
                                urls.add(bean.originUri);
                            }
                        }
                        // The server must report success and return at least one address; if
                        // either is missing, the upload counts as failed.
                        if (result.result && !urls.isEmpty()) {
                            view.OnImagesUploadSuccess(urls);
                        } else {
                            view.OnImagesUploadFail(0, "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // super runs the callback's own failure handling first; then the view gets
                        // the HttpException's code.
                        super.onFailure(error, msg);
                        view.OnImagesUploadFail(error.getExceptionCode(), "图片上传失败");
                    }
                });
    }
}
