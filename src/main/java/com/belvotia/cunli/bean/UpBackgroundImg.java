/*
 * Pairs a result flag with a list of DataBean entries, each holding one originUri.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Reply to uploading a background picture.
 */
public class UpBackgroundImg {
    private boolean result;
    /**
     * A List, so one reply can carry several entries; null until filled.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String originUri;

        public String getOriginUri() {
            return originUri;
        }
    }
}
