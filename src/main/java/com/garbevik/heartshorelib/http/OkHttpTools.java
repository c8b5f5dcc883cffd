/*
 * Wraps one shared OkHttpClient with a 20 MB disk cache and sends form, multipart, JSON and GET
 * requests, showing CustomLoadDialogView while each one runs. Callers get the singleton through
 * getInstance, which also sets the HttpIble listener and context that later requests use.
 * Asynchronous calls read the body on OkHttp's thread, then post success or fail with the caller's
 * integer code to the main thread and dismiss the dialog. synGet does the same work on the calling
 * thread.
 */
package com.garbevik.heartshorelib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.persenter.ible.HttpIble;
import com.garbevik.heartshorelib.tools.FileTypeTool;
import com.garbevik.heartshorelib.view.CustomLoadDialogView;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpTools {

    /**
     * Listener used by the next request created; each getInstance call replaces it.
     */
    private static HttpIble httpIbleI;

    private static Context mContext;
    OkHttpClient mOkHttpClient;
    /**
     * Main-looper handler, so listener callbacks and dialog dismissal run on the UI thread.
     */
    private static Handler mDelivery;

    public static OkHttpTools okHttpTools;

    /**
     * The context argument is unused here; okHttpcach reads the static mContext, so getInstance
     * must set that field first, as it does.
     */
    public OkHttpTools(Context context) {
        okHttpcach();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpTools getInstance(Context context, HttpIble httpIble) {
        // Listener and context are overwritten on every call, even when the instance already
        // exists; only the client is built once.
        httpIbleI = httpIble;
        mContext = context;
        if (okHttpTools == null) {
            synchronized (OkHttpTools.class) {
                okHttpTools = new OkHttpTools(context);
            }
        }
        return okHttpTools;
    }

    private void okHttpcach() {
        // The cache lives in the okttpcaches folder under the app's cache directory.
        String cacheDirectory = mContext.getCacheDir() + "/okttpcaches";
        File cacheFile = new File(cacheDirectory);
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        int cacheSize = 20 * 1024 * 1024;//20M缓存
        Cache cache = new Cache(cacheFile, cacheSize);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout comes from ConfigConstant, in seconds; read and write timeouts are
        // fixed at 20 seconds.
        builder.connectTimeout(ConfigConstant.HTTPCLIENT.intValue(), TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        // With retries off, a failed connection goes straight to onFailure.
        builder.retryOnConnectionFailure(false);
        // Installed as a network interceptor, so it sees responses from the network before they
        // reach the cache.
        builder.addNetworkInterceptor(new CacheInterceptor());
        builder.cache(cache);
        mOkHttpClient = builder.build();
    }

    /**
     * 上传文件,params键值对
     *
     * @param url
     * @param files
     * @param params
     */
    public void upLoadMultiFiles(String url, File[] files, Map<String, String> params, final Integer code) {
        // The message names the file types reported by FileTypeTool, wrapped in red font markup.
        CustomLoadDialogView.getInstance(mContext)
                .setMessage("正在上传<font color='red'>" + FileTypeTool.getInstance().getFilesType(files) + "</font>").show();
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMediaType(files[i]
                        .getName())), files[i]);
                // All files share the part name "uploadfile", each with its own file name and a
                // content type guessed by getMediaType.
                multiBuilder.addFormDataPart("uploadfile", files[i].getName(), fileBody);
            }
        }
        // Text fields follow the files; a null map adds none.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        RequestBody requestBody = multiBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // The callback captures the listener current at this moment, so a later getInstance does
        // not redirect this response.
        mOkHttpClient.newCall(request).enqueue(callback(code));
    }


    /**
     * 添加map集合
     *
     * @param url
     * @param params
     * @param code
     */
    public void postKeyValuePaires(String url, Map<String, String> params, final Integer code) {
        CustomLoadDialogView.getInstance(mContext)
                .setMessage("正在提交信息，请稍后...").show();
        FormBody.Builder build = new FormBody.Builder();
        // A null map sends an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                build.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = build.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        mOkHttpClient.newCall(request).enqueue(callback(code));
    }

    /**
     * post json字符串
     *
     * @param url
     * @param content
     * @param code
     */
    public void postString(String url, String content, final Integer code) {
        CustomLoadDialogView.getInstance(mContext)
                .setMessage("正在提交信息，请稍后...").show();
        // The content goes unchanged as the body, with type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(callback(code));
    }


    /**
     * 异步的Get请求
     *
     * @param url
     * @param code
     */
    public void asynGet(String url, Map<String, String> params, final Integer code) {
        CustomLoadDialogView.getInstance(mContext)
                .setMessage("努力加载中，请稍后...").show();

        // Params become a query string appended to url; a null map leaves url unchanged.
        String mapUrl = getMapUrl(params);
        url += mapUrl;
        Request request = new Request.Builder().get().url(url)
                .build();
        mOkHttpClient.newCall(request).enqueue(callback(code));
    }


    /**
     * 同步的Get请求
     *
     * @param url
     * @param code
     */
    public void synGet(String url, Map<String, String> params, final Integer code) {
        CustomLoadDialogView.getInstance(mContext)
                .setMessage("努力加载中，请稍后...").show();

        String mapUrl = getMapUrl(params);
        url += mapUrl;

        Request request = new Request.Builder().get().url(url)
                .build();
        Response response;
        try {
            // execute blocks the calling thread until a response or an IOException arrives, and
            // the listener runs on that same thread.
            response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                httpIbleI.success(response.body().string(), code);
            } else {
                httpIbleI.fail(response.body().string(), code);
            }
        } catch (IOException e) {
            e.printStackTrace();
            httpIbleI.fail(e.getMessage(), code);
        } finally {
            // The dialog is dismissed in finally, after success, fail or an exception.
            CustomLoadDialogView.getInstance(mContext).dismiss();
        }

    }

    private String getMediaType(String s) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Looks up the type by file name; for example, "a.png" maps to image/png when the JDK's
        // map knows the extension.
        String type = fileNameMap.getContentTypeFor(s);
        if (type == null) {
            type = "application/octet-stream";//八位字节流
        }
        return type;
    }

    /**
     * Builds the callback shared by all asynchronous requests; code identifies the request to the
     * listener.
     */
    private Callback callback(final Integer code) {
        final HttpIble listener = httpIbleI;
        Callback callback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {

                // onFailure runs on an OkHttp thread, so the listener is reached through the main
                // handler.
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.fail(e.getMessage(), code);
                        call.cancel();
                        CustomLoadDialogView.getInstance(mContext).dismiss();
                    }
                });


            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here, off the main thread; string() consumes it, so it is read
                // only once and the text is handed to the runnable.
                final String body=response.body().string();
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-2xx status goes to fail, with the server's body as the message.
                        if (response.isSuccessful()) {
                            listener.success(body, code);
                            call.cancel();
                        } else {
                            listener.fail(body, code);
                            call.cancel();
                        }
                        // Dismissal follows the listener call, so the dialog stays up while the
                        // listener runs.
                        CustomLoadDialogView.getInstance(mContext).dismiss();
                    }
                });


            }
        };
        return callback;
    }

    public String getMapUrl(Map<String, String> params) {
        String urlParam = "";
        // Null gives ""; an empty map gives "?" alone.
        if (params == null) {
            return urlParam;
        } else {
            urlParam += "?";
            // Each pair appends key=value in keySet order; a = 1 and b = 2 give "?a=1&b=2".
            for (String key : params.keySet()) {
                // separate parameters after the first one
                if (urlParam.length() > 1) {
                    urlParam += "&";
                }
                urlParam += key + "=" + params.get(key);
            }
            return urlParam;
        }
    }

}
