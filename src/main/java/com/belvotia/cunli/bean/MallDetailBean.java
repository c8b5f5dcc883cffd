/*
 * Holds one shop product: name, exchangePoint, text fields, contacts, image, stock, status and id.
 * No field has a setter, so values can only be read after filling.
 */
package com.belvotia.cunli.bean;

/**
 * One product of the points shop.
 */
public class MallDetailBean {
    private String productName;
    /**
     * Ints here default to zero, so an absent exchangePoint, stock or id reads as zero.
     */
    private int exchangePoint;
    /**
     * Text fields are returned as received, without formatting.
     */
    private String detail;
    private String rule;
    private String url;
    private String sellerInfo;
    private String customItem;
    private String serviceTel;
    private String productImage;
    /**
     * Stock and status are plain ints; the class neither checks nor limits them.
     */
    private int stock;
    private int status;
    private int id;

    public String getProductName() {
        return productName;
    }

    public int getExchangePoint() {
        return exchangePoint;
    }

    public String getDetail() {
        return detail;
    }

    public String getRule() {
        return rule;
    }

    public String getUrl() {
        return url;
    }

    public String getSellerInfo() {
        return sellerInfo;
    }

    public String getCustomItem() {
        return customItem;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getStock() {
        return stock;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }
}
