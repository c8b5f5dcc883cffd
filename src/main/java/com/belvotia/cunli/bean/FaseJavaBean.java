package com.belvotia.cunli.bean;

/**
 * Reply of a failed login: the error code in data.
 */
public class FaseJavaBean {
    /**
     * The error code is kept as text, not as a number.
     */
    private String data;

    public String getData() {
        return data;
    }
}
