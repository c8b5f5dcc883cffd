/*
 * Flat record of the signed-in user, mixing snake_case and camelCase fields for related data:
 * userid and id, groupid and groupId, areaname and areaName, areaids and areaIds, huanxin_username
 * and huanxinUserName, realname and truename. Each is its own field with its own getter, so
 * reading one never falls back to the other. Most fields are read-only; a few have setters, and
 * isLawerExpert and adminArea are public fields with no getter.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * The signed-in user as the server returns it; CLApplication keeps it as JSON.
 */
public class UsergetBean {
    /**
     * A String, separate from the int groupId; the two may disagree and are never synced.
     */
    private String groupid;
    private String userid;
    /**
     * An int, separate from the String userid; setUserid changes only userid.
     */
    private int id;
    private int areaId;
    private int townId;
    private int countyId;
    private int groupId;
    private String userImg;
    private String realname;
    private String huanxin_username;
    /**
     * An Integer, so it can be null; unboxing it without a check throws NullPointerException,
     * unlike the int gender in VillageFansBean.User.
     */
    private Integer gender;
    private String bgImg;
    private String like;
    private String userSignature;
    private boolean lawer;
    private String unFullAreaName;
    private int countFollow;
    private int countFans;
    private String liveAreaName;
    private int careerId;
    /**
     * A Long, so it is null when unset rather than 0.
     */
    private Long birthday;
    /**
     * momentCount is a separate int, not derived from momentPics.size(); the same holds for
     * actPics and actCount.
     */
    private List<String> momentPics;
    private int momentCount;
    private List<String> actPics;
    private int actCount;
    private int videoCount;
    private String huanxinUserName;
    private String areaids;
    private String village;
    private String phone;
    private String areaname;
    /**
     * areaname and areaName differ only in case, yet they are two distinct fields with two
     * distinct getters.
     */
    private String areaName;
    /**
     * A public int with no getter, read and written directly; a number rather than a boolean.
     */
    public int isLawerExpert;
    private String fullAreaName;
    private int score;
    private int countFollowVillage;
    /**
     * A public field with no getter, null until filled, so reading adminArea.areaId needs a null
     * check first.
     */
    public AdminAreaBean adminArea;
    private String mobile;
    private String username;
    /**
     * momPower is a boolean while circlePower is a String, so the two kinds of power are read
     * differently.
     */
    private boolean momPower;
    private String circlePower;
    private int isRecruit;
    private String areaIds;
    private String truename;
    private int inviteCount;

    public String getGroupid() {
        return groupid;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * One of the few setters, along with userImg, realname, userSignature, liveAreaName, score,
     * mobile and username; any other field can change only when the whole object is filled again.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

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

    public int getGroupId() {
        return groupId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHuanxin_username() {
        return huanxin_username;
    }

    public Integer getGender() {
        return gender;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getLike() {
        return like;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public boolean isLawer() {
        return lawer;
    }

    public String getUnFullAreaName() {
        return unFullAreaName;
    }

    public int getCountFollow() {
        return countFollow;
    }

    public int getCountFans() {
        return countFans;
    }

    public String getLiveAreaName() {
        return liveAreaName;
    }

    public void setLiveAreaName(String liveAreaName) {
        this.liveAreaName = liveAreaName;
    }

    public int getCareerId() {
        return careerId;
    }

    public Long getBirthday() {
        return birthday;
    }

    public List<String> getMomentPics() {
        return momentPics;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public List<String> getActPics() {
        return actPics;
    }

    public int getActCount() {
        return actCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getHuanxinUserName() {
        return huanxinUserName;
    }

    public String getAreaids() {
        return areaids;
    }

    public String getVillage() {
        return village;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFullAreaName() {
        return fullAreaName;
    }

    public int getScore() {
        return score;
    }

    /**
     * Overwrites score directly; nothing here adds to the old value or checks a range.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getCountFollowVillage() {
        return countFollowVillage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isMomPower() {
        return momPower;
    }

    public String getCirclePower() {
        return circlePower;
    }

    public int getIsRecruit() {
        return isRecruit;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public String getTruename() {
        return truename;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    /**
     * Holds just a public int areaId, which reads 0 when unset.
     */
    public static class AdminAreaBean {
        public int areaId;
    }
}
