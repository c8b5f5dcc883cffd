package com.belvotia.cunli.presenter;

/**
 * Presenter of a single-picture upload for an ImageUploadOneInterface. The one screen that holds
 * it (RegisterStepPhotoActivity) only declares it and uploads through util.xutil itself, so it
 * has no members yet.
 */
public class ImageUploadOnePresenter {
}
