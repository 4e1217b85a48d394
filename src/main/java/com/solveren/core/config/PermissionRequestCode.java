/*
 * Holds a single int constant used as a request code for the permission settings screen.
 */
package com.solveren.core.config;

public final class PermissionRequestCode {

    /**
     * 获取所有权限当用户点击了不再提示，就跳转到权限设置界面
     */
    public static final int PERMISSION_REQUEST_CODE_SETTING = 0x00031444;
}
