/*
 * One page of visitor records. Each record keeps the visitor's uid and visit time at the top level
 * and the rest of the profile in a nested User. Because of that nesting, reading the name or
 * picture needs a null check on getUser() first.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of visitors of a village.
 */
public class AllVgVisitorBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        /**
         * May be null even where uid is set, so check it before reading the profile.
         */
        private User user;
        private long gmtVisit;
        private int uid;

        public User getUser() {
            return user;
        }

        public long getGmtVisit() {
            return gmtVisit;
        }

        public int getUid() {
            return uid;
        }

        public static class User {
            /**
             * Integer, so a missing gender is null, while the int ids and the flags default to 0
             * and false.
             */
            private Integer gender;
            private String areaName;
            /**
             * Spelled realname here but realName in the other page beans, so code shared across
             * these beans cannot use one getter name.
             */
            private String realname;
            private String userImg;
            private boolean villageAdmin;
            private boolean lawer;
            private int areaId;
            private int townId;
            private int countyId;

            public Integer getGender() {
                return gender;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getRealname() {
                return realname;
            }

            public String getUserImg() {
                return userImg;
            }

            public boolean isVillageAdmin() {
                return villageAdmin;
            }

            public boolean isLawer() {
                return lawer;
            }

            public int getAreaId() {
                return areaId;
            }

            public int getTownId() {
                return townId;
            }

            public int getCountyId() {
                return countyId;
            }
        }
    }
}
