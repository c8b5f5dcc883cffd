package com.belvotia.cunli.http.net.rshttp;

import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.HttpStatusException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a JSON body and waits for the answer; call it from a worker thread.
 */
public class HttpClientImpl {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * @return the answer's body
     * @throws IOException when the request fails or the answer is not 2xx
     */
    public static String post(String url, String jsonBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody))
                .build();
        // Blocks until the answer arrives. The response it returns is closed in the finally below
        // on every path, including the status error.
        Response response = NetUtil.getOkHttpClient().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // The body is read before the status check, so a non-2xx answer is still drained
            // before closing. A missing body counts as empty.
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), response.message());
            }
            return text;
        } finally {
            response.close();
        }
    }
}
