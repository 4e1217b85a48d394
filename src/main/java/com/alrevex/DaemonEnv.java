package com.alrevex;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务保活环境：initialize 记下常驻的工作服务和唤醒间隔；startServiceMayBind 启动并绑定服务，
 * 断开后重新启动；应用运行期间每隔唤醒间隔再启动一次工作服务（AbsWorkService.cancelJobAlarmSub 取消）。
 */
public final class DaemonEnv {

    static final int DEFAULT_WAKE_UP_INTERVAL = 6 * 60 * 1000;
    private static final int MINIMAL_WAKE_UP_INTERVAL = 3 * 60 * 1000;

    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    private static int sWakeUpInterval = DEFAULT_WAKE_UP_INTERVAL;
    static boolean sInitialized;

    private static final Map<Class<? extends Service>, ServiceConnection> BIND_STATE_MAP = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Runnable WAKE_UP = new Runnable() {
        @Override
        public void run() {
            if (!sInitialized) {
                return;
            }
            startServiceMayBind(sServiceClass);
            HANDLER.postDelayed(this, getWakeUpInterval());
        }
    };

    private DaemonEnv() {
    }

    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
        sInitialized = true;
    }

    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        final Intent intent = new Intent(sApp, serviceClass);
        startServiceSafely(intent);
        if (BIND_STATE_MAP.get(serviceClass) == null) {
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // 服务进程被杀：重新启动；绑定仍然有效，服务回来后会自动重连
                    startServiceSafely(intent);
                }
            };
            try {
                if (sApp.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    BIND_STATE_MAP.put(serviceClass, connection);
                }
            } catch (Exception ignored) {
            }
        }
        if (serviceClass == sServiceClass) {
            scheduleWakeUp();
        }
    }

    static void startServiceSafely(Intent intent) {
        if (!sInitialized) {
            return;
        }
        try {
            sApp.startService(intent);
        } catch (Exception ignored) {
        }
    }

    static int getWakeUpInterval() {
        return Math.max(sWakeUpInterval, MINIMAL_WAKE_UP_INTERVAL);
    }

    static void scheduleWakeUp() {
        HANDLER.removeCallbacks(WAKE_UP);
        HANDLER.postDelayed(WAKE_UP, getWakeUpInterval());
    }

    static void cancelWakeUp() {
        HANDLER.removeCallbacks(WAKE_UP);
    }
}
