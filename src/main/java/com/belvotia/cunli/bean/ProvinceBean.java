/*
 * Holds one area record (ids, name, parent id, flags and two string fields) plus a sort letter.
 * compareTo orders records by that letter when both sides have one, and by area name otherwise.
 */
package com.belvotia.cunli.bean;

import java.util.Comparator;

public class ProvinceBean implements Comparable<ProvinceBean>, Comparator<ProvinceBean>{

	private int areaId;
	private int parentId;
	private String areaName;
	private boolean child;
	private String parentArr;
	private int priority;
	private boolean isOpen;
	private String childArr;
	/**
	 * Set from outside through setSortLetter. compareTo uses it only when both beans being
	 * compared have a non-null value.
	 */
	private String sortLetter;
	
	public int getAreaId() {
		return areaId;
	}
	

	
	//显示数据拼音的首字母
    public String getSortLetter() {
            return sortLetter;
    }
    //设置数据拼音的首字母
    public void setSortLetter(String sortLetter) {
            this.sortLetter = sortLetter;
    }
	
	
	
	
	
	
	
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public boolean isChild() {
		return child;
	}
	public void setChild(boolean child) {
		this.child = child;
	}
	public String getParentArr() {
		return parentArr;
	}
	public void setParentArr(String parentArr) {
		this.parentArr = parentArr;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getChildArr() {
		return childArr;
	}
	public void setChildArr(String childArr) {
		this.childArr = childArr;
	}
	@Override
	public int compareTo(ProvinceBean arg0) {
		// When either bean has no sort letter, ordering falls back to the area name. A null
		// name on either side throws here.
		if (arg0.sortLetter == null || sortLetter == null) {
			return this.getAreaName().compareTo(arg0.getAreaName());
		}else {
		      //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            return sortLetter.compareTo(arg0.sortLetter);
		}
	}
	@Override
	public int compare(ProvinceBean lhs, ProvinceBean rhs) {
		return 0;
	}
	
	
	
	
	
	
}
