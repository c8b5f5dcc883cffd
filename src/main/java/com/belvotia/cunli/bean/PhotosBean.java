/*
 * Holds one entry's id, momentId, originUri path, and creation and modification times as long
 * values, matching the sample shown.
 */
package com.belvotia.cunli.bean;

public class PhotosBean {

	/**
	 * gmtCreated : 1429583735834
	 * gmtModified : 1429583735834
	 * id : 106953
	 * momentId : 104591
	 * originUri : /media/images/timeline/14295837337765224635.jpg
	 */

	public long gmtCreated;
	public long gmtModified;
	public int id;
	public int momentId;
	public String originUri;


}
