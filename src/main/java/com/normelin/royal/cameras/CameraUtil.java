/*
 * Helpers that choose camera settings from what a device reports as supported. They intersect
 * preview and video size lists, pick the in-range size closest in area to a target, pick the
 * largest in-range size from either list with fallbacks, report whether a front camera exists, and
 * pick the first supported value from a priority list. All sizes are compared by width times
 * height, and bounds are inclusive.
 */
package com.normelin.royal.cameras;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtil
{
    private static final String TAG = "CameraUtil";

    /**
     * Returns null when either list is unavailable; getSupportedVideoSizes is null when a device
     * has no separate video sizes.
     */
    public static List<Camera.Size> findCommonSizeList(Camera.Parameters parameters)
    {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        if (supportedPreviewSizes == null || supportedVideoSizes == null)
        {
            return null;
        }
        List<Camera.Size> commonList = new ArrayList<>();
        for (int i = 0; i < supportedPreviewSizes.size(); i++)
        {
            Camera.Size pSize = supportedPreviewSizes.get(i);
            for (int j = 0; j < supportedVideoSizes.size(); j++)
            {
                Camera.Size vSize = supportedVideoSizes.get(j);
                if (pSize.width == vSize.width && pSize.height == vSize.height)
                {
                    // The video list's Size object is added; a size repeated in either list is
                    // added again for each match.
                    commonList.add(vSize);
                }
            }
        }
        return commonList;
    }


    /**
     * 在限定范围内找出面积最接近bestSize的尺寸，没有则返回null
     */
    public static Camera.Size findCommonSize(List<Camera.Size> suportedSizeList, int minSize, int maxSize, int bestSize)
    {
        // Null or empty input yields null, which makes CameraInterface fall back to the separate
        // searches.
        if (suportedSizeList == null || suportedSizeList.size() == 0)
        {
            return null;
        }
        Camera.Size bestSizeObj = null;
        for (int i = 0; i < suportedSizeList.size(); i++)
        {
            Camera.Size size = suportedSizeList.get(i);
            int currentSize = size.width * size.height;
            // Both bounds are inclusive, so an area exactly equal to maxSize is a candidate.
            if (currentSize >= minSize && currentSize <= maxSize)
            {
                if (bestSizeObj == null)
                {
                    bestSizeObj = size;
                } else
                {
                    int value = Math.abs(bestSizeObj.width * bestSizeObj.height - bestSize);
                    // Strict comparison keeps the earlier size on ties: with bestSize 307200,
                    // 720x480 (345600) and 560x480 (268800) are both 38400 away, and whichever
                    // comes first in the list stays.
                    if (value > Math.abs(currentSize - bestSize))
                    {
                        bestSizeObj = size;
                    }
                }
            }
        }
        return bestSizeObj;
    }

    /**
     * Scans camera ids in order and stops at the first front-facing one; false also covers a
     * device with no cameras.
     */
    public static boolean hasFrontCamera()
    {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                return Boolean.TRUE;
            }
        }
        return false;
    }


    /**
     * 查找可用的value
     *
     * @param availableValues 可使用的值的list
     * @param desiredValues   想设置的值，因为不确定所以只好把所以可能的值都列出来
     * @return 从设备中找到一个可用的即可
     */
    public static String findSettableValue(Collection<String> availableValues, String... desiredValues)
    {
        // Null availableValues gives null; otherwise desiredValues is a priority list and the
        // first one present wins, or null if none is.
        String result = null;
        if (availableValues != null)
        {
            for (String desirableValue : desiredValues)
            {
                if (availableValues.contains(desirableValue))
                {
                    result = desirableValue;
                    break;
                }
            }
        }
        return result;
    }


    public static Point findBestVideoSizeValue(Camera.Parameters parameters, int minSize, int maxSize)
    {
        // Without a separate video list, the preferred preview size for video is used, or null if
        // the device gives none.
        List<Camera.Size> videoSizeList = parameters.getSupportedVideoSizes();
        if (videoSizeList == null)
        {
            Camera.Size defaultVideoSize = parameters.getPreferredPreviewSizeForVideo();
            if (defaultVideoSize == null)
            {
                return null;
            }
            return new Point(defaultVideoSize.width, defaultVideoSize.height);
        }
        // Sorting a copy leaves the parameters' own list in its order.
        List<Camera.Size> optimalList = new ArrayList<>(videoSizeList);
        // Sort by size, descending
        Collections.sort(optimalList, new Comparator<Camera.Size>()
        {
            @Override
            public int compare(Camera.Size a, Camera.Size b)
            {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                // Orders by area descending; Collections.sort is stable, so equal areas keep their
                // input order.
                if (bPixels < aPixels)
                {
                    return -1;
                }
                if (bPixels > aPixels)
                {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder stringBuilder = new StringBuilder();
        for (Camera.Size s : optimalList)
        {
            stringBuilder.append(s.width).append('x').append(s.height).append(' ');
        }
        Iterator<Camera.Size> it = optimalList.iterator();
        while (it.hasNext())
        {
            Camera.Size size = it.next();
            int area = size.width * size.height;
            // Removes areas outside the inclusive range [minSize, maxSize].
            if (area < minSize)
            {
                it.remove();
            } else if (area > maxSize)
            {
                it.remove();
            }
        }
        if (!optimalList.isEmpty())
        {
            // The first survivor is the largest in range: with 76800 to 691200, 1920x1080
            // (2073600) and 1280x720 (921600) are removed and 960x720 (691200) is returned.
            Camera.Size largestPreview = optimalList.get(0);
            return new Point(largestPreview.width, largestPreview.height);
        } else
        {
            // Nothing fits the range, so the device's preferred preview size for video is used, or
            // null.
            Camera.Size videoSize = parameters.getPreferredPreviewSizeForVideo();
            if (videoSize == null)
            {
                return null;
            }
            return new Point(videoSize.width, videoSize.height);
        }
    }

    public static Point findBestPreviewSizeValue(Camera.Parameters parameters, int minSize, int maxSize)
    {
        // The preview variant falls back to the current preview size rather than returning null.
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        if (previewSizeList == null)
        {
            Camera.Size previewSize = parameters.getPreviewSize();
            return new Point(previewSize.width, previewSize.height);
        }
        List<Camera.Size> optimalList = new ArrayList<>(previewSizeList);
        // Sort by size, descending
        Collections.sort(optimalList, new Comparator<Camera.Size>()
        {
            @Override
            public int compare(Camera.Size a, Camera.Size b)
            {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels)
                {
                    return -1;
                }
                if (bPixels > aPixels)
                {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder stringBuilder = new StringBuilder();
        for (Camera.Size s : optimalList)
        {
            stringBuilder.append(s.width).append('x').append(s.height).append(' ');
        }
        Iterator<Camera.Size> it = optimalList.iterator();
        while (it.hasNext())
        {
            Camera.Size size = it.next();
            int area = size.width * size.height;
            if (area < minSize)
            {
                it.remove();
            } else if (area > maxSize)
            {
                it.remove();
            }
        }
        if (!optimalList.isEmpty())
        {
            Camera.Size largestPreview = optimalList.get(0);
            return new Point(largestPreview.width, largestPreview.height);
        } else
        {
            // Nothing fits the range, so the preview size currently set in parameters is returned.
            Camera.Size previewSize = parameters.getPreviewSize();
            return new Point(previewSize.width, previewSize.height);
        }
    }
}
