/*
 * Holds a news response that declares its own response string instead of extending
 * BaseResponseBean. Its newslist container holds three lists of NewsResponseBean.NewsBean, read as
 * getNewslist().getMryf_artlist() and so on.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class EveryDayTalkNewsBean {

    /**
     * Stored as text; this class does not interpret it.
     */
    private String response;
    private EveryDayTalkNewsContainer newslist;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public EveryDayTalkNewsContainer getNewslist() {
        return newslist;
    }

    public void setNewslist(EveryDayTalkNewsContainer newslist) {
        this.newslist = newslist;
    }

    public class EveryDayTalkNewsContainer{
        /**
         * Here the three fields are lists. In HotNewsResponseBean.NewsContainer the same names
         * hold a single NewsBean each, so the two containers are not interchangeable.
         */
        private List<NewsResponseBean.NewsBean> mryf_artlist;
        private List<NewsResponseBean.NewsBean> mryx_artlist;
        private List<NewsResponseBean.NewsBean> mryt_artlist;

        public List<NewsResponseBean.NewsBean> getMryf_artlist() {
            return mryf_artlist;
        }

        public void setMryf_artlist(List<NewsResponseBean.NewsBean> mryf_artlist) {
            this.mryf_artlist = mryf_artlist;
        }

        public List<NewsResponseBean.NewsBean> getMryx_artlist() {
            return mryx_artlist;
        }

        public void setMryx_artlist(List<NewsResponseBean.NewsBean> mryx_artlist) {
            this.mryx_artlist = mryx_artlist;
        }

        public List<NewsResponseBean.NewsBean> getMryt_artlist() {
            return mryt_artlist;
        }

        public void setMryt_artlist(List<NewsResponseBean.NewsBean> mryt_artlist) {
            this.mryt_artlist = mryt_artlist;
        }
    }
}
