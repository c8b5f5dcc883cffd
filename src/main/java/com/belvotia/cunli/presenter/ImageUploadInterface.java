/*
 * Callback for image uploads: success with a string list, or a failure code and text.
 */
package com.belvotia.cunli.presenter;

import java.util.List;

public interface ImageUploadInterface {
	void OnImagesUploadSuccess(List<String> successInfo);

	void OnImagesUploadFail(int errorCode, String failInfo);
}
