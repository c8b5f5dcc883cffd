/*
 * Pairs a result flag with one address record, all read through getters with no setters.
 */
package com.belvotia.cunli.bean;

/**
 * The user's postal address for the points shop.
 */
public class AddressBean {
    /**
     * Null when absent, so check getData before reading the record.
     */
    private DataBean data;
    /**
     * False when absent, the same as a reported false.
     */
    private boolean result;

    public DataBean getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }

    public static class DataBean {
        private String consignee;
        private String phone;
        private String areaName;
        private String address;
        private int areaId;
        private int id;

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getId() {
            return id;
        }
    }
}
