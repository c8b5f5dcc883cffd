package com.belvotia.cunli.bean;

/**
 * Reply to a points exchange: result flag and a status code in data.
 */
public class ExchangeResultBean {
    private boolean result;
    /**
     * Status code as an int; 0 when absent, whatever the result flag says.
     */
    private int data;

    public boolean isResult() {
        return result;
    }

    public int getData() {
        return data;
    }
}
