/*
 * Carries a result flag and a list of DataBean entries with memberName, position, description, id
 * and photo; the flag and the list are separate fields, so a caller should check both rather than
 * take a true flag to mean a non-null list.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Party members of a village.
 */
public class PartyMembers {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String memberName;
        private String position;
        private String description;
        private int id;
        private String photo;

        public String getMemberName() {
            return memberName;
        }

        public String getPosition() {
            return position;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
