/*
 * Shows the homeexcessive layout and hands control to LauncherUtil.launcherProcess.
 */
package com.normelin.royal.home;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.LauncherUtil;
import com.normelin.royal_home.R;

public class HomeExcessive extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeexcessive);
		LauncherUtil.launcherProcess(HomeExcessive.this);
	}
}
