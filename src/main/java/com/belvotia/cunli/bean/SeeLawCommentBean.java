/*
 * Models one page of comments: records holds the entries on this page and totals is a separate
 * count. Nothing here ties totals to records.size(). Each RecordsBean carries its author, the user
 * it answers and that author's place ids.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of comments on a law video.
 */
public class SeeLawCommentBean {
    private List<RecordsBean> records;
    /**
     * A primitive int, so it reads 0 when unset rather than null.
     */
    private int totals;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotals() {
        return totals;
    }

    public static class RecordsBean {
        private String realName;
        /**
         * Held as a long, unlike the int ids below; reads 0 when unset.
         */
        private long gmtCreated;
        private int praiseCount;
        private String areaName;
        private String userImg;
        private boolean villageAdmin;
        private boolean lawer;
        /**
         * replayToRealName reads null when unset while replayToUid, an int, reads 0, so a check on
         * one field says nothing about the other.
         */
        private String replayToRealName;
        private String content;
        private int replayToUid;
        private int uid;
        /**
         * areaId, townId and countyId are three separate place ids kept side by side; each is a
         * primitive and reads 0 when unset.
         */
        private int areaId;
        private int townId;
        private int countyId;
        private int id;

        public String getRealName() {
            return realName;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getUserImg() {
            return userImg;
        }

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public boolean isLawer() {
            return lawer;
        }

        public String getReplayToRealName() {
            return replayToRealName;
        }

        public String getContent() {
            return content;
        }

        public int getReplayToUid() {
            return replayToUid;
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

        public int getId() {
            return id;
        }
    }
}
