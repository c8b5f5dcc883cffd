// Stand-in for OkGo 2's callback base (com.lzy.okgo.callback.AbsCallback). A request calls, on the
// main thread: onBefore; then onSuccess (a 2xx answer that convertSuccess turned into T) or onError
// (no answer, a non-2xx answer, or convertSuccess threw); then onAfter with the result or the error.
// convertSuccess runs on a worker thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike OkGo 2, there are no cache or progress callbacks here.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when the request got no answer. */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }
}
