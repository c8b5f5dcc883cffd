/*
 * Response data for setting a password: on top of the base response fields it carries a
 * RegPassword record. That record holds an access token, user id, user name, a completed flag
 * stored as a string, and a nested UserInvite with an invite flag and an area id.
 */
package com.belvotia.cunli.bean;

/**
 * 设置密码返回类型
 */
public class RegPasswordResponseBean extends BaseResponseBean {

	private RegPassword userinfo;

	public RegPassword getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(RegPassword userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * An inner, non-static class, so creating one in code needs an enclosing response instance, as
	 * in outer.new RegPassword().
	 */
	public class RegPassword {
		private String access_token;
		private String userid;
		private String username;
		private String completed;
		private UserInvite invit;

		public String getCompleted() {
			return completed;
		}

		public void setCompleted(String completed) {
			this.completed = completed;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public UserInvite getInvit() {
			return invit;
		}

		public void setInvit(UserInvite invit) {
			this.invit = invit;
		}

		/**
		 * Also inner, so each instance belongs to a RegPassword; its two fields are public and can
		 * be read directly or through the accessors.
		 */
		public class UserInvite {
			public boolean is_invint;
			public String noselect_areaid;
			
			public boolean is_invint() {
				return is_invint;
			}
			public void setIs_invint(boolean is_invint) {
				this.is_invint = is_invint;
			}
			public String getNoselect_areaid() {
				return noselect_areaid;
			}
			public void setNoselect_areaid(String noselect_areaid) {
				this.noselect_areaid = noselect_areaid;
			}
		}
	}

}
