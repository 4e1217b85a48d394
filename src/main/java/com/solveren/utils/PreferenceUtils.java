/*
 * Wraps named SharedPreferences files and caches one wrapper per file name in a static map, so
 * repeated getInstance calls with the same name return the same object. getInstance() and any
 * blank name use the default file. Writes use apply, so memory is updated at once and the disk
 * write happens later with no failure reported. Missing keys read as "", 0, 0f or false unless a
 * default is given. Utils.init must have run before the first request for each new name.
 */
package com.solveren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 读写；getInstance() 为应用默认的文件，getInstance(name) 为指定文件
 */
public final class PreferenceUtils {

    private static final String DEFAULT_NAME = "solveren_consumer_preferences";
    /**
     * Only touched inside synchronized getInstance(name); it gains one entry per distinct name and
     * never shrinks.
     */
    private static final Map<String, PreferenceUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private PreferenceUtils(String name) {
        sp = Utils.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * synchronized so two threads asking for the same new name cannot create two wrappers.
     */
    public static synchronized PreferenceUtils getInstance(String name) {
        // null, "" and whitespace-only names map to the default file; other names are used as
        // given, so " a " and "a" are different files.
        if (name == null || name.trim().length() == 0) {
            name = DEFAULT_NAME;
        }
        PreferenceUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new PreferenceUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        // Each put opens and applies its own editor, so writing several values this way gives
        // separate commits.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException.
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /** 没有保存过时为 0 */
    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this one file only; other named files are untouched.
        sp.edit().clear().apply();
    }
}
