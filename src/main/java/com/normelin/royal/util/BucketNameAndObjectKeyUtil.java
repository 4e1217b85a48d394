/*
 * Builds storage object keys and bucket names for uploads. Every key is a user-specific four-level
 * folder prefix from getFilePathServer plus a file name. Category helpers put a fixed folder in
 * front of that prefix, and IM keys have no folder. imObjectKeyWithTag invents a new name from
 * time, a random number, tags and the source file's extension. Bucket names come from host
 * configuration or from stored preferences with a default.
 */
package com.normelin.royal.util;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;

/**
 * 用于上传文件时选择不同的bucket name和指定objectKey
 */

public class BucketNameAndObjectKeyUtil {

    /**
     * 商品相关图片,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String goodsObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "goods/" + getFilePathServer(userid) + name;
    }

    /**
     * 商品相关视频,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String goodsVideoObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "goodsVideo/" + getFilePathServer(userid) + name;
    }

    /**
     * 店铺相关图片,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String shopsObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "shops/" + getFilePathServer(userid) + name;
    }

    /**
     * 用户相关图片,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String personObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "person/" + getFilePathServer(userid) + name;
    }

    /**
     * 群相关图片,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String groupObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "group/" + getFilePathServer(userid) + name;
    }

    /**
     * 售后相关图片,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String saleafterObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return "saleafter/" + getFilePathServer(userid) + name;
    }

    /**
     * 指定目录下的文件
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String dirObjectKey(String dir, Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return dir + "/" + getFilePathServer(userid) + name;
    }

    /**
     * IM上传,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @return oss ObjectKey
     */
    public static String imObjectKey(Integer userid, String filePath) {
        String name = AppTools.getFileName(filePath);
        return getFilePathServer(userid) + name;
    }

    /**
     * IM上传,这里的filePath一定要是本地路径
     *
     * @param filePath 本地文件的路径
     * @param moreTags 额外标签,用_分割
     * @return oss ObjectKey
     */
    public static String imObjectKeyWithTag(Integer userid, String filePath, String... moreTags) {
        // Math.random() * 9000 lies in [0, 9000), so the int plus 1000 falls in 1000 to 9999. The
        // name becomes <millis>_<that number>_<tag>..., and the extension from
        // FileUtils.getFileType is appended directly.
        double a = Math.random() * 9000;
        String name = System.currentTimeMillis() + "_" + ((int)a + 1000);
        for(String tag : moreTags) {
            name += "_" + tag;
        }
        String postfix = FileUtils.getFileType(filePath);
        String newName = name + postfix;
        return getFilePathServer(userid) + newName;
    }

    /**
     * IM存储的BucketName
     *
     * @return
     */
    public static String imBucketName() {
        return UrlContainer.getBaseHost().getImBucketName();
    }

    /**
     * 存储商品图片的BucketName
     *
     * @return
     */
    public static String goodsBucketName() {
        final UploadSharedPrefer mUploadInfo = UploadSharedPrefer.getInstance();
        // Uses the stored "key_bucket_goods" value, or the rule default when none is stored.
        return mUploadInfo.getString("key_bucket_goods", UploadFileRules.BucketName.GOODS_DEFAULT);
    }

    /*
    按用户id分4层文件夹,同一个用户一定在同一层文件夹下:
    最终是 1_[n]/2_[n]/3_[n]/4_[n]/[userid]_
     */

    private static String getFilePathServer(Integer userid) {
        // Each level k divides (userid − 1) by 200^k in floating point, truncates, adds 1 and
        // takes it mod 200. For userid 1 every level is 1, giving "1_1/2_1/3_1/4_1/1_". For userid
        // 201, level 4 is 200 / 200 + 1 = 2 and the rest stay 1, giving "1_1/2_1/3_1/4_2/201_". A
        // null userid throws when unboxed.
        return "1_" + getN((int) ((userid - 1) / Math.pow(200, 4) + 1)) + "/"
                + "2_" + getN((int) (((userid - 1) / Math.pow(200, 3) + 1))) + "/"
                + "3_" + getN((int) (((userid - 1) / Math.pow(200, 2) + 1))) + "/"
                + "4_" + getN((int) (((userid - 1) / Math.pow(200, 1) + 1))) + "/" + userid + "_";
    }

    /**
     * Keeps each level in 0 to 199: 200 maps to 0, and 201 maps to 1.
     */
    private static int getN(int i) {
        return (i) % 200;
    }

}
