/*
 * Models the login reply: a result flag, a DataBean with the token, IM account, picture, id and
 * name, and an int credit.
 */
package com.belvotia.cunli.bean;

/**
 * Reply of login: the token and the user's IM account and picture.
 */
public class UserInfoBean {
    private boolean result;
    private DataBean data;
    /**
     * An int, so it reads 0 when unset.
     */
    private int credit;

    public boolean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public int getCredit() {
        return credit;
    }

    public static class DataBean {
        private String token;
        private String huanxinUserName;
        private String huanxinPassword;
        private String userImg;
        private int id;
        private String realname;
        /**
         * A Boolean with three states: null, true and false. An if (getActivation()) check throws
         * NullPointerException when it is null, so compare with Boolean.TRUE instead.
         */
        private Boolean activation;

        public String getToken() {
            return token;
        }

        public String getHuanxinUserName() {
            return huanxinUserName;
        }

        public String getHuanxinPassword() {
            return huanxinPassword;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public Boolean getActivation() {
            return activation;
        }
    }
}
