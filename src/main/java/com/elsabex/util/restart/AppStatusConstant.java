/*
 * Holds fixed int and String constants for the app's run status and for actions sent to the home
 * screen under one key.
 */
package com.elsabex.util.restart;

public class AppStatusConstant {

	public final static int STATUS_FORCE_KILLED = -1;// 被强行杀掉
	public final static int STATUS_NORMAL = 2;// 正常

	/** 首页动作 */
	public static final String KEY_HOME_ACTION = "key_home_action";
	/** 回到首页 */
	public static final int ACTION_BACK_TO_HOME = 6;
	/** 重启APP */
	public static final int ACTION_RESTART_APP = 9;

}
