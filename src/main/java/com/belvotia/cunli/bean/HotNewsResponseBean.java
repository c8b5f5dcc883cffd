/*
 * Holds a hot-news response with its own response string and a two-level wrapper. The outer
 * newslist holds a NewsListContainer, whose own newslist holds the NewsContainer. A caller
 * therefore reads, for example, getNewslist().getNewslist().getWm_artlist(). The NewsContainer
 * mixes three single NewsBean fields with three NewsBean lists.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class HotNewsResponseBean {

    private String response;
    private NewsListContainer newslist;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public NewsListContainer getNewslist() {
        return newslist;
    }

    public void setNewslist(NewsListContainer newslist) {
        this.newslist = newslist;
    }

    public class NewsListContainer{
        /**
         * Same name as the outer field but one level deeper. The two getNewslist calls return
         * different types.
         */
        private NewsContainer newslist;

        public NewsContainer getNewslist() {
            return newslist;
        }

        public void setNewslist(NewsContainer newslist) {
            this.newslist = newslist;
        }
    }

    /**
     * Inner class, like NewsListContainer, so it needs an enclosing HotNewsResponseBean instance.
     */
    public class NewsContainer {
        /**
         * Despite the artlist suffix, these three fields each hold one NewsBean rather than a
         * list, and are null when absent.
         */
        private NewsResponseBean.NewsBean mryf_artlist;
        private NewsResponseBean.NewsBean mryt_artlist;
        private NewsResponseBean.NewsBean mryx_artlist;
        /**
         * These three are lists, each null until set.
         */
        private List<NewsResponseBean.NewsBean> wm_artlist;
        private List<NewsResponseBean.NewsBean> zw_artlist;
        private List<NewsResponseBean.NewsBean> sb_artlist;

        public List<NewsResponseBean.NewsBean> getWm_artlist() {
            return wm_artlist;
        }

        public void setWm_artlist(List<NewsResponseBean.NewsBean> wm_artlist) {
            this.wm_artlist = wm_artlist;
        }

        public List<NewsResponseBean.NewsBean> getZw_artlist() {
            return zw_artlist;
        }

        public void setZw_artlist(List<NewsResponseBean.NewsBean> zw_artlist) {
            this.zw_artlist = zw_artlist;
        }

        public List<NewsResponseBean.NewsBean> getSb_artlist() {
            return sb_artlist;
        }

        public void setSb_artlist(List<NewsResponseBean.NewsBean> sb_artlist) {
            this.sb_artlist = sb_artlist;
        }

        public NewsResponseBean.NewsBean getMryf_artlist() {
            return mryf_artlist;
        }

        public void setMryf_artlist(NewsResponseBean.NewsBean mryf_artlist) {
            this.mryf_artlist = mryf_artlist;
        }

        public NewsResponseBean.NewsBean getMryx_artlist() {
            return mryx_artlist;
        }

        public void setMryx_artlist(NewsResponseBean.NewsBean mryx_artlist) {
            this.mryx_artlist = mryx_artlist;
        }

        public NewsResponseBean.NewsBean getMryt_artlist() {
            return mryt_artlist;
        }

        public void setMryt_artlist(NewsResponseBean.NewsBean mryt_artlist) {
            this.mryt_artlist = mryt_artlist;
        }
    }
}
