/*
 * Page of question records with the paging values limit, start, totals and dir. Each record holds
 * its options in questionOptionList and per-option tallies in result.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class AnwerBean {
    /**
     * dir :
     * limit : 0
     * start : 0
     * totals : 0
     */

    public int limit;
    public int start;
    public int totals;
    public String dir;
    public List<Record> records;

    /**
     * Record, QuestList and Results are inner, non-static classes, so creating one directly in
     * Java needs an enclosing instance.
     */
    public class Record {
        /**
         * answer : string
         * contentId : 0
         * gmtCreated : 0
         * gmtModified : 0
         * id : 0
         * qpoints : 0
         * qtype : 0
         * questionOptionList : [{"content":"string","gmtCreated":0,"gmtModified":0,"optionId":0,"priority":"string","questionId":0}]
         * result : [{"proiority":"string","userCount":0}]
         * title : string
         */

        public int id;
        public int contentId;
        public int qtype;
        public int qpoints;
        public String title;
        public String answer;
        public long gmtCreated;
        public long gmtModified;
        public List<QuestList> questionOptionList;
        public List<Results> result;

        public class QuestList {
            /**
             * content : string
             * gmtCreated : 0
             * gmtModified : 0
             * optionId : 0
             * priority : string
             * questionId : 0
             */

            public String content;
            public long gmtCreated;
            public long gmtModified;
            public int optionId;
            public String priority;
            public int questionId;
        }

        public class Results {
            /**
             * proiority : string
             * userCount : 0
             */

            public String proiority;
            public int userCount;
        }
    }
}
