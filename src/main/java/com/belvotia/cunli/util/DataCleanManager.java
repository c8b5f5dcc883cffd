package com.belvotia.cunli.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache folders.
 */
public class DataCleanManager {

    /**
     * @return the size in bytes of the file or of everything below the folder (0 for null)
     */
    public static long getFolderSize(File file) {
        // A missing file and a null argument both count as 0, so the recursion below needs no
        // checks of its own.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles answers null for a folder it cannot read; such a folder adds 0 instead of
        // failing.
        if (children != null) {
            for (File child : children) {
                // Only files add bytes; each nested folder adds just the sum of what is below it.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * @return the size as "0B", "12.5KB", "3.2MB" or "1.1GB"
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024, e.g. 1536 bytes gives 1.5 and so "1.5KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the fraction is cut off, e.g. 512.7 gives "512B".
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        return round(gigaByte) + "GB";
    }

    /**
     * Deletes everything below the folder, keeping the folder itself.
     *
     * @return true when all of it was deleted (also for a missing folder)
     */
    public static Boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder must be emptied first because File.delete removes only empty folders.
                if (child.isDirectory()) {
                    ok &= deleteDir(child);
                }
                // One failure makes ok false, but the loop still tries every remaining entry.
                ok &= child.delete();
            }
        }
        return ok;
    }

    private static String round(double value) {
        // Rounds half up to one decimal, e.g. 1.25 gives "1.3"; toPlainString never uses exponent
        // form.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
