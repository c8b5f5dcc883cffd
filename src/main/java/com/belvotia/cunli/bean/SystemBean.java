/*
 * Data holder for a paged message list: paging fields and Redata records carrying category,
 * creation time as a long, read flag, link, ids and title.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class SystemBean {

    public String dir;
    public int limit;
    public int sort;
    public int start;
    public int totals;

    public List<Redata> records;


    public class Redata{

        public int catId;
        public long gmtCreated;
        public boolean isRead;
        public String link;
        public int msgId;
        public int targetId;
        public String title;
    }

}
