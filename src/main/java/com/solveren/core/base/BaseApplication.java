/*
 * Configures process-wide libraries when the application starts, before the subclass runs its own
 * setup. onCreate calls the init helpers in a fixed order: utilities, legacy host setup,
 * swipe-back, logging, image loading, the OkGo HTTP client, and the pull-to-refresh debug flag.
 * The HTTP client gets one 15-second limit for each phase, full-body request logging, no cache and
 * no retries. A crash-report helper that limits uploads to one process is also defined here.
 */
package com.solveren.core.base;

import android.content.Context;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.solveren.utils.AppOkLoggerInterceptor;
import com.solveren.utils.ProcessUtils;
import com.solveren.utils.Utils;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 项目基类
 */

class BaseApplication extends OldBaseApplication {

    /**
     * 15 × 1000 = 15000 ms, which is 15 seconds, and initOkGo applies it separately to the read,
     * write and connect timeouts.
     */
    public static final long DEFAULT_TIMEOUT_MILLISECONDS = 15 * 1000;

    @Override
    public void onCreate() {
        // The parent's setup runs first, so every init call below runs after it.
        super.onCreate();
        Utils.init(this);
        // 初始化老的Host指向
        initOldHost();
        // 滑动返回
        initSwipeBack();
        // 日志系统初始化
        initLogConfig();
        // Fresco 的图片库
        initFresco();
        // OkGo 请求库
        initOkGo();
        // 下拉刷新组件
        initUTR();
    }

    /*---------------------------------------------
     |                 滑动返回                   |
     ---------------------------------------------*/

    private void initSwipeBack() {
        // Registers the application with the swipe-back manager so that activities can use the
        // gesture.
        BGASwipeBackManager.getInstance().init(this);
        // 设置需要忽略导航栏的机型
        BGASwipeBackManager.ignoreNavigationBarModels(Arrays.asList("PE-TL10", "R7Plus", "HTC D820t"));
    }

    /*---------------------------------------------
     |                 异常处理                   |
     ---------------------------------------------*/
    private void initCrashHandler() {
    }

    /*---------------------------------------------
     |                网络请求 OkGo                |
     ---------------------------------------------*/

    /**
     * 初始化网络请求
     */
    private void initOkGo() {
        // Builds a single OkHttp client and hands it to OkGo with caching disabled, a cache time
        // of -1 and a retry count of 0. A failed request therefore reaches its callback without
        // being repeated.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        AppOkLoggerInterceptor loggerInterceptor = new AppOkLoggerInterceptor();
        // The interceptor is set to its BODY level and added to the client, so it sees every
        // request this client sends.
        loggerInterceptor.setPrintLevel(AppOkLoggerInterceptor.Level.BODY);
        builder.addInterceptor(loggerInterceptor);
        builder.readTimeout(DEFAULT_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(DEFAULT_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // https 使用系统默认的证书校验
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(0);
    }

    /*---------------------------------------------
    |               图片加载库 Fresco              |
    ---------------------------------------------*/
    private void initFresco() {
    }

    /*---------------------------------------------
    |               日志库 Logger                  |
    ---------------------------------------------*/
    private void initLogConfig() {
        // Leaves out the thread info and the method stack lines, because methodCount is 0. Output
        // lines carry the given tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)// 要显示的方法行数
                .methodOffset(7)// 隐藏内部方法调用到偏移量
                .tag("WHW-Consumer")
                .build();
        // 日志输出关闭
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority and tag makes Logger drop all output that
                // goes through this adapter.
                return false;
            }
        });
    }

    /*---------------------------------------------
     |             下拉刷新组件 PtrFrameLayout      |
     ---------------------------------------------*/
    private void initUTR() {
        // Turns off the pull-to-refresh library's debug flag, which is static and so applies to
        // every PtrFrameLayout.
        PtrFrameLayout.DEBUG = false;
    }


    /*---------------------------------------------
     |               Bugly                        |
     ---------------------------------------------*/
    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash data is uploaded only from the process whose name equals the package name, or when
        // the process name cannot be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The third argument is false, so the crash reporter starts with its debug mode off.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /*---------------------------------------------
     |              老代码如何快速连上新代码         |
     ---------------------------------------------*/
    private void initOldHost() {
        UrlContainer.initOldHostConfig(1, 4, 3, 5, 2, 1);
    }
}
