/*
 * Carries one upload status change (status, local file path, server object key, progress and error
 * code) as a plain mutable value. Its status constants use the same codes as UploadImage, so a
 * status can be copied between the two unchanged.
 */
package com.normelin.models.beans.uploads;

public class UploadStatusEvent {

    public static final int STATUS_UPLOADING = 0x01;
    public static final int STATUS_SUCCESS = 0x03;
    public static final int STATUS_FAIL = 0x02;

    /**
     * Has no default, so an event whose status is never set holds 0, which matches none of the
     * three constants.
     */
    private int status;

    private String filePath;//文件应用的地址

    private String objectKey;//服务器地址

    private int process;//进度

    private int errorCode;//错误码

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
}
