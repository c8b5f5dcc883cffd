/*
 * Holds one page of follow relations, each linking two User records and two int ids. Records sort
 * by a sort letter that is set on them after loading; every other field is read-only. One User
 * type serves both sides of a relation.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of follow relations (who follows whom).
 */
public class FriendsBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records implements Comparable<Records> {
        private String sortLetter;
        /**
         * The user objects and the int ids uid and beFollowedUid are separate fields; nothing here
         * checks that they agree.
         */
        private User followUser;
        /**
         * An int, not a boolean; the class gives its values no meaning.
         */
        private int flagFriend;
        private int beFollowedUid;
        private User beFollowedUser;
        private int uid;

        public String getSortLetter() {
            return sortLetter;
        }

        public void setSortLetter(String sortLetter) {
            this.sortLetter = sortLetter;
        }

        public User getFollowUser() {
            return followUser;
        }

        public int getFlagFriend() {
            return flagFriend;
        }

        public int getBeFollowedUid() {
            return beFollowedUid;
        }

        public User getBeFollowedUser() {
            return beFollowedUser;
        }

        public int getUid() {
            return uid;
        }

        // Orders by the sort letter, which callers set on every record before sorting.
        @Override
        public int compareTo(Records another) {
            // String.compareTo orders by UTF-16 code units, so "Z" (90) comes before "a" (97). A
            // null letter on either record throws NullPointerException.
            return sortLetter.compareTo(another.sortLetter);
        }
    }

    public static class User {
        private String realname;
        private String userImg;
        /**
         * Boxed Integer: null when absent, and unboxing it then throws NullPointerException.
         */
        private Integer gender;
        private String areaName;
        private boolean villageAdmin;
        private boolean lawer;
        private int areaId;
        private int id;
        private int townId;
        private int countyId;
        /**
         * Public with no getter, unlike the other User fields; an int kept apart from the boolean
         * lawer flag.
         */
        public int isLawerExpert;

        public String getRealname() {
            return realname;
        }

        public String getUserImg() {
            return userImg;
        }

        public Integer getGender() {
            return gender;
        }

        public String getAreaName() {
            return areaName;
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

        public int getId() {
            return id;
        }

        public int getTownId() {
            return townId;
        }

        public int getCountyId() {
            return countyId;
        }
    }
}
