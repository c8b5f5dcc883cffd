/*
 * One page of comments on a moment. Each record carries the commenter's profile, the text, the
 * moment's id and the name of a user replied to. disabled is the only field with a setter, so it
 * is the one part of a record the app can change after it is filled in.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of comments on a moment, with reply data.
 */
public class AllupsBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private int uid;
        private String realName;
        private int id;
        private int momentId;
        private boolean disabled;
        private String areaName;
        private long gmtCreated;
        private String userImg;
        /**
         * Only the replied-to user's name is kept here, not an id.
         */
        private String replayUserName;
        private String content;
        private int areaId;
        private boolean villageAdmin;
        private int townId;
        private int countyId;

        public int getUid() {
            return uid;
        }

        public String getRealName() {
            return realName;
        }

        public int getId() {
            return id;
        }

        public int getMomentId() {
            return momentId;
        }

        public boolean isDisabled() {
            return disabled;
        }

        /**
         * Changes only this local record; nothing in this class sends the change anywhere.
         */
        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public String getAreaName() {
            return areaName;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getReplayUserName() {
            return replayUserName;
        }

        public String getContent() {
            return content;
        }

        public int getAreaId() {
            return areaId;
        }

        public boolean isVillageAdmin() {
            return villageAdmin;
        }

        public int getTownId() {
            return townId;
        }

        public int getCountyId() {
            return countyId;
        }
    }
}
