/*
 * Holds one moment in full, at top level rather than in a list: author, place, media, like and
 * comment data plus a String data field. Only isHasLike, ups and momentUserPic have setters, so
 * these three can be updated in place while commentCount and momentUserComment stay read-only.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * One moment in detail, with its likes and comments.
 */
public class NewsDetilBean {
    private String userImg;
    /**
     * pics is a single String beside the arrSmallPicV312 and arrBigPic lists; nothing here splits
     * it or keeps it in step with them.
     */
    private String pics;
    private String realName;
    private String areaName;
    private long gmtCreated;
    private String content;
    private int commentCount;
    /**
     * Integer, so null when absent; unboxing it into an int throws NullPointerException.
     */
    private Integer gender;
    /**
     * Primitive doubles, so an absent position reads as 0.0.
     */
    private double lng;
    private double lat;
    /**
     * Named isHasLike, so its getter here is isIsHasLike, unlike getIsHasLike in MomentPageBean
     * and NearByBean.
     */
    private boolean isHasLike;
    private int areaId;
    private int uid;
    private int id;
    private String mediaUrl;
    private String timeLen;
    private String position;
    private String shareUrl;
    private List<String> arrSmallPicV312;
    private String linkName;
    private int mtype;
    private int linkId;
    private List<String> arrBigPic;
    /**
     * ups, isHasLike and momentUserPic are set separately; none of the three setters updates the
     * others, so a caller must keep count, flag and list consistent.
     */
    private int ups;
    private List<MomentUserPic> momentUserPic;
    private boolean villageAdmin;
    private boolean lawer;
    private int townId;
    private int countyId;
    private List<MomentUserComment> momentUserComment;
    /**
     * data is a plain String beside the moment fields; this class does not read or parse it.
     */
    private String data;

    public String getUserImg() {
        return userImg;
    }

    public String getPics() {
        return pics;
    }

    public String getRealName() {
        return realName;
    }

    public String getAreaName() {
        return areaName;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Integer getGender() {
        return gender;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public boolean isIsHasLike() {
        return isHasLike;
    }

    public void setIsHasLike(boolean isHasLike) {
        this.isHasLike = isHasLike;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getUid() {
        return uid;
    }

    public int getId() {
        return id;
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

    public int getUps() {
        return ups;
    }

    public void setUps(int ups) {
        this.ups = ups;
    }

    public List<MomentUserPic> getMomentUserPic() {
        return momentUserPic;
    }

    public void setMomentUserPic(List<MomentUserPic> momentUserPic) {
        this.momentUserPic = momentUserPic;
    }

    public boolean isVillageAdmin() {
        return villageAdmin;
    }

    public boolean isLawer() {
        return lawer;
    }

    public int getTownId() {
        return townId;
    }

    public int getCountyId() {
        return countyId;
    }

    public List<MomentUserComment> getMomentUserComment() {
        return momentUserComment;
    }

    public String getData() {
        return data;
    }
}
