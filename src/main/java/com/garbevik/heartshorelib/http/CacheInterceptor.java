package com.garbevik.heartshorelib.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of OkHttpTools' client: a successful GET answer that carries no caching
 * header of its own is marked public with max-age 0, so the client's disk cache stores it while
 * every request still goes to the server for a fresh answer.
 */
public class CacheInterceptor implements Interceptor {

    /**
     * A max-age of 0 means a stored answer is stale at once, so every request goes back to the
     * server.
     */
    private static final int MAX_AGE_SECONDS = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only GETs lacking a Cache-Control header are rewritten; a header sent by the server is
        // kept.
        if ("GET".equals(request.method()) && response.isSuccessful()
                && response.header("Cache-Control") == null) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                    .build();
        }
        return response;
    }
}
