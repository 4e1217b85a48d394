package com.normelin.royal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

/**
 * 系统配置(语言、横竖屏等)变化的广播接收者
 */
public class ConfigurationChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            Logger.d("ConfigurationChangedReceiver: " + context.getResources().getConfiguration());
        }
    }
}
