/*
 * One page of sign-ups, each giving just a user id and a picture.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of sign-ups of an activity.
 */
public class ActjoinBean {
    /**
     * Stays null unless filled in.
     */
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String userImg;
        private int uid;

        public String getUserImg() {
            return userImg;
        }

        public int getUid() {
            return uid;
        }
    }
}
