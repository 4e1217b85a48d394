/*
 * Turns bitmaps into files or PNG bytes and draws several bitmaps onto one canvas. bitmapToFile is
 * the shared writer. saveBitmapToLocal calls it with a timestamped PNG name under
 * Constants.CODE_PATH and judges success by the file size. resourceToByte decodes a resource and
 * hands the result to bitmapToByte. getCombineBitmaps pairs each bitmap with the BitmapEntity at
 * the same index.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.normelin.royal.bean.BitmapEntity;
import com.normelin.royal.tools.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片保存、转换、拼接
 */
public class BitmapUtil {

    /**
     * 把图片写到 dirPath/fileName（.png 存 PNG，否则 JPEG），并通知媒体库；
     * 返回该文件，写入失败时文件不存在或为空
     */
    public static File bitmapToFile(Bitmap bitmap, String dirPath, String fileName, Context context) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // The extension check ignores case, so "A.PNG" is saved as PNG. Any other name, including
        // ".jpg" or no extension, is saved as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest quality. PNG is lossless and ignores this value.
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The media-scan broadcast is sent whenever the file exists, even if compress wrote
        // nothing. A null context only skips the scan.
        if (context != null && file.exists()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }

    /**
     * 保存到本地图片目录，返回文件路径，失败返回 null
     */
    public static String saveBitmapToLocal(Activity activity, Bitmap bitmap) {
        // The millisecond timestamp keeps names apart between calls. Two saves in the same
        // millisecond share a name, and the later one overwrites the earlier.
        File file = bitmapToFile(bitmap, Constants.CODE_PATH, "IMG_" + System.currentTimeMillis() + ".png", activity);
        // An empty file counts as failure, because bitmapToFile returns the File object even when
        // writing failed.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 图片转 PNG 字节
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 资源图片转 PNG 字节
     */
    public static byte[] resourceToByte(Context context, int resId) {
        return bitmapToByte(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * 按 entity 给出的位置把多张图拼成一张（群头像），画布大小取所有位置的外边界
     */
    public static Bitmap getCombineBitmaps(List<BitmapEntity> entityList, Bitmap... bitmaps) {
        // Starting at 1 keeps createBitmap valid when the list is empty, since it rejects zero
        // sizes; the result is then a 1x1 canvas.
        int width = 1;
        int height = 1;
        for (BitmapEntity entity : entityList) {
            // The canvas extends to the rightmost and lowest entity edge, rounded up. For example,
            // x = 10.5 with width 20 gives ceil(30.5) = 31.
            width = Math.max(width, (int) Math.ceil(entity.x + entity.width));
            height = Math.max(height, (int) Math.ceil(entity.y + entity.height));
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.parseColor("#DDDDDD"));
        // Entries beyond the shorter of the two lengths are ignored, and null bitmaps leave the
        // grey background showing. Bitmaps are drawn at their own size at the entity's x/y; entity
        // width and height only size the canvas.
        int count = Math.min(entityList.size(), bitmaps.length);
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] != null) {
                BitmapEntity entity = entityList.get(i);
                canvas.drawBitmap(bitmaps[i], entity.x, entity.y, null);
            }
        }
        return newBitmap;
    }
}
