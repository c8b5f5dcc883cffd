/*
 * Wraps a DataBean holding an introduction text and a list of picture addresses.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API introduction of the user's village.
 */
public class ThisvillageIntroResponseBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * Plain Strings, null until filled; no initializer supplies an empty list.
         */
        private List<String> big_pics;

        public String getContent() {
            return content;
        }

        public List<String> getBig_pics() {
            return big_pics;
        }
    }
}
