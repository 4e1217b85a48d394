/*
 * Stores per-store takeaway settings in static maps: a service status that reads as 1 and a closed
 * flag that reads as 0 until set, plus a list of distribution configs. Each getter stores its
 * default on first read, so later reads return that value and, for configs, the same list.
 */
package com.normelin.models.storages.caches;

import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeAwayShopConfigCache {
    private static Map<String, List<TakeAwayStoreDistributionConfigBean>> mCaches = new HashMap<String, List<TakeAwayStoreDistributionConfigBean>>();
    private static Map<String, Integer> mStatusCaches = new HashMap<String, Integer>();
    private static Map<String, Integer> mClosedCaches = new HashMap<String, Integer>();

    public static int getServiceStatus(String storeid) {
        if (!mStatusCaches.containsKey(storeid))
            mStatusCaches.put(storeid, 1);
        return mStatusCaches.get(storeid);
    }

    public static void putServiceStatus(String storeid, int state) {
        mStatusCaches.put(storeid, state);
    }

    public static int getIsShopClosed(String storeid) {
        if (!mClosedCaches.containsKey(storeid))
            mClosedCaches.put(storeid, 0);
        return mClosedCaches.get(storeid);
    }

    public static void putIsShopClosed(String storeid, int isClosed) {
        mClosedCaches.put(storeid, isClosed);
    }

    public static void putConfig(String storeid, List<TakeAwayStoreDistributionConfigBean> configs) {
        // The list is stored as given; a null stored here is later replaced by a new empty list in
        // getConfig.
        mCaches.put(storeid, configs);
    }

    public static List<TakeAwayStoreDistributionConfigBean> getConfig(String storeid) {
        if (mCaches.get(storeid) == null) {
            List<TakeAwayStoreDistributionConfigBean> configs = new ArrayList<TakeAwayStoreDistributionConfigBean>();
            mCaches.put(storeid, configs);
        }

        return mCaches.get(storeid);
    }

}
