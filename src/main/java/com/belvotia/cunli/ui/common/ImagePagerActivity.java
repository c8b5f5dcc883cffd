package com.belvotia.cunli.ui.common;

import com.garbevik.heartshorelib.ui.activitys.ImageDetailPagerActivity;

/**
 * Full-screen image viewer of the app. The loan module's ImageDetailPagerActivity already does the
 * job with the same extras ("image_urls", "image_index", "from_local") and the same result (the
 * remaining list in "data" when opened with "from_local"), so this screen is that one under the
 * name the app's callers use.
 */
public class ImagePagerActivity extends ImageDetailPagerActivity {
}
