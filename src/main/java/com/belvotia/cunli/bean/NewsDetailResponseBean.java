/*
 * Wraps one NewsDetail under newsinfo, beside whatever BaseResponseBean carries. All detail fields
 * are Strings, look and hits included, so a caller wanting numbers must parse them and handle a
 * null or non-numeric value.
 */
package com.belvotia.cunli.bean;

/**
 * Old API detail of a news item.
 */
public class NewsDetailResponseBean extends BaseResponseBean {
    private NewsDetail newsinfo;

    public NewsDetail getNewsinfo() {
        return newsinfo;
    }

    public static class NewsDetail {
        private String title;
        private String addtime;
        private String author;
        private String copyfrom;
        /**
         * content is kept as the raw String given; this class does no escaping or trimming.
         */
        private String content;
        private String look;
        private String hits;
        private String share_url;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAuthor() {
            return author;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getContent() {
            return content;
        }

        public String getLook() {
            return look;
        }

        public String getHits() {
            return hits;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getPic() {
            return pic;
        }
    }
}
