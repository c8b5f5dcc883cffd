package com.garbevik.heartshorelib.tools;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Small view helpers of the loan module.
 */
public class OtherTools {

    /**
     * dp to pixels on this device's screen density.
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px and 3 dp gives
        // 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Loads an image (http://, file://, drawable://) into the view through Universal Image Loader,
     * which the application initialises.
     */
    public static void toImageLoage(String url, ImageView imageView) {
        // ImageLoader must be initialised before the first call.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
