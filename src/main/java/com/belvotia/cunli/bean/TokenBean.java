package com.belvotia.cunli.bean;

/**
 * Plain reply of the current API: result flag, data (an error code or a token) and the credit earned.
 */
public class TokenBean {
    /**
     * A Boolean: null when the key is missing, and unboxing a null throws NullPointerException.
     */
    private Boolean result;
    private String data;
    private int credit;

    public Boolean getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public int getCredit() {
        return credit;
    }
}
