package com.belvotia.cunli.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a picture (mostly an avatar) cut to a round shape.
 */
public class ImageloaderDisplayRoundImg {

    private static DisplayImageOptions options;

    /**
     * A url made only of digits is the id of a bundled drawable (e.g. "2130838238").
     */
    public static void show(String url, ImageView imageView) {
        // Built on the first call and reused by every later one.
        if (options == null) {
            // A 1000 px corner radius exceeds half of an avatar's size, so the corners join into a
            // circle.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .build();
        }
        Utiles.loader(imageView.getContext()).displayImage(Utiles.toUri(url), imageView, options);
    }
}
