package com.belvotia.cunli.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the entries of a folder.
 */
public class GetFilesUtils {

    private static GetFilesUtils instance;

    public static synchronized GetFilesUtils getInstance() {
        if (instance == null) {
            instance = new GetFilesUtils();
        }
        return instance;
    }

    /**
     * @return one map per entry of the folder, sorted by name, with "fName", "fPath" (absolute
     * path), "fIsDir" (Boolean) and "fFileType" (extension in lower case, "" for folders and
     * names without one); null when path is no folder
     */
    public List<Map<String, Object>> getSonNode(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles is also null for a folder that cannot be read, so that case also gives null.
        if (!dir.isDirectory() || files == null) {
            return null;
        }
        // Files sort by path as File.compareTo orders them, so upper case comes before lower case
        // on Android.
        Arrays.sort(files);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (File file : files) {
            Map<String, Object> node = new HashMap<String, Object>();
            String name = file.getName();
            node.put("fName", name);
            node.put("fPath", file.getAbsolutePath());
            node.put("fIsDir", file.isDirectory());
            // The last dot counts: "a.tar.gz" gives "gz", ".nomedia" gives "nomedia", "name."
            // gives "".
            int dot = name.lastIndexOf('.');
            // Locale.US keeps lower-casing the same whatever the device language.
            node.put("fFileType", file.isDirectory() || dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US));
            list.add(node);
        }
        return list;
    }
}
