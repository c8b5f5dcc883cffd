package com.belvotia.cunli.ui.upimage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * How CropHelper treats a picture, and the file it writes the result to (uri). enable: crop it
 * (to a square of outputX x outputY); compress: shrink a picture that is not cropped.
 */
public class CropParams {

    public static final int DEFAULT_OUTPUT = 300;

    public Uri uri;
    public boolean enable = true;
    public boolean compress = false;
    public int outputX = DEFAULT_OUTPUT;
    public int outputY = DEFAULT_OUTPUT;

    public CropParams(Context context) {
        // Each new CropParams sets CropHelper's shared folder. clearCacheDir deletes everything in
        // it.
        CropHelper.cacheDir = new File(context.getApplicationContext().getCacheDir(), "cropped");
        refreshUri();
    }

    /**
     * Takes a new result file, so a new picture does not overwrite the last one.
     */
    public void refreshUri() {
        File dir = CropHelper.cacheDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so a later call gives a different file.
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
