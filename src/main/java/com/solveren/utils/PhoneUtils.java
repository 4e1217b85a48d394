/*
 * Gives a device identifier: the telephony device id when it can be read, otherwise ANDROID_ID,
 * otherwise "". Needs Utils.init.
 */
package com.solveren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机信息
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 设备的 IMEI；没有权限或取不到时用 ANDROID_ID 代替，都取不到时为 ""
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {
        Context context = Utils.getApplicationContext();
        String imei = null;
        // getDeviceId throws a SecurityException without READ_PHONE_STATE; as a RuntimeException
        // it is caught and leaves imei null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            // 没有 READ_PHONE_STATE 权限或系统不再提供
        }
        // A null or empty device id falls back to ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can also be null, so "" is the last fallback.
        return imei == null ? "" : imei;
    }
}
