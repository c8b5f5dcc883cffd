/*
 * Holds one page of read-only comment records; each RecordsBean ties a comment to its moment
 * through momentId and to its author through uid, and also carries replayUserName and replayToUid.
 * With no setters, a record is replaced rather than edited.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of comments on a moment.
 */
public class MomentPageBeans {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private long gmtCreated;
        private String realName;
        private String content;
        private String areaName;
        private String userImg;
        private int uid;
        private int areaId;
        private int townId;
        private int countyId;
        /**
         * villageAdmin and lawer are plain booleans, so an absent value reads as false.
         */
        private boolean villageAdmin;
        private boolean lawer;
        /**
         * replayUserName and replayToUid are separate; replayToUid is an int, so an absent value
         * reads as 0 and cannot be told apart from a real 0 by this class.
         */
        private String replayUserName;
        private int replayToUid;
        private int id;
        private int momentId;

        public long getGmtCreated() {
            return gmtCreated;
        }

        public String getRealName() {
            return realName;
        }

        public String getContent() {
            return content;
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

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public boolean isLawer() {
            return lawer;
        }

        public String getReplayUserName() {
            return replayUserName;
        }

        public int getReplayToUid() {
            return replayToUid;
        }

        public int getId() {
            return id;
        }

        public int getMomentId() {
            return momentId;
        }
    }
}
