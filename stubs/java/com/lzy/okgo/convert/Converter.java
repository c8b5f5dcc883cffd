// Stand-in for OkGo 2's converter (com.lzy.okgo.convert.Converter): turns a successful HTTP
// response into the result type. Called on a worker thread.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
