/*
 * An IOException that carries the HTTP status code. Its message is "HTTP " plus the code, followed
 * by the status text when there is any.
 */
package com.belvotia.cunli.http;

import java.io.IOException;

/**
 * An answer whose status is not 2xx.
 */
public class HttpStatusException extends IOException {

    private final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null || message.isEmpty() ? "" : " " + message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
