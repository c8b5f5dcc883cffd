/*
 * Holds one page of score-change records parsed into public fields: the record list with paging
 * values, where each record carries the old and new score of one change.
 */
package com.belvotia.cunli.ui.shoping.integration.model;

import java.util.List;

public class IntegBeans {


    public List<Intages> records;
    public String dir;
    public int limit;
    public int start;
    public int totals;

    public class Intages{
        public int credit;
        public long gmtCreated;
        public long gmtModified;
        public int id;
        public int itemId;
        public int newScore;
        public int oldScore;
        public int opCode;
        public String title;
        public int uid;

    }
}
