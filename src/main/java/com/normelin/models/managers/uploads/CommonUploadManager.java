package com.normelin.models.managers.uploads;

import com.alibaba.sdk.android.oss.OSS;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按上传类型管理一组待上传文件：逐个交给 UploadManager 上传，进度与结果由 UploadManager
 * 以 UploadStatusEvent 发出，界面收到完成/失败后调用 next() 继续下一个。
 */
public class CommonUploadManager {

    private final UploadTypeEnum mUploadType;
    private final UploadManager mUploadManager;
    private List<UploadImage> mUploadImageList = new ArrayList<>();

    public CommonUploadManager(UploadTypeEnum uploadType) {
        mUploadType = uploadType;
        mUploadManager = new UploadManager(uploadType);
    }

    public UploadTypeEnum getUploadType() {
        return mUploadType;
    }

    public void setUploadImageList(List<UploadImage> uploadImageList) {
        mUploadImageList = uploadImageList;
    }

    public List<UploadImage> getUploadImageList() {
        return mUploadImageList;
    }

    /**
     * 正在上传的文件已不在列表中（被删除或替换）时，停止它的上传。
     */
    public void checkCurrentUpload() {
        if (!mUploadManager.isUploading()) {
            return;
        }
        String current = mUploadManager.getCurrentFilePath();
        if (findImage(current) == null) {
            mUploadManager.stopUpload();
        }
    }

    /**
     * 当前没有上传任务时，上传列表中下一个尚未上传的文件。
     */
    public void next() {
        if (mUploadManager.isUploading() || mUploadImageList == null) {
            return;
        }
        for (UploadImage image : mUploadImageList) {
            if (image.getStatus() == UploadImage.STATUS_UPLOADING
                    && StringUtil.isEmpty(image.getObjectKey())
                    && !StringUtil.isEmpty(image.getFilePath())) {
                image.addTryCount();
                mUploadManager.uploadFile(image.getFilePath(), image.getFileType());
                return;
            }
        }
    }

    public void stopUpload() {
        mUploadManager.stopUpload();
    }

    public void stopUpload(String filePath) {
        if (filePath != null) {
            mUploadManager.stopUpload(filePath);
        }
    }

    public boolean isUploading() {
        return mUploadManager.isUploading();
    }

    public OSS getOSS() {
        return mUploadManager.getOss();
    }

    private UploadImage findImage(String filePath) {
        if (filePath == null || mUploadImageList == null) {
            return null;
        }
        for (UploadImage image : mUploadImageList) {
            if (filePath.equals(image.getFilePath())) {
                return image;
            }
        }
        return null;
    }
}
