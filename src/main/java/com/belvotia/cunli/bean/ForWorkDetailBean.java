/*
 * Response holder whose data field carries a single Data entry, where ForWorkBean carries a list.
 */
package com.belvotia.cunli.bean;

public class ForWorkDetailBean {

    public String msg;

    public Data data;
    public int code;

    public class Data {
        /**
         * browseCount and recruitId are the only ints; every other field, authType and gmtModified
         * included, is a String. ForWorkBean.Data keeps authType as an int, so copying between the
         * two needs a conversion.
         */
        public int browseCount;
        public String ageStart;
        public String companyAddress;
        public String contactsNumber;
        public String authType;
        public String examineRemarks;
        public String userImg;
        public String userList;
        public String authGuid;
        public String examineState;
        public String authPhoto;
        public String gmtModified;
        public String ageEnd;
        public String positionContent;
        public String positionWages;
        public String recruitUnitName;
        public String contactsName;
        public String wagesType;
        public String jobName;
        public String recruitGuid;
        public int recruitId;
        public String education;
        public String realname;
        public String recruitUrl;
    }
}
