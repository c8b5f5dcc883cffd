/*
 * Holds one page of moment records in a shorter form than MomentPageBean.Records, without content,
 * media or shareUrl. ups, commentCount, isHasLike and the comment and liker lists have setters, so
 * a held record can be changed in place.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of moments from the user's county.
 */
public class NearByBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        /**
         * Only gmtPost is kept here, not gmtCreated as in the fuller moment record.
         */
        private long gmtPost;
        private String areaName;
        private String realName;
        private boolean villageAdmin;
        private boolean lawer;
        private int uid;
        private int id;
        private int areaId;
        /**
         * Primitive doubles, so a record without a position reads as 0.0, 0.0.
         */
        private double lng;
        private double lat;
        private String userImg;
        private int townId;
        /**
         * Integer, so null when absent; unboxing it into an int throws NullPointerException.
         */
        private Integer gender;
        /**
         * ups, isHasLike and momentUserPic are set separately; a caller changing the like state
         * must change all three, as no setter updates the others.
         */
        private int ups;
        /**
         * commentCount and momentUserComment are separate; setting one leaves the other as it was.
         */
        private int commentCount;
        private List<MomentUserComment> momentUserComment;
        private List<MomentUserPic> momentUserPic;
        /**
         * Named isHasLike, so the accessors are getIsHasLike and setIsHasLike.
         */
        private boolean isHasLike;

        public long getGmtPost() {
            return gmtPost;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getRealName() {
            return realName;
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

        public int getId() {
            return id;
        }

        public int getAreaId() {
            return areaId;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getTownId() {
            return townId;
        }

        public Integer getGender() {
            return gender;
        }

        public int getUps() {
            return ups;
        }

        public void setUps(int ups) {
            this.ups = ups;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<MomentUserComment> getMomentUserComment() {
            return momentUserComment;
        }

        public void setMomentUserComment(List<MomentUserComment> momentUserComment) {
            this.momentUserComment = momentUserComment;
        }

        public List<MomentUserPic> getMomentUserPic() {
            return momentUserPic;
        }

        public void setMomentUserPic(List<MomentUserPic> momentUserPic) {
            this.momentUserPic = momentUserPic;
        }

        public boolean getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(boolean isHasLike) {
            this.isHasLike = isHasLike;
        }
    }
}
