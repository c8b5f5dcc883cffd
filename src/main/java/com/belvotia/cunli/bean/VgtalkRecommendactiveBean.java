/*
 * Models one page of activities, each Records entry holding a name, description, pictures, an
 * apply count, an int type, an id and a link.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of activities.
 */
public class VgtalkRecommendactiveBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String actName;
        private String actDesc;
        /**
         * A single String, not a list, and null when unset.
         */
        private String actPics;
        private int applyCount;
        /**
         * A primitive int, so it reads 0 when unset, just as applyCount and id do.
         */
        private int type;
        private int id;
        private String actLink;

        public String getActName() {
            return actName;
        }

        public String getActDesc() {
            return actDesc;
        }

        public String getActPics() {
            return actPics;
        }

        public int getApplyCount() {
            return applyCount;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getActLink() {
            return actLink;
        }
    }
}
