/*
 * Parsed form of a usage report. It holds the result code and message, a summary of the area (its
 * name, its sub-areas, and its user and village totals), and one DataReport row per area with that
 * area's own user counts. Every field is public, and any field the answer leaves out stays 0 or
 * null.
 */
package com.belvotia.cunli.ui.myitems.bean;

import java.util.List;

/**
 * Usage report of an area and its sub-areas.
 */
public class DataReportBean {
    public ResultInfoBean resultInfo;
    public AdditionalBean additional;
    public List<DataReport> data;

    public static class AdditionalBean {
        public String areaName;
        public List<DataReport.Area> areaList;
        public int totalUserCount;
        public int usedUserCount;
        public int villageCount;
    }

    public static class DataReport {
        public int areaType;
        public int areaId;
        public String areaName;
        public int totalUserCount;
        public int usedUserCount;

        public static class Area {
            public int areaId;
            public String areaName;
        }
    }

    public static class ResultInfoBean {
        public String resultCode;
        public String resultMsg;
    }
}
