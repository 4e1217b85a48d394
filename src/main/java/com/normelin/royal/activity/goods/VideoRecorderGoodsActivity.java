/*
 * Records a product video in one or more segments on a camera preview, with pause, continue,
 * camera switching and flash, then hands the saved file to a preview screen. Clicks start
 * MediaRecorderInterface on a fresh file, and timeRun counts ticks of roughly a tenth of a second
 * into time, which drives the clock text and the progress bar. Pausing or passing 600 ticks stops
 * the recorder and calls dealWithVideo, which keeps the first segment as saveVideoPath and appends
 * later ones to it on a background thread. The flags isRecording, isPause, isPause2, isStarting,
 * isFinish and videoAppend decide together what each button and the back key may do.
 */
package com.normelin.royal.activity.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.cameras.CameraInterface;
import com.normelin.royal.cameras.CameraUtil;
import com.normelin.royal.cameras.MediaRecorderInterface;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.VideoUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Serves as the click listener for the start, pause, continue and complete buttons, and as the
 * surface callback that opens and releases the camera.
 */
public class VideoRecorderGoodsActivity extends ChatBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    public ImageView imgPause;
    public LinearLayout llPause;
    public RelativeLayout rlBottom;
    public RelativeLayout rlStart;
    public RelativeLayout rlRecord;
    public ImageView start;

    private SurfaceHolder surfaceHolder;
    public SurfaceView mSurfaceView;
    public String TAG = VideoRecorderGoodsActivity.class.getSimpleName();
    public TextView time_tv;
    public ProgressBar progressBar;
    /**
     * Path of the segment being recorded now. It is null until start() first runs, which the
     * discard dialog checks.
     */
    String currentVideoFilePath;
    /**
     * isRecording is true only between a successful recorder start and either stop() or a recorder
     * error. stop() does nothing while it is false.
     */
    private boolean isRecording = false;
    private boolean isStarting = false;
    private boolean isOpenFlash = false;
    private boolean isPause = false;
    /**
     * isPause2 is false only while a segment started from a button is running. surfaceDestroyed
     * uses it to decide whether to pause and keep that segment.
     */
    private boolean isPause2 = true;
    /**
     * videoAppend is false while a segment is being handled. The complete button refuses to go on
     * until it is true again.
     */
    private boolean videoAppend = false;
    /**
     * isFinish is set once the counter passes 600, and it blocks continue from then on.
     */
    private boolean isFinish = false;
    private long recordTime = 0;
    private int displayOrientation = 90;
    /**
     * Tick counter on the progress bar's 0 to 600 scale. Starting at -1 makes the first tick of
     * the first segment show 0.
     */
    private long time = -1;
    private Handler handler;

    public ImageView ivContinue, ivFinish;
    ChatTopView topView;
    private String vid_name;
    private File file;
    /**
     * Stays empty until the first segment is kept, then holds the path of the joined video.
     * dealWithVideo and start() test it to know whether any footage exists.
     */
    private String saveVideoPath = "";
    /**
     * These pixel areas, for example 320 * 240 = 76800, are passed to doOpenCamera on every camera
     * open.
     */
    private static final int MIN_SIZE = 320 * 240;
    private static final int MAX_SIZE = 1280 * 720;
    private static final int BEST_SIZE = 1280 * 720;
    private LoadingDialog loadingDialog;
    public static Activity instance;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_video_recoder);
        topView = (ChatTopView) findViewById(R.id.topbar);
        start = (ImageView) findViewById(R.id.btn_start);
        imgPause = (ImageView) findViewById(R.id.btn_record);
        ivContinue = (ImageView) findViewById(R.id.btn_continue);
        ivFinish = (ImageView) findViewById(R.id.btn_complete);
        mSurfaceView = (SurfaceView) findViewById(R.id.goodsRecorderView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        time_tv = (TextView) findViewById(R.id.tv_record_time);
        rlStart = (RelativeLayout) findViewById(R.id.rl_start);
        rlRecord = (RelativeLayout) findViewById(R.id.rl_record);
        llPause = (LinearLayout) findViewById(R.id.ll_pause);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        instance = this;
        // The video folder is made before any recording can name a file in it.
        makeDirs();
        initView();
    }

    private void initView() {
        start.setOnClickListener(this);
        ivContinue.setOnClickListener(this);
        ivFinish.setOnClickListener(this);

        imgPause.setOnClickListener(this);

        // Every timer tick and delayed action goes through this handler, so
        // removeCallbacks(timeRun) on it stops the clock.
        handler = new Handler();
        topView.setRightImgVisibility(View.VISIBLE);
        topView.getRightImgView().setImageResource(R.drawable.video_convert_camera);
        topView.getRightImgView().setOnClickListener(cameraListener);
        loadingDialog = new LoadingDialog(this, "视频处理中...");
        topView.setRightTextVisibility(View.VISIBLE);
        LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) topView.getRightTextView().getLayoutParams();
        rParams.bottomMargin = AppTools.dip2px(this, 10);
        rParams.topMargin = AppTools.dip2px(this, 10);
        rParams.rightMargin = AppTools.dip2px(this, 14);
        topView.getRightTextView().setLayoutParams(rParams);
        topView.getRightTextView().setBackgroundResource(R.drawable.video_flash_lamp);
        topView.getRightTextView().setOnClickListener(flashListener);
        // 600 matches the limit checked in timeRun. Each tick counts as a tenth of a second on
        // this bar.
        progressBar.setMax(600);//最大长度为60秒
        topView.getLeftImgView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBackEvent();
            }
        });
        initSurfaceView();
    }

    private void resetSurfaceViewSize() {

        // A non-positive video height would divide by zero below, so the view keeps its layout
        // size instead.
        if (CameraInterface.getIntance().getVideoHeight() <= 0)
            return;

        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // Video width and height are swapped for the portrait view. For a 1280 x 720 video on a
        // 1080-pixel-wide screen, the height is 1280 * 1080 / 720 = 1920.
        int screenHeight = CameraInterface.getIntance().getVideoWidth() * screenWidth / CameraInterface.getIntance().getVideoHeight();

        RelativeLayout.LayoutParams params_time = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        params_time.width = screenWidth;
        params_time.height = screenHeight;
        mSurfaceView.setLayoutParams(params_time);
    }

    private View.OnClickListener cameraListener = new View.OnClickListener() {//切换摄像头
        @Override
        public void onClick(View v) {
            // Switching is refused both while a segment records and while paused between segments,
            // since isPause stays set after a pause.
            if (isRecording) {
                AppTools.showToast(VideoRecorderGoodsActivity.this, "正在录制视频，不能切换摄像头");
            } else if (isPause) {
                AppTools.showToast(VideoRecorderGoodsActivity.this, "视频录制中，不能切换摄像头");
            } else {
                toggleCamera();
            }
        }
    };

    private View.OnClickListener flashListener = new View.OnClickListener() {//闪头灯
        @Override
        public void onClick(View v) {
            if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
                Toast.makeText(VideoRecorderGoodsActivity.this, "当前设备没有闪光灯", Toast.LENGTH_LONG).show();
                return;
            }
            toggleFlash();
        }
    };

    private void initSurfaceView() {
        surfaceHolder = mSurfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is the type older camera preview surfaces require. Later
        // platform versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);// 屏幕常亮
        mSurfaceView.setFocusable(true);
        // Registering the callback makes surfaceCreated open the camera and surfaceDestroyed
        // release it.
        surfaceHolder.addCallback(this);
    }


    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            // Each run adds one tick and reposts itself after 101 ms, so 600 ticks take about 60.6
            // seconds.
            time++;
            // Passing 600 ends the session the way a pause does, but isFinish then blocks
            // continue. At 601 the clock shows 601 / 10 = 60 seconds, as 01:00.
            if (time > 600) {
                stop();//录制停止
                isPause = true;
                isPause2 = true;
                isStarting = true;
                isFinish = true;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
                time_tv.setText(timeFormat((int) time));
                progressBar.setProgress((int) time);
                dealWithVideo();
            } else {
                time_tv.setText(timeFormat((int) time));
                progressBar.setProgress((int) time);
                handler.postDelayed(timeRun, 101);
            }
        }
    };

    public String timeFormat(int time) {
        // The input is in tenths of a second. For example, 615 becomes 61 seconds and shows as
        // 01:01, while 36000 becomes 3600 and shows as 1:00:00 because the hour is then above
        // zero.
        time = time / 10;
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = time / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return mFormatter.format("%02d:%02d", minute, second).toString();
        }
    }

    private String getModifyTime() {
        long time = System.currentTimeMillis();
        // Names are precise only to the second, so two starts in the same second share a name and
        // start() deletes the older file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return format.format(new Date(time));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio focus is held only while the screen is resumed and is given up in onPause.
        AudioManagerUtils.getInstance().requestAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManagerUtils.getInstance().abandonAudioFocus();
    }

    protected void start() {
        imgPause.setVisibility(View.VISIBLE);
        // The pause button becomes clickable two seconds after the start, so a segment cannot be
        // paused sooner than that.
        imgPause.setClickable(false);
        vid_name = "VID_" + getModifyTime() + ".mp4";
        currentVideoFilePath = Constants.Video_PATH + vid_name;
        file = new File(currentVideoFilePath);
        // A leftover file with the same name is removed before the recorder writes to that path.
        if (file.exists()) {
            file.delete();
        }
        try {
            MediaRecorderInterface.getIntance().doStartRecord(surfaceHolder, currentVideoFilePath, new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // On a recorder error the recorder is released and the clock stopped, but the
                    // buttons stay in the recording layout.
                    MediaRecorderInterface.getIntance().releaseMediaRecorder();
                    isRecording = false;
                    handler.removeCallbacks(timeRun);//停止计时

                }
            });
            isRecording = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgPause.setClickable(true);
                }
            }, 2 * 1000);
            // timeRun runs at once and adds one tick, which is why continue first subtracts one
            // from time.
            handler.post(timeRun);//开启计时
        } catch (Exception e) {
            e.printStackTrace();
            // If starting fails, the screen returns to the start layout when nothing has been kept
            // yet, and to the paused layout otherwise. The time + 1 there undoes continue's
            // subtraction, because no tick ran.
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isPause2 = true;
            rlRecord.setVisibility(View.GONE);
            if (saveVideoPath.equals("")) {
                isStarting = false;
                rlStart.setVisibility(View.VISIBLE);
            } else {
                isPause = true;
                time = time + 1;
                llPause.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void stop() {
        // Calling this when nothing records is harmless: the recorder and timer are touched only
        // while isRecording is set.
        if (isRecording) {
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isRecording = false;
            handler.removeCallbacks(timeRun);//停止计时
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {//开始录制
            // The click moves to the recording layout at once. start() is posted to the main
            // looper and runs only after this click handler returns.
            isStarting = true;
            isPause2 = false;
            rlStart.setVisibility(View.GONE);
            rlRecord.setVisibility(View.VISIBLE);
            llPause.setVisibility(View.GONE);
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });

        } else if (id == R.id.btn_record) {//停止录制
            pause();
        } else if (id == R.id.btn_continue) {//继续
            if (isFinish) {
                AppTools.showToast(this, "视频最长录制60秒");
            } else {
                isStarting = true;
                isPause = false;
                isPause2 = false;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                // Subtracting one offsets the tick that timeRun adds as soon as start() posts it,
                // so the clock resumes at the kept length.
                time = time - 1;
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        } else if (id == R.id.btn_complete) {//完成
            // Completion waits for any running merge. The duration is read again from the saved
            // file and divided by 100; for example, 12345 gives 123, shown as 00:12.
            if (videoAppend) {
                jumpToPreviewActivity(timeFormat((int) getDuration(saveVideoPath) / 100));
            } else {
                AppTools.showToast(this, "视频处理中，请稍后...");
            }
        }
    }

    private void pause() {
        // The recorder is stopped before the segment is kept or merged, and the paused panel then
        // replaces the recording layout.
        stop();
        isPause = true;
        isPause2 = true;
        isStarting = true;
        rlStart.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        llPause.setVisibility(View.VISIBLE);
        dealWithVideo();

    }

    private void dealWithVideo() {
        CameraInterface.getIntance().autoFocus();
        // videoAppend stays false until the kept or merged result is ready, which holds back the
        // complete button.
        videoAppend = false;
        // The first kept segment simply becomes the saved video, so no merge is needed.
        if (saveVideoPath.equals("")) {
            videoAppend = true;
            saveVideoPath = currentVideoFilePath;
            setValue();
        } else {
            // Each later segment is joined onto the saved video off the main thread while the
            // loading dialog shows.
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String videos[] = new String[]{saveVideoPath, currentVideoFilePath};
                        // The saved video is listed first, so the footage in append.mp4 keeps its
                        // recorded order.
                        VideoUtils.appendVideo(VideoRecorderGoodsActivity.this, Constants.Video_PATH + "append.mp4", videos);

                        File f = new File(saveVideoPath);
                        File newFile = new File(Constants.Video_PATH + "append.mp4");
                        // The merged file takes the saved path by rename. Once that path exists,
                        // the temporary file and the just-recorded segment are deleted.
                        newFile.renameTo(f);
                        if (f.exists()) {
                            newFile.delete();
                            new File(currentVideoFilePath).delete();
                        }
                        // The media scanner broadcast makes the updated saved file visible to
                        // other apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri1 = Uri.fromFile(f);
                        intent.setData(uri1);
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingDialog.dismiss();
                    // Whether or not the merge threw, videoAppend is set again. setValue is then
                    // run on the main thread, since it updates views.
                    videoAppend = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setValue();
                        }
                    });
                }
            }).start();
        }
    }

    private void setValue() {
        // The counter is reset from the saved file's real length, not from the ticks counted, so
        // the clock and bar match the joined video. For example, 30250 becomes 302, shown as
        // 00:30.
        recordTime = getDuration(saveVideoPath);
        time = recordTime / 100;
        time_tv.setText(timeFormat((int) time));
        progressBar.setProgress((int) time);
    }

    private long getDuration(String path) {
        // A missing or non-integer duration counts as 0, which resets the clock to 00:00.
        String duration = MessageUtils.getDuration(path);
        if (duration == null) {
            return 0;
        }
        try {
            return Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    private void toggleCamera() {
        // Both a front camera and at least two cameras are required before switching.
        if (!CameraUtil.hasFrontCamera()) {
            AppTools.showToast(VideoRecorderGoodsActivity.this, "没有找到前置摄像头");
            return;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int camerasCount = Camera.getNumberOfCameras();
        if (camerasCount < 2) {//前置拍摄头如果不存在，则不切换
            AppTools.showToast(VideoRecorderGoodsActivity.this, "只有一个摄像头");
            return;
        }
        // The camera flips to the other facing. A failed open is only printed, leaving the preview
        // as the open call left it.
        if (CameraInterface.getIntance().getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK,
                        MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_FRONT,
                        MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void toggleFlash() {
        // isOpenFlash tracks the light here. Turning it on is refused on the front camera, which
        // leaves the flag off.
        if (isOpenFlash) {
            CameraInterface.getIntance().closeLightOff();
            isOpenFlash = false;
        } else {
            if (CameraInterface.getIntance().getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置拍摄头闪光灯
                AppTools.showToast(VideoRecorderGoodsActivity.this, "前置摄像头不能开闪光灯");
            } else {
                CameraInterface.getIntance().openLightOn();
                isOpenFlash = true;
            }
        }
    }

    private void jumpToPreviewActivity(String time) {

        // The saved path and the formatted duration are handed to PlayPreviewVideo, and this
        // screen is closed.
        Intent intent = new Intent(this, PlayPreviewVideo.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", saveVideoPath);
        bundle.putString("time", String.valueOf(time));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void callBackEvent() {
        // Once recording has started, leaving needs confirmation, because confirming deletes the
        // video files. Before that, or after a first start fails, the screen just closes.
        if (isStarting) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackEvent();
            return true;
        }
        // Only back is consumed here; other keys go to the default handling. Back goes through the
        // same confirmation as the top-left button.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The back camera is opened each time the surface is created, so returning to this
            // screen starts on it. The view is then resized to the chosen video size.
            CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK,
                    MIN_SIZE, MAX_SIZE, BEST_SIZE);
            resetSurfaceViewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait maps to 90 and landscape to 0. Any other orientation value leaves
        // displayOrientation unchanged.
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation
                == Configuration.ORIENTATION_PORTRAIT) {
            displayOrientation = 90;
        } else if (screenOrientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            displayOrientation = 0;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The clock is stopped first. A segment still recording from a button press is then paused
        // so it is kept or merged, and finally the recorder and camera are released.
        handler.removeCallbacks(timeRun);
        if (isPause2 == false) {
            pause();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        MediaRecorderInterface.getIntance().releaseMediaRecorder();
        CameraInterface.getIntance().releaseCamera();
    }

    /**
     * 检测sd是否可用
     */
    public void makeDirs() {
        // The video folder is created only when external storage is mounted. Otherwise a toast
        // reports that no SD card was found.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            File file = new File(Constants.Video_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else if (!sdCardExist) {
            AppTools.showToast(VideoRecorderGoodsActivity.this, "找不到SD卡");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder and camera are released again here, covering a destroy that is not preceded
        // by surfaceDestroyed.
        releaseCamera();
    }

    private void showTipsDialog() {
        // Any dialog already showing is dismissed before a new one is built.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_tishi);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setText("确定放弃这段视频吗？");
        dialog = DialogUtil.createOkCancleNoTitleDialog(view, this,
                "取消",
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming stops recording and discards the current segment and the
                        // saved, merged video before closing the screen.
                        stop();
                        // isPause2 is set so that surfaceDestroyed, as the screen closes, does not
                        // pause again and keep files that were just deleted.
                        isPause2 = true;
                        // currentVideoFilePath is null if no segment was ever started.
                        if (currentVideoFilePath != null) {
                            new File(currentVideoFilePath).delete();
                        }
                        File file = new File(saveVideoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }
}
