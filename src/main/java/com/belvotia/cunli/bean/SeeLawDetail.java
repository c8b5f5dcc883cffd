/*
 * Holds one video post in detail: author, title, counts, media addresses and the viewer's praise
 * flag. bePraised is the only field with a setter, so it is the one value a holder can change
 * after the object is filled.
 */
package com.belvotia.cunli.bean;

/**
 * One law video in detail.
 */
public class SeeLawDetail {
    private String realName;
    private long postTime;
    private String title;
    private boolean bePraised;
    private int watchCount;
    private int uid;
    private String shareUrl;
    private String userImg;
    private String snapshot;
    private String videoUrl;
    private int credit;
    private int id;
    private int praiseCount;

    public String getRealName() {
        return realName;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBePraised() {
        return bePraised;
    }

    /**
     * Changes only the flag; praiseCount keeps its received value, so a caller that flips praise
     * must adjust any shown count separately.
     */
    public void setBePraised(boolean bePraised) {
        this.bePraised = bePraised;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getUid() {
        return uid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCredit() {
        return credit;
    }

    public int getId() {
        return id;
    }

    public int getPraiseCount() {
        return praiseCount;
    }
}
