package com.belvotia.cunli.ui.upimage;

import android.content.Intent;
import android.net.Uri;

/**
 * Callbacks for taking a photo, cropping it and compressing it; exactly one of onCancel or
 * onFailed ends an unsuccessful run.
 */
public interface CropHandler {

    /**
     * @return cropping params
     */
    CropParams getCropParams();

    /**
     * Handle raw photo which  cropping need.
     *
     * @param data
     * @param requestCode
     */
    void handleIntent(Intent data, int requestCode);

    void onPhotoCropped(Uri uri);
    
    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);
}
