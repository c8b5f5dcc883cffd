/*
 * Holds one article in full: text and counts, three picture lists, share fields, and lists of
 * lawyer comments and profiles. The three lawyer lists are public fields with no getters, while
 * every other field is private and read only through its getter. Each nested class holds one kind
 * of list entry. LawerComment and LawerDetail expose public fields, and the picture and attribute
 * beans use getters.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * One article with its pictures, share data and the lawyers' comments and profiles.
 */
public class ContentDetailBean {
    private String title;
    private int viewCount;
    private String txt;
    private long releaseDate;
    private int status;
    private long sortDate;
    /**
     * smallPics, bigPics and pictures are independent lists: each stays null if absent, and none
     * is filled from another.
     */
    private List<SmallPicsBean> smallPics;
    /**
     * Size of a single picture as two ints; both read zero when the article carried no size.
     */
    private int onePicWidth;
    private int onePicHeight;
    private List<BigPicsBean> bigPics;
    private String sharePic;
    private String origin;
    private int credit;
    /**
     * Public fields with no getters, read directly by callers; any of them may be null.
     */
    public List<LawerComment> lawerCommentList;
    public List<LawerDetail> lawerDetail;
    /**
     * Same element type as lawerDetail, but a separate list with its own contents.
     */
    public List<LawerDetail> lawerDetailTwo;
    private String shareUrl;
    private List<String> pictures;
    private String catName;
    private String description;
    private int commentCount;
    private AttrBean attr;
    private String titleImg;
    private String mediaPath;
    /**
     * An int flag rather than a boolean, so callers compare it with a number.
     */
    private int isSysAdmin;

    public String getTitle() {
        return title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTxt() {
        return txt;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public int getStatus() {
        return status;
    }

    public long getSortDate() {
        return sortDate;
    }

    public List<SmallPicsBean> getSmallPics() {
        return smallPics;
    }

    public int getOnePicWidth() {
        return onePicWidth;
    }

    public int getOnePicHeight() {
        return onePicHeight;
    }

    public List<BigPicsBean> getBigPics() {
        return bigPics;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getOrigin() {
        return origin;
    }

    public int getCredit() {
        return credit;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getCatName() {
        return catName;
    }

    public String getDescription() {
        return description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public AttrBean getAttr() {
        return attr;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getIsSysAdmin() {
        return isSysAdmin;
    }

    public static class AttrBean {
        /**
         * Length kept as text, in whatever form it was received.
         */
        private String timeLen;

        public String getTimeLen() {
            return timeLen;
        }
    }

    public static class BigPicsBean {
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
    }

    public static class LawerComment {
        public String createName;
        public String comment;
        public String createUid;
        /**
         * The only numeric field of a comment; the author id createUid is a string.
         */
        public int id;
    }

    public static class LawerDetail {
        public String realname;
        public String userDetail;
        public String userImg;
        public String uid;
    }

    public static class SmallPicsBean {
        private String imgPath;
        /**
         * Small pictures carry an int id, while big pictures have only a path.
         */
        private int id;

        public String getImgPath() {
            return imgPath;
        }

        public int getId() {
            return id;
        }
    }
}
