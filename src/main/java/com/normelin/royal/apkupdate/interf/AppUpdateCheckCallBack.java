/*
 * Callback contract that delivers an update check's result code, force flag and parsed bean.
 */
package com.normelin.royal.apkupdate.interf;

import com.normelin.royal.apkupdate.bean.AppUpdateBean;

public abstract interface AppUpdateCheckCallBack {
	public abstract void onCompleted(int code, boolean isNeedForceUpdateApk,
			AppUpdateBean appUpdateBean);
}
