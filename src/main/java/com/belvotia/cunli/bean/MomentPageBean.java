/*
 * Holds one page of moments as a list of Records, each with its author, place, media, like and
 * comment data. Most fields are read-only, but ups, isHasLike, commentCount, the comment and liker
 * lists, recommend, disabled and joinCircle have setters, so a held record can be changed in place
 * rather than replaced. Absent counts read as 0 and absent lists as null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of moments (village talk posts) with their likes and comments.
 */
public class MomentPageBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String userImg;
        private String realName;
        /**
         * gmtCreated and gmtPost are two separate long fields; nothing here says which one a
         * display should use or keeps them in step.
         */
        private long gmtCreated;
        private String content;
        /**
         * ups is a plain count; setUps does not touch momentUserPic or isHasLike, so a caller
         * changing the like state must update all three itself to keep them consistent.
         */
        private int ups;
        private String areaName;
        private int uid;
        private int areaId;
        private int townId;
        private int countyId;
        private String mediaUrl;
        private String timeLen;
        private String position;
        private String shareUrl;
        /**
         * The small and big picture lists are separate fields not tied by index here; either can
         * be null or differ in length from the other.
         */
        private List<String> arrSmallPicV312;
        /**
         * Integer, not int, so it is null when unset; unboxing getGender() into an int then throws
         * NullPointerException.
         */
        private Integer gender;
        private boolean villageAdmin;
        private boolean lawer;
        private long gmtPost;
        /**
         * The field is named isHasLike, so its accessors are getIsHasLike and setIsHasLike rather
         * than the usual isX form.
         */
        private boolean isHasLike;
        private int id;
        private String linkName;
        private int mtype;
        private int linkId;
        private List<String> arrBigPic;
        /**
         * commentCount and the momentUserComment list are separate fields; neither setter updates
         * the other, so the count and the list size need not match.
         */
        private List<MomentUserComment> momentUserComment;
        private int commentCount;
        private List<MomentUserPic> momentUserPic;
        private int topSort;
        private boolean recommend;
        private boolean disabled;
        private boolean joinCircle;
        /**
         * lng and lat are primitive doubles, so a missing position reads as 0.0, not null.
         */
        private double lng;
        private double lat;

        public String getUserImg() {
            return userImg;
        }

        public String getRealName() {
            return realName;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public String getContent() {
            return content;
        }

        public int getUps() {
            return ups;
        }

        public void setUps(int ups) {
            this.ups = ups;
        }

        public String getAreaName() {
            return areaName;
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

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getTimeLen() {
            return timeLen;
        }

        public String getPosition() {
            return position;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<String> getArrSmallPicV312() {
            return arrSmallPicV312;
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

        public long getGmtPost() {
            return gmtPost;
        }

        public boolean getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(boolean isHasLike) {
            this.isHasLike = isHasLike;
        }

        public int getId() {
            return id;
        }

        public String getLinkName() {
            return linkName;
        }

        public int getMtype() {
            return mtype;
        }

        public int getLinkId() {
            return linkId;
        }

        public List<String> getArrBigPic() {
            return arrBigPic;
        }

        public List<MomentUserComment> getMomentUserComment() {
            return momentUserComment;
        }

        public void setMomentUserComment(List<MomentUserComment> momentUserComment) {
            this.momentUserComment = momentUserComment;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<MomentUserPic> getMomentUserPic() {
            return momentUserPic;
        }

        public void setMomentUserPic(List<MomentUserPic> momentUserPic) {
            this.momentUserPic = momentUserPic;
        }

        public int getTopSort() {
            return topSort;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public boolean isJoinCircle() {
            return joinCircle;
        }

        public void setJoinCircle(boolean joinCircle) {
            this.joinCircle = joinCircle;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }
    }
}
