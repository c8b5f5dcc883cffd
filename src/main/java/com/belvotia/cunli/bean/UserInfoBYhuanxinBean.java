package com.belvotia.cunli.bean;

/**
 * A user found by IM account, for the group member list.
 */
public class UserInfoBYhuanxinBean implements Comparable<UserInfoBYhuanxinBean> {
    private int id;
    private int areaId;
    private int townId;
    private int countyId;
    private String sortLetter;
    private String huanxinUserName;
    private String userImg;
    private String realname;
    private String areaName;
    private Integer gender;
    private boolean villageAdmin;
    private boolean lawer;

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

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getHuanxinUserName() {
        return huanxinUserName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getRealname() {
        return realname;
    }

    public String getAreaName() {
        return areaName;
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

    // Orders by the sort letter, which callers set on every record before sorting.
    @Override
    public int compareTo(UserInfoBYhuanxinBean another) {
        return sortLetter.compareTo(another.sortLetter);
    }
}
