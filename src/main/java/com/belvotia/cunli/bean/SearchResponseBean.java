/*
 * Search results sit two wrappers deep: SearchResponseBean holds an ArtlistBean, which holds the
 * list of SearchResult items. Every SearchResult field is a String with no initializer, so any
 * value left unset reads null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API search result.
 */
public class SearchResponseBean extends BaseResponseBean {
    private ArtlistBean artlist;

    public ArtlistBean getArtlist() {
        return artlist;
    }

    public static class ArtlistBean {
        /**
         * Null until filled, which differs from an empty list; callers must handle both before
         * reading items.
         */
        private List<SearchResult> list;

        public List<SearchResult> getList() {
            return list;
        }
    }

    public static class SearchResult {
        private String itemid;
        private String pic;
        private String title;
        private String introduce;
        private String typename;
        private String mttype;
        private String au_or_sper;

        public String getItemid() {
            return itemid;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getTypename() {
            return typename;
        }

        public String getMttype() {
            return mttype;
        }

        public String getAu_or_sper() {
            return au_or_sper;
        }
    }
}
