/*
 * Shows a camera preview in an inflated SurfaceView and records video from it into a temporary
 * file inside saveFolder through the shared CameraInterface and MediaRecorderInterface singletons.
 * When the is_open_camera attribute is true, surface creation opens the camera and surface
 * destruction releases it; otherwise record opens it on demand. record needs setSaveFolder first.
 * It starts a daemon Timer that ticks every TimeInterval milliseconds and reports ticks to the
 * OnRecordListener until stopRecord or stop cancels it. Afterwards, renameName turns the temp file
 * into a dated .mp4 and clearTempFile deletes leftover .tmp files. Failures to open or record go
 * to OpenCameraListener.failure.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.cameras.CameraInterface;
import com.normelin.royal.cameras.MediaRecorderInterface;
import com.normelin.royal_home.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 摄像
 */
public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {
    // 录制视频最大时间/S
    private int mRecordMaxTime;
    // 时间循环基数/毫秒
    public static final int TimeInterval = 50;
    //是否打开摄像头
    private boolean isOpenCamera;
    // 录制保存文件夹
    private String saveFolder;
    // 录制文件
    private File mVecordFile = null;
    /**
     * Inflated in the constructor; its holder is the surface that both the camera preview and the
     * recorder draw to.
     */
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    // 计时器
    private Timer mTimer;
    // 记录进度条数量
    private int mTimeCount;
    /**
     * Receives failure() when opening the camera or starting a recording throws, or when the
     * MediaRecorder reports an error through onError.
     */
    private OpenCameraListener mOpenCameraListener;
    /**
     * Replaced on every record call; the timer task reads it on each tick, so a null listener
     * turns ticks into silent counting.
     */
    private OnRecordListener mOnRecordListener;

    /**
     * Error-only callback; there is no success callback, so silence means the camera opened.
     */
    public interface OpenCameraListener {
        public void failure();
    }

    /**
     * 录制完成回调接口
     */
    public interface OnRecordListener {

        /**
         * time is the tick count, one tick per 50 ms, so 20 means one second; it is called on the
         * Timer's background thread, not the UI thread.
         */
        void onRecordProgress(int time);

        /**
         * Receives the maximum tick count, e.g. the default 30 seconds gives 30 * 1000 / 50 = 600.
         */
        void onRecordFinish(int time);

    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads is_open_camera (default true) and record_max_time in seconds (default 30), then
     * registers the surface callback so camera opening waits for a ready surface.
     */
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView, defStyle, 0);

        isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera,true);
        mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time,30);

        LayoutInflater.from(context).inflate(R.layout.movice_recorder_view, this);

        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);

        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new CustomCallBack());

        a.recycle();
    }

    public void setSaveFolder(String dir) {
        saveFolder = dir;
    }

    // 调整显示大小
    private void resetViewSize() {
        // A non-positive video height means no size is known yet; returning here also avoids
        // dividing by zero below.
        if (CameraInterface.getIntance().getVideoHeight() <= 0) {
            return;
        }

        WindowManager wm = (WindowManager) RoyalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        int phoneWidth = outMetrics.widthPixels;

        // Keeps the video's aspect with width and height swapped; e.g. a 1080 px wide screen and a
        // 640x480 video give 1080 * 640 / 480 = 1440 px tall, with integer division truncating.
        int phoneHeight = phoneWidth * CameraInterface.getIntance().getVideoWidth()
                        / CameraInterface.getIntance().getVideoHeight();

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = phoneWidth;

        lp.height = phoneHeight;

        setLayoutParams(lp);
    }

    private void freeCameraResource() {
        CameraInterface.getIntance().releaseCamera();
    }

    /**
     * Makes saveFolder, then an empty "recording…tmp" file in it; if creation fails, mVecordFile
     * keeps its old value (null on the first call) and initRecord then throws, which record
     * reports as failure.
     */
    private void createRecordDir() {
        File sampleDir = new File(saveFolder);

        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        // 创建文件
        try {
            mVecordFile = File.createTempFile("recording", ".tmp", sampleDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this view as the MediaRecorder error listener, so recorder errors arrive in onError.
     */
    private void initRecord() throws Exception {
        MediaRecorderInterface.getIntance().doStartRecord(mSurfaceHolder, mVecordFile.getAbsolutePath(), this);
    }

    public OpenCameraListener getOpenCameraListener() {
        return mOpenCameraListener;
    }

    public void setOpenCameraListener(OpenCameraListener listener) {
        mOpenCameraListener = listener;
    }

    // 开始录制视频
    public void record(final OnRecordListener listener) {
        // Listener and temp file are set before the camera work so the timer task and
        // getVecordFile see this recording.
        mOnRecordListener = listener;
        createRecordDir();

        try {
            // 摄像头尚未打开时先打开
            if (!isOpenCamera || CameraInterface.getIntance().getCamera() == null) {
                // Opens the camera here when the surface callback was told not to (attribute
                // false) or no camera is open yet.
                CameraInterface.getIntance().doOpenCamera(mSurfaceHolder, 0);
                resetViewSize();
            }
            initRecord();
            //只用于录制视频的计时
            mTimeCount = 0;// 时间归零
            // Cancels any earlier timer so two tasks never increment mTimeCount at once.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
            // A daemon Timer does not keep the process alive; its first tick comes 50 ms after
            // scheduling.
            mTimer = new Timer(true);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimeCount++;
                    if (mOnRecordListener != null) {

                        mOnRecordListener.onRecordProgress(mTimeCount);

                        // With the default 30 s the limit is 600 ticks; the timer is not cancelled
                        // here, so onRecordFinish fires again on every tick from 600 on until
                        // stopRecord runs.
                        if (mTimeCount >= mRecordMaxTime * 1000 / TimeInterval) {// 达到指定时间停止录像
                            mOnRecordListener.onRecordFinish(mRecordMaxTime * 1000 / TimeInterval);
                        }
                    }
                }
            }, TimeInterval, TimeInterval);

        } catch (Exception e) {
            // Any exception from opening or starting the recorder reports failure and releases the
            // camera, leaving no timer started.
            if (mOpenCameraListener != null) {
                mOpenCameraListener.failure();
            }
            freeCameraResource();
            e.printStackTrace();
        }

    }

    /**
     * Full teardown: recorder and timer first, then the camera.
     */
    public void stop() {
        stopRecord();
        freeCameraResource();
    }

    /**
     * Releases only the recorder and timer; the camera stays open, so the preview can continue.
     */
    public void stopRecord() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        MediaRecorderInterface.getIntance().releaseMediaRecorder();
    }

    private void releaseRecord() {
        MediaRecorderInterface.getIntance().releaseMediaRecorder();
    }

    /**
     * Ticks, not seconds; divide by 1000 / TimeInterval = 20 to get seconds.
     */
    public int getTimeCount() {
        return mTimeCount;
    }

    public File getVecordFile() {
        return mVecordFile;
    }

    /**
     * Resets the recorder, stops the timer and reports failure to the open-camera listener.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Stops progress callbacks and reports failure, then resets the recorder; the camera is
        // not released here.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mOpenCameraListener != null) {
            mOpenCameraListener.failure();
        }
        try {
            try {
                if (mr != null) {
                    mr.reset();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties camera ownership to the surface lifecycle, but only when is_open_camera is true.
     */
    private class CustomCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!isOpenCamera) {
                return;
            }

            try {
                // Opens camera id 0 on the field holder, which is the same holder the callback
                // receives.
                CameraInterface.getIntance().doOpenCamera(mSurfaceHolder, 0);
                resetViewSize();
            } catch (Exception e) {
                if (mOpenCameraListener != null) {
                    mOpenCameraListener.failure();
                }
                freeCameraResource();
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the attribute false, the camera opened by record is left for stop to release.
            if (!isOpenCamera) {
                return;
            }

            freeCameraResource();
        }

    }

    // 按日期生成文件名
    private String buildFileName() {
        Date dt = new Date();
        String path = null;
        // The pattern is two-digit year, month, day, underscore, hour, minute and second, so two
        // renames in the same second produce the same name.
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd_HHmmss");
        path = saveFolder + "recording_" + fmt.format(dt) + ".mp4";

        return path;
    }

    public String renameName() {

        // 重命名录像文件
        String path = null;
        // Renames only a non-empty file and returns null otherwise; mVecordFile still points at
        // the .tmp path afterwards, so getVecordFile does not reflect the new name.
        if (mVecordFile != null && mVecordFile.length() > 0) {
            path = buildFileName();
            mVecordFile.renameTo(new File(path));
        }
        return path;
    }

    // 清空暂存文件
    public void clearTempFile() {
        // Deletes every file ending in .tmp in saveFolder, including temp files from earlier
        // recordings, and returns quietly if the folder is missing.
        File sampleDir = new File(saveFolder);

        if (!sampleDir.exists() || !sampleDir.isDirectory()) {
            return;
        }
        File[] files = sampleDir.listFiles();

        for (File f : files) {
            if (f.getAbsolutePath().endsWith(".tmp")) {
                f.delete();
            }
        }
    }
}
