// Stand-in for the mabeijianxi recorder's device helper (mabeijianxi.camera.util.DeviceUtils).
package mabeijianxi.camera.util;

import android.os.Build;

public class DeviceUtils {
    /** Whether the device runs Android 4.1 (Jelly Bean) or later. */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
