/*
 * Read-only holder for one new-fan message: who followed (name, uid, area, avatar, gender) and
 * when. The class has getters only, so its values come from whatever fills the private fields.
 */
package com.belvotia.cunli.ui.myitems.bean;

/**
 * Body of a "new fan" message.
 */
public class FansMsgBody {
    private String realName;
    private long gmtCreated;
    private String areaName;
    private String userImg;
    /**
     * Gender is a boxed Integer and can be null when it is absent, while uid falls back to 0.
     */
    private Integer gender;
    private int uid;

    public String getRealName() {
        return realName;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getUserImg() {
        return userImg;
    }

    public Integer getGender() {
        return gender;
    }

    public int getUid() {
        return uid;
    }
}
