package com.belvotia.cunli.bean;

/**
 * 手机是否注册返回数据
 */
public class PhoneisregBean extends BaseResponseBean {

}
