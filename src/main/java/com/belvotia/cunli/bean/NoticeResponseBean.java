/*
 * Carries a list of NoticeBean items beside whatever BaseResponseBean holds; each item has a
 * title, two String ids, an int type and a String addtime.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API notice list.
 */
public class NoticeResponseBean extends BaseResponseBean {
    private List<NoticeBean> list;

    public List<NoticeBean> getList() {
        return list;
    }

    public static class NoticeBean {
        private String title;
        private String itemid;
        private String item_mid;
        /**
         * type is the only int field; an absent value reads as 0.
         */
        private int type;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public String getItemid() {
            return itemid;
        }

        public String getItem_mid() {
            return item_mid;
        }

        public int getType() {
            return type;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
