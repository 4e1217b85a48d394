/*
 * Serializable pair of paths for a chosen photo: the original and a compressed copy. The
 * constructors let either or both paths start unset, and an unset path stays null.
 */
package com.alrevex.bean.medias;

import java.io.Serializable;

public class SystemSelectPhoto implements Serializable {
    /**
     * 原始图片路径
     */
    public String originalPath;
    /**
     * 压缩图片路径
     */
    public String compressPath;

    public SystemSelectPhoto() {

    }

    public SystemSelectPhoto(String originalPath) {
        this.originalPath = originalPath;
    }

    public SystemSelectPhoto(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }
}
