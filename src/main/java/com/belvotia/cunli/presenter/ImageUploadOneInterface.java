/*
 * Single-result variant: success gives one name string; failure gives a code and text.
 */
package com.belvotia.cunli.presenter;

public interface ImageUploadOneInterface {
    void OnImagesUploadSuccess(String name);

    void OnImagesUploadFail(int errorCode, String failInfo);
}
