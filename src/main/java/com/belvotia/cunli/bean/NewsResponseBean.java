/*
 * Nests the list twice under the same name: getNewslist() returns a NewslistBean whose own
 * getNewslist() returns the NewsBean items, so reaching them takes two calls and two null checks.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API news list.
 */
public class NewsResponseBean extends BaseResponseBean {
    private NewslistBean newslist;

    public NewslistBean getNewslist() {
        return newslist;
    }

    public static class NewsBean {
        /**
         * itemid is a String, not a number.
         */
        private String itemid;
        private String pic;
        private String title;
        private String introduce;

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
    }

    public static class NewslistBean {
        private List<NewsBean> newslist;

        public List<NewsBean> getNewslist() {
            return newslist;
        }
    }
}
