/*
 * Data holder pairing an untyped data payload with a boolean result flag.
 */
package com.belvotia.cunli.bean;

/**
 *
 * @Description:提交答题信息保密措施
 */
public class SubBean {

    public Object data;
    public boolean result;

}
