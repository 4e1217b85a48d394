/*
 * Installs a process-wide handler for uncaught exceptions. In debug mode it gathers the app
 * version and every readable Build field, then writes them with the stack trace to a timestamped
 * text file under the crash directory and logs the same text. It then waits, optionally relaunches
 * the app, finishes all activities and kills the process. getInstance supplies the single
 * instance, and init must run before any crash because collectDeviceInfo reads mApplication. The
 * infos map is filled by collectDeviceInfo and read by saveCatchInfo2File, so collection has to
 * precede saving.
 */
package com.solveren.core.base;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.solveren.core.config.AppCommon;
import com.solveren.utils.ActivityUtils;
import com.solveren.utils.AppLogger;
import com.solveren.utils.AppUtils;
import com.solveren.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕获应用程序中出现的异常
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public Application mApplication;
    public static final String CRASH_DIR = "crash";
    private static String mCrashTip = "很抱歉,程序出现异常,即将退出.";
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类

    /**
     * Set only by the three-argument init; the two-argument init leaves it unchanged, which is
     * false on a fresh instance.
     */
    private boolean mIsRestartApp; // 是否重启
    private static CrashHandler mCrashHandler;
    /**
     * When false, handleException writes nothing but still reports the exception as handled, so
     * the shutdown path below still runs.
     */
    private boolean mIsDebug;
    private boolean hasToast;

    // 用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
        // 保证只有一个CRASH实例
    }

    /**
     * Stores the restart flag before the shared setup, so a crash arriving right after
     * registration already sees it.
     */
    public void init(Application application,boolean isDebug,boolean isRestartApp) {

        mIsRestartApp = isRestartApp;

        initCrashHandler(application, isDebug);

    }

    public void init(Application application, boolean isDebug) {

        initCrashHandler(application, isDebug);
    }

    /**
     * Runs on each init call, so a later call replaces the stored application and debug flag and
     * registers again.
     */
    private void initCrashHandler(Application application, boolean isDebug) {
        mIsDebug = isDebug;
        mApplication = application;

        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Lazily creates the instance; the second null check inside the class lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static CrashHandler getInstance() {
        if (null == mCrashHandler) {
            synchronized (CrashHandler.class) {
                if (null == mCrashHandler) {
                    mCrashHandler = new CrashHandler();
                }
            }
        }
        return mCrashHandler;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for any non-null throwable, so only a null throwable with a
        // non-null mDefaultHandler is delegated; every other case falls through to the shutdown
        // branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Holds the crashing thread for 2800 ms before the process is torn down.
                Thread.sleep(2800);
            } catch (InterruptedException e) {
                AppLogger.e("uncaughtException() InterruptedException:" + e);
            }

            if (mIsRestartApp) {
                // The relaunch is requested before activities are finished and the process is
                // killed, since nothing after killProcess can be relied on to run.
                AppUtils.launchApp(AppUtils.getAppPackageName());
            }
            //退出应用程序，结束所有的activity
            ActivityUtils.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            System.gc();
        }
    }

    /**
     * 自定义错误处理,调试模式下收集错误信息并保存日志文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            if (mIsDebug) {
                // 收集设备参数信息
                collectDeviceInfo();
                // 保存日志文件
                saveCatchInfo2File(ex);
            }
            return true;
        }
    }

    public void collectDeviceInfo() {
        try {
            PackageManager pm = mApplication.getPackageManager();
            // A null versionName is stored as the text "null", so the map never holds a null value
            // and the string building later cannot fail on it.
            PackageInfo pi = pm.getPackageInfo(mApplication.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.e("collectDeviceInfo() an error occured when collect package info NameNotFoundException:");
        }

        // Reads each declared field of Build reflectively with a null receiver; a field that
        // throws, for example a null value hitting toString, is logged and skipped so the
        // remaining fields are still recorded.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Keys are field names, so a later collection overwrites earlier values instead of
                // adding duplicates.
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                AppLogger.e("collectDeviceInfo() an error occured when collect crash info Exception:");
            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 目前没有网络上传,直接本地存储
     *
     * @return 返回文件名称
     */
    private String saveCatchInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        sb.append("------------------------start------------------------------\n");
        // Entries come out in HashMap iteration order, not in the order they were collected.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        sb.append(getCrashInfo(ex));
        sb.append("\n------------------------end------------------------------");
        try {
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            // The name joins the local time to the second with the epoch milliseconds, so two
            // crashes within the same second still get distinct files.
            String fileName = "crash-" + time + "-" + timestamp + ".txt";

            //写入崩溃日志目录
            int permission = Utils.getApplication().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A file is written only when external storage is mounted and write permission is
            // granted; otherwise a failure note is appended and the text is only logged, with the
            // bare file name in place of a path.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && permission == PackageManager.PERMISSION_GRANTED) {
                String path = getGlobalpath();
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                if (!f.exists()) {
                    f.createNewFile();
                }

                // getGlobalpath ends with a separator, so appending the file name yields a file
                // inside the crash directory.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                LogcatCrashInfo(path + fileName, sb);
                fos.close();

            } else {
                sb.append("\n---------------无权限或者未找到SD卡，日志写入失败---------------");
                LogcatCrashInfo( fileName,sb);
            }

            // Returns the bare file name in both branches, not the full path; null is returned
            // only when an exception was thrown while writing.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.e("saveCatchInfo2File() an error occured while writing file... Exception:");
        }

        return null;
    }

    /**
     * Builds the crash directory path under AppCommon.BASE_PATH with a trailing separator, so
     * callers can append a file name directly.
     */
    public static String getGlobalpath() {
        return AppCommon.BASE_PATH + "crash" + File.separator;
    }

    private void LogcatCrashInfo(String fileName,StringBuffer sb ) {
            AppLogger.e( "崩溃日志目录文件：" + "\n" +  fileName + "\n\n崩溃日志内容如下：" + "\n" + sb.toString());
    }


    /**
     * Renders the complete printStackTrace output, including any cause chain, into a string; the
     * PrintWriter is closed in finally even if printing throws.
     */
    public String getCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        try {

            StackTraceElement[] stackTrace = ex.getStackTrace();
            ex.setStackTrace(stackTrace);
            ex.printStackTrace(printWriter);
        } finally {
            printWriter.close();
        }
        return writer.toString();
    }
}
