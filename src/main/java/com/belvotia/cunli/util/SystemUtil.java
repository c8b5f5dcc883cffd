package com.belvotia.cunli.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen measures: sizes as a share of the screen width, dp to pixels, status bar and usable
 * screen height.
 */
public class SystemUtil {

    /**
     * @return percent per cent of the screen width, in pixels (100 gives the whole width)
     */
    public static int getGoalWidth(int percent, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps precision; 1080 px at 33 gives 35640 / 100 = 356.
        return dm.widthPixels * percent / 100;
    }

    public static int dipToPxInt(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding as DensityUtil.dip2px: adding 0.5 before the cast rounds to nearest.
        return (int) (dip * density + 0.5f);
    }

    /**
     * @return the height of the status bar in pixels, or 0 when the system does not tell it
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is 0 before layout or in a full-screen window, hence the
        // fallback.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @return the height of the screen without the navigation bar, in pixels
     */
    public static int getScreenHeightWithoutVirtualBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics leaves out system decorations such as the navigation bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
