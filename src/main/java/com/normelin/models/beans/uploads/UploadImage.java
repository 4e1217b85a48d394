/*
 * Holds the client-side state of one file upload and draws that state on a ProcessImageView. The
 * state is the local and original paths, the server object key, progress, error code, retry count,
 * image id, thumbnail and file type. The status starts as uploading and changes only through
 * setStatus. drawProgressImageView reads status and process together, so both should be current
 * before it is called.
 */
package com.normelin.models.beans.uploads;

import com.normelin.royal.view.ProcessImageView;

import java.io.Serializable;

public class UploadImage implements Serializable {

    /**
     * Status codes are not in lifecycle order: failure is 0x02 and success is 0x03.
     * drawProgressImageView compares them by equality only.
     */
    public static final int STATUS_UPLOADING = 0x01;
    public static final int STATUS_SUCCESS = 0x03;
    public static final int STATUS_FAIL = 0x02;

    public static final int TYPE_OTHERS = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * A new instance is in the uploading state, so drawProgressImageView shows process, which is 0
     * by default, until the status changes.
     */
    private int status = UploadImage.STATUS_UPLOADING;

    private String filePath;//文件应用的地址

    private String originalPath;

    private String objectKey;//服务器地址

    private int process;//进度

    private int errorCode;//错误码

    /**
     * Only grows, through addTryCount; nothing resets it.
     */
    private int tryCount = 0;//上传次数

    private String imageId;

    public String oss_img;

    private String imgThumb;

    /**
     * Defaults to TYPE_IMAGE, not TYPE_OTHERS.
     */
    private int fileType = TYPE_IMAGE;

    public int getStatus() {
        return status;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public int getProcess() {
        return process;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void addTryCount() {
        tryCount++;
    }

    public int getTryCount() {
        return tryCount;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setImgThumb(String imgThumb) {
        this.imgThumb = imgThumb;
    }

    public String getImgThumb() {
        return imgThumb;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Success forces 100, uploading passes process through, failure gives -1 and any other status
     * gives 0. For example, status 0x02 with process 40 still draws -1. A null view is ignored.
     */
    public void drawProgressImageView(ProcessImageView imageView) {
        if (imageView != null) {
            if (status == UploadImage.STATUS_SUCCESS) {
                imageView.setProgress(100);
            } else if (status == UploadImage.STATUS_UPLOADING) {
                imageView.setProgress(process);
            } else if (status == UploadImage.STATUS_FAIL) {
                imageView.setProgress(-1);
            } else {
                imageView.setProgress(0);
            }
        }
    }
}
