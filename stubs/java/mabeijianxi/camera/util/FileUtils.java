// Stand-in for the mabeijianxi recorder's file helper (mabeijianxi.camera.util.FileUtils): deletes
// a recording's file or folder with everything in it.
package mabeijianxi.camera.util;

import java.io.File;

public class FileUtils {
    /** Deletes the file or folder at path; true when nothing is left there. */
    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete() || !f.exists();
    }
}
