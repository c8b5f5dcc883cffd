/*
 * Holds one page of read-only RecordsBean items, each with a title, a long gmtCreated and an int
 * contentId.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of a village's notices as its administrator sees them.
 */
public class ManagerNotcie {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String title;
        /**
         * Kept as a raw long; any formatting is left to callers.
         */
        private long gmtCreated;
        private int contentId;

        public String getTitle() {
            return title;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public int getContentId() {
            return contentId;
        }
    }
}
