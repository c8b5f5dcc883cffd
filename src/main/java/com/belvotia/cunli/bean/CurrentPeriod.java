package com.belvotia.cunli.bean;

/**
 * Current period number of a series.
 */
public class CurrentPeriod {
    /**
     * Defaults to 0 when the reply has no value.
     */
    private int data;

    public int getData() {
        return data;
    }
}
