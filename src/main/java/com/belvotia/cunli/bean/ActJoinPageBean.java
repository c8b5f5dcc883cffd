/*
 * Holds one page of sign-up records through read-only getters; each record gives a user's name,
 * picture, gender, flags and place ids with a creation time.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of users who signed up for an activity.
 */
public class ActJoinPageBean {
    /**
     * Stays null unless filled in; no empty list is made here.
     */
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private long gmtCreated;
        private String realName;
        private String userImg;
        /**
         * Integer rather than int, so a missing gender stays null and must be checked before
         * unboxing, while the other numbers default to 0 and the flags to false.
         */
        private Integer gender;
        private int uid;
        private int areaId;
        private boolean villageAdmin;
        private boolean lawer;
        private int townId;
        private int countyId;

        public long getGmtCreated() {
            return gmtCreated;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserImg() {
            return userImg;
        }

        public Integer getGender() {
            return gender;
        }

        public int getUid() {
            return uid;
        }

        public int getAreaId() {
            return areaId;
        }

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public boolean isLawer() {
            return lawer;
        }

        public int getTownId() {
            return townId;
        }

        public int getCountyId() {
            return countyId;
        }
    }
}
