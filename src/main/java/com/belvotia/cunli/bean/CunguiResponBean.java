/*
 * Holds the rules in data as a title and content pair, beside the inherited reply fields; data is
 * null when the reply had none.
 */
package com.belvotia.cunli.bean;

/**
 * Old API village rules.
 */
public class CunguiResponBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
