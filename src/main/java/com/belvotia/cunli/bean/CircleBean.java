/*
 * Wraps one page of circle records; each record has an int id plus name, subtitle and image
 * address as strings, and no field has a setter.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of circles (interest groups) of village talk.
 */
public class CircleBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * Reads zero when the record was filled without an id, since int fields default to zero.
         */
        private int id;
        private String name;
        private String subtitle;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
