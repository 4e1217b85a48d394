package com.alrevex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻工作服务：每次启动时先问 shouldStopService，需要停止时调用 stopWork，
 * 否则在 isWorkRunning 为 false 时调用 startWork。被销毁或从最近任务移除后由 DaemonEnv 重新拉起。
 */
public abstract class AbsWorkService extends Service {

    /**
     * 取消定时唤醒
     */
    public static void cancelJobAlarmSub() {
        DaemonEnv.cancelWakeUp();
    }

    /**
     * 是否应停止服务；null 表示不处理
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * 任务是否正在运行；null 表示不知道
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    protected int onStart(Intent intent, int flags, int startId) {
        Boolean shouldStopService = shouldStopService(intent, flags, startId);
        if (shouldStopService != null) {
            if (shouldStopService) {
                stopService(intent, flags, startId);
            } else {
                startService(intent, flags, startId);
            }
        }
        return START_STICKY;
    }

    void startService(Intent intent, int flags, int startId) {
        Boolean shouldStopService = shouldStopService(intent, flags, startId);
        if (shouldStopService != null && shouldStopService) {
            return;
        }
        Boolean workRunning = isWorkRunning(intent, flags, startId);
        if (workRunning != null && workRunning) {
            return;
        }
        startWork(intent, flags, startId);
    }

    void stopService(Intent intent, int flags, int startId) {
        stopWork(intent, flags, startId);
        cancelJobAlarmSub();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    protected void onEnd(Intent rootIntent) {
        onServiceKilled(rootIntent);
        if (!DaemonEnv.sInitialized) {
            return;
        }
        Boolean shouldStopService = shouldStopService(rootIntent, 0, 0);
        if (shouldStopService == null || !shouldStopService) {
            DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    @Override
    public void onDestroy() {
        onEnd(null);
    }
}
