/*
 * One page of activities as read-only records, each with a start time, picture text, status and
 * id.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of activities a user signed up for.
 */
public class ActiveAllBean {
    /**
     * Stays null unless filled in; no empty list is made here.
     */
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private long actStartTime;
        private String actPics;
        /**
         * Absent numbers default to 0.
         */
        private int status;
        private int id;

        public long getActStartTime() {
            return actStartTime;
        }

        public String getActPics() {
            return actPics;
        }

        public int getStatus() {
            return status;
        }

        public int getId() {
            return id;
        }
    }
}
