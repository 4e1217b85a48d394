/*
 * Checks whether a bitmap can be used, writes bitmaps to disk as PNG or JPEG chosen by the file
 * extension, and encodes them to JPEG bytes in memory. Both encoders use the same quality
 * constant.
 */
package com.alrevex.utils.medias.bitmaps;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 保存、转换
 */
public class BitmapUtil {

    /**
     * Applies to JPEG only; PNG is lossless and ignores the quality value.
     */
    private static final int QUALITY = 85;

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * 保存到文件（.png 保存为 PNG，其它为 JPEG），成功返回 true
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (!isUsable(bitmap) || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent directories are created first; if that fails, false is returned before
        // any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result; an IOException while opening or flushing gives false
            // instead.
            boolean ok = bitmap.compress(format, QUALITY, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on every path, and close errors are ignored because the result
            // is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * JPEG 字节
     */
    public static byte[] toBytes(Bitmap bitmap) {
        // No usability check here; the caller must pass a non-null, unrecycled bitmap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}
