/*
 * Holds one page of answer records. Each gives an answer count, a user name, an area name and an
 * image, plus int ids for user, area, town and county.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of users who answered quiz questions.
 */
public class LearnListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * Int count; reads zero when absent.
         */
        private int anQCount;
        private String realname;
        private String areaName;
        private String userImg;
        private int uid;
        /**
         * The three place ids are separate ints; none is derived from another, and each reads zero
         * when absent.
         */
        private int areaId;
        private int townId;
        private int countyId;

        public int getAnQCount() {
            return anQCount;
        }

        public String getRealname() {
            return realname;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getUid() {
            return uid;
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
