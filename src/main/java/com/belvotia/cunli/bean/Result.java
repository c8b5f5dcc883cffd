package com.belvotia.cunli.bean;

/**
 * Result of preparing pictures for upload: the http addresses joined by commas.
 */
public class Result {
    /**
     * Two pictures give two addresses with one comma between them.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
