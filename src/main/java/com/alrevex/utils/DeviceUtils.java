/*
 * Collects device identifiers and facts. Hardware IDs come from system services and Build fields,
 * with failures mapped to a fallback or an empty string. getDeviceId and getInstallionId generate
 * a random UUID on first use and keep it in a private preferences file under separate keys.
 */
package com.alrevex.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    private static final String PREFER_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_uuid";
    private static final String KEY_INSTALLATION_ID = "installation_id";

    /**
     * IMEI；没有权限或取不到时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            imei = null;
        }
        // Any exception, such as one thrown without the phone permission, and an empty result both
        // fall back to ANDROID_ID.
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        String serial = Build.SERIAL;
        return serial == null ? "" : serial;
    }

    /**
     * WiFi 的 MAC 地址
     */
    @SuppressLint("HardwareIds")
    public static String getLocalMac(Context context) {
        try {
            // The Wi-Fi service comes from the application context; any failure or missing MAC
            // gives an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 本机生成并保存的设备 UUID
     */
    public static String getDeviceId(Context context) {
        return getOrCreateId(context, KEY_DEVICE_ID);
    }

    /**
     * 本次安装生成并保存的安装 ID
     */
    public static String getInstallionId(Context context) {
        return getOrCreateId(context, KEY_INSTALLATION_ID);
    }

    /**
     * Synchronized so two threads can't both find no ID and store different UUIDs; apply writes to
     * disk asynchronously but updates the in-memory copy at once, so later reads see the same
     * value.
     */
    private static synchronized String getOrCreateId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        // An empty stored value is treated like a missing one and replaced.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 系统版本
     */
    public static String getFirmware() {
        return Build.VERSION.RELEASE;
    }

    public static boolean existSDCard() {
        // Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否处于锁屏状态
     */
    public static boolean isKeyguardRestricted(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as not locked.
        return km != null && km.inKeyguardRestrictedInputMode();
    }
}
