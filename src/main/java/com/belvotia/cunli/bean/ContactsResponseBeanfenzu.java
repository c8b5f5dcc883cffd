/*
 * Holds a contacts response whose data carries two separate Contact lists, bclist and jxlist; each
 * stays null until set.
 */
package com.belvotia.cunli.bean;

import com.easemob.custom.Contact;

import java.util.List;

public class ContactsResponseBeanfenzu extends BaseResponseBean{

	private ContactsContainer data;
	
	/**
	 * Inner class, so its instances exist only with an enclosing response bean.
	 */
	public class ContactsContainer{
		private List<Contact> bclist;
		private List<Contact> jxlist;

		public List<Contact> getBclist() {
			return bclist;
		}

		public void setBclist(List<Contact> bclist) {
			this.bclist = bclist;
		}

		public List<Contact> getJxlist() {
			return jxlist;
		}

		public void setJxlist(List<Contact> jxlist) {
			this.jxlist = jxlist;
		}
		
	}

	public ContactsContainer getData() {
		return data;
	}

	public void setData(ContactsContainer data) {
		this.data = data;
	}
}
