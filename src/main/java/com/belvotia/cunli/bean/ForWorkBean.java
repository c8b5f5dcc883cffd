/*
 * Response holder with a message, an int code, a partakeAuth String and a list of Data entries,
 * each a flat set of public fields.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class ForWorkBean {

    public String msg;
    public int code;
    public String partakeAuth;

    public List<Data> data;

    public class Data {
        public String recruitGuid;
        public String recruitUnitName;
        /**
         * Only authType is an int here. Ages, wages and flags such as isDisabled are Strings, so
         * any numeric use needs parsing first.
         */
        public int authType;
        public String isDisabled;
        public String checkRemarks;
        public String ageEnd;
        public String ageStart;
        public String education;
        public String jobName;
        public String wagesType;
        public String state;
        public String positionContent;
        public String positionWages;
        public String positionWagesId;
    }
}
