/*
 * Named group with its list of child strings. The constructor overwrites both defaults, so a null
 * argument leaves that field null.
 */
package com.belvotia.cunli.bean;

import java.util.ArrayList;

public class ElvObject {
	public String groupName ="";
	public ArrayList<String> childs= new ArrayList<String>();
	public ElvObject(String groupName,ArrayList<String> childs){
		this.groupName = groupName;
		this.childs  = childs;
	}
}
