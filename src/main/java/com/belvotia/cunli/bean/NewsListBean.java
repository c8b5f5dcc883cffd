/*
 * Holds one page of read-only RecordsBean items, each with ids, a title, three image String
 * fields, an origin and two int counts; absent strings read as null and absent ints as 0.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of law library items.
 */
public class NewsListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * channelId, typeId and id are separate ints; an absent one reads as 0, which cannot be
         * told apart from a real id of 0.
         */
        private int channelId;
        private int typeId;
        private int id;
        private String title;
        private String titleImg;
        private String contentImg;
        private String typeImg;
        private String origin;
        private int viewCount;
        private int comments;

        public int getChannelId() {
            return channelId;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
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

        public String getOrigin() {
            return origin;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getComments() {
            return comments;
        }
    }
}
