/*
 * Reports on the primary external storage: whether it is mounted, its path with a trailing
 * separator, and total and free bytes, plus the system root directory path. Byte counts come from
 * StatFs block counts times block size. Both size queries return 0 when the storage is not
 * mounted.
 */
package com.alrevex.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 文件统计的工具类
 */

public class SDCardUtil {

    /**
     * 是否存在内存卡
     *
     * @return
     */
    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获得系统的SD卡路径
     *
     * @return
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }


    /**
     * 获得SD卡的存储空间大小
     *
     * @return
     */
    public static long getSDCardSize() {
        if (isSDCardEnable()) {
            StatFs stat = new StatFs(getSDCardPath());
            long count = stat.getBlockCount();
            long size = stat.getBlockSize();
            // The block count is an int widened to long before multiplying, so sizes above 2 GB do
            // not overflow.
            return count * size;
        }
        return 0;
    }


    /**
     * 获得SD卡的剩余存储空间大小
     *
     * @return
     */
    public static long getSDCardAvailableSize() {
        if (isSDCardEnable()) {
            StatFs stat = new StatFs(getSDCardPath());
            // Available blocks are those free to apps, which excludes reserved blocks.
            long count = stat.getAvailableBlocks();
            long size = stat.getBlockSize();
            return count * size;
        }
        return 0;
    }

    /**
     * 返回系统空间的路径
     *
     * @return
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

}
