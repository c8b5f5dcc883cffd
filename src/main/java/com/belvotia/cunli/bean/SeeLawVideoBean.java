/*
 * Models one page of short videos, each RecordsBean summing up one item with its author, snapshot
 * and counts. praiseCount and bePraised are the only fields with setters, so an item's praise
 * state can be changed in place.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of short law videos.
 */
public class SeeLawVideoBean {
    /**
     * Null until filled; no initializer provides an empty list.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String realName;
        private int praiseCount;
        private String title;
        private boolean bePraised;
        private String userImg;
        private String snapshot;
        private int uid;
        private int id;
        private int seconds;
        private int watchCount;
        private int commentCount;

        public String getRealName() {
            return realName;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Independent of setBePraised; calling one leaves the other unchanged, so callers keep the
         * count and the flag in step themselves.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getTitle() {
            return title;
        }

        public boolean isBePraised() {
            return bePraised;
        }

        public void setBePraised(boolean bePraised) {
            this.bePraised = bePraised;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public int getUid() {
            return uid;
        }

        public int getId() {
            return id;
        }

        public int getSeconds() {
            return seconds;
        }

        /**
         * watchCount and commentCount are read-only ints and read 0 when unset.
         */
        public int getWatchCount() {
            return watchCount;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
