/*
 * Keeps one process-wide android.hardware.Camera and opens it on a SurfaceHolder, picking a
 * preview size and a video size and a focus mode before starting preview. doOpenCamera records the
 * camera id and the chosen video width and height, and MediaRecorderInterface reads those later
 * when it starts recording. releaseCamera must run before another component can open the device.
 * The torch and autofocus helpers act on the same shared camera field.
 */
package com.normelin.royal.cameras;

import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.util.List;

public class CameraInterface
{
    private static final String TAG = "CameraInterface";

    private Camera camera;

    /**
     * Written by doOpenCamera and read by MediaRecorderInterface to pick the orientation hint.
     */
    private int currentCameraId = 0;//0后置 1前置

    private int displayOrientation = 90;

    /**
     * The 640x480 defaults remain until doOpenCamera finds a size, and MediaRecorderInterface
     * passes them to setVideoSize.
     */
    private int videoWidth = 640;

    private int videoHeight = 480;

    /**
     * Limits are pixel areas: 691200 maximum, 76800 minimum, 307200 best.
     */
    private static final int MAX_SIZE = 720 * 960;//可用的最大尺寸

    private static final int MIN_SIZE = 320 * 240;//可用的最小尺寸

    private static final int BEST_SIZE = 640 * 480;//最佳尺寸

    public Camera getCamera()
    {
        return camera;
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    public int getVideoHeight()
    {
        return videoHeight;
    }

    public int getCurrentCameraId()
    {
        return currentCameraId;
    }

    private static CameraInterface intance = null;

    private CameraInterface()
    {
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static CameraInterface getIntance()
    {
        if (intance == null)
        {
            intance = new CameraInterface();
        }
        return intance;
    }

    public void doOpenCamera(SurfaceHolder holder, int CameraID) throws Exception
    {
        doOpenCamera(holder, CameraID, MIN_SIZE, MAX_SIZE, BEST_SIZE);
    }

    public void doOpenCamera(SurfaceHolder holder, int cameraID, int minSize, int maxSize, int bestSize) throws Exception
    {
        currentCameraId = cameraID;
        // Frees any open camera first, so reopening, for example to switch id, does not try to
        // open a device this object still holds.
        if (camera != null)
        {
            releaseCamera();
        }
        camera = Camera.open(cameraID);
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> commonList = CameraUtil.findCommonSizeList(parameters);
        // 共同尺寸的上限取最佳尺寸
        Camera.Size size = CameraUtil.findCommonSize(commonList, minSize, bestSize, bestSize);
        // bestSize is passed as the upper bound, so a common size larger than 640x480 is never
        // picked: common sizes 1280x720 (921600), 640x480 (307200) and 352x288 (101376) leave the
        // last two in range, and 640x480 wins with distance 0.
        if (size != null)
        {
            videoWidth = size.width;
            videoHeight = size.height;
            parameters.setPreviewSize(videoWidth, videoHeight);
        } else
        {
            // No common size fits, so video and preview are chosen separately; the recorded size
            // can then differ from the preview size.
            Point optimalVideoSize = CameraUtil.findBestVideoSizeValue(parameters, minSize, maxSize);
            Point optimalPreviewSize = CameraUtil.findBestPreviewSizeValue(parameters, minSize, maxSize);
            if (optimalVideoSize != null)
            {
                videoWidth = optimalVideoSize.x;
                videoHeight = optimalVideoSize.y;
            } else if (optimalPreviewSize != null)
            {
                videoWidth = optimalPreviewSize.x;
                videoHeight = optimalPreviewSize.y;
            }
            // If both searches return null, the preview size and the stored video dimensions stay
            // as they were.
            if (optimalPreviewSize != null)
            {
                parameters.setPreviewSize(optimalPreviewSize.x, optimalPreviewSize.y);
            }
        }
        // 按优先顺序选择设备支持的对焦模式
        String focusMode = CameraUtil.findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        // Modes are tried in the order continuous video, auto, macro, EDOF; if none is supported
        // the device default focus mode is kept.
        if (!TextUtils.isEmpty(focusMode))
        {
            parameters.setFocusMode(focusMode);
        }
        // Parameters are applied before startPreview so preview starts with the chosen size and
        // focus mode.
        camera.setParameters(parameters);
        camera.startPreview();
    }

    public void releaseCamera()
    {
        try
        {
            if (camera != null)
            {
                // lock reclaims the camera in case MediaRecorderInterface unlocked it for
                // recording.
                camera.lock();
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e)
        {
            // An exception before the null assignment leaves the camera field set.
            e.printStackTrace();
        }
    }

    public void autoFocus()
    {
        try
        {
            if (camera != null)
            {
                camera.autoFocus(new Camera.AutoFocusCallback()
                {
                    public void onAutoFocus(boolean success, Camera camera)
                    {
                        // After a successful focus pass the focus operation is cancelled.
                        if (success && camera != null)
                        {
                            camera.cancelAutoFocus();
                        }
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //开启闪光灯

    public void openLightOn()
    {

        // Without an open camera, Camera.open() opens the default back-facing one; currentCameraId
        // is not updated.
        if (camera == null)
            camera = Camera.open();
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the flash lit continuously rather than firing per shot.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        this.autoFocus();
        camera.startPreview();  //开始更新预览

    }

    //关闭闪光灯

    public void closeLightOff()
    {
        if (camera == null)
            camera = Camera.open();
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // Switching to auto mode ends the torch but lets the driver fire the flash when it
            // judges it needed.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(parameters);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.autoFocus();
        camera.startPreview();  //开始更新预览
    }
}
