/*
 * Response holder with a result flag and a list of ImgUploadBean entries as its data.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class ImageObj {
	public boolean result;
	public List<ImgUploadBean> data;
}
