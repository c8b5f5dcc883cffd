package com.belvotia.cunli.util.xutil;

/**
 * The app's xUtils HTTP client: sends a request in the background and answers its callback on
 * the main thread (see com.lidroid.xutils.HttpUtils); body parameters holding a file go as
 * multipart/form-data.
 */
public class HttpUtils<T> extends com.lidroid.xutils.HttpUtils {

    private static HttpUtils instance;

    /**
     * Synchronized so that first calls made at the same time still share one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }
}
