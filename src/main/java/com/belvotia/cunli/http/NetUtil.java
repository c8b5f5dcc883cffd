package com.belvotia.cunli.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry to the app's HTTP requests: the network check, request parameters and the client.
 */
public class NetUtil {

    private static OkHttpClient okHttpClient;
    private static AsyncHttpClient asyncHttpClient;

    /**
     * @return whether the device has a connected network
     */
    public static boolean isNetAvailable(Context context) {
        // A null context counts as no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return info != null && info.isConnected();
    }

    /**
     * A request parameter; the value is sent as its text. A null value is left out of the
     * request.
     */
    public static NameValuePair createParam(String name, Object value) {
        // A null value stays null so that RequestParams drops the parameter; String.valueOf on it
        // would send the text "null".
        return new BasicNameValuePair(name, value == null ? null : String.valueOf(value));
    }

    /**
     * Synchronized so the first calls from several threads still create a single client.
     */
    public static synchronized AsyncHttpClient getAsyncHttpClient() {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient(getOkHttpClient());
        }
        return asyncHttpClient;
    }

    /**
     * The one HTTP client of the app, shared by all request helpers.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // These timeouts apply to every request sent by AsyncHttpClient and HttpManager.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
