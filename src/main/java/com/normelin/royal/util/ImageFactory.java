/*
 * Decodes image files within a size limit and compresses bitmaps to JPEG bytes, through one lazily
 * created shared instance. scaleBitmap first reads only the bounds with getBitmapWH. It then picks
 * a power-of-two sample size, decodes the file, and scales exactly when the decoded image is still
 * larger than the limit.
 */
package com.normelin.royal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片缩放与压缩
 */
public class ImageFactory {

	private static ImageFactory intance;

	public static synchronized ImageFactory getIntance() {
		if (intance == null) {
			intance = new ImageFactory();
		}
		return intance;
	}

	/** 只读取图片的宽高 */
	public BitmapFactory.Options getBitmapWH(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		return options;
	}

	/** 按不超过 maxWidth x maxHeight 采样解码图片, 失败返回 null */
	public Bitmap scaleBitmap(String filePath, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = getBitmapWH(filePath);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int inSampleSize = 1;
			// The sample size doubles while halving once more would still reach the limit on
			// either side. For example, 4000x3000 with a 1000x1000 limit: 2000 >= 1000 gives 2,
			// 1000 >= 1000 gives 4, then 500 and 375 stop the loop, so the file decodes near
			// 1000x750.
			while (options.outWidth / (inSampleSize * 2) >= maxWidth || options.outHeight / (inSampleSize * 2) >= maxHeight) {
				inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap == null) {
				return null;
			}
			// The scale is capped at 1, so images are never enlarged. Using the tighter ratio
			// keeps the aspect ratio, and each side stays at least 1 pixel.
			float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
			if (scale < 1f) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				// createScaledBitmap can return the source itself when the size is unchanged, so
				// only a distinct source is recycled.
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				return scaled;
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding or scaling gives null rather than a crash.
			return null;
		}
	}

	/** 按质量(0~1)压缩为 JPEG 字节 */
	public byte[] compressImageByte2(Bitmap bitmap, double quality) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// quality 0.8 becomes 80. The value is truncated, so 0.999 gives 99.
		bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), os);
		return os.toByteArray();
	}
}
