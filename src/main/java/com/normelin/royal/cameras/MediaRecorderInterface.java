/*
 * Records video from the camera held by CameraInterface into an MP4 file, using the camera id and
 * video size that CameraInterface chose when it opened the camera. doStartRecord stops preview and
 * unlocks the camera, configures one shared MediaRecorder in the order that class requires, and
 * starts it. releaseMediaRecorder stops and frees it, and CameraInterface.releaseCamera later
 * relocks the camera.
 */
package com.normelin.royal.cameras;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.SurfaceHolder;

import com.orhanobut.logger.Logger;

public class MediaRecorderInterface
{
    private static final String TAG = "mediaRecorderInterface";

    private MediaRecorder mediaRecorder;

    private static MediaRecorderInterface intance = null;

    /**
     * 180 * 1024 = 184320 bits per second, the base rate for a 640x480 area.
     */
    private static final int BaseBitRate = 180 * 1024;//基准大小

    private MediaRecorderInterface()
    {
    }

    public static MediaRecorderInterface getIntance()
    {
        if (intance == null)
        {
            intance = new MediaRecorderInterface();
        }
        return intance;
    }

    public void doStartRecord(SurfaceHolder previewHolder, String recordVideoPath, MediaRecorder.OnErrorListener errorListener) throws Exception
    {
        if (mediaRecorder != null)
        {
            // Any earlier recorder is stopped and freed before a new one is built.
            releaseMediaRecorder();
        }
        Camera camera = CameraInterface.getIntance().getCamera();
        if (camera != null)
        {
            // Preview is stopped and the camera unlocked so MediaRecorder can take it over.
            camera.stopPreview();//先停止预览，在设置
            camera.unlock();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.reset();
        if (camera != null)
        {
            mediaRecorder.setCamera(camera);
        }
        // Sources must be set before the output format, and the format before the encoders, size
        // and bit rate.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Id 1 is treated as the front camera.
        if (CameraInterface.getIntance().getCurrentCameraId() == 1)
        {
            Logger.t(TAG).d("切换到了前置摄像头");
            //只有前置摄像头才不同
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            // CAMERA_FACING_FRONT, whose value is 1, is passed as the camera id, matching the id
            // check above.
            android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            int cameraOrientation = (cameraInfo.orientation - 180 + 360) % 360;
            Logger.t(TAG).d("cameraInfo.orientation=" + cameraInfo.orientation + "需要旋转的角度：" + cameraOrientation);
            mediaRecorder.setOrientationHint(cameraInfo.orientation);
        } else
        {
            Logger.t(TAG).d("切换到了后置摄像头");
            // The back camera always gets a fixed 90-degree hint for portrait recording.
            mediaRecorder.setOrientationHint(90);//竖屏录制 后置
        }

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//视频输出格式为MP4
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频录制格式为h264
        // Dimensions are those stored by the last doOpenCamera, or 640x480 if it never chose a
        // size.
        int videoWidth = CameraInterface.getIntance().getVideoWidth();
        int videoHeight = CameraInterface.getIntance().getVideoHeight();
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//录音格式
        // 按相对640x480的面积比例计算码率
        int bitRate;
        // The rate scales with area over 307200: 640x480 gives 184320 on this model, and elsewhere
        // the truncated value is multiplied by 8, giving 1474560.
        if (Build.MODEL.contains("PE-UL00"))
        {
            bitRate = (int) (((float) videoWidth * videoHeight / 307200.0F) * BaseBitRate);
        } else
        {
            bitRate = (int) (((float) videoWidth * videoHeight / 307200.0F) * BaseBitRate) * 8;
        }

        mediaRecorder.setVideoEncodingBitRate(bitRate);//设置视频编码码率
        mediaRecorder.setPreviewDisplay(previewHolder.getSurface());
        mediaRecorder.setOutputFile(recordVideoPath);

        // prepare must succeed before start; failures from either propagate to the caller.
        mediaRecorder.prepare();
        mediaRecorder.start();
    }


    public void releaseMediaRecorder()
    {
        try
        {
            if (mediaRecorder != null)
            {
                // stop throws when no valid data was recorded; the catch then releases it and drops the reference.
                mediaRecorder.stop();
                // The listener is cleared so no error callbacks arrive after release.
                mediaRecorder.setOnErrorListener(null);//不再监听错误
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // The recorder is still released after a failed stop, and the field is nulled so the
            // next doStartRecord builds a fresh one.
            if (mediaRecorder != null)
            {
                mediaRecorder.release();
            }
            mediaRecorder = null;
        }
    }


}
