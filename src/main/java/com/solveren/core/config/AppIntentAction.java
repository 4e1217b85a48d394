package com.solveren.core.config;

/**
 * <pre>
 *     desc   : intent action 跳转
 * </pre>
 */
public final class AppIntentAction {

    /**
     * Action strings must match the intent filters of the target activities. With no match,
     * starting the activity fails.
     */
    public static final String TAG = AppIntentAction.class.getName();
    /**
     * 主界面
     */
    public static final String ACTION_MAIN = "com.solveren.consumer.action.MAIN";
    /**
     * 搜索
     */
    public static final String ACTION_SEARCH = "com.solveren.consumer.action.SEARCH";
    /**
     * 登录，token无效 action
     */
    public static final String ACTION_LOGIN = "com.solveren.consumer.action.LOGIN";
}
