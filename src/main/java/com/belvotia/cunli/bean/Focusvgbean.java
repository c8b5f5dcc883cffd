/*
 * Holds one page of village records, each with three int counts, a name and an area id, all
 * read-only.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of villages the user follows.
 */
public class Focusvgbean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        /**
         * Int counts default to zero, so an absent count and a real zero look the same.
         */
        private int fansCount;
        private int userCount;
        private int momentCount;
        private String cunName;
        /**
         * Int id of the village area; zero when absent.
         */
        private int areaId;

        public int getFansCount() {
            return fansCount;
        }

        public int getUserCount() {
            return userCount;
        }

        public int getMomentCount() {
            return momentCount;
        }

        public String getCunName() {
            return cunName;
        }

        public int getAreaId() {
            return areaId;
        }
    }
}
