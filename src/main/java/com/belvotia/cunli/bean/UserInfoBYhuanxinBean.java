package com.belvotia.cunli.bean;

/**
 * A user found by IM account, for the group member list: the same record as a villager's.
 */
public class UserInfoBYhuanxinBean extends ContactsBean.Records {
}
