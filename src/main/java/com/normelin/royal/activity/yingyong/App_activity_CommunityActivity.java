/*
 * Hosts the community fragment in a single container and hands it the isNotSelf and releasid
 * values through the fragment's static fields.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;

/**
 * App 社区
 */
public class App_activity_CommunityActivity extends FragmentActivity {
	
	public static boolean isNotSelf = false;
	/**
	 * Being static, it gets the login id once, when the class is initialised, and keeps that value
	 * until something assigns it again.
	 */
	public static String  releasid = AppTools.getLoginId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_communityactivity_mian);
		ViewSetUtil.setChatActivityTranslucentStatus(this);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fl_sq,new App_fragment_CommunityFragment());
		// The static values are copied after replace but before commit, and commit only queues the
		// transaction, so the fragment's lifecycle runs after they are set.
		App_fragment_CommunityFragment.isNotSelf = isNotSelf;
		App_fragment_CommunityFragment.releasid = releasid;
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
