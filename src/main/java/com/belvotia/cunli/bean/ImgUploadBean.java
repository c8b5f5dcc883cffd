/*
 * Holds one momentId with its originUri path; the sample shows a relative path, not a full URL.
 */
package com.belvotia.cunli.bean;

public class ImgUploadBean {

	/**
	 * momentId : 106038
	 * originUri : /media/images/timeline/1430803352345044645.jpeg
	 */

	public int momentId;
	public String originUri;


}
