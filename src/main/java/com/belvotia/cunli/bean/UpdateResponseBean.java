package com.belvotia.cunli.bean;

/**
 * Old API update check reply.
 */
public class UpdateResponseBean extends BaseResponseBean {
}
