/*
 * Gates actions on login: when AppTools.isLogin is false, isNeedLogin stores the triggering view
 * in mView, opens the login screen and returns true so the caller stops.
 */
package com.normelin.royal.tools;

import android.content.Context;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;

public class MyLoginUtils {
	private static MyLoginUtils instance;

	public static MyLoginUtils getInstance() {
		if (instance == null) {
			instance = new MyLoginUtils();
		}
		return instance;
	}
	public boolean isNeedLogin(Context context,View v){
		if(!AppTools.isLogin()){
			goToLogin(context,v);
			return true;
		}
		return false;
	}
	
	public void goToLogin(Context context, View v) {
		mView= v;
		ActivityJumpManager.toMine_activity_LoginActivity(context);
	}
	public View mView;

	public View getView() {
		return mView;
	}

	public void setView(View mView) {
		this.mView = mView;
	}

}
