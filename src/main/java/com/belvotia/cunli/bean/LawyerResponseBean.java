package com.belvotia.cunli.bean;

/**
 * Old API lawyer reply.
 */
public class LawyerResponseBean extends BaseResponseBean {
}
