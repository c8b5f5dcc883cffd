package com.belvotia.cunli.bean;

/**
 * Old API village rules, as the administrator edits them.
 */
public class CunguiBean extends BaseResponseBean {
    /**
     * Null when the reply has no data; the content is a single string.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
