/*
 * Carries upgrade data for the app. Its int flags use 1 for yes, so each of the three helper
 * methods returns true only when its own flag equals 1.
 */
package com.solveren.bean.login;

import java.io.Serializable;

public class AppUpgradeInfoBean implements Serializable {

    public int version;

    public String url;

    public String viewVersion;

    /**
     * This starts at 2, so isNeedUpdate and isForceUpdate stay false unless a value of 1 is
     * assigned.
     */
    public int upgrade = 2;
    public String cancelText = "忽略";
    public int forceUpgrade = 2;
    public int versionType;
    public String okText = "立即下载";
    public String tipsTitle = "我连网全新升级了";
    public String tipsContent;
    public int isShowPointsWindow;
    public int nextVersion;

    /**
     * 是否需要强制更新
     */
    public boolean isForceUpdate() {
        return 1 == forceUpgrade;
    }

    /**
     * 是否需要更新
     */
    public boolean isNeedUpdate() {
        return 1 == upgrade;
    }

    /**
     * 是否显示积分领取弹框
     */
    public boolean isShowPointsWindow() {
        return 1 == isShowPointsWindow;
    }
}
