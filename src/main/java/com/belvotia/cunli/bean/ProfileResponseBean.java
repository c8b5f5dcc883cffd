/*
 * Wraps one Profile under userinfo, beside whatever BaseResponseBean carries. The fields are
 * Strings except is_show and is_me, which are ints, so the is_ fields come in two forms that must
 * be tested differently.
 */
package com.belvotia.cunli.bean;

/**
 * Old API profile of a member.
 */
public class ProfileResponseBean extends BaseResponseBean {
    private Profile userinfo;

    public Profile getUserinfo() {
        return userinfo;
    }

    public static class Profile {
        private String pic;
        private String truename;
        private String sex;
        private String area;
        private String career;
        private String mobile;
        /**
         * The field is named signaure, and its getter getSignaure follows that spelling.
         */
        private String signaure;
        private String rolename;
        private String is_use;
        /**
         * is_show and is_me are ints and read 0 when absent, while is_use and is_banned are
         * Strings and read null, so each check must match its field's type.
         */
        private int is_show;
        private int is_me;
        private String is_banned;
        private String huanxin_username;

        public String getPic() {
            return pic;
        }

        public String getTruename() {
            return truename;
        }

        public String getSex() {
            return sex;
        }

        public String getArea() {
            return area;
        }

        public String getCareer() {
            return career;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSignaure() {
            return signaure;
        }

        public String getRolename() {
            return rolename;
        }

        public String getIs_use() {
            return is_use;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIs_me() {
            return is_me;
        }

        public String getIs_banned() {
            return is_banned;
        }

        public String getHuanxin_username() {
            return huanxin_username;
        }
    }
}
