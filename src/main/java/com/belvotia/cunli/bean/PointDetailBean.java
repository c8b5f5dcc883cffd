/*
 * Holds a points-detail response: a total count, a today total, and today_detail, a list of
 * Todaydetail records. Each record holds credit, optime and optxt strings.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class PointDetailBean extends BaseResponseBean {
    /**
     * Both totals are strings, so numeric use needs parsing.
     */
    private String count;
    private String today_total;
    /**
     * Each entry's credit is a string, so summing the entries needs parsing; nothing here checks
     * that they add up to today_total.
     */
    private List<Todaydetail> today_detail;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getToday_total() {
        return today_total;
    }

    public void setToday_total(String today_total) {
        this.today_total = today_total;
    }

    public List<Todaydetail> getToday_detail() {
        return today_detail;
    }

    public void setToday_detail(List<Todaydetail> today_detail) {
        this.today_detail = today_detail;
    }

    /**
     * Static nested, so records can be created without an enclosing PointDetailBean.
     */
    public static class Todaydetail {
        private String credit;
        private String optime;
        private String optxt;

        public String getCredit() {
            return credit;
        }

        public void setCredit(int position, String credit) {
            this.credit = credit;
        }

        public String getOptime() {
            return optime;
        }

        public void setOptime(int position, String optime) {
            this.optime = optime;
        }

        public String getOptxt() {
            return optxt;
        }

        public void setOptxt(int position, String optxt) {
            this.optxt = optxt;
        }
    }
}
