/*
 * Holds one chat contact's profile and unread count. equals, hashCode and compare all key on the
 * account name, while compareTo orders by sort letter or real name, so set lookups and list
 * sorting go by different fields.
 */
package com.easemob.custom;

import java.util.Comparator;

public class Contact implements Comparable<Contact>,	Comparator<Contact> {
	// 用户ID
	private String userid;
	// 用户头像路径
	private String pic;
	// 用户真实姓名
	private String truename;
	// 错化后的姓
	private String sortLetter;
	// 工作区域名称
	private String workareaname;
	// 工作区域名称连
	private String all_workareaname;

	// 用户帐号
	private String huanxin_username;

	private String huanxin_header;	

	private int unreadMsgCount;
	
	public String getAll_workareaname() {
		return all_workareaname;
	}

	public void setAll_workareaname(String all_workareaname) {
		this.all_workareaname = all_workareaname;
	}

	public String getWorkareaname() {
		return workareaname;
	}

	public void setWorkareaname(String workareaname) {
		this.workareaname = workareaname;
	}

	public Contact() {
		super();
	}

	public Contact(String truename) {
		super();
		this.truename = truename;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getHuanxin_username() {
		return huanxin_username;
	}

	public String getHuanxin_header() {
		return huanxin_header;
	}

	public void setHuanxin_header(String huanxin_header) {
		this.huanxin_header = huanxin_header;
	}

	/**
	 * The avatar accessors read and write the same pic field, so setting an avatar replaces the
	 * picture path and the other way round.
	 */
	public String getHuanxin_avatar() {
		return pic;
	}

	public void setHuanxin_avatar(String huanxin_avatar) {
		this.pic = huanxin_avatar;
	}

	/**
	 * The nickname accessors share the truename field in the same way.
	 */
	public String getHuanxin_nickname() {
		return truename;
	}

	public void setHuanxin_nickname(String huanxin_nickname) {
		this.truename = huanxin_nickname;
	}

	@Override
	public int compare(Contact o1, Contact o2) {
		return o1.getHuanxin_username().compareTo(o2.getHuanxin_username());
	}

	@Override
	public boolean equals(Object o) {

		// Casts the argument to Contact and compares account names, so the argument must be a
		// Contact and this contact's account name must be non-null.
		return this.getHuanxin_username().equals(
				((Contact) o).getHuanxin_username());
	}

	@Override
	public int hashCode() {
		// A null account name hashes to 0; otherwise the hash comes from the same account name
		// that equals compares.
		return huanxin_username == null ? 0 : huanxin_username.hashCode();
	}

	public void setHuanxin_username(String huanxin_username) {
		this.huanxin_username = huanxin_username;
	}

	@Override
	public int compareTo(Contact another) {
		// When the other contact has no sort letter, this falls back to comparing real names;
		// otherwise the two sort letters decide, so "A" sorts before "B".
		if (another.sortLetter == null) {
			return this.truename.compareTo(another.truename);
		}
		return this.sortLetter.compareTo(another.sortLetter);
	}

}
