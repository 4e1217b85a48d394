/*
 * Builds Universal Image Loader display options that show one placeholder image while loading, for
 * an empty URI and on failure, and that cache images in both memory and disk.
 */
package com.nostra13.universalimageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.normelin.royal_home.R;

/**
 * 常用的图片显示配置
 */
public class ImageLoaderConfigFactory {

    /** 默认占位图 no_image */
    public static DisplayImageOptions getImageOptions() {
        return getImageOptions(R.drawable.no_image);
    }

    /** 加载中、地址为空、加载失败都显示 defaultResId */
    public static DisplayImageOptions getImageOptions(int defaultResId) {
        // Each call builds a new options object; RGB_565 uses two bytes per pixel instead of four
        // and has no alpha.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
