/*
 * Holds a response string and a UserBean; it does not extend BaseResponseBean, so it declares
 * response itself.
 */
package com.belvotia.cunli.bean;

public class UserInfoResponseBean {

	private String response;
	private UserBean userinfo;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public UserBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserBean userinfo) {
		this.userinfo = userinfo;
	}

}
