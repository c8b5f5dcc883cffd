package com.belvotia.cunli.http;

/**
 * Receives the outcome of a request made through {@link AsyncHttpClient}, on the main thread:
 * first onSuccess or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {

    /**
     * @param content the body of a successful (2xx) answer
     */
    public void onSuccess(String content) {
    }

    /**
     * @param error   what went wrong: the connection's error, or an HttpStatusException for an
     *                answer that is not 2xx
     * @param content the body of that answer, or the error's text when there was none
     */
    public void onFailure(Throwable error, String content) {
    }

    /**
     * Called once per request after onSuccess or onFailure, so work here runs on both paths.
     */
    public void onFinish() {
    }
}
