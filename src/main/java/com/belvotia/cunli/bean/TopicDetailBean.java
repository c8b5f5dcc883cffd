/*
 * Holds one topic in detail: share address, pictures, title, an HTML description, a join count and
 * start and end times as longs.
 */
package com.belvotia.cunli.bean;

/**
 * One topic in detail.
 */
public class TopicDetailBean {
    private String shareUrl;
    /**
     * A single String, not the List<String> that TopicResponseBean.Topic uses for its pictures.
     */
    private String pics;
    private String title;
    private String descriptionHtml;
    private int joinsCount;
    private long startTime;
    private long endTime;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPics() {
        return pics;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public int getJoinsCount() {
        return joinsCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
