/*
 * Nests the affairs list one level down, in data.cwgklist, so callers reach it through two getters
 * and must check both results for null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of village affairs.
 */
public class CunwuResponseBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class Cunwu {
        private String title;
        private String addtime;
        private String itemid;
        /**
         * Separate from itemid; both are strings and neither getter reads the other.
         */
        private String item_mid;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getItemid() {
            return itemid;
        }

        public String getItem_mid() {
            return item_mid;
        }
    }

    public static class DataBean {
        /**
         * Null when the data object came without the list.
         */
        private List<Cunwu> cwgklist;

        public List<Cunwu> getCwgklist() {
            return cwgklist;
        }
    }
}
