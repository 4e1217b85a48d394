/*
 * A lazily created singleton holds one status value per process. A new process gets a fresh
 * instance, so every reader sees the starting value until some code calls setAppStatus.
 */
package com.elsabex.util.restart;

/**
 * 记录应用状态：进程被系统回收后重建时为 STATUS_FORCE_KILLED，正常启动后设为 STATUS_NORMAL
 */
public class AppStatusManager {

	private static AppStatusManager instance;

	private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

	private AppStatusManager() {
	}

	public static synchronized AppStatusManager getInstance() {
		if (instance == null) {
			instance = new AppStatusManager();
		}
		return instance;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
