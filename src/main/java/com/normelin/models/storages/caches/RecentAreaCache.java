/*
 * Saves and reads the last selected area as a string under one shared-preferences key;
 * getLastSelect gives null until setLastSelect has stored a value.
 */
package com.normelin.models.storages.caches;

import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

/**
 * 记录最近一次选择的区域
 */
public class RecentAreaCache
{

    private static final String KEY_LAST_SELECT = "key_area_last_select";

    // 获取最近一次选择的区域
    public static String getLastSelect()
    {
        return CommonSharedPrefer.getInstance().getString(KEY_LAST_SELECT, null);
    }

    // 保存最近一次选择的区域
    public static void setLastSelect( String recentArea )
    {
        CommonSharedPrefer.getInstance().setString(KEY_LAST_SELECT, recentArea);
    }

}
