// Stand-in for the mabeijianxi small-video recorder's settings (mabeijianxi.camera.VCamera): where
// recordings go, and whether the recorder logs.
package mabeijianxi.camera;

import android.content.Context;

import java.io.File;

public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** Makes sure the recording folder exists (the app's files folder when none was set). */
    public static void initialize(Context context) {
        if (videoCachePath == null) {
            videoCachePath = context.getFilesDir().getPath() + "/";
        }
        new File(videoCachePath).mkdirs();
    }
}
