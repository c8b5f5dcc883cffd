package com.belvotia.cunli.bean;

/**
 * Old API reply to liking a comment: the new like count.
 */
public class CommentPriseBean extends BaseResponseBean {
    /**
     * The new count as text; parse it before comparing or adding.
     */
    private String agree;

    public String getAgree() {
        return agree;
    }
}
