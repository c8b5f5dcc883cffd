/*
 * Data holder for a list of person entries with names, id, nickname and image, plus a result flag;
 * gender is an Integer and may be null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 *
 * @Description:今日人物
 */
public class TodPersonBean {

    public List<TodData> data;
    public boolean result;

    public class TodData{
        public String realname;
        public  String realnameUnicode;
        public int id;
        public Integer gender;
        public  String nick;
        public String userImg;
    }

}
