/*
 * Flat record with author, area, content, picture and reply-target fields. It declares linkId and
 * linkid as two separate ints that are never kept in step.
 */
package com.belvotia.cunli.bean;

public class MinepAndcommBean {
	public int areaId;
	public String areaName;
	public String content;
	public int gender;
	public long gmtCreated;
	public int linkId;
	public int linkid;
	public String pic;
	public String realName;
	public String replayToRealName;
	public int replayToUid;
	public int uid;
	public String userImg;
}
