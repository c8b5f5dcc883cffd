/*
 * Login response data: the base response fields plus the logged-in user's UserBean.
 */
package com.belvotia.cunli.bean;

/**
 * 用户登录返回类型
 */
public class UserLoginResponseBean extends BaseResponseBean {

	private UserBean userinfo;

	public UserBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserBean userinfo) {
		this.userinfo = userinfo;
	}

}
