/*
 * Records a chat video of up to 60 seconds in segments and returns the final file's path to the
 * caller. Each Start or Continue tap records a new MP4 into the folder passed in the intent. Each
 * pause keeps the first segment as it is, or merges a later one onto the file kept so far on a
 * background thread. The camera opens when the preview surface is created and is released when it
 * is destroyed or the activity ends. A Handler timer updates the time label and progress bar and
 * ends recording after 60 seconds. Flags shared by the click handlers, the timer and the merge
 * thread decide which layout shows and what back and Complete may do.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.activity.goods.VideoRecorderGoodsActivity;
import com.normelin.royal.cameras.CameraInterface;
import com.normelin.royal.cameras.CameraUtil;
import com.normelin.royal.cameras.MediaRecorderInterface;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.VideoUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class VideoRecoderActivity extends ChatBaseActivity implements OnClickListener, SurfaceHolder.Callback {
    public String		 TAG = VideoRecorderGoodsActivity.class.getSimpleName();
    /**
     * Intent extra key for the save folder; its value is joined directly to file names, so it must
     * end with a path separator.
     */
    public static final String EXTRA_CHAT_VIDEO_SAVE_FOLDER = "chat_video_save_folder";
    String currentVideoFilePath;
    ImageView             imgPause;
    SurfaceView           mSurfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * True only while MediaRecorder is writing a segment; cleared by stop() and by the recorder's
     * error listener.
     */
    private boolean      isRecording      = false;
    private boolean      isStarting       = false;
    private boolean      isOpenFlash      = false;
    /**
     * Set once a segment has been paused and kept; while true the camera cannot be switched.
     */
    private boolean      isPause          = false;
    /**
     * False while a segment is recording or about to start, true otherwise; surfaceDestroyed
     * checks it to pause an active recording before the camera is released.
     */
    private boolean      isPause2         = true;

    private Handler handler;
    /**
     * Seconds of video recorded so far. It starts at -1 because each timer run increments before
     * displaying, so the first tick shows 00:00.
     */
    private long time     = -1;
    /**
     * Pixel counts (width times height) passed to doOpenCamera in the order min, max, best.
     */
    private static final int BEST_SIZE     = 640 * 480;
    private static final int MIN_SIZE      = 320 * 240;
    private static final int MAX_SIZE      = 960 * 720;
    private Dialog dialog;
    ChatTopView topView;
    RelativeLayout rlStart;
    RelativeLayout rlRecord;
    RelativeLayout rlBottom;
    LinearLayout   llPause;
    TextView       time_tv;
    ImageView start;
    ProgressBar progressBar;

    /**
     * True once the last pause has finished handling its segment; Complete refuses to act until
     * then.
     */
    private boolean    videoAppend = false;
    /**
     * Path of the video kept so far; the empty string means no segment has been kept yet.
     */
    private String     saveVideoPath = "";
    private File mVecordFile = null;

    //存储文件夹
    private String chatSaveFolder;

    private LoadingDialog loadingDialog;
    ImageView             ivContinue;
    ImageView             ivFinish;

    /**
     * Set when the 60-second limit ends recording; Continue then only shows a toast.
     */
    private boolean isFinish = false;//是否完成录制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_video_recoder);
        start = (ImageView) findViewById(R.id.btn_start);
        imgPause = (ImageView) findViewById(R.id.btn_record);
        ivContinue = (ImageView) findViewById(R.id.btn_continue);
        ivFinish = (ImageView) findViewById(R.id.btn_complete);
        mSurfaceView = (SurfaceView) findViewById(R.id.goodsRecorderView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        time_tv = (TextView) findViewById(R.id.tv_record_time);
        rlStart = (RelativeLayout) findViewById(R.id.rl_start);//开始按钮布局
        rlRecord = (RelativeLayout) findViewById(R.id.rl_record);//录制布局
        llPause = (LinearLayout) findViewById(R.id.ll_pause);//暂停布局
        topView = (ChatTopView)findViewById(R.id.topbar);
        rlBottom = (RelativeLayout)findViewById(R.id.rl_bottom);

        Intent intent = getIntent();
        // May be null if the caller sent no folder, in which case file names start with "null".
        chatSaveFolder = intent.getStringExtra(EXTRA_CHAT_VIDEO_SAVE_FOLDER);
        makeDirs();
        initView();
    }

    private void initView() {
        start.setOnClickListener(this);
        ivContinue.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        handler = new Handler();
        topView.setRightImgVisibility(View.VISIBLE);
        topView.getRightImgView().setImageResource(R.drawable.video_convert_camera);
        topView.getRightImgView().setOnClickListener(cameraListener);
        loadingDialog = new LoadingDialog(this, "视频处理中...");
        topView.setRightTextVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView
                .getRightTextView().getLayoutParams();
        layoutParams.bottomMargin = AppTools.dip2px(this, 10);
        layoutParams.topMargin = AppTools.dip2px(this, 10);
        layoutParams.rightMargin = AppTools.dip2px(this, 14);
        topView.getRightTextView().setLayoutParams(layoutParams);
        topView.getRightTextView().setBackgroundResource(R.drawable.video_flash_lamp);
        topView.getRightTextView().setOnClickListener(flashListener);
        // Matches the 60-second cap enforced in timeRun, so the bar fills as the timer counts
        // seconds.
        progressBar.setMax(60);
        topView.getLeftImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackEvent();
            }
        });

        // Camera opening is deferred to surfaceCreated, which the callback registered here
        // triggers.
        initSurfaceView();
    }

    //重设surfaceView的尺寸
    private void resetSurfaceViewSize(){
        // The camera size is in landscape order, so the width/height swap below gives a portrait
        // height. For example, 640x480 video on a 1080-pixel-wide screen gives 640*1080/480 = 1440
        // pixels high.
        int videoHeight = CameraInterface.getIntance().getVideoHeight();
        // Skips resizing when no camera size is known yet, which also avoids dividing by zero
        // below.
        if (videoHeight <= 0) {
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int imageWidth = dm.widthPixels;
        int imageHeight = CameraInterface.getIntance().getVideoWidth() *imageWidth / CameraInterface.getIntance().getVideoHeight();

        int surfaceWidth = imageWidth;
        int surfaceHeight = imageHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSurfaceView.getLayoutParams();
        layoutParams.width = surfaceWidth; //设置宽
        layoutParams.height = surfaceHeight ; //设置高
        mSurfaceView.setLayoutParams(layoutParams);
    }

    private void initSurfaceView() {
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);
        surfaceHolder.addCallback(this);
    }

    /**
     * Formats seconds as mm:ss, or as h:mm:ss once an hour is reached. For example, 75 gives
     * "01:15" and 3725 gives "1:02:05".
     */
    public String timeFormat(int time) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        int seconds = time % 60;// 秒
        int minutes = (time / 60) % 60;// 分
        int hours = time / 3600;// 小时
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioManagerUtils.getInstance().requestAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManagerUtils.getInstance().abandonAudioFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Always opens camera id 0, so after the surface is recreated the preview returns to
            // that camera even if the user had switched.
            CameraInterface.getIntance().doOpenCamera(surfaceHolder, 0, MIN_SIZE, MAX_SIZE, BEST_SIZE);
            resetSurfaceViewSize();//重设surfaceView的尺寸
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the timer first so it cannot tick against a recorder that is being released.
        handler.removeCallbacks(timeRun);
        // If a segment is still recording, it is paused so that it is kept and merged rather than
        // lost.
        if (!isPause2) {
            pause();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        MediaRecorderInterface.getIntance().releaseMediaRecorder();
        CameraInterface.getIntance().releaseCamera();
    }

    public void makeDirs() {
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (exist) {
            File file = new File(Constants.Video_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            if (!exist) {
                AppTools.showToast(this, "找不到SD卡");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * Only builds the File object for a new timestamped segment; nothing is created on disk here.
     */
    private void createRecordDir(String folderPath) {
        try {
            mVecordFile = new File(folderPath + "recording_" + timeName() + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new segment file and the one-second timer. On failure it restores the layout the
     * user came from.
     */
    protected void start() {
        createRecordDir(chatSaveFolder);
        imgPause.setVisibility(View.VISIBLE);
        // The pause button stays disabled for the first two seconds of a segment, enforced by the
        // delayed runnable below.
        imgPause.setClickable(false);
        currentVideoFilePath = mVecordFile.getAbsolutePath();
        try {
            MediaRecorderInterface.getIntance().doStartRecord(surfaceHolder, currentVideoFilePath,
                    new MediaRecorder.OnErrorListener() {
                        @Override
                        public void onError(MediaRecorder mr, int what, int extra) {
                            MediaRecorderInterface.getIntance().releaseMediaRecorder();
                            isRecording = false;
                            handler.removeCallbacks(timeRun);
                        }
                    });
            isRecording = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgPause.setClickable(true);
                }
            }, 2000);
            // Posted immediately, so the first tick increments time at once. Continue decrements
            // time beforehand to cancel that extra second.
            handler.post(timeRun);
        } catch (Exception e) {
            e.printStackTrace();
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isPause2 = true;
            rlRecord.setVisibility(View.GONE);
            // If no segment was ever kept, the user returns to the start layout. Otherwise the
            // paused layout is shown again, and time++ undoes Continue's decrement.
            if (saveVideoPath.equals("")) {
                rlStart.setVisibility(View.VISIBLE);
            } else {
                isPause = true;
                time++;
                llPause.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Safe to call repeatedly: it only releases the recorder and cancels the timer while a
     * recording is active.
     */
    protected void stop() {
        if (isRecording) {
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isRecording = false;
            handler.removeCallbacks(timeRun);
        }
    }

    //计时器
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time > 60) {
                stop();
                isPause = true;
                isPause2 = true;
                isStarting = true;
                isFinish = true;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
                dealWithVideo();
            } else {
                time_tv.setText(timeFormat((int) time));
                progressBar.setProgress((int) time);
                if (time == 60) {
                    handler.postDelayed(timeRun,500);
                } else {
                    handler.postDelayed(timeRun, 1000);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //开始录制视频
            case R.id.btn_start:
                // isStarting stays true from here on, so back asks for confirmation instead of
                // leaving.
                isStarting = true;
                isPause2 = false;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                // start() is posted rather than called so the layout switch above is applied
                // before the recorder starts.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
                break;
            case R.id.btn_record:
                pause();
                break;

            //         拍摄完成后，继续
            case R.id.btn_continue: {
                if (isFinish) {
                    AppTools.showToast(this, "视频最长录制60秒");
                } else {
                    isStarting = true;
                    isPause = false;
                    isPause2 = false;
                    rlStart.setVisibility(View.GONE);
                    rlRecord.setVisibility(View.VISIBLE);
                    llPause.setVisibility(View.GONE);
                    // Cancels the increment of the immediate first timer tick in start(), so the
                    // count resumes at the same second.
                    time--;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            start();
                        }
                    });
                }
            }
            break;

            case R.id.btn_complete:
                // Blocks completion while a merge from the last pause is still running on its
                // background thread.
                if (!videoAppend) {
                    AppTools.showToast(this, "视频处理中，请稍后...");
                } else {
                    long duration = 0;
                    if (!AppTools.isEmptyString(saveVideoPath)) {
                        duration = getDuration(saveVideoPath);
                    }
                    // Durations are in milliseconds, so anything under one second, including an
                    // unreadable file (duration 0), is rejected.
                    if (AppTools.isEmptyString(saveVideoPath) || duration < 1000) {
                        Toast.makeText(VideoRecoderActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                    } else {
                        // The kept file is renamed to a new timestamped name, and that path is
                        // returned under the "videoPath" extra.
                        saveVideoPath = renameName();
                        Intent intent = new Intent();
                        intent.putExtra("videoPath", saveVideoPath);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
        }
    }

    //拍摄的视频暂停
    private void pause() {
        // Order matters: the recorder must be released by stop() before dealWithVideo reads or
        // merges the segment file.
        stop();
        isPause = true;
        isPause2 = true;
        isStarting = true;
        rlStart.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        llPause.setVisibility(View.VISIBLE);
        dealWithVideo();
    }

    /**
     * Keeps the just-finished segment. The first segment simply becomes saveVideoPath. A later one
     * is merged with it into a new file on a worker thread, and videoAppend stays false until that
     * finishes.
     */
    private void dealWithVideo() {
        // Refocuses the preview between segments.
        CameraInterface.getIntance().autoFocus();
        videoAppend = false;
        if (saveVideoPath.equals("")) {
            videoAppend = true;
            saveVideoPath = currentVideoFilePath;
        } else {
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.d("saveVideoPath=qian==" + saveVideoPath);
                        Logger.d("currentVideoFilePath=qian==" + currentVideoFilePath);
                        String[] videoPaths = {saveVideoPath, currentVideoFilePath};
                        // A fresh timestamped name is used because the merge output must differ
                        // from both input files, which are deleted afterwards.
                        String tempPath = chatSaveFolder + "recording_" + timeName() + ".mp4";
                        Logger.d("tempPath=qian==" + tempPath);
                        VideoUtils.appendVideo(VideoRecoderActivity.this, tempPath, videoPaths);
                        // 将录制的两个片段删掉，并重新给予saveVideoPath赋值
                        File oldFile = new File(saveVideoPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                        File newFile = new File(currentVideoFilePath);
                        if (newFile.exists()) {
                            newFile.delete();
                        }
                        File saveFile = new File(tempPath);
                        saveVideoPath = saveFile.getAbsolutePath();
                        Logger.d("saveVideoPath=" + saveVideoPath);
                        loadingDialog.dismiss();
                        // Set even though the UI update below is still queued, so Complete becomes
                        // usable as soon as the files are in place.
                        videoAppend = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long duration = getDuration(saveVideoPath);
                                // The timer is resynced to the real merged length in whole
                                // seconds. For example, 12,800 ms gives 12, replacing any drift
                                // from the tick count.
                                time = duration / 1000;
                                Logger.d("===", "实际视频时长=" + duration);
                                time_tv.setText(timeFormat((int) time));
                                progressBar.setProgress((int) time);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a failed merge, the dialog is closed and Complete unlocked.
                        // saveVideoPath and the segment file are left as they were.
                        loadingDialog.dismiss();
                        videoAppend = true;
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the file's duration in milliseconds as reported by MediaMetadataRetriever. It
     * returns 0 if the file cannot be read or reports no duration.
     */
    private long getDuration(String filePath) {
        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (dur != null) {
                duration = Integer.parseInt(dur);
            }
        } catch (Exception e) {
            // 读取失败时时长按0处理
        } finally {
            try {
                // The retriever is released on every path, including failures.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
    
    /**
     * Switches between camera ids 0 and 1 by reopening the camera on the same surface. It needs a
     * front camera and at least two cameras.
     */
    private void toggleCamera() {
        if (!CameraUtil.hasFrontCamera()) {
            AppTools.showToast(this, "没有找到前置摄像头");
            return;
        }
        new Camera.CameraInfo();
        if (Camera.getNumberOfCameras() < 2) {
            AppTools.showToast(this, "只有一个摄像头");
            return;
        }
        // When id 1 is active it returns to id 0; otherwise it opens id 1.
        if (CameraInterface.getIntance().getCurrentCameraId() == 1) {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, 0,MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, 1,MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the torch and flips isOpenFlash only when an action was taken; the refusal for
     * camera id 1 returns before the flip.
     */
    private void toggleFlash() {
        if (isOpenFlash) {
            CameraInterface.getIntance().closeLightOff();
        } else {
            if (CameraInterface.getIntance().getCurrentCameraId() == 1) {
                AppTools.showToast(this, "前置摄像头不能开闪光灯");
                return;
            }
            CameraInterface.getIntance().openLightOn();
        }
        isOpenFlash = !isOpenFlash;
    }

    private void callBackEvent() {
        // Once recording has started, leaving needs confirmation because the files would be
        // deleted.
        if (isStarting) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        // Any earlier dialog is dismissed before a new one is built, so repeated back presses do
        // not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        View contentView = getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_tishi);
        textView.setGravity(Gravity.CENTER);
        textView.setText("确定放弃这段视频吗？");
        dialog = DialogUtil.createOkCancleNoTitleDialog(contentView, this, "取消", "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A segment still being recorded is stopped and deleted, then the accumulated file
                // at saveVideoPath is deleted.
                if (isRecording) {
                    stop();
                    isPause2 = true;
                    new File(currentVideoFilePath).delete();
                }
                clearTempFile();
                dialog.dismiss();
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This choice just closes the dialog and keeps recording state untouched.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private OnClickListener cameraListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The camera can be switched only when no segment is recording and none has been kept
            // in the paused state.
            if (isRecording) {
                AppTools.showToast(VideoRecoderActivity.this, "正在录制视频，不能切换摄像头");
            } else if (isPause) {
                AppTools.showToast(VideoRecoderActivity.this, "视频录制中，不能切换摄像头");
            } else {
                toggleCamera();
            }
        }
    };

    private OnClickListener flashListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Devices without a flash get a toast, and the flash state is left unchanged.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Toast.makeText(VideoRecoderActivity.this, "当前设备没有闪光灯", Toast.LENGTH_LONG).show();
                return;
            }
            toggleFlash();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackEvent();
        }
        // Every key is reported as handled, so the system's default back behaviour never runs and
        // only callBackEvent decides whether to leave.
        return true;
    }

    private String timeName() {
        Date date = new Date();
        // Second-resolution timestamp, such as yyMMdd_HHmmss, used in every generated file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss");
        return sdf.format(date);
    }

    private String buildFileName() {
        return chatSaveFolder + "recording_" + timeName() + ".mp4";
    }
    
     /**
      * Renames the kept video to a freshly timestamped path and returns that path. The new path is
      * returned even when nothing was kept.
      */
     public String renameName() {
        String tempPath = buildFileName();
        if (!StringUtil.isEmpty(saveVideoPath)) {
            mVecordFile = new File(saveVideoPath);
            mVecordFile.renameTo(new File(tempPath));
        }
        Logger.d("最终路径===" + tempPath);
        return tempPath;
    }

    /**
     * Deletes the kept or merged video, if any. The segment currently recording is handled
     * separately by the caller.
     */
    public void clearTempFile() {
        File file = new File(saveVideoPath);
        if (file.exists()) {
            file.delete();
        }
    }

}
