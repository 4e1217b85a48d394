// Stand-in for Bugly (com.tencent.bugly.crashreport.CrashReport): crash reports are not uploaded anywhere; the user id
// and strategy are kept.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sUserId;
    private static UserStrategy sStrategy;

    /**
     * appId and isDebug are ignored and no crash handler is installed, whereas Bugly registers one
     * to capture and upload crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sStrategy = strategy;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
