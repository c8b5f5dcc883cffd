/*
 * Holds the area list on top of the inherited response, result and error fields; ids and names are
 * both strings.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of areas.
 */
public class AreaResponseBean extends BaseResponseBean {
    /**
     * Stays null when the reply had no list, since nothing here initializes it.
     */
    private List<Area> arealist;

    public List<Area> getArealist() {
        return arealist;
    }

    public static class Area {
        private String areaid;
        private String areaname;

        public String getAreaid() {
            return areaid;
        }

        public String getAreaname() {
            return areaname;
        }
    }
}
