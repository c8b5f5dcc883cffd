/*
 * Holds one page of products as a list of Records, each with an image, a name, an int
 * exchangePoint, an id and a url. Nothing in the class assigns these fields, so any value not
 * filled in stays null or 0.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Page of products of the points shop.
 */
public class MallProductPageBean {
    /**
     * Null if the page carried no list, so check it before iterating.
     */
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String productImage;
        private String productName;
        /**
         * An absent value reads as 0 and cannot be told apart from a real 0 here.
         */
        private int exchangePoint;
        private int id;
        private String url;

        public String getProductImage() {
            return productImage;
        }

        public String getProductName() {
            return productName;
        }

        public int getExchangePoint() {
            return exchangePoint;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
