/*
 * Carries a result flag and a list of people, each with realName, photo, mobile, uid, number,
 * huanxinUsername and userDetail. The flag and the list are separate fields, so a false result may
 * still come with a list, and a true one with null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * List of mediators or legal advisers.
 */
public class MediatorBean {
    private boolean result;
    private List<data> data;

    public boolean isResult() {
        return result;
    }

    public List<data> getData() {
        return data;
    }

    /**
     * The nested class is named data, like the field of type List<data>; Java keeps type and
     * variable names apart, so both compile.
     */
    public static class data {
        private String realName;
        private String photo;
        private String mobile;
        private int uid;
        private String number;
        private String huanxinUsername;
        private String userDetail;

        public String getRealName() {
            return realName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMobile() {
            return mobile;
        }

        public int getUid() {
            return uid;
        }

        public String getNumber() {
            return number;
        }

        public String getHuanxinUsername() {
            return huanxinUsername;
        }

        public String getUserDetail() {
            return userDetail;
        }
    }
}
