package com.belvotia.cunli.bean;

/**
 * Reply of registration and related calls: result flag and error code in data.
 */
public class NewRegisterResponseBean {
    private boolean result;
    private String data;

    /**
     * Named getResult, not isResult as in the other result beans.
     */
    public boolean getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
