/*
 * Read-only short form of a comment embedded in a moment's record: author uid and realName,
 * replayUserName and content.
 */
package com.belvotia.cunli.bean;

/**
 * A comment on a moment.
 */
public class MomentUserComment {
    private int uid;
    private String realName;
    private String replayUserName;
    private String content;

    public int getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public String getContent() {
        return content;
    }
}
