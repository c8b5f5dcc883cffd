/*
 * Pairs a result flag with a single DataBean holding originUrl, where UpBackgroundImg uses a list.
 */
package com.belvotia.cunli.bean;

/**
 * Reply to uploading a voice recording.
 */
public class UpVoiceBean {
    private boolean result;
    /**
     * Null until filled; check it before calling getOriginUrl.
     */
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String originUrl;

        public String getOriginUrl() {
            return originUrl;
        }
    }
}
