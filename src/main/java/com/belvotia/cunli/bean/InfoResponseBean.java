/*
 * Subclass of BaseResponseBean that adds no members, so it carries exactly the inherited fields.
 */
package com.belvotia.cunli.bean;

public class InfoResponseBean extends BaseResponseBean {

}
