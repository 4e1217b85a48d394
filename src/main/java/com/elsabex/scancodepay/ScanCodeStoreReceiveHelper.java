/*
 * Writes a QR code bitmap to a PNG file on a pool thread and reports the outcome on the main
 * thread. The bitmap is either saved as given or first composed into a poster with a title, an
 * amount and a description. Worker tasks send MSG_SUCCESS with the File, or MSG_ERROR, to a
 * Handler on the main looper, and handleMessage forwards the result to the
 * ScanCodeStoreReceiveImpl. destroy drops the callback, so results that arrive later are ignored.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;

public class ScanCodeStoreReceiveHelper implements Handler.Callback {

    private Context mContext;
    /**
     * Receiver of save results; it becomes null after destroy, and every delivery checks for that.
     */
    private ScanCodeStoreReceiveImpl mStoreCollectionImpl;
    private Handler mHandler;
    private final int MSG_SUCCESS = 1;
    private final int MSG_ERROR = 2;

    public ScanCodeStoreReceiveHelper(Context context, ScanCodeStoreReceiveImpl storeCollectionImpl) {
        this.mContext = context;
        this.mStoreCollectionImpl = storeCollectionImpl;
        // Bound to the main looper with this object as its callback, so results reach the receiver
        // on the main thread whichever pool thread sent them.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void saveQRCodeToNative(final Bitmap mQRCodeBitmap) {
        ThreadTaskObject r = new ThreadTaskObject() {
            @Override
            public void run() {
                // The bitmap check runs on the worker thread, so a null or recycled bitmap is
                // still reported through the handler.
                if (mQRCodeBitmap == null || mQRCodeBitmap.isRecycled()) {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                    return;
                }

                // The file name uses the current time in milliseconds, so repeated saves produce
                // separate files unless they fall in the same millisecond.
                File file = BitmapUtil.bitmapToFile(mQRCodeBitmap, Constants
                        .CODE_PATH, String.format("code_%s.png", System.currentTimeMillis()), mContext);
                // The save counts as a success only when the file exists and is not empty.
                if (file.exists() && file.length() > 0) {
                    Message message = new Message();
                    message.what = MSG_SUCCESS;
                    message.obj = file;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        };
        ThreadPoolFactory.getThreadPoolManager().addTask(r);
    }

    public void saveQRCodeToNative(final Bitmap mQRCodeBitmap, final String title, final String money, final String desc) {

        // Unlike the other overload, this check runs on the calling thread and calls the receiver
        // directly, not through the handler.
        if (mQRCodeBitmap == null || mQRCodeBitmap.isRecycled()) {
            if(mStoreCollectionImpl != null){
                mStoreCollectionImpl.saveQRCodeToNative(false, null);
            }

            return;
        }

        ThreadTaskObject r = new ThreadTaskObject() {
            @Override
            public void run() {
                // The poster is composed on the worker thread, so the caller's thread does not do
                // the drawing.
                final Bitmap bitmap = drawTextAtBitmap(mQRCodeBitmap, title, money, desc);
                if (bitmap == null || bitmap.isRecycled()) {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                    return;
                }

                File file = BitmapUtil.bitmapToFile(bitmap, Constants
                        .CODE_PATH, String.format("code_%s.png", System.currentTimeMillis()), mContext);
                if (file.exists() && file.length() > 0) {
                    Message message = new Message();
                    message.what = MSG_SUCCESS;
                    message.obj = file;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        };
        ThreadPoolFactory.getThreadPoolManager().addTask(r);
    }

    /**
     * 由于分辨率不同，统一已dp为单位绘制
     */
    private Bitmap drawTextAtBitmap(Bitmap qrCodeBitmap, String title, String money, String desc) {
        // The QR code is scaled to 300 dp square on a 550 × 600 dp canvas. It is drawn at x = 125
        // dp, which is (550 − 300) / 2, so it is centred horizontally and spans 120 to 420 dp
        // vertically.
        Bitmap qrBitmap = Bitmap.createScaledBitmap(qrCodeBitmap, DensityUtil.dp2px(mContext, 300), DensityUtil.dp2px(mContext, 300), true);
        int width = DensityUtil.dp2px(mContext, 550);
        int height = DensityUtil.dp2px(mContext, 600);
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.save();
        Paint paint = new Paint();
        //整个背景
        Rect backgroundRect = new Rect(0, 0, width, height);
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawRect(backgroundRect, paint);

        canvas.drawBitmap(qrBitmap, DensityUtil.dp2px(mContext, 125), DensityUtil.dp2px(mContext, 120), paint);

        //标题背景
        Rect titleRect = new Rect(0, DensityUtil.dp2px(mContext, 47), width, DensityUtil.dp2px(mContext, 73));
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(titleRect, paint);

        //标题文本
        paint.setColor(mContext.getResources().getColor(R.color.color_333333));
        paint.setTextSize(DensityUtils.sp2px(mContext, 26));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint.FontMetricsInt titleFontMetrics = paint.getFontMetricsInt();
        // This centres the text vertically in the band. For a band from 0 to 100 with font top −40
        // and bottom 10, the baseline is (100 + 0 − 10 + 40) / 2 = 65, so the glyphs span 25 to
        // 75, centred on 50.
        int titleBaseline = (titleRect.bottom + titleRect.top - titleFontMetrics.bottom - titleFontMetrics.top) / 2;
        // With centre alignment, drawing at centerX places the text in the middle of the full
        // canvas width.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, titleRect.centerX(), titleBaseline, paint);

        //收款金额
        if (!StringUtil.isEmpty(money)) {
            //收款金额背景
            Rect moneyRect = new Rect(0, DensityUtil.dp2px(mContext, 470), width, DensityUtil.dp2px(mContext, 502));
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(moneyRect, paint);

            //收款金额文本
            paint.setColor(mContext.getResources().getColor(R.color.color_333333));
            paint.setTextSize(DensityUtils.sp2px(mContext, 32));
            Paint.FontMetricsInt moneyFontMetrics = paint.getFontMetricsInt();
            int baseline = (moneyRect.bottom + moneyRect.top - moneyFontMetrics.bottom - moneyFontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(money, moneyRect.centerX(), baseline, paint);

            //非优惠金额
            Rect notDiscountRect = new Rect(0, DensityUtil.dp2px(mContext, 527), width, DensityUtil.dp2px(mContext, 548));
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(notDiscountRect, paint);

            paint.setColor(mContext.getResources().getColor(R.color.color_333333));
            paint.setTextSize(DensityUtils.sp2px(mContext, 21));
            Paint.FontMetricsInt notDiscountfontMetrics = paint.getFontMetricsInt();
            int notDiscountbaseline = (notDiscountRect.bottom + notDiscountRect.top - notDiscountfontMetrics.bottom - notDiscountfontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(desc, notDiscountRect.centerX(), notDiscountbaseline, paint);
        }

        // Pairs with the earlier save call.
        canvas.restore();
        return newBitmap;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                if (mStoreCollectionImpl != null) {
                    File file = (File) msg.obj;
                    mStoreCollectionImpl.saveQRCodeToNative(true, file);
                }
                break;
            case MSG_ERROR:
                if (mStoreCollectionImpl != null) {
                    mStoreCollectionImpl.saveQRCodeToNative(false, null);
                }
                break;

        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    public void destroy() {
        if (mStoreCollectionImpl != null) {
            mStoreCollectionImpl = null;
        }
    }
}
