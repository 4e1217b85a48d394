/*
 * Renders a string as a black-and-white QR code bitmap in an AsyncTask and, when done, puts it
 * into an ImageView. The view is held only weakly, so a pending task does not keep it alive. The
 * output is sized to the view width if the view is laid out, otherwise 500 px. The static encode
 * method can also be called directly and returns null on any failure.
 */
package com.elsabex.scan.android.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

/**
 * 在后台把字符串生成二维码图片，完成后显示到 ImageView（为空时只回调 onPostExecute）
 */
public class EncoderTask extends AsyncTask<String, Void, Bitmap> {

    private static final int DEFAULT_SIZE = 500;

    /**
     * This reference can be cleared while the task runs. Both callbacks check for null and then
     * skip the view.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final ErrorCorrectionLevel errorCorrectionLevel;

    public EncoderTask(ImageView imageView) {
        this(imageView, ErrorCorrectionLevel.M);
    }

    public EncoderTask(ImageView imageView, ErrorCorrectionLevel level) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        // A null level falls back to M, the same default as the one-argument constructor.
        this.errorCorrectionLevel = level == null ? ErrorCorrectionLevel.M : level;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only params[0] is encoded. Missing input yields null, and onPostExecute then leaves the
        // view unchanged.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        int size = DEFAULT_SIZE;
        ImageView imageView = imageViewRef.get();
        // An unlaid-out view reports width 0, so the 500 px default is used.
        if (imageView != null && imageView.getWidth() > 0) {
            size = imageView.getWidth();
        }
        return encode(params[0], size, errorCorrectionLevel);
    }

    @Override
    protected void onPostExecute(Bitmap resultBitmap) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null && resultBitmap != null) {
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /** 生成二维码，失败时返回 null */
    public static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            // MARGIN 1 keeps a one-module quiet zone. The matrix can differ from the requested
            // size, so the loops below use the matrix's own dimensions.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major, with index y * width + x, as setPixels expects when
                    // the stride is width.
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
