// Stand-in for xUtils 2's request callback (com.lidroid.xutils.http.callback.RequestCallBack). All
// of its methods are called on the main thread: onStart before the request goes out, then
// onSuccess (a 2xx answer) or onFailure (any other answer, or no answer).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Unlike xUtils 2, this stub has no onLoading progress or onCancelled hook.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
