/*
 * Backs the store named "royal_system_withdrawal_record_type" by giving the inherited
 * AbstractSharedPrefer the application instance as context and that name. getInstance creates one
 * shared object on the first call and reuses it on later calls.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class SystemWithDrawSharedPrefer extends AbstractSharedPrefer {
    private final static String PREFER_NAME = "royal_system_withdrawal_record_type";
    private static SystemWithDrawSharedPrefer sharedPrefer;

	@Override
	public Context getContext() {
		return OldBaseApplication.getInstance();
	}

	public static SystemWithDrawSharedPrefer getInstance() {
		if (sharedPrefer == null) {
			sharedPrefer = new SystemWithDrawSharedPrefer();
		}
		return sharedPrefer;
	}

	@Override
	public String getPreferName() {
		return PREFER_NAME;
	}

}
