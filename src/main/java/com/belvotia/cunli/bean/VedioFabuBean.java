package com.belvotia.cunli.bean;

/**
 * Reply to publishing a video.
 */
public class VedioFabuBean {
    /**
     * A Boolean: null when the key is missing, and unboxing a null throws NullPointerException.
     */
    private Boolean result;

    public Boolean getResult() {
        return result;
    }
}
