/*
 * Holds a contact-group response: data wraps grouplist, a list of ContactsGroup entries whose four
 * fields are all strings.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class ContactsGroupBean extends BaseResponseBean{

	private ContactsGroupList data;
	
	public class ContactsGroupList{
		private List<ContactsGroup> grouplist;

		/**
		 * The accessors are named getList/setList, but the field is grouplist; any binding by
		 * field name must use grouplist.
		 */
		public List<ContactsGroup> getList() {
			return grouplist;
		}

		public void setList(List<ContactsGroup> list) {
			this.grouplist = list;
		} 
	}
	/**
	 * group_name 代表组名  
	 * p_count  说明组内人数
	 * mark 说明备注
	 * areaids 组id
	 */
	public class ContactsGroup{
		private String group_name;
		/**
		 * Stored as a string, so callers that need the member count as a number must parse it
		 * first.
		 */
		private String p_count;
		private String mark;
		private String areaids;
		public String getGroup_name() {
			return group_name;
		}
		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}
		public String getP_count() {
			return p_count;
		}
		public void setP_count(String p_count) {
			this.p_count = p_count;
		}
		public String getMark() {
			return mark;
		}
		public void setMark(String mark) {
			this.mark = mark;
		}
		public String getAreaids() {
			return areaids;
		}
		public void setAreaids(String areaids) {
			this.areaids = areaids;
		}
		
		
	}
	public ContactsGroupList getData() {
		return data;
	}

	public void setData(ContactsGroupList data) {
		this.data = data;
	}
}
