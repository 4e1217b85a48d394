/*
 * Holds the system-settings store "royal_system_settings". The overrides give the inherited
 * AbstractSharedPrefer the application instance and that name, and getInstance builds one object
 * through the no-argument constructor.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

/**
 * 系统设置
 */
public class SystemSettingSharedPrefer extends AbstractSharedPrefer {
    private static SystemSettingSharedPrefer sharedPrefer;
    private final static String PREFER_NAME="royal_system_settings";

	@Override
	public Context getContext() {
		return OldBaseApplication.getInstance();
	}

	private SystemSettingSharedPrefer(Context context) {
		init(context);
	}
	private SystemSettingSharedPrefer(){}
	/**
	 * Creates the object lazily on the first call, and later calls return the cached one.
	 */
	public static SystemSettingSharedPrefer getInstance() {
		if(sharedPrefer==null) {
			sharedPrefer = new SystemSettingSharedPrefer();
		}
		return sharedPrefer;
	}
	@Override
	public String getPreferName() {
		return PREFER_NAME;
	}

}
