package com.belvotia.cunli.bean;

/**
 * Reply to a publish, edit or delete: result flag and error code in data.
 */
public class PublishNoticeResult {
    private boolean result;
    /**
     * Text even when result is true; check result before reading data as an error code.
     */
    private String data;

    public boolean isResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
