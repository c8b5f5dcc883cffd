/*
 * One page of likes, each record naming the user who liked, with their area, picture, gender and a
 * modification time.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of likes a user received.
 */
public class AllPraiseBean {
    /**
     * Stays null unless filled in.
     */
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        /**
         * Integer, so a missing gender is null, while the other number fields default to 0.
         */
        private Integer gender;
        private long gmtModified;
        private String areaName;
        private String realName;
        private String userImg;
        private int praiseUid;

        public Integer getGender() {
            return gender;
        }

        public long getGmtModified() {
            return gmtModified;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getPraiseUid() {
            return praiseUid;
        }
    }
}
