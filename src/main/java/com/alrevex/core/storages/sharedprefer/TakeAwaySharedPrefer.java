/*
 * Backs the "take_away" store by passing the application instance and that name to the inherited
 * AbstractSharedPrefer. The private constructor makes getInstance the only way to obtain it.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class TakeAwaySharedPrefer extends AbstractSharedPrefer {
    private static TakeAwaySharedPrefer instance;
    private final static String SP_SHOTCUT = "take_away";

	@Override
	public Context getContext() {
		return OldBaseApplication.getInstance();
	}

	private TakeAwaySharedPrefer() {

	}

	public static TakeAwaySharedPrefer getInstance() {
		if (instance == null) {
			// Checks again under the class lock, so a thread that waited here does not build a
			// second instance.
			synchronized (TakeAwaySharedPrefer.class) {
				if (instance == null) {
					instance = new TakeAwaySharedPrefer();
				}
			}
		}
		return instance;
	}

	@Override
	public String getPreferName() {
		return SP_SHOTCUT;
	}

}
