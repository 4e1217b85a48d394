/*
 * Finds the name of a process id. It reads /proc/<pid>/cmdline first. If that gives nothing, it
 * scans the running app processes reported by ActivityManager. Returns null when neither source
 * has a match.
 */
package com.solveren.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 进程相关
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * 进程号对应的进程名，读不到时为 null
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline has NUL-separated arguments and no newline, so readLine returns the whole
            // file as one line.
            String processName = reader.readLine();
            if (processName != null) {
                // trim also strips trailing NULs, since they are below ' '; the indexOf then cuts
                // at the first separator between arguments, e.g. "com.app:push\0arg" gives
                // "com.app:push".
                processName = processName.trim();
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
                // An empty result falls through to the ActivityManager lookup.
                if (processName.length() > 0) {
                    return processName;
                }
            }
        } catch (IOException e) {
            // 读不到时按未知处理
        } finally {
            // The reader is closed on every path, and a close failure is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) Utils.getApplicationContext()
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE);
            // The running-process list can be null, which is checked before scanning.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
