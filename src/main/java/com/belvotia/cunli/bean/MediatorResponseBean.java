package com.belvotia.cunli.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MediatorResponseBean extends  BaseResponseBean{
	
	@Expose
	private List<Mediator> list;

	 /**
	  * Static nested, so it can be created without an enclosing MediatorResponseBean instance.
	  */
	 public static class Mediator{
		@Expose
		private String mobile;
		private String huanxin_username;
		public String getHuanxin_username() {
			return huanxin_username;
		}

		public void setHuanxin_username(String huanxin_username) {
			this.huanxin_username = huanxin_username;
		}

		@Expose
		private String worktime;
		@Expose
		private String callcount;
		@Expose
		private String pic;
		/**
		 * The field name is turename, and binding by field name uses this exact spelling.
		 */
		@Expose
		private String turename;
		@Expose
		private String userid;
		
		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getTurename() {
			return turename;
		}

		public void setTurename(String turename) {
			this.turename = turename;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getWorktime() {
			return worktime;
		}

		public void setWorktime(String worktime) {
			this.worktime = worktime;
		}

		public String getCallcount() {
			return callcount;
		}

		public void setCallcount(String callcount) {
			this.callcount = callcount;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		
		
	}

	public List<Mediator> getList() {
		return list;
	}

	public void setList(List<Mediator> list) {
		this.list = list;
	} 
}
