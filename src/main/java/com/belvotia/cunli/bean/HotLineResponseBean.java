/*
 * Holds the inherited reply fields plus a list of entries, each with a string user id, an int item
 * id and a name.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API hot line (contact) list.
 */
public class HotLineResponseBean extends BaseResponseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        /**
         * An int here, while userid is a string; the two ids differ in type.
         */
        private int itemid;
        private String truename;

        public String getUserid() {
            return userid;
        }

        public int getItemid() {
            return itemid;
        }

        public String getTruename() {
            return truename;
        }
    }
}
