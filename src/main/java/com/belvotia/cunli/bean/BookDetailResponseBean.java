/*
 * Wraps a single book record in data, beside the inherited response, result and error fields. No
 * field has a setter, so every value is read-only once filled.
 */
package com.belvotia.cunli.bean;

/**
 * Old API detail of a book.
 */
public class BookDetailResponseBean extends BaseResponseBean {
    /**
     * Stays null if the reply had no data object, so callers must check it before reading any book
     * field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The only numeric field; hits is kept as a string like the rest, so counting with it
         * needs parsing first.
         */
        private int itemMid;
        private String pic;
        private String title;
        private String introduce;
        private String catelog;
        private String pressinfo;
        private String hits;
        private String resources;

        public int getItemMid() {
            return itemMid;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCatelog() {
            return catelog;
        }

        public String getPressinfo() {
            return pressinfo;
        }

        public String getHits() {
            return hits;
        }

        public String getResources() {
            return resources;
        }
    }
}
