/*
 * Holds the comment list beside the inherited reply fields. Every value of a comment, counts and
 * times included, is kept as a string.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of comments on a study item.
 */
public class CommentResponseBean extends BaseResponseBean {
    /**
     * Null when the reply had no list, so callers must check it before iterating.
     */
    private List<Commentlist> commentlist;

    public List<Commentlist> getCommentlist() {
        return commentlist;
    }

    public static class Commentlist {
        private String itemid;
        /**
         * Like count as text; arithmetic on it or on floor needs parsing first.
         */
        private String agree;
        private String userid;
        private String pic;
        private String name;
        private String content;
        /**
         * Time kept as text in whatever form it was received; nothing here converts it.
         */
        private String addtime;
        private String floor;

        public String getItemid() {
            return itemid;
        }

        public String getAgree() {
            return agree;
        }

        public String getUserid() {
            return userid;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getFloor() {
            return floor;
        }
    }
}
