package cn.com.zalrivik.venvy.widget.gif;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * <p/>
 * 处理资源文件类型为{@link #resourceTypes}的资源ID
 */

final class GifImageHelper {

    final static List<String> resourceTypes;
    /**
     * Available resource types used to set source image or background from resource.
     *
     * @see Resources#getResourceTypeName(int)
     */
    static {
        resourceTypes = Arrays.asList("raw", "drawable", "mipmap");
    }


    /**
     * @return sources and background resource IDs
     * @see #getAttributeResourceId(android.widget.ImageView, android.util.AttributeSet, boolean)
     */
    static ImageResourceIds readImageResourceIds(ImageView view, AttributeSet attrs) {
        int sourcesRes = 0;
        int backgroundRes = 0;

        if (attrs == null || view.isInEditMode()) {
            return new ImageResourceIds(sourcesRes, backgroundRes);
        }

        sourcesRes = getAttributeResourceId(view, attrs, true);
        backgroundRes = getAttributeResourceId(view, attrs, false);

        return new ImageResourceIds(sourcesRes, backgroundRes);
    }

    /**
     * 获取资源ID
     *
     * @param isSrc <code>true</code> get source image resource
     *              <code>false</code> get background resource
     * @return zero if no resource specified using attribute, resource has unsupported type
     * or the resource was already set as GIF
     * @see #resourceTypes
     */
    private static int getAttributeResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {

        int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
        if (res > 0) {
            String type = view.getResources().getResourceTypeName(res);
            if (resourceTypes.contains(type)) {
                if (setGifFromResource(view, isSrc, res)) {

                    return 0;
                }
                return res;
            }
        }

        return 0;
    }

    /**
     * 设置GifImageView的资源(来源于uri)
     *
     * @return {@code true} if recognized as GIF and set, {@code false} otherwise
     */
    static boolean setGifFromUri(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException e) {
            }
        }

        return false;
    }

    /**
     * 设置GifImageView的资源(来源于资源文件)
     *
     * @return {@code true} if recognized as GIF and set, {@code false} otherwise
     */
    static boolean setGifFromResource(ImageView view, boolean isSrc, int resourceId) {
        Resources resources = view.getResources();
        if (resources != null) {
            try {
                GifDrawable drawable = new GifDrawable(resources, resourceId);
                if (isSrc) {
                    view.setImageDrawable(drawable);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
                return true;
            } catch (IOException | Resources.NotFoundException e) {
            }
        }

        return false;
    }

    /**
     * 返回屏幕密度与资源密度之比
     */
    static float getDensityScale(Resources resources, int id) {
        final TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int resourceDensity;
        if (value.density == TypedValue.DENSITY_DEFAULT) {
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (value.density == TypedValue.DENSITY_NONE) {
            resourceDensity = 0;
        } else {
            resourceDensity = value.density;
        }

        final int targetDensity = resources.getDisplayMetrics().densityDpi;

        return resourceDensity > 0 && targetDensity > 0 ? ((float) targetDensity) / resourceDensity : 1;
    }

}
