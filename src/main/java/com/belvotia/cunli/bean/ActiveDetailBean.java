/*
 * Plain data holder for one detail record. Each private field has one getter and one setter that
 * pass the value straight through, with no validation, defaults or derived values.
 */
package com.belvotia.cunli.bean;

public class ActiveDetailBean {

	private String actDesc;
	/**
	 * actStartTime and actEndTime are long timestamps, while actTime is a separate String; setting
	 * one never updates the others.
	 */
	private long actEndTime;
	private String actName;
	private String actPlace;
	/**
	 * actPics is a single String, not a list, so any splitting into several pictures happens in
	 * calling code.
	 */
	private String actPics;
	private long actStartTime;
	private String actTime;
	private int applyCount;
	/**
	 * The int fields such as areaId, id, uid and status read 0, and the long fields 0L, until
	 * their setters are called.
	 */
	private int areaId;
	private int commentCount;
	/**
	 * The field and its getGmtCareted and setGmtCareted accessors share this spelling, so a rename
	 * has to change all three together.
	 */
	private long gmtCareted;
	private long gmtModified;
	private int id;
	private int status;
	private int uid;
	private int views;
	private String actLink;
	/**
	 * actDescHtml and actDesc are independent; neither setter fills the other.
	 */
	private String actDescHtml;
	private String shareUrl;

	public String getActDescHtml() {
		return actDescHtml;
	}

	public void setActDescHtml(String actDescHtml) {
		this.actDescHtml = actDescHtml;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getActEndTime() {
		return actEndTime;
	}

	public void setActEndTime(long actEndTime) {
		this.actEndTime = actEndTime;
	}

	public long getActStartTime() {
		return actStartTime;
	}

	public void setActStartTime(long actStartTime) {
		this.actStartTime = actStartTime;
	}

	public long getGmtCareted() {
		return gmtCareted;
	}

	public void setGmtCareted(long gmtCareted) {
		this.gmtCareted = gmtCareted;
	}

	public long getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(long gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getActDesc() {
		return actDesc;
	}

	public void setActDesc(String actDesc) {
		this.actDesc = actDesc;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActPlace() {
		return actPlace;
	}

	public void setActPlace(String actPlace) {
		this.actPlace = actPlace;
	}

	public String getActPics() {
		return actPics;
	}

	public void setActPics(String actPics) {
		this.actPics = actPics;
	}

	public String getActTime() {
		return actTime;
	}

	public void setActTime(String actTime) {
		this.actTime = actTime;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}


	public String getActLink() {
		return actLink;
	}

	public void setActLink(String actLink) {
		this.actLink = actLink;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}
}
