/*
 * Gson-mapped app upgrade record whose two helpers turn the "1"/"2" string flags into booleans.
 */
package com.alrevex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * APP的版本升级信息
 *
 */
public class VersionInfoBean {
    @SerializedName("is_popup_window")
    public String isPopupWindow;// 是否弹框，”1”弹框 “2”不弹框
    public String version;// APP版本号
    public String edtion;// 版本名称
    public String type;// ios：”2”，android：”1”
    public String statement;// 声明
    public String systemid;// 客户号
    public String content;// 内容
    @SerializedName("file_path")
    public String filePath;// 更新包地址
    @SerializedName("update_time")
    public String updateTime;// 更新时间
    @SerializedName("is_upgrade")
    public String isUpgrade;// 是否强制更新 1强制更新  2选择更新
    @SerializedName("version_code")
    public int versionCode;// 版本号
    @SerializedName("version_name")
    public String versionName;// 版本名称
    @SerializedName("upgrade_version")
    public String upgradeVersion;// 升级版本号


    /**
     * True only when isUpgrade is exactly "1"; "2", any other text or null gives false, because
     * equals is called on the literal.
     */
    public boolean isForceUpdate(){
        if ("1".equals(isUpgrade)){
            return true;
        }
        return false;
    }

    /**
     * Same rule for isPopupWindow: only "1" gives true, and null gives false.
     */
    public boolean isPopup(){
        return "1".equals(isPopupWindow);
    }

}
