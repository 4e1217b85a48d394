/*
 * Tracks one image from local storage through upload: a local uuid, compressed and pre-compression
 * paths, upload progress, the server image id and object key, and a success flag. Each constructor
 * fills a different subset for a different stage and leaves the rest null, 0 or false. ObjectKey
 * is set only through its setter.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/*
    private String uuid;  图片在本地的唯一ID
    private String filePath; 图片压缩之后的本地路径
    private String imageId;   图片在服务器上的ID
    private String originalPath ; 图片的原始本地路径
 */
public class ImageBean implements Serializable {

    //图片在本地的唯一ID
    private String uuid;

    //图片在本地的路径
    private String filePath;

    //返回到服务端图片生成的图片地址
    private String ObjectKey;


    //图片上传进度
    private int progress;

    //图片在服务端的 ID
    private String imageId;

    //是否上传成功
    private boolean isUploadSucces = false;

    /**
     * 图片压缩前图片本地路径
     */
    private String originalPath ;


    /**
     * Leaves all fields at their defaults, so isUploadSucces is false and progress is 0 until set.
     */
    public ImageBean() {
    }

    public ImageBean(String uuid, String filePath) {
        this.uuid = uuid;
        this.filePath = filePath;
    }

    //图片上传成功的上传，用来显示在图片上（显示图片用）
    public ImageBean(String uuid, String filePath, String imageId) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
    }

    //图片上传成功的上传，用来显示在图片上（显示图片用）
    public ImageBean(String uuid, String filePath, String originalPath,String imageId,  boolean isUploadSucces) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
        this.originalPath = originalPath;
        this.isUploadSucces = isUploadSucces;
    }

    //图片上传失败的时候上传，保存图片的地址，用于重复上传失败的图片 , 原始图片路径originalPath用于上传使用
    public ImageBean(String uuid, String filePath, String originalPath, int progress) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.originalPath = originalPath;
        this.progress = progress;
    }

    //检测评价上传的图片自定义 OSS key 值的时候返回（显示图片用）
    public ImageBean(String uuid, String filePath, String imageId,  boolean isUploadSucces) {
        this.uuid = uuid;
        this.filePath = filePath;
        this.imageId = imageId;
        this.isUploadSucces = isUploadSucces;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getObjectKey() {
        return ObjectKey;
    }

    public void setObjectKey(String objectKey) {
        ObjectKey = objectKey;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isUploadSucces() {
        return isUploadSucces;
    }

    public void setUploadSucces(boolean uploadSucces) {
        isUploadSucces = uploadSucces;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
