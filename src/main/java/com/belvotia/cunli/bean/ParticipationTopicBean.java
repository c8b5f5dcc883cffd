/*
 * Holds one page of read-only topic records, each with an id, a title, an int joinsCount and
 * v1SubBigPics.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of topics a user took part in.
 */
public class ParticipationTopicBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int joinsCount;
        /**
         * v1SubBigPics is a single String, not a list; any splitting is up to the caller.
         */
        private String v1SubBigPics;
        private String title;
        private int id;

        public int getJoinsCount() {
            return joinsCount;
        }

        public String getV1SubBigPics() {
            return v1SubBigPics;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }
    }
}
