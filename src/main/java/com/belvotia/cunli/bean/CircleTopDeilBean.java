/*
 * Carries the header of one circle plus a list of pinned entries, each pairing a title with the
 * int id of its moment.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Head of a circle: name, picture, views and pinned moments.
 */
public class CircleTopDeilBean {
    private String name;
    private String bigImgUrl;
    /**
     * Held as a string, not a number, so any arithmetic must parse it first.
     */
    private String views;
    private List<McTopListBean> mcTopList;

    public String getName() {
        return name;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getViews() {
        return views;
    }

    public List<McTopListBean> getMcTopList() {
        return mcTopList;
    }

    public static class McTopListBean {
        private String title;
        /**
         * Int id of the moment this title points to; zero when absent.
         */
        private int momentId;

        public String getTitle() {
            return title;
        }

        public int getMomentId() {
            return momentId;
        }
    }
}
