package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of messages to the user (comments, likes, fans); each message body is JSON.
 */
public class FriendsMycomments {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        /**
         * JSON text that still has to be parsed before use.
         */
        private String msgBody;
        private int catId;
        /**
         * Creation time as a long.
         */
        private long gmtCreated;

        public String getMsgBody() {
            return msgBody;
        }

        public int getCatId() {
            return catId;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }
    }
}
