/*
 * Loads bitmaps for scanning and previews: a video frame thumbnail, optionally cropped and scaled
 * to a given size, and a local image decoded at a power-of-two sample size so its longer side fits
 * a limit.
 */
package com.elsabex.scan.android.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 图片工具：视频缩略图、按尺寸采样读取图片
 */
public class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * 获取视频的缩略图
	 *
	 * @param videoPath 视频的路径
	 * @param width     指定输出视频缩略图的宽度（小于等于0时不缩放）
	 * @param height    指定输出视频缩略图的高度（小于等于0时不缩放）
	 * @param kind      MediaStore 中的 MINI_KIND 或 MICRO_KIND
	 * @return 指定大小的视频缩略图，取不到时为 null
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// A non-positive width or height returns the raw frame unscaled. A null frame passes
		// straight through.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// The recycle option frees the full-size frame once the thumbnail has been extracted.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 读取本地图片，长边不超过 maxSize（按2的幂采样）
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		int longSide = Math.max(options.outWidth, options.outHeight);
		// Example: a 4000x3000 image with maxSize 1024 gives 4000 > 1024, then 2000 > 1024, then
		// 1000 ≤ 1024, so sample is 4. If maxSize ≤ 0, the loop is skipped and sample stays 1.
		while (maxSize > 0 && longSide / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
