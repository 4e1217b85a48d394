// Stand-in for oginotihiro CropView (com.oginotihiro.cropview.CropView): shows the image of a Uri and crops the largest
// centred area of the requested aspect, scaled down to the output size when one is set (no pan or zoom gestures).
package com.oginotihiro.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropView extends ImageView {
    private Uri source;
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX;
    private int outputY;
    private Bitmap bitmap;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CropView of(Uri source) {
        this.source = source;
        return this;
    }

    public CropView withAspect(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
        return this;
    }

    public CropView withOutputSize(int width, int height) {
        outputX = width;
        outputY = height;
        return this;
    }

    /** loads the image and shows it */
    public void initialize(Activity activity) {
        bitmap = null;
        if (source != null) {
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(source);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }

    /** the cropped image, or null when none was loaded */
    public Bitmap getOutput() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        if (outputX > 0 && outputY > 0 && (cropW > outputX || cropH > outputY)) {
            float scale = Math.min((float) outputX / cropW, (float) outputY / cropH);
            int ow = Math.max(1, Math.round(cropW * scale));
            int oh = Math.max(1, Math.round(cropH * scale));
            cropped = Bitmap.createScaledBitmap(cropped, ow, oh, true);
        }
        return cropped;
    }
}
