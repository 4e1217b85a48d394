package com.elsabex.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.normelin.royal.tools.AppTools;

public class MBaseViewUtils {

	/**
	 * Renders the view into a bitmap and saves it. Returns the saved path, or "" if saving throws.
	 * The drawing cache is turned off after saving, whether or not it succeeds.
	 */
	public static String viewScreenshot(View v) {
		String path  = "";
		// 开启绘图缓存  
		v.setDrawingCacheEnabled(true);

		// 设置绘图缓存的质量  
		v.setDrawingCacheQuality(v.DRAWING_CACHE_QUALITY_HIGH);

		// 设置绘制缓存背景颜色  
		v.setDrawingCacheBackgroundColor(Color.WHITE);

		//创建一个位图的引用  
		Bitmap bitmap = loadBitmapFromView(v);

		try {
			path = AppTools.saveImage(bitmap, null, v.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 保存结束后销毁缓存  
			v.setDrawingCacheEnabled(false);
			v.destroyDrawingCache();
		}
		return path;
	}

	private static Bitmap loadBitmapFromView(View v) {
		v.getLeft();
		v.getTop();
		Bitmap screenshot;
		// Bitmap.createBitmap throws when the width or height is 0, so call this only after the
		// view has been laid out.
		screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		// Fills with white first so transparent areas come out white in the saved image.
		c.drawColor(Color.WHITE);
		v.draw(c);
		return screenshot;
	}
}
