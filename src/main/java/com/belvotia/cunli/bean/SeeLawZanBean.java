/*
 * Models one page of users who praised a video, each RecordsBean carrying name, area, image,
 * gender, role flags and a time. Every field except gender is read-only here.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of users who liked a law video.
 */
public class SeeLawZanBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String areaName;
        private String realName;
        /**
         * A long, unlike the int ids; reads 0 when unset.
         */
        private long gmtCreated;
        private String userImg;
        /**
         * An Integer, unlike the other numbers, so a missing value stays null instead of 0;
         * unboxing it into an int without a null check throws NullPointerException.
         */
        private Integer gender;
        private boolean villageAdmin;
        private boolean lawer;
        private int uid;
        private int areaId;

        public String getAreaName() {
            return areaName;
        }

        public String getRealName() {
            return realName;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public String getUserImg() {
            return userImg;
        }

        public Integer getGender() {
            return gender;
        }

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public boolean isLawer() {
            return lawer;
        }

        public int getUid() {
            return uid;
        }

        public int getAreaId() {
            return areaId;
        }
    }
}
