/*
 * Holds one shared map of do-not-disturb records. CacheRequestUtil.loadDisturbInfo fills it under
 * keys of the form operation_otherId, for example "sendmsg_42", and callers read it back by key.
 */
package com.normelin.royal.chat.updatecache;

import com.normelin.royal.chat.bean.ChatDisturbBean;

import java.util.HashMap;
import java.util.Map;

public class CacheDisturbMapUtil {

    private Map<String, ChatDisturbBean> disturbMap;

    private static CacheDisturbMapUtil cacheDisturbMapUtil;

    private CacheDisturbMapUtil() {
        disturbMap = new HashMap<>();
    }

    public static CacheDisturbMapUtil getIntance() {
        if (cacheDisturbMapUtil == null) {
            synchronized (CacheDisturbMapUtil.class) {
                if (cacheDisturbMapUtil == null) {
                    cacheDisturbMapUtil = new CacheDisturbMapUtil();
                }
            }
        }
        return cacheDisturbMapUtil;
    }

    /**
     * The constructor builds the map; these null checks recreate it on put and return null or
     * false on reads.
     */
    public void putDisturbMap(String key, ChatDisturbBean bean) {
        if (disturbMap == null)
            disturbMap = new HashMap<>();
        disturbMap.put(key, bean);
    }

    public ChatDisturbBean getDisturbValue(String key) {
        if (disturbMap == null)
            return null;
        return disturbMap.get(key);
    }

    public boolean isContainsKey(String key) {
        if (disturbMap == null)
            return false;
        return disturbMap.containsKey(key);
    }

    /**
     * Runs before each full reload, so only records from the latest response remain.
     */
    public void clearMap() {
        if (disturbMap == null)
            return;
        disturbMap.clear();
    }

    /**
     * Removes one entry by its exact key; an absent key leaves the map unchanged.
     */
    public void removeMap(String otherId) {
        if (disturbMap == null)
            return;
        disturbMap.remove(otherId);
    }


}
