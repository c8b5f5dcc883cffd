/*
 * Paged holder with dir, limit, start and totals, plus records: a list of PList entries, each with
 * an id, momentId, originUri, width, height and two long timestamps.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class PersonPictorBean {
    /**
     * dir :
     * limit : 0
     * records : [{"gmtCreated":0,"gmtModified":0,"height":0,"id":0,"momentId":0,"originUri":"string","width":0}]
     * start : 0
     * totals : 0
     */

    public String dir;
    public int limit;
    public int start;
    public int totals;
    /**
     * gmtCreated : 0
     * gmtModified : 0
     * height : 0
     * id : 0
     * momentId : 0
     * originUri : string
     * width : 0
     */

    public List<PList> records;

    /**
     * Has the same fields as PhotosBean plus width and height, but the two are unrelated types and
     * one cannot be used in place of the other.
     */
    public class PList {
        public long gmtCreated;
        public long gmtModified;
        public int height;
        public int id;
        public int momentId;
        public String originUri;
        public int width;
    }
}
