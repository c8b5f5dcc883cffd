/*
 * Response holder for a list of groups, with a total count and a resultInfo carrying a code and
 * message.
 */
package com.belvotia.cunli.bean;

import java.util.Comparator;
import java.util.List;

public class GroupListBean {

    public int total;
    public ResultInfo resultInfo;

    public class ResultInfo {
        public String resultCode;
        public String resultMsg;
    }

    /**
     * 聊天群组列表
     */
    public List<Data> data;

    public class Data implements Comparator<Data>, Comparable<Data> {
        public int groupId;
        public String groupName;
        public int userId;
        public int gender;
        public boolean admin;
        public String villageName;
        public String userName;
        public String chatHeads;
        public boolean village;
        public String joinTime;
        public String sortLetter;


        @Override
        public int compare(Data lhs, Data rhs) {
            return 0;
        }

        /**
         * Entries are ordered by String.compareTo on sortLetter, so sorting the list arranges them
         * by UTF-16 value, with uppercase before lowercase. Every entry needs a non-null
         * sortLetter before sorting.
         */
        @Override
        public int compareTo(Data another) {
            return this.sortLetter.compareTo(another.sortLetter);
        }
    }
}
