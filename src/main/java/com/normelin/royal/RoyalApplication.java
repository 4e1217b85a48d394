/*
 * Acts as the app-wide Application object. At startup it first checks whether it is running in the
 * separate dex-install process. If it is not, and the device is older than Lollipop, it launches
 * that process from the main process and waits until a second-dex digest is stored for the current
 * version; it then installs MultiDex and the Sophix hot-fix manager. onCreate publishes the
 * singleton, captures main-thread handles, and starts image loading, resumed-activity tracking and
 * a daemon tied to ChatService. The rest is session state (user, factory, store, region ids, store
 * and branch type) that screens share through getters and setters, some of which also write to
 * caches, preferences or Home.storid.
 */
package com.normelin.royal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.home.HomeDexInstallActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.PackageUtil;
import com.orhanobut.logger.Logger;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.DaemonEnv;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.MutidexInstallSharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class RoyalApplication extends ConsumerApplication {

    /**
     * Matched against the exact process name, so only the main process qualifies; DEX_PROCESS_NAME
     * is this name plus the ":dexprocess" suffix.
     */
    private static final String APP_PACKAGE_NAME = "com.normelin.royal_home";

    /**
     * Used only as a suffix: the stored key is versionName + "_" + this, e.g.
     * "3.0_dex2-SHA1-Digest", so each version name keeps its own digest.
     */
    private static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";

    private static final String DEX_PROCESS_NAME = "com.normelin.royal_home" + ":dexprocess";
    private final String HOTFIX_ID = "YOUR_HOTFIX_APP_ID";
    private final String HOTFIX_SECRET = "YOUR_HOTFIX_APP_SECRET";
    private final String HOTFIX_RSA = "YOUR_HOTFIX_RSA_KEY";
    /**
     * Set in onActivityResumed and reset nowhere else, so it holds the most recently resumed
     * activity even after that activity pauses or is destroyed.
     */
    private Activity currentActivity;
    /**
     * Assigned once, in the first onCreate of a non-dex process; stays null before that and in the
     * dex process.
     */
    private static RoyalApplication instance;
    private UserInfoBean userInfoBean;
    private FactoryBean factoryBean;
    private UserStoreBean userStoreBean;
    private com.alrevex.bean.login.CustomBean customBean;
    private boolean isVerify;
    private boolean isDownload;
    /**
     * Nullable; isTakeaway treats null as not takeaway.
     */
    private Integer mStoreType;
    private String loginToken;
    /**
     * These four main-thread handles are static and filled in onCreate, so they remain null/0 in
     * the dex process, which returns early.
     */
    private static Handler mMainThreadHandler;
    private static Looper mMainThreadLooper;
    private static Thread mMainThread;
    private static int mMainThreadId;
    /**
     * Only the value 2 is read, by isHeadShop; the default 0 counts as not head shop.
     */
    private int branchType;// 门店类型

    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public static RoyalApplication getInstance() {
        return instance;
    }

    public long getApplicationLaunchTime() {
        return applicationLaunchTime;
    }

    @Override
    protected void attachBaseContext(Context base) {
        applicationLaunchTime = System.currentTimeMillis();
        // The process name is read before super.attachBaseContext, while isDexProcess below needs
        // getSystemService and so runs only after the base context is attached.
        String processName = PackageUtil.getProcessName(android.os.Process.myPid());

        super.attachBaseContext(base);

        if (isDexProcess()) {
            return;
        }

        // Other processes of the app, such as the dex process or any ":"-suffixed one, skip the
        // blocking pre-Lollipop wait.
        if (StringUtil.equals(APP_PACKAGE_NAME, processName)) {
            doInstallBeforeLollipop(base);
        }
        // Runs in every non-dex process after any wait above; on Lollipop and later the runtime
        // already loads secondary dex files, so the wait branch never applies there.
        MultiDex.install(this);

        initHotFix();
    }

    private void initHotFix() {
        // The installed version name is passed to the hot-fix manager so patches are matched
        // against it.
        String appVersion = AppTools.getVersionName(this);
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(HOTFIX_ID, HOTFIX_SECRET, HOTFIX_RSA)
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {

                        // 1: 补丁加载成功；12: 补丁已生效，需重启
                        if (code == 1) {
                            Logger.t("hotfix").d("补丁加载成功 code:" + code);
                        } else if (code == 12) {
                            Logger.t("hotfix").d("补丁生效，建议杀掉APP重启 code:" + code);
                        } else {
                            // Any code other than 1 or 12 is only logged; startup continues either
                            // way.
                            Logger.t("hotfix").d("发生错误 code:" + code);
                        }
                    }
                }).initialize();

    }

    @Override
    public void onCreate() {

        // Returning before super.onCreate leaves every field below unset, so getInstance() returns
        // null in the dex process.
        if (isDexProcess()) {
            return;
        }

        super.onCreate();
        if (instance == null) {
            instance = this;
        }
        // The beans start as empty objects, so their getters return non-null until a setter
        // replaces them with null.
        userInfoBean = new UserInfoBean();
        factoryBean = new FactoryBean();
        userStoreBean = new UserStoreBean();
        // A no-argument Handler binds to the calling thread's looper, which is the main looper
        // here because Application.onCreate runs on the main thread.
        mMainThreadHandler = new Handler();
        mMainThreadLooper = getMainLooper();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        ImageLoaderConfig.initImageLoader(this, Constants.BASE_IMAGE_CACHE);
        //初始化生命周期回调
        activityLifecycle();

        // 6 * 60 * 1000 = 360000 ms, i.e. six minutes, passed to DaemonEnv together with
        // ChatService.
        DaemonEnv.initialize(this, ChatService.class, 6 * 60 * 1000);

    }

    /**
     * Returns true whenever the current second-dex digest differs from the one stored under this
     * version's key, so a new version name counts as a first install until its digest is stored.
     */
    private boolean isAppFirstInstall(Context context) {
        String curDexSha1 = PackageUtil.get2thDexSHA1(context);
        String cacheDexSha1 = MutidexInstallSharedPrefer
                .getString(context, PackageUtil.getPackageInfo(context).versionName + "_" + KEY_DEX2_SHA1, "");
        Log.d("Alrevex-MultiDex", "RoyalApplication.isAppFirstInstall, " + "curDexSha1=" + curDexSha1
                + ", cacheDexSha1=" + cacheDexSha1);
        if (StringUtil.equals(curDexSha1, cacheDexSha1)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the current digest under the per-version key, after which isAppFirstInstall returns
     * false for the same dex and version.
     */
    public void setAppNoteFirstInstall(Context context) {
        Log.d("Alrevex-MultiDex", "RoyalApplication.setAppNoteFirstInstall : " + PackageUtil.get2thDexSHA1(context));
        MutidexInstallSharedPrefer
                .setString(context, PackageUtil.getPackageInfo(context).versionName + "_" + KEY_DEX2_SHA1,
                        PackageUtil.get2thDexSHA1(context));
    }

    /**
     * Applies only below SDK 21 and only when this version's digest has not been recorded yet.
     */
    private void doInstallBeforeLollipop(Context mContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final boolean isAppFirstInstall = isAppFirstInstall(mContext);
            if (isAppFirstInstall && !isDexProcess()) {
                try {
                    startDexProcess(mContext);

                    // 等待 dex 进程完成安装
                    while (isAppFirstInstall(mContext)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Records the digest here as well, so later launches of the same version skip
                    // the wait.
                    setAppNoteFirstInstall(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void startDexProcess(Context mContext) {
        Intent intent = new Intent(mContext, HomeDexInstallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from an Application context,
        // not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }


    /**
     * Looks up this pid among the running app processes and compares its name with
     * DEX_PROCESS_NAME; if no entry matches, the result is false.
     */
    private boolean isDexProcess() {
        //获取当前进程的pid
        int pid = android.os.Process.myPid();
        //获取进程管理者
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        //遍历集合
        boolean returnFlag = false;
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (pid == process.pid) {
                //判断当前进程名是否为dex进程
                if (process != null) {
                    if (!StringUtil.isEmpty(process.processName)) {

                        if (process.processName.equals(DEX_PROCESS_NAME)) {
                            returnFlag = true;
                        }
                    }
                }

            }
        }
        return returnFlag;
    }


    //activity生命周期管理
    public void activityLifecycle() {


        // Only the resumed callback does work; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                //获取当前activity
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public FactoryBean getFactoryBean() {
        return factoryBean;
    }

    public void setFactoryBean(FactoryBean factoryBean) {
        // The same bean is kept in memory and pushed to FactoryCache, so both sources agree after
        // each call.
        this.factoryBean = factoryBean;

        //保存到应用缓存，以便在应用的任何地方获取数据
        FactoryCache.setData(factoryBean);
    }

    public Integer getStoreType() {
        return mStoreType;
    }

    public void setStoreType(Integer mStoreType) {
        this.mStoreType = mStoreType;
    }


    public String getLoginToken() {
        // Reads the token from ConsumerApplication.getToken(), not from the loginToken field
        // assigned in setLoginToken.
        return ConsumerApplication.getToken();
    }

    public void setLoginToken(String loginToken) {
        // Keeps the token in the field and also writes it to SPUtils under the key "token".
        this.loginToken = loginToken;

        SPUtils.getInstance().setString("token", loginToken);
    }

    public boolean isTakeaway() {
        // Null is checked before unboxing, so a missing type yields false; only type 1 counts,
        // e.g. 2 yields false.
        return mStoreType != null && mStoreType == 1;
    }

    public void exit() {
        // Kills the current process at once; activities are not finished first.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }

    public com.alrevex.bean.login.CustomBean getCustomBean() {
        return customBean;
    }

    public void setCustomBean(com.alrevex.bean.login.CustomBean customBean) {
        this.customBean = customBean;
    }

    /** 聊天长连接交给 ChannelManage 保存 */
    public void setChannel(io.netty.channel.Channel channel) {
        // The channel is handed to the ChannelManage singleton; this class keeps no reference to
        // it.
        com.normelin.royal.chat.netty.ChannelManage.getInstance().setChannel(channel);
    }

    public UserStoreBean getUserStoreBean() {

        return userStoreBean;
    }

    public void setUserStoreBean(UserStoreBean userStoreBean) {
        this.userStoreBean = userStoreBean;
        // The store screens read the logged-in store's id from Home.storid; Home, which set it
        // once, is not created by the running program, so it follows the store learnt here.
        com.normelin.royal.home.Home.storid = userStoreBean == null || userStoreBean.getStoreid() == null ? "" : userStoreBean.getStoreid();
    }

    /**
     * 获取主线程Handler
     */
    @Override
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * 获取主线程Looper
     */
    public Looper getMainThreadLooper() {
        return mMainThreadLooper;
    }

    /**
     * 获取主线程对象
     */
    public Thread getMainThread() {
        return mMainThread;
    }

    /**
     * 获取主线程id
     */
    public int getMainThreadId() {
        return mMainThreadId;
    }


    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    public boolean isHeadShop() {
        return branchType == 2 ? true : false;
    }

    //是否是外卖门店
    public boolean isTakeAwayStore() {
        // All checks must pass. Example: is_pay "0", businessif "2", audit_status "1", store type
        // 1 gives true; is_pay "1" gives false whatever the rest is.
        if (userStoreBean == null) {
            return false;
        }
        if ("1".equals(userStoreBean.getIs_pay())) {
            return false;
        }
        if (!"2".equals(userStoreBean.getBusinessif())) {
            return false;
        }
        if (!"2".equals(userStoreBean.getAudit_status()) && !"1".equals(userStoreBean.getAudit_status())) {
            return false;
        }
        if (!isTakeaway()) {
            return false;
        }
        return true;
    }

    //判断当前活动中是存在指定Activity
    public boolean isExistActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // resolveActivity returns null when no matching activity is declared, in which case the
        // method returns false without querying tasks.
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Checks at most 10 tasks and compares only each task's base activity, so an activity
            // that sits above the base of a task is not found; on Lollipop and later
            // getRunningTasks lists only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Region ids default to "0" until a setter replaces them.
     */
    public String provinceId = "0";
    public String cityId = "0";
    public String areaId = "0";

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Field initializers run in the constructor, so this 0 is overwritten by the timestamp taken
     * at the very start of attachBaseContext.
     */
    private long applicationLaunchTime = 0;



    /**
     * Stores the phone, the MD5 password, the login type and only the length of the raw password;
     * rawPwd must be non-null because length() is called on it.
     */
    public void saveLoginedData(String mobile, String md5Pwd, String rawPwd, String loginType) {
        LoginSharedPrefer.getInstance().setString("phone", mobile);
        LoginSharedPrefer.getInstance().setString("password", md5Pwd);
        LoginSharedPrefer.getInstance().setInt("password_length", rawPwd.length());
        LoginSharedPrefer.getInstance().setString("logintype", loginType);
    }

    private class LoadInitDataTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isNormalUser) {

        }
    }

    /**
     * Returns true unconditionally; no user state is consulted.
     */
    public boolean isNormalUser() {
        return true;
    }

}
