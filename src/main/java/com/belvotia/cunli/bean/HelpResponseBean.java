/*
 * Unlike the other old API beans, it does not extend BaseResponseBean, so it has no result or
 * error fields. The list and its total count sit inside data.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of help articles.
 */
public class HelpResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Help> helplist;
        /**
         * Given as its own field rather than computed from helplist, so it may differ from the
         * list size.
         */
        private int totalcount;

        public List<Help> getHelplist() {
            return helplist;
        }

        public int getTotalcount() {
            return totalcount;
        }
    }

    public static class Help {
        private String title;
        private int itemid;

        public String getTitle() {
            return title;
        }

        public int getItemid() {
            return itemid;
        }
    }
}
