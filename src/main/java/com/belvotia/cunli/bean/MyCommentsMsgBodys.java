/*
 * Read-only message body with the same fields as MyCommentsMsgBody plus content, and with linkId
 * capitalized; the two are unrelated classes, so code handling both must read each separately.
 */
package com.belvotia.cunli.bean;

/**
 * Body of a "commented" message.
 */
public class MyCommentsMsgBodys {
    private String content;
    private String realName;
    private long gmtCreated;
    private String userImg;
    private String pic;
    private int uid;
    private int linkId;

    public String getContent() {
        return content;
    }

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

    public int getLinkId() {
        return linkId;
    }
}
