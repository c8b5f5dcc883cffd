/*
 * Models a two-level comment thread: the outer bean, a BaseResponseBean, wraps a DataBean whose
 * list holds top-level ReplyComment entries, and each of those holds its own list of
 * ReplyCommentContent replies. No class here has a setter or a field initializer, so every field
 * keeps whatever value is written into it and is otherwise null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API comments (with replies) on a post.
 */
public class ReplyCommentResponseBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it stays null until filled; check it before iterating, since a
         * missing list and an empty list are different cases.
         */
        private List<ReplyComment> commentlist;

        public List<ReplyComment> getCommentlist() {
            return commentlist;
        }
    }

    public static class ReplyComment {
        private String itemid;
        private String pic;
        private String truename;
        private String addtime;
        private String content;
        private String userid;
        /**
         * Second level of the thread, also null until filled; each reply names both its writer and
         * its addressee, so one level is enough to show who answered whom.
         */
        private List<ReplyCommentContent> replylist;

        public String getItemid() {
            return itemid;
        }

        public String getPic() {
            return pic;
        }

        public String getTruename() {
            return truename;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getUserid() {
            return userid;
        }

        public List<ReplyCommentContent> getReplylist() {
            return replylist;
        }
    }

    public static class ReplyCommentContent {
        private String truename;
        /**
         * totruename and touserid identify the addressee and pair with truename and userid for the
         * writer, all kept as separate Strings.
         */
        private String totruename;
        private String userid;
        private String touserid;
        private String content;

        public String getTruename() {
            return truename;
        }

        public String getTotruename() {
            return totruename;
        }

        public String getUserid() {
            return userid;
        }

        public String getTouserid() {
            return touserid;
        }

        public String getContent() {
            return content;
        }
    }
}
