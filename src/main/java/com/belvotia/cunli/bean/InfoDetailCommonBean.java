/*
 * Holds one page of comments: a total count and a list of comment records, each with user, area
 * and reply data. Every field is read through a getter except isLawerExpert, which is public and
 * has none.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of comments on an article.
 */
public class InfoDetailCommonBean {
    /**
     * Stored apart from the list, not counted from it, so it need not equal recordses.size().
     */
    private int totals;
    private List<records> recordses;

    public int getTotals() {
        return totals;
    }

    public List<records> getRecordses() {
        return recordses;
    }

    public static class records {
        private String realName;
        /**
         * A long, returned unchanged; the class does not format it.
         */
        private long createTime;
        private int ups;
        private String areaName;
        private String userImg;
        private boolean villageAdmin;
        private boolean lawer;
        public int isLawerExpert;
        /**
         * Reply fields: when absent they stay null and zero, so zero is the only empty value
         * replyUserId can show.
         */
        private String replyToRealName;
        private String text;
        private int replyUserId;
        private int commentUserId;
        private int areaId;
        /**
         * Int id of this comment; zero when absent.
         */
        private int commentId;
        private int townId;
        private int countyId;

        public String getRealName() {
            return realName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getUps() {
            return ups;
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

        public String getReplyToRealName() {
            return replyToRealName;
        }

        public String getText() {
            return text;
        }

        public int getReplyUserId() {
            return replyUserId;
        }

        public int getCommentUserId() {
            return commentUserId;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getTownId() {
            return townId;
        }

        public int getCountyId() {
            return countyId;
        }
    }
}
