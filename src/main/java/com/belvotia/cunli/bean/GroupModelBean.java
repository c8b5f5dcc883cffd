/*
 * Response holder for one group's details: resultInfo with a code and message, and data with the
 * name, member count, flags and member list.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class GroupModelBean {

    public ResultInfo resultInfo;
    /**
     * 群组详细信息
     */
    public Data data;

    public class ResultInfo {
        public String resultCode;
        public String resultMsg;
    }

    public class Data {
        public int groupId;
        public boolean original;
        public String groupName;
        public int userCount;
        public boolean mute;
        public List<GroupUser> userList;
        public boolean admin;

        /**
         * GroupUser is an inner class of Data, so every member entry belongs to a Data instance.
         */
        public class GroupUser {
            public boolean admin;
            public int userId;
            public String userName;
            public String chatHeads;
        }
    }

}
