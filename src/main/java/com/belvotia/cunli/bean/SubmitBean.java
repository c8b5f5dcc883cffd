/*
 * Data holder nesting a result flag and a payload with answerTimes, iscorrect and tips, plus a
 * list of id/answer pairs.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 *
 * @Description:提交答案
 */
public class SubmitBean {

    public Subs data;
    public boolean result;

    public class Subs{
        public int answerTimes;
        public int iscorrect;
        public String tips;

        public List<Asks> answer;

        public class Asks{

            public String answer;
            public int id;

        }

    }

}
