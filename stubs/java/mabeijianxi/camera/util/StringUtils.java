// Stand-in for the mabeijianxi recorder's string helper (mabeijianxi.camera.util.StringUtils).
package mabeijianxi.camera.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
