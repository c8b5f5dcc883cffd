/*
 * Paged list holder with limit, start, totals and dir, plus records made of Recods entries.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class InsuranceBean {

    public int limit;
    public int start;
    public int totals;
    public String dir;
    public List<Recods> records;

    public class Recods {
        public String comName;
        public String desc;
        public long gmtCreated;
        public long gmtModified;
        public String imgUrl;
        public String link;
        public String name;
        public int pid;
        /**
         * price is a String and is kept exactly as given, not as a number, while gmtCreated and
         * gmtModified are long timestamps.
         */
        public String price;
    }
}
