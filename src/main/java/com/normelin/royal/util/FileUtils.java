/*
 * Path-string helpers around java.io.File for checking, naming, deleting, copying, sizing and
 * opening files. Deletion recurses: DeleteFolder dispatches to deleteFile or deleteDirectory, and
 * deleteDirectory calls both for its children. Size queries add up bytes through getFileSizes and
 * convert them with formetFileSize using the SIZETYPE_ constants, while FormetFileSize chooses a
 * unit on its own for display. Most methods return false, "" or 0 for a null path instead of
 * throwing.
 */
package com.normelin.royal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 文件操作：判断、删除、复制、大小统计、打开
 */
public class FileUtils {

    /** 大小单位：1 B，2 KB，3 MB，4 GB */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Lower-case extensions with their leading dot, compared by isVideoFile against the output of
     * getFileType.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb", ".rm", ".mpeg", ".mpg", ".m4v", ".ts", ".webm"};

    public static boolean fileIsExists(String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            return new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /** 扩展名（带 "."），没有扩展名时返回 "" */
    public static String getFileType(String filePath) {
        if (filePath == null) {
            return "";
        }
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // Only the last path segment is searched, so dots in directory names are ignored. For
        // example, "a.b/c.tar.gz" gives ".gz", and ".nomedia" gives ".nomedia".
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** 不带扩展名的文件名 */
    public static String getFileNameNoPosifix(String filePath) {
        if (filePath == null) {
            return "";
        }
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // The test is dot > 0, unlike getFileType, so a name that starts with a dot, such as
        // ".nomedia", is returned whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 带扩展名的文件名 */
    public static String getFileLeng(String filePath) {
        if (filePath == null) {
            return "";
        }
        return new File(filePath).getName();
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // Directories and missing paths return false; only plain files are deleted.
        return file.isFile() && file.exists() && file.delete();
    }

    /** 删除目录及其中所有文件 */
    public static boolean deleteDirectory(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // flag takes each child's result in turn. The loop stops at the first failure,
                    // so later siblings are left in place.
                    flag = deleteFile(file.getAbsolutePath());
                } else {
                    flag = deleteDirectory(file.getAbsolutePath());
                }
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // The directory itself is removed last because File.delete fails on a directory that still
        // has entries.
        return dirFile.delete();
    }

    /** 删除文件或目录 */
    public static boolean DeleteFolder(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return file.isFile() ? deleteFile(filePath) : deleteDirectory(filePath);
    }

    public static boolean copyFile(String oldPath, String newPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File oldFile = new File(oldPath);
            // A missing source or a directory returns false before any target folder is created.
            if (!oldFile.exists() || !oldFile.isFile()) {
                return false;
            }
            File newFile = new File(newPath);
            if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            in = new FileInputStream(oldFile);
            // An existing file at newPath is truncated and overwritten.
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // Both streams are closed in finally after this result is fixed. Errors from close are
            // ignored and do not change the return value.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** 文件或目录的大小，按 sizeType 换算 */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        long blockSize = 0;
        if (file.exists()) {
            // A path that does not exist counts as 0 bytes rather than an error.
            blockSize = file.isDirectory() ? getFileSizes(file) : file.length();
        }
        return formetFileSize(blockSize, sizeType);
    }

    /** 多个文件或目录的大小之和 */
    public static double getFileOrFilesSize(List<String> filePaths, int sizeType) {
        long blockSize = 0;
        if (filePaths != null) {
            for (String path : filePaths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (file.exists()) {
                    // Each listed path is counted on its own. A duplicate path, or a file listed
                    // directly and also inside a listed folder, adds its size twice.
                    blockSize += file.isDirectory() ? getFileSizes(file) : file.length();
                }
            }
        }
        return formetFileSize(blockSize, sizeType);
    }

    /**
     * Recursively adds up file lengths. Directories contribute only their contents, and a folder
     * whose listFiles returns null adds 0.
     */
    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFileSizes(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Each unit step divides by 1024 once more; for example, 1572864 bytes with SIZETYPE_MB gives
     * 1.5. An unknown sizeType falls back to plain bytes.
     */
    private static double formetFileSize(long fileS, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return fileS / 1024.0;
            case SIZETYPE_MB:
                return fileS / 1048576.0;
            case SIZETYPE_GB:
                return fileS / 1073741824.0;
            case SIZETYPE_B:
            default:
                return fileS;
        }
    }

    /** 字节数转成 B、KB、MB、GB 文字 */
    public static String FormetFileSize(long fileS) {
        // "#.00" always prints two decimals, so 1536 bytes becomes "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS <= 0) {
            return "0B";
        }
        // Each unit is used from 1 up to just under 1024 of it. For example, 1023 gives "1023B"
        // and 1024 gives "1.00KB".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format(fileS / 1024.0) + "KB";
        } else if (fileS < 1073741824) {
            return df.format(fileS / 1048576.0) + "MB";
        }
        return df.format(fileS / 1073741824.0) + "GB";
    }

    /** 按扩展名判断是否为视频文件 */
    public static boolean isVideoFile(Context context, String filePath) {
        // Only the extension decides the result, compared without regard to case. A path without
        // an extension gives "" and returns false.
        String type = getFileType(filePath).toLowerCase(Locale.US);
        for (String videoType : VIDEO_TYPES) {
            if (videoType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** 用系统中能打开该类型文件的应用打开 */
    public static void openFile(Context context, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        String ext = getFileType(filePath);
        String mime = ext.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US)) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app can handle the intent, a toast is shown instead of letting the
            // exception escape.
            com.normelin.royal.tools.AppTools.showToast(context, "没有可以打开该文件的应用");
        }
    }
}
