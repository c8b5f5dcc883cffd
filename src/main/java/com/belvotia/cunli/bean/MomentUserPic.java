/*
 * Holds uid, userImg and a nullable Integer gender for one entry of a moment's momentUserPic list;
 * only uid and userImg have setters, so gender stays null on an entry built with new and those
 * setters.
 */
package com.belvotia.cunli.bean;

/**
 * A user who liked a moment.
 */
public class MomentUserPic {
    private String userImg;
    private Integer gender;
    private int uid;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public Integer getGender() {
        return gender;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
