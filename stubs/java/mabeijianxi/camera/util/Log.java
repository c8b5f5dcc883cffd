// Stand-in for the mabeijianxi recorder's logger (mabeijianxi.camera.util.Log): writes to the
// Android log; the one-argument form uses the tag "VCamera".
package mabeijianxi.camera.util;

public class Log {
    private static final String TAG = "VCamera";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
