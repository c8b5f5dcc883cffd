// Stand-in for xUtils 2's request class (com.lidroid.xutils.http.client.HttpRequest): only its
// HttpMethod enum, which names the method of a request sent with com.lidroid.xutils.HttpUtils.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST here; xUtils 2 also has PUT, DELETE, HEAD and more.
     */
    public enum HttpMethod {
        GET,
        POST
    }
}
