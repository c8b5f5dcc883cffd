/*
 * Read-only message body: sender realName, userImg and uid, a pic, a long gmtCreated and linkid.
 */
package com.belvotia.cunli.bean;

/**
 * Body of a "liked" message.
 */
public class MyCommentsMsgBody {
    private String realName;
    private long gmtCreated;
    private String userImg;
    private String pic;
    private int uid;
    /**
     * Spelled linkid here but linkId in MyCommentsMsgBodys, so code reading both classes must use
     * each getter name.
     */
    private int linkid;

    public String getRealName() {
        return realName;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getPic() {
        return pic;
    }

    public int getUid() {
        return uid;
    }

    public int getLinkid() {
        return linkid;
    }
}
