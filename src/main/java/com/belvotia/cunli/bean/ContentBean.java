/*
 * Holds one page of article records. Each record is read-only except for its read mark, which
 * setIsRead lets callers change after loading. The change stays on this object; the class sends it
 * nowhere.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of articles (notices, studies, village content) in its records list.
 */
public class ContentBean {
    /**
     * Null when the page had no records list.
     */
    private List<Content> records;

    public List<Content> getRecords() {
        return records;
    }

    public static class Content {
        private int typeId;
        private String title;
        private int viewCount;
        private String titleImg;
        private String contentImg;
        private String typeImg;
        /**
         * An int flag, not a boolean; setIsRead is the only way to change it after filling, and
         * nothing here limits the values it takes.
         */
        private int isRead;
        private int id;
        /**
         * Both dates here are longs, returned as stored with no conversion.
         */
        private long sortDate;
        private String origin;
        /**
         * comments and commentCount are separate fields; neither getter falls back on the other,
         * so each reads zero if its own value was absent.
         */
        private int comments;
        private int topLevel;
        private int status;
        private String description;
        /**
         * Kept as a string; the class does not check it against any set of values.
         */
        private String mediaType;
        private int commentCount;
        private long releaseDate;

        public int getTypeId() {
            return typeId;
        }

        public String getTitle() {
            return title;
        }

        public int getViewCount() {
            return viewCount;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getContentImg() {
            return contentImg;
        }

        public String getTypeImg() {
            return typeImg;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getId() {
            return id;
        }

        public long getSortDate() {
            return sortDate;
        }

        public String getOrigin() {
            return origin;
        }

        public int getComments() {
            return comments;
        }

        public int getTopLevel() {
            return topLevel;
        }

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getMediaType() {
            return mediaType;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getReleaseDate() {
            return releaseDate;
        }
    }
}
