package com.belvotia.cunli.bean;

/**
 * Old API reply to a code check.
 */
public class CodeResponseBean extends BaseResponseBean {
}
