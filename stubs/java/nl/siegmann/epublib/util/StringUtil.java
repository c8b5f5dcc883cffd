// Stand-in for epublib's string helper (nl.siegmann.epublib.util.StringUtil): the one check the app
// uses.
package nl.siegmann.epublib.util;

public class StringUtil {
    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
