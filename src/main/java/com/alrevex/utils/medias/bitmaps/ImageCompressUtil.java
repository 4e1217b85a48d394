/*
 * Decodes an image file toward a target short side in two stages: power-of-two subsampling during
 * decode, then an exact matrix scale. The EXIF rotation from readDegree goes into the same matrix,
 * so one createBitmap call does both. The intermediate bitmap is recycled whenever a new one is
 * produced.
 */
package com.alrevex.utils.medias.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片压缩：短边缩到 1080 / 720 像素以内，按 EXIF 方向旋转
 */
public class ImageCompressUtil {

    public static Bitmap compressImageTo1080P(String path) {
        return compress(path, 1080);
    }

    public static Bitmap compressImageTo720P(String path) {
        return compress(path, 720);
    }

    private static Bitmap compress(String path, int maxShortSide) {
        if (path == null || path.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels; an unreadable file leaves
        // non-positive dimensions and returns null below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles only while the halved short side stays at or above the target, so decoding never
        // drops below it. For a 4000 px short side and 1080: 2000 ≥ 1080 gives 2, then 1000 < 1080
        // stops, decoding about 2000 px.
        while (shortSide / (sampleSize * 2) >= maxShortSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int decodedShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 1080 / 2000 = 0.54; images already at or under the target are
        // never enlarged.
        if (decodedShort > maxShortSide) {
            float scale = (float) maxShortSide / decodedShort;
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // With no scale and no rotation, the decoded bitmap is returned without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Recycles only when a distinct bitmap came back, so the returned result is never
        // recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure rotations map to angles; flipped or transposed orientations and
            // a missing tag give 0, so mirroring is not corrected.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block means no rotation.
            return 0;
        }
    }
}
