package com.belvotia.cunli.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests in the background and hands the answer to an {@link AsyncHttpResponseHandler}
 * on the main thread.
 * <p>
 * The address is used as the caller built it: callers put the token into it (HttpUrl.getUrl adds
 * "?t=...") or into the parameters ("t") themselves, so nothing is added here. GET sends the
 * parameters in the query string, after any query the address already has; POST sends them as
 * form fields.
 */
public class AsyncHttpClient {

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private: obtained through NetUtil.getAsyncHttpClient, which shares one OkHttpClient.
     */
    AsyncHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // A null or unparsable address is reported through the handler instead of thrown, and
        // still arrives on the main thread later.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(handler, new IllegalArgumentException("bad url: " + url), "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (NameValuePair pair : params.getParams()) {
                // addQueryParameter encodes name and value and appends after any query the address
                // has. Duplicate names are all sent.
                builder.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), handler);
    }

    /**
     * The same as {@link #get}: this client adds no token of its own, so the caller's address
     * and parameters are all that is sent.
     */
    public void getNoToken(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        get(url, params, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(handler, new IllegalArgumentException("bad url: " + url), "bad url: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params.getParams()) {
                // getParams has already dropped pairs with a null name or value.
                form.add(pair.getName(), pair.getValue());
            }
        }
        send(new Request.Builder().url(httpUrl).post(form.build()).build(), handler);
    }

    private void send(Request request, final AsyncHttpResponseHandler handler) {
        // OkHttp runs the callback on its own thread, so every delivery below is posted to the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no answer, the content is the exception's text.
                deliverFailure(handler, e, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read fully before the finally block closes the response, on both
                    // the success and the error path.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverFailure(handler, e, String.valueOf(e));
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliverSuccess(handler, body);
                } else {
                    // An answer that is not 2xx still hands its body over as the content.
                    deliverFailure(handler, new HttpStatusException(response.code(), response.message()), body);
                }
            }
        });
    }

    private void deliverSuccess(final AsyncHttpResponseHandler handler, final String body) {
        // With a null handler nothing is posted, not even onFinish.
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(body);
            }
        });
        // Posted after onSuccess on the same looper, so onFinish always runs after it.
        deliverFinish(handler);
    }

    private void deliverFailure(final AsyncHttpResponseHandler handler, final Throwable error, final String content) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(error, content);
            }
        });
        deliverFinish(handler);
    }

    private void deliverFinish(final AsyncHttpResponseHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFinish();
            }
        });
    }
}
