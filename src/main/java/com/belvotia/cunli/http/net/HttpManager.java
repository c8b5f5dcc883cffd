package com.belvotia.cunli.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvotia.cunli.http.NetUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request in the background, turns the JSON answer into the caller's bean with Gson and
 * reports it to an {@link IRsCallBack} on the main thread.
 * <p>
 * The address is used as the caller built it (HttpUrl.getUrl puts the token into it); post sends
 * the map as form fields, get as query parameters after the address's own query (values as their
 * text, null values left out). A failed
 * request, an answer that is not 2xx and an answer that does not parse into the bean go to
 * {@link IRsCallBack#fail} with a null bean and the answer's text (or the error's).
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * One shared instance, created on first use by getDefault.
     */
    private static HttpManager instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpManager getDefault() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * For when the bean's type cannot be read from the callback's class.
     */
    public <T> void post(String url, Map<String, ?> params, IRsCallBack<T> callBack, Class<T> cls) {
        send(url, params, callBack, cls);
    }

    /**
     * The bean's type is the one the callback names (new IRsCallBack&lt;Bean&gt;() {...}).
     */
    public <T> void post(String url, Map<String, ?> params, IRsCallBack<T> callBack) {
        // If beanType finds nothing, parse hands over the answer's text instead of a bean.
        send(url, params, callBack, beanType(callBack));
    }

    /**
     * The bean's type is the one the callback names; params may be null.
     */
    public <T> void get(String url, Map<String, ?> params, IRsCallBack<T> callBack) {
        // A bad address goes to fail on the main thread instead of throwing.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFail(callBack, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callBack, beanType(callBack));
    }

    /**
     * Always a POST with form fields; both post overloads end here.
     */
    private <T> void send(String url, Map<String, ?> params, IRsCallBack<T> callBack, Type type) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFail(callBack, "bad url: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(new Request.Builder().url(httpUrl).post(form.build()).build(), callBack, type);
    }

    private <T> void send(Request request, final IRsCallBack<T> callBack, final Type type) {
        // Uses the shared client, so the timeouts and connections are the same as
        // AsyncHttpClient's.
        NetUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(callBack, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json;
                try {
                    ResponseBody body = response.body();
                    // Read fully here because the response is closed in the finally block.
                    json = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverFail(callBack, String.valueOf(e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverFail(callBack, json);
                    return;
                }
                T data;
                try {
                    data = parse(json, type);
                } catch (RuntimeException e) {
                    Log.w(TAG, "answer does not parse into " + type + ": " + e);
                    deliverFail(callBack, json);
                    return;
                }
                // Gson returns null for an empty body or a literal null, and that counts as a
                // failure.
                if (data == null) {
                    deliverFail(callBack, json);
                    return;
                }
                deliverSuccess(callBack, data, json);
            }
        });
    }

    /**
     * A callback that names no bean (raw, Object or String) gets the answer's text as its bean.
     */
    @SuppressWarnings("unchecked")
    private <T> T parse(String json, Type type) {
        // An unchecked cast: the text is handed over as is when no bean type is known.
        if (type == null || type == Object.class || type == String.class) {
            return (T) json;
        }
        return gson.fromJson(json, type);
    }

    private <T> void deliverSuccess(final IRsCallBack<T> callBack, final T data, final String json) {
        // A success for a null callback is dropped silently.
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.successful(data, json);
            }
        });
    }

    /**
     * Posted even with a null callback so the failure is still logged. fail returning true means
     * the callback dealt with it and suppresses the log line.
     */
    private <T> void deliverFail(final IRsCallBack<T> callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean handled = callBack != null && callBack.fail(null, msg);
                if (!handled) {
                    Log.w(TAG, "request failed: " + msg);
                }
            }
        });
    }

    /**
     * @return the type argument that the callback's class gives IRsCallBack, or null
     */
    private static Type beanType(IRsCallBack<?> callBack) {
        // Walks up from the callback's class. At each level it checks the implemented interfaces
        // first, then a parameterized superclass.
        if (callBack == null) {
            return null;
        }
        for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = findIn(c.getGenericInterfaces());
            if (found != null) {
                return found;
            }
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                // From a superclass only a plain class argument is taken. A type variable or
                // nested generic keeps the search going upward.
                if (args.length == 1 && args[0] instanceof Class
                        && IRsCallBack.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                    return args[0];
                }
            }
        }
        return null;
    }

    private static Type findIn(Type[] types) {
        for (Type t : types) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IRsCallBack.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // An interface argument may be a plain class or a parameterized type such as
                // List<Bean>.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                // IRsCallBack was found but its argument is a type variable or wildcard, so this
                // level gives no type and beanType moves on.
                return null;
            }
        }
        return null;
    }
}
