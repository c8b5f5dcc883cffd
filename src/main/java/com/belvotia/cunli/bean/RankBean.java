/*
 * Data holder for one page of ranking results: paging fields, a total count and a list of Record
 * entries, each a user with area ids, name, gender and image.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 *
 * @Description:排行榜
 */
public class RankBean {

    public String dir;
    public int limit;
    public String sort;
    public int start;
    public int totals;

    public List<Record> records;


    public class Record{

        public int anQCount;
        public int areaId;
        public String areaName;
        public int cityId;
        public int countyId;
        public int gender;
        public int proId;
        public String realname;
        public int townId;
        public int uid;
        public String userImg;

    }


}
