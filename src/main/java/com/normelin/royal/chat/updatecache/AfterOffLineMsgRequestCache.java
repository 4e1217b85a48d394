/*
 * Holds, as one shared instance, a flag that says whether offline messages are being received and
 * a map of cache-refresh intents that arrived meanwhile. CacheRequestUtil.requestCache stores
 * intents here while the flag is set, keyed by type and chat id. startRequestCache later replays
 * every stored intent through requestCache on a pool thread, six seconds apart, then empties the
 * map and posts a refresh event. The flag changes only through setOffLineMsgState.
 */
package com.normelin.royal.chat.updatecache;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class AfterOffLineMsgRequestCache {

    /**
     * 是否正在接受离线消息
     */
    private boolean isGetOffLineMsging = false;
    private HashMap<String, Intent> requestMap = new HashMap<>();

    private static AfterOffLineMsgRequestCache afterOffLineMsgRequestCache;

    private AfterOffLineMsgRequestCache() {
    }

    /**
     * Creates the instance lazily; the synchronized re-check stops two threads from each building
     * one.
     */
    public static AfterOffLineMsgRequestCache getIntance() {
        if (afterOffLineMsgRequestCache == null) {
            synchronized (AfterOffLineMsgRequestCache.class) {
                if (afterOffLineMsgRequestCache == null) {
                    afterOffLineMsgRequestCache = new AfterOffLineMsgRequestCache();
                }
            }
        }
        return afterOffLineMsgRequestCache;
    }

    public boolean getOffLineMsgState() {
        return isGetOffLineMsging;
    }

    public void setOffLineMsgState(boolean state) {
        this.isGetOffLineMsging = state;
    }

    /**
     * An existing key is overwritten, so repeated requests for the same type and chat collapse
     * into the latest intent.
     */
    public void putRequestMap(String key, Intent intent) {
        if (requestMap == null)
            requestMap = new HashMap<>();
        requestMap.put(key, intent);
    }

    public void removeRequestMap(String key) {
        if (requestMap == null)
            return;
        requestMap.remove(key);
    }

    public Intent getRequestMapValue(String key) {
        if (requestMap == null)
            return null;
        return requestMap.get(key);
    }

    public boolean isContainsKey(String key) {
        if (requestMap == null)
            return false;
        return requestMap.containsKey(key);
    }

    public void startRequestCache() {
        // Posted with an empty payload; subscribers react to the tag alone.
        EventBus.getDefault().post("", "bus_connect_server_status");
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                if (requestMap == null || requestMap.size() <= 0)
                    return;
                Set<Map.Entry<String, Intent>> entry = requestMap.entrySet();
                // HashMap iteration order is unspecified, so the replay order need not match the
                // arrival order.
                for (Map.Entry<String, Intent> key : entry) {
                    Intent intent = key.getValue();
                    // Replay goes through requestCache, which sends a request only while the
                    // offline flag is false.
                    CacheRequestUtil.getIntance().requestCache(intent);
                    Logger.e("--Map.Entry-key---" + key.getKey());
                    try {
                        // Six-second pause between requests; if interrupted, the exception is
                        // printed and the loop goes on to the next entry.
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared only after every entry has been replayed; the refresh event follows.
                requestMap.clear();
                EventBus.getDefault().post("", "bus_refresh_head_and_bus");
            }
        });
    }

    /**
     * Returns the same flag as getOffLineMsgState.
     */
    public boolean isReceivingMsg() {
        return isGetOffLineMsging;
    }
}
