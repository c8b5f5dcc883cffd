// Stand-in for xUtils 2's HTTP failure (com.lidroid.xutils.exception.HttpException): the HTTP status
// code of a failed request (0 when the request got no answer) and why it failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(String message) {
        super(message);
        this.exceptionCode = 0;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
