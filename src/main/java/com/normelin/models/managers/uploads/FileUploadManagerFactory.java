package com.normelin.models.managers.uploads;

import com.normelin.models.enums.UploadTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 每种上传类型一个 CommonUploadManager，同类型的界面（如发布页与图片编辑页）共用同一个。
 */
public class FileUploadManagerFactory {

    private static final Map<UploadTypeEnum, CommonUploadManager> sManagers = new HashMap<>();

    public static synchronized CommonUploadManager getCommonUploadManager(UploadTypeEnum uploadType) {
        CommonUploadManager manager = sManagers.get(uploadType);
        if (manager == null) {
            manager = new CommonUploadManager(uploadType);
            sManagers.put(uploadType, manager);
        }
        return manager;
    }

    /**
     * 停止该类型正在进行的上传并释放管理器。
     */
    public static synchronized void clear(UploadTypeEnum uploadType) {
        CommonUploadManager manager = sManagers.remove(uploadType);
        if (manager != null) {
            manager.stopUpload();
        }
    }
}
