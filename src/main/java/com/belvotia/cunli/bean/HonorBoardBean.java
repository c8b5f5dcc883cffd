/*
 * Holds an honor-board response: data wraps honorlist, a list of Honor records made of string
 * fields, including a pic string.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class HonorBoardBean extends BaseResponseBean{

	private HonorBoardList data;
	
	public class HonorBoardList{
		private List<Honor> honorlist;

		/**
		 * The accessors are named getList/setList, but the field is honorlist.
		 */
		public List<Honor> getList() {
			return honorlist;
		}

		public void setList(List<Honor> list) {
			this.honorlist = list;
		}
	}
	
	/**
	 * Inner class, so each instance is tied to an enclosing HonorBoardBean.
	 */
	public class Honor{
		private String honoruserid;
		private String honorname;
		/**
		 * The level is a string, so ordering honors by level needs parsing or a string rule chosen
		 * by the caller.
		 */
		private String honorlevel;
		private String addtime;
		private String introduce;

        /**
         * itemid and look are declared below these accessors. In Java the order of field
         * declarations does not affect methods, so these getters work wherever the fields sit.
         */
        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getLook() {
            return look;
        }

        public void setLook(String look) {
            this.look = look;
        }

        private String itemid;
        private String look;



        private String pic;
        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }


        public String getHonoruserid() {
			return honoruserid;
		}
		public void setHonoruserid(String honoruserid) {
			this.honoruserid = honoruserid;
		}
		public String getHonorname() {
			return honorname;
		}
		public void setHonorname(String honorname) {
			this.honorname = honorname;
		}
		public String getHonorlevel() {
			return honorlevel;
		}
		public void setHonorlevel(String honorlevel) {
			this.honorlevel = honorlevel;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getIntroduce() {
			return introduce;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}

	public HonorBoardList getData() {
		return data;
	}

	public void setData(HonorBoardList data) {
		this.data = data;
	}
}
