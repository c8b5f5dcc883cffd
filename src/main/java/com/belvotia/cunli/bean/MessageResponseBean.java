/*
 * Nests the messages two levels deep: getData() returns a DataBean whose getList() holds the
 * Message items, so a reader must check both the DataBean and the list for null. Message is a
 * sibling static class, not nested inside DataBean. All Message fields are Strings, ids and times
 * included.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of messages to the user.
 */
public class MessageResponseBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only field of DataBean; null if the list was absent.
         */
        private List<Message> list;

        public List<Message> getList() {
            return list;
        }
    }

    public static class Message {
        private String tx_pic;
        private String t_truename;
        private String content;
        private String addtime;
        private String pic_url;
        private String f_truename;
        private String truename;
        private String type;
        private String message;
        private String reply_message;
        private String t_userid;
        private String item_cid;
        private String item_mid;
        /**
         * item_cid, item_mid and item_id are three separate Strings; nothing here relates them or
         * converts them to numbers.
         */
        private String item_id;

        public String getTx_pic() {
            return tx_pic;
        }

        public String getT_truename() {
            return t_truename;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getF_truename() {
            return f_truename;
        }

        public String getTruename() {
            return truename;
        }

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public String getReply_message() {
            return reply_message;
        }

        public String getT_userid() {
            return t_userid;
        }

        public String getItem_cid() {
            return item_cid;
        }

        public String getItem_mid() {
            return item_mid;
        }

        public String getItem_id() {
            return item_id;
        }
    }
}
