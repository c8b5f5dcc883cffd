/*
 * Holds one page of read-only records, each with a title, a long optime and an int credit.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of the user's points records.
 */
public class PointsResponseBean {
    private List<records> records;

    public List<records> getRecords() {
        return records;
    }

    /**
     * The nested class is named records, like the field of type List<records>; Java keeps type and
     * variable names apart, so both compile.
     */
    public static class records {
        private String title;
        private long optime;
        private int credit;

        public String getTitle() {
            return title;
        }

        public long getOptime() {
            return optime;
        }

        public int getCredit() {
            return credit;
        }
    }
}
