/*
 * Nests topics two wrappers deep: the outer bean holds a TopiclistBean, which holds the list of
 * Topic entries. Each Topic carries counts, the poster's name, picture and area, text, two picture
 * lists and an int type with two String item ids.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of help posts and topics.
 */
public class TopicResponseBean extends BaseResponseBean {
    private TopiclistBean topiclist;

    public TopiclistBean getTopiclist() {
        return topiclist;
    }

    public static class Topic {
        /**
         * commentcount and look are the only fields with setters, so a Topic's counts can be
         * changed in place; as ints they read 0 when unset.
         */
        private int commentcount;
        private int look;
        private String txpic;
        private String truename;
        private String introduce;
        private String addtime;
        /**
         * pics and big_pics are separate lists, each null until filled; nothing here keeps them
         * the same length or order.
         */
        private List<String> pics;
        private List<String> big_pics;
        private String userid;
        private String s_area;
        /**
         * An int, so it reads 0 when unset, while itemid and item_mid are Strings and read null.
         */
        private int type;
        private String itemid;
        private String item_mid;

        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public int getLook() {
            return look;
        }

        public void setLook(int look) {
            this.look = look;
        }

        public String getTxpic() {
            return txpic;
        }

        public String getTruename() {
            return truename;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getAddtime() {
            return addtime;
        }

        public List<String> getPics() {
            return pics;
        }

        public List<String> getBig_pics() {
            return big_pics;
        }

        public String getUserid() {
            return userid;
        }

        public String getS_area() {
            return s_area;
        }

        public int getType() {
            return type;
        }

        public String getItemid() {
            return itemid;
        }

        public String getItem_mid() {
            return item_mid;
        }
    }

    public static class TopiclistBean {
        private List<Topic> list;

        public List<Topic> getList() {
            return list;
        }
    }
}
