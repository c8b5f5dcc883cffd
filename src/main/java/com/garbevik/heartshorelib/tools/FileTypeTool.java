package com.garbevik.heartshorelib.tools;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * Names the kind of files being uploaded, for the upload message ("图片", "视频", "音频" or "文件").
 */
public class FileTypeTool {

    private static FileTypeTool fileTypeTool;

    public static synchronized FileTypeTool getInstance() {
        if (fileTypeTool == null) {
            fileTypeTool = new FileTypeTool();
        }
        return fileTypeTool;
    }

    /**
     * @return the common kind of all the files; "文件" when they differ or are unknown
     */
    public String getFilesType(File[] files) {
        // kind stays null until the first file has been seen.
        String kind = null;
        if (files != null) {
            for (File file : files) {
                String k = getFileType(file);
                if (kind == null) {
                    kind = k;
                } else if (!kind.equals(k)) {
                    // For example, one .jpg and one .mp4 give "文件", while two .jpg files give
                    // "图片".
                    return "文件";
                }
            }
        }
        // A null or empty array gives "文件".
        return kind == null ? "文件" : kind;
    }

    private String getFileType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The kind comes from the file name's extension through the JDK's name map; the contents
        // are never read. An unknown extension gives null.
        String type = fileNameMap.getContentTypeFor(file.getName());
        if (type == null) {
            return "文件";
        } else if (type.startsWith("image/")) {
            return "图片";
        } else if (type.startsWith("video/")) {
            return "视频";
        } else if (type.startsWith("audio/")) {
            return "音频";
        }
        return "文件";
    }
}
