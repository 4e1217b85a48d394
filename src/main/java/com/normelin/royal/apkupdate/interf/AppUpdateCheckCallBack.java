package com.normelin.royal.apkupdate.interf;

import com.normelin.royal.apkupdate.bean.AppUpdateBean;

public abstract interface AppUpdateCheckCallBack {
	public abstract void onCompleted(int paramInt, boolean paramBoolean,
			AppUpdateBean paramAppUpdateBean);
}
