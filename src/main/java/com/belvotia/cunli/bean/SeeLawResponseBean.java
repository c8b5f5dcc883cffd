package com.belvotia.cunli.bean;

/**
 * Reply to a law video action: result flag and error code in data.
 */
public class SeeLawResponseBean {
    /**
     * Primitive, so a reply without the key reads as false.
     */
    private boolean result;
    private String data;

    public boolean isResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
