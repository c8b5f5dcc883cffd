/*
 * Models one page of users tied to a village: each RecordsBean holds a nested User plus its own
 * uid and areaId. User is a sibling static class of RecordsBean, not nested inside it.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of fans (or villagers) of a village.
 */
public class VillageFansBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * Null until filled, so check it before reading name, image or flags.
         */
        private User user;
        private int uid;
        /**
         * Separate from User.areaId; the two are never synced, so they may disagree.
         */
        private int areaId;

        public User getUser() {
            return user;
        }

        public int getUid() {
            return uid;
        }

        public int getAreaId() {
            return areaId;
        }
    }

    public static class User {
        private String realname;
        private String areaName;
        private String userImg;
        /**
         * A primitive int here, reading 0 when unset, while UsergetBean and SeeLawZanBean hold
         * gender as a nullable Integer.
         */
        private int gender;
        private boolean villageAdmin;
        private boolean lawer;
        private int areaId;
        private int townId;
        private int countyId;

        public String getRealname() {
            return realname;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getGender() {
            return gender;
        }

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public boolean isLawer() {
            return lawer;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getTownId() {
            return townId;
        }

        public int getCountyId() {
            return countyId;
        }
    }
}
