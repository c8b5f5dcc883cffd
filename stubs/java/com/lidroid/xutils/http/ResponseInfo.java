// Stand-in for xUtils 2's answer (com.lidroid.xutils.http.ResponseInfo): the HTTP status and the
// result (the response body as a String).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final String reasonPhrase;
    public final T result;

    public ResponseInfo(int statusCode, String reasonPhrase, T result) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.result = result;
    }
}
