/*
 * Models one page of topics, each Records entry holding a join count, title, description, id and
 * two picture strings.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of topics.
 */
public class VgtalkRecommendtopicBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private int joinsCount;
        private String title;
        private String description;
        /**
         * pics and v1SubBigPics are two separate Strings; nothing here keeps them consistent with
         * each other.
         */
        private String pics;
        private int id;
        private String v1SubBigPics;

        public int getJoinsCount() {
            return joinsCount;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPics() {
            return pics;
        }

        public int getId() {
            return id;
        }

        public String getV1SubBigPics() {
            return v1SubBigPics;
        }
    }
}
