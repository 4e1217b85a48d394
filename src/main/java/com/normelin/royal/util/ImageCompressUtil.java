/*
 * Loads an image file as a downscaled ARGB_4444 Bitmap. compressImage decodes non-PNG/GIF files
 * tile by tile with BitmapRegionDecoder, subsampling each tile by a power of two. It draws the
 * tiles into a target whose short side is 1080 and whose pixel count is capped at 2,073,600, and
 * it applies the EXIF orientation through the canvas. PNG and GIF files, and any exception in the
 * tiled path, go to compressUseBitmapFactory instead, which picks a sample size from the image
 * bounds alone. compressImageTo720P uses that same path with a 1280×720 budget and then rotates by
 * the EXIF angle.
 */
package com.normelin.royal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.normelin.royal.tools.AppTools;

import java.io.IOException;

/**
 * 使用加载大图的方法实现图片的压缩
 *
 */
public class ImageCompressUtil {

	private static final Bitmap.Config sBitmapConfig = Bitmap.Config.ARGB_4444; 
	/**
	 * Edge length, in decoded pixels, of each square tile; each tile covers block × sampleSize
	 * source pixels.
	 */
	private static final int block=400;
	
	
	public static Bitmap compressImage(String filename){
		
			/*
			 使用BitmapRegionDecoder分块加载大图片，加载失败时改用BitmapFactory加载。
			*/
			

			if (AppTools.isEmpty(filename)) {
				return null;
			}
			//png和gif文件直接使用BitMapFactory加载图片

			if (filename.toLowerCase().endsWith(".png")
					|| filename.toLowerCase().endsWith(".gif")) {
				return compressUseBitmapFactory(filename, 2073600);
			} else {
				int sizeMax = 2073600;
				BitmapRegionDecoder decoder=null;

				try {

					decoder = BitmapRegionDecoder.newInstance(filename,false);
					if (decoder == null) {
						return null;
					}

					int wideth = decoder.getWidth();
					int height = decoder.getHeight();

					if (wideth <= 0 || height <= 0) {
						return null;
					}

					// Always 1080, because getMinSize ignores its arguments.
					int size = getMinSize(wideth, height);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					options.inPreferredConfig = sBitmapConfig;
					//更改加载比例，短边缩放为size
					int scaleWidth;
					int scaleHeight;
					// The short side becomes size and the long side keeps the aspect ratio; for
					// example, 4000×3000 gives 1440×1080.
					if (wideth > height) {
						scaleWidth = wideth * size / height; // 修改后的宽度
						scaleHeight = size; // 修改后的高度
					} else {
						scaleWidth = size; // 修改后的宽度
						scaleHeight = height * size / wideth; // 修改后的高度
					}

					//总像素超过上限时等比缩小
					if (scaleWidth * scaleHeight > sizeMax) {
						// Both sides shrink by sqrt(sizeMax / area) so that the area lands near
						// the cap; the height is then recomputed from the truncated width to keep
						// the ratio.
						double scale = Math.sqrt(sizeMax / (float) (scaleWidth * scaleHeight));
						int newWidth = (int) (scaleWidth * scale);
						scaleHeight = scaleHeight * newWidth / scaleWidth;
						scaleWidth = newWidth;
					}

					//设置这个加载大图的加载比例，节约内存
					double ratio = Math.sqrt((double) (wideth * height) / (scaleWidth * scaleHeight));
					int sampleSize = 1;
					// Picks the largest power of two below ratio, or 1 when ratio is 2 or less, so
					// decoded tiles stay larger than their drawn size; for 4000×3000 → 1440×1080,
					// ratio ≈ 2.78 gives 2.
					while ((sampleSize * 2) < ratio) {
						sampleSize = sampleSize * 2;
					}
					options.inSampleSize = sampleSize;



					Bitmap bitmapResult;
					Canvas canvas;
					//根据转向来设置转向和初始图片类型
					int orientation = getOrientation(filename);
					// For 90° and 270° the target's width and height are swapped. Each canvas
					// transform maps the unrotated drawing area onto the bitmap, so the tile loop
					// draws in source orientation. Orientations not listed here get no transform.
					if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
						bitmapResult = Bitmap.createBitmap(scaleWidth, scaleHeight, sBitmapConfig);
						canvas = new Canvas(bitmapResult);
						canvas.scale(1, -1);
						canvas.translate(0, -scaleHeight);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						bitmapResult = Bitmap.createBitmap(scaleWidth, scaleHeight, sBitmapConfig);
						canvas = new Canvas(bitmapResult);
						canvas.rotate(180);
						canvas.translate(-scaleWidth, -scaleHeight);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						bitmapResult = Bitmap.createBitmap(scaleHeight, scaleWidth, sBitmapConfig);
						canvas = new Canvas(bitmapResult);
						canvas.rotate(90);
						canvas.translate(0, -scaleHeight);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						bitmapResult = Bitmap.createBitmap(scaleHeight, scaleWidth, sBitmapConfig);
						canvas = new Canvas(bitmapResult);
						canvas.rotate(-90);
						canvas.translate(-scaleWidth, 0);
					} else {
						bitmapResult = Bitmap.createBitmap(scaleWidth, scaleHeight, sBitmapConfig);
						canvas = new Canvas(bitmapResult);
					}


					int imageWidth=sampleSize*block;

					//分块解码
					int blockXCount=wideth/imageWidth+(wideth%imageWidth>0?1:0);
					int blockYCount=height/imageWidth+(height%imageWidth>0?1:0);

					Bitmap temp;
					for(int pageX=0;pageX<blockXCount;pageX++){
						for(int pageY=0;pageY<blockYCount;pageY++){
							int left=pageX*imageWidth;
							int top=pageY*imageWidth;
							// Right and bottom edges are clamped so that edge tiles stay inside
							// the image.
							temp = decoder.decodeRegion(new Rect(left,top,Math.min(wideth,(pageX+1)*imageWidth),Math.min(height,(pageY+1)*imageWidth)),options);
							if(isUsable(temp)){
								// Maps source coordinates to target coordinates by
								// scaleWidth/wideth and scaleHeight/height; the tile at left 800,
								// decoded 400 wide at sample 2, lands from x 288 to x 576 in the
								// 1440-wide target.
								canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(left*scaleWidth/wideth,
										top*scaleHeight/height,(left+temp.getWidth()*sampleSize)*scaleWidth/wideth,(top+temp.getHeight()*sampleSize)*scaleHeight/height), null);
							}
						}
					}
					return bitmapResult;
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure retries the whole image with the same pixel budget; the finally
					// block below recycles the decoder on both the success and the failure path.
					return compressUseBitmapFactory(filename, sizeMax);
				}finally {
					if(decoder!=null){
						try {
							decoder.recycle();
						}catch (Exception e){
							//ignore
						}
					}
				}
			}
	}

	/**
	 * Usable means non-null, not recycled, and with a positive width and height.
	 */
	public static boolean isUsable(Bitmap bitmap){
		if(bitmap!=null&&!bitmap.isRecycled()&&bitmap.getWidth() > 0 && bitmap.getHeight() >0){
			return true;
		}else{
			return false;
		}
	}

	private static int getOrientation(String filePath) {
		// Stays 0 when reading fails; ORIENTATION_UNDEFINED is also 0, so in either case no
		// rotation or flip is applied.
		int orientation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * 使用普通的Bitmap加载的方法加载图片，压缩
	 * @param filePath
	 * @param totalCount 压缩后的最大像素数
	 */
	public static Bitmap compressUseBitmapFactory(String filePath,int totalCount){
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = sBitmapConfig;
			BitmapFactory.decodeFile(filePath, options);
			int width=options.outWidth;
			int height=options.outHeight;
			int inSampleSize=1;

			// 对整幅图片进行等比缩放
			while(width*height>inSampleSize*inSampleSize*totalCount){
				inSampleSize*=2;
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			return BitmapFactory.decodeFile(filePath, options);
		}catch(Exception e){
			return null;
		}
	}

	private static int getMinSize(int wideth,int height){
		// Returns 1080 whatever the dimensions are.
		return 1080;
	}

	/**
	 * 压缩到 1280x720 像素以内，并按 EXIF 方向旋转
	 */
	public static Bitmap compressImageTo720P(String filePath) {
		if (AppTools.isEmpty(filePath)) {
			return null;
		}
		// Because the sample size is a power of two, the result can fall well under 921,600
		// pixels.
		Bitmap bitmap = compressUseBitmapFactory(filePath, 1280 * 720);
		if (!isUsable(bitmap)) {
			// A null or unusable bitmap is returned unchanged, without rotation.
			return bitmap;
		}
		// Only the 90, 180 and 270 tags rotate the bitmap; flip tags are left as they are.
		int degree = 0;
		int orientation = getOrientation(filePath);
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			degree = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			degree = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			degree = 270;
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a rotated, filtered copy; for 90 and 270 the width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
