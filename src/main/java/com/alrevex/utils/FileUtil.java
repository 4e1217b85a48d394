/*
 * Path-based file helpers that accept null and report failure as false, zero or an empty string
 * instead of throwing. Deletion walks directories depth-first; the suffix helpers look only at the
 * last name component.
 */
package com.alrevex.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 目录已存在或创建成功时返回 true
     */
    public static boolean mkDirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing directory returns true at once; a path taken by a regular file fails both
        // checks.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件或目录（含其中所有文件）
     */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            // Children go first because a non-empty directory can't be deleted; their results are
            // ignored, so any leftover child makes the parent's delete, and the call, return
            // false. listFiles gives null on an I/O error.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 文件后缀，带点，例如 ".jpg"；没有后缀时返回 ""
     */
    public static String getPosifix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int index = name.lastIndexOf('.');
        // Only the name after the last separator is searched: "/a/b.tar.gz" gives ".gz", "/a.b/c"
        // gives "", and ".bashrc" gives ".bashrc".
        return index >= 0 ? name.substring(index) : "";
    }

    /**
     * 文件类型（后缀，带点）
     */
    public static String getFileType(String path) {
        return getPosifix(path);
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
