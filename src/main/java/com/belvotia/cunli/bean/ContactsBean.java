/*
 * Holds one page of villager records together with a result code and two user counts of the
 * village. Records can be sorted by a sort letter that is set on them after loading, through
 * setSortLetter and compareTo. No other record field has a setter. resultInfo and data are public
 * and have no getters, so callers read those fields directly.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of villagers (contacts), with the user counts of the village.
 */
public class ContactsBean {
    private List<Records> records;
    /**
     * Null when the reply carried no result info; callers reach resultCode through this field.
     */
    public ResultInfoBean resultInfo;
    public DataBean data;

    public List<Records> getRecords() {
        return records;
    }

    public static class DataBean {
        /**
         * Ints default to zero, so an absent count reads as zero rather than failing.
         */
        public int totalUserCount;
        public int usedUserCount;
    }

    public static class Records implements Comparable<Records> {
        private int id;
        private int areaId;
        private int townId;
        private int countyId;
        private String sortLetter;
        private String huanxinUserName;
        private String userImg;
        private String realname;
        private String areaName;
        /**
         * A boxed Integer, so it is null when absent; unboxing it to int then throws
         * NullPointerException.
         */
        private Integer gender;
        private boolean villageAdmin;
        private boolean lawer;
        private boolean party;
        /**
         * Public int kept beside the boolean lawer flag; the two are separate fields and neither
         * is derived from the other.
         */
        public int isLawerExpert;
        private String mobile;

        public int getId() {
            return id;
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

        public String getSortLetter() {
            return sortLetter;
        }

        public void setSortLetter(String sortLetter) {
            this.sortLetter = sortLetter;
        }

        public String getHuanxinUserName() {
            return huanxinUserName;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getRealname() {
            return realname;
        }

        public String getAreaName() {
            return areaName;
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

        public boolean isParty() {
            return party;
        }

        public String getMobile() {
            return mobile;
        }

        // Orders by the sort letter, which callers set on every record before sorting.
        @Override
        public int compareTo(Records another) {
            // String.compareTo compares UTF-16 code units, so case matters: "B" (66) sorts before
            // "a" (97). A null sortLetter on either record throws NullPointerException.
            return sortLetter.compareTo(another.sortLetter);
        }
    }

    public static class ResultInfoBean {
        /**
         * A string code, so comparisons need equals rather than ==.
         */
        public String resultCode;
    }
}
