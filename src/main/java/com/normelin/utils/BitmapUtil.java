/*
 * Provides bitmap helpers for checking, saving, rotating and watermarking images. isUsable is the
 * shared gate: saveBitmapToFile and rotateBitmap return false or null for a null, recycled or
 * zero-sized bitmap. Saving always writes JPEG at the given quality and replaces any existing
 * file. getOrientation reads the EXIF orientation code. createPicWaterBitmap copies the source
 * into a new w×h canvas and tiles a watermark drawable over it in staggered rows.
 */
package com.normelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.normelin.royal_home.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil
{
    /**
     * JPEG quality from 0 to 100 that the two-argument saveBitmapToFile passes on.
     */
    private static final int DEFAULT_SAVE_QUANTITY = 85;

    /**
     * A recycled bitmap can no longer be drawn or compressed, so the size and recycle checks run
     * before any pixel work.
     */
    public static boolean isUsable(Bitmap bitmap)
    {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0
                && bitmap.getHeight() > 0;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath)
    {
        return saveBitmapToFile(bitmap, filePath, DEFAULT_SAVE_QUANTITY);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath, int quality)
    {
        if (!isUsable(bitmap))
        {
            return false;
        }
        try
        {
            File dest = new File(filePath);
            // Deleting and recreating the file means a shorter new JPEG never leaves trailing
            // bytes of an older, larger file.
            if (dest.exists())
            {
                dest.delete();
            }
            dest.createNewFile();
            FileOutputStream out = new FileOutputStream(dest);
            try
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally
            {
                out.close();
            }
            // Returns true without checking the result of compress; only an exception while
            // creating, writing or closing the file yields false.
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Returns the raw EXIF orientation code, not a degree count, so the result cannot go straight
     * into rotateBitmap. A missing tag gives ORIENTATION_UNDEFINED, which is 0, and an unreadable
     * file also leaves 0.
     */
    public static int getOrientation(String imagePath)
    {
        int orientation = 0;
        try
        {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
            );
        } catch (IOException e)
        {
        }
        return orientation;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation)
    {
        if (!isUsable(bitmap))
        {
            return null;
        }
        // Normalizes any angle into 0..359, for example -90 becomes 270 and 450 becomes 90. Angles
        // other than 90, 180 or 270 return the input bitmap itself, not a copy.
        rotation = rotation % 360;
        if (rotation < 0)
        {
            rotation = 360 + rotation;
        }
        Bitmap result = bitmap;
        if (rotation == 90 || rotation == 180 || rotation == 270)
        {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (rotation == 180)
            {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                // The canvas transform is rotate then translate, so source pixel (x,y) lands at
                // (w-x, h-y), which flips the image within the same w×h bounds.
                canvas.rotate(rotation);
                canvas.translate(-w, -h);
                canvas.drawBitmap(bitmap, new Matrix(), null);
            } else if (rotation == 90)
            {
                // rotate 90 degrees
                result = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.rotate(rotation);
                // Output is h wide and w tall, and pixel (x,y) maps to (h-y, x). The shift by -h
                // keeps the rotated image inside the new bounds.
                canvas.translate(0, -h);
                canvas.drawBitmap(bitmap, new Matrix(), null);
            } else if (rotation == 270)
            {
                // rotate 270 degrees
                result = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.rotate(-90);
                // Rotating by -90 maps (x,y) to (y,-x), so shifting by -w first places pixel (x,y)
                // at (y, w-x) inside the h×w result.
                canvas.translate(-w, 0);
                canvas.drawBitmap(bitmap, new Matrix(), null);
            }
        }
        return result;
    }

    /**
     * 创建带水印的图片
     */
    public static Bitmap createPicWaterBitmap(Context context,int w,int h ,Bitmap src)
    {


        // Decoded on every call; the result is not cached.
        Bitmap watermark = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.watermark_wlwlogo);

        int ww = watermark.getWidth();
        int wh = watermark.getHeight();

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.save();


// 保存前，将两张图片叠加
        Paint paint = new Paint();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setColor(Color.WHITE);
        paint.setFilterBitmap(true);// 过滤一些
        Rect src2 = new Rect(0, 0, w, h);
        Rect dst2 = new Rect(0, 0, w, h);
        // Copies the top-left w×h region of src at the same position, so the watermark tiles are
        // drawn over the photo.
        cv.drawBitmap(src, src2, dst2, paint);

        //求余数
        int xremainder1 = (w+ww/2+ww) %(2*ww);
        int xremainder2 = (w-ww/2+ww) %(2*ww);

        //求商
        int xquotient1 = (w+ww/2+ww)/(2*ww);
        int xquotient2 = (w-ww/2+ww)/(2*ww);

        int countX1,countX2;
        //间隔多少个水印图片宽度

        double xq =1.6;
        if(xremainder1>0){
            countX1 = xquotient1+1;
        }else{
            countX1 = xquotient1;
        }

        if(xremainder2>0){
            countX2 = xquotient2+1;
        }else{
            countX2 = xquotient2;
        }

        // Uses the same rounding up for rows: h=800 and wh=50 give 875/100, which is 8 remainder
        // 75, so 9 rows are drawn.
        int yremainder1 = (h+wh/2+wh) %(2*wh);
        int yquotient1 = (h+wh/2+wh)/(2*wh);

        int countY1;
        if(yremainder1>0){
            countY1 = yquotient1+1;
        }else{
            countY1 = yquotient1;
        }


        //逻辑高度，两个水印图片为一组

        int row =0;
        while(row<countY1){
            // Odd rows start half a tile left of the edge and even rows start half a tile right of
            // it, which staggers the rows by one tile width. With ww=100, odd rows place tiles at
            // x=-50, 110, 270 and so on, and even rows at 50, 210 and so on.
            if (row%2 != 0){
                for (int i=0;i<countX1;i++){
                    //底部高度
                    int y = row*2*wh - wh/2;

                    int g = (int) (i*xq*ww- ww/2);

                    cv.drawBitmap(watermark, g,y, paint);
                }
            }else{ //计算偶数行
                for (int i=0;i<countX2;i++){

                        int y2 = row*2*wh - wh/2;
                        int g2 = (int) (i*xq*ww +ww/2);
                        cv.drawBitmap(watermark, g2, y2, paint);
                }
            }
            row++;
        }


        cv.restore();
        return newb;
    }

}
