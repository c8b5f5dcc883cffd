package com.belvotia.cunli.util.xutil;

import android.content.Context;

import com.belvotia.cunli.util.ResponseDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * A request callback that shows a loading dialog with loadingMsg while the request runs and
 * hands the answer over as a T: the text itself for String, otherwise the JSON parsed with Gson.
 * An answer that does not parse counts as a failure.
 */
public abstract class HttpRequestCallBack<T> extends RequestCallBack<String> {

    private final Class<T> cls;
    private final Context context;
    private final String loadingMsg;

    public HttpRequestCallBack(Class<T> cls, Context context, String loadingMsg) {
        this.cls = cls;
        this.context = context;
        this.loadingMsg = loadingMsg;
    }

    protected abstract void onSuccess(T result);

    @Override
    public void onStart() {
        if (context != null && loadingMsg != null) {
            ResponseDialog.showLoading(context, loadingMsg);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Closed before parsing so the dialog goes away on success and on failure.
        ResponseDialog.closeLoading();
        String text = responseInfo.result;
        T result;
        // With a null, String or Object class the text goes through unparsed.
        if (cls == null || cls == String.class || cls == Object.class) {
            result = (T) text;
        } else {
            try {
                result = new Gson().fromJson(text, cls);
            } catch (RuntimeException e) {
                // A parse error goes to onFailure, so subclasses handle both network and format
                // errors in one place.
                onFailure(new HttpException(e), text);
                return;
            }
            // Gson gives null for empty text.
            if (result == null) {
                onFailure(new HttpException("empty answer"), text);
                return;
            }
        }
        onSuccess(result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Subclasses that override this must call super, or the loading dialog stays open.
        ResponseDialog.closeLoading();
    }
}
