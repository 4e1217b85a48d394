/*
 * Turns chat update notices into cache refreshes. Only a bean whose type is "groupChat" triggers a
 * fresh fetch of that group's information; a null bean or any other type does nothing.
 */
package com.normelin.royal.chat.updatecache;

/**
 * 数据缓存
 */
public class ChattingUpdateCacheUtil {

    private final String GROUPCHAT_CACHE_TYPE = "groupChat";

    private static ChattingUpdateCacheUtil chattingUpdateCacheUtil;

    private ChattingUpdateCacheUtil() {
    }

    public static ChattingUpdateCacheUtil getIntance() {
        if (chattingUpdateCacheUtil == null) {
            synchronized (ChattingUpdateCacheUtil.class) {
                if (chattingUpdateCacheUtil == null) {
                    chattingUpdateCacheUtil = new ChattingUpdateCacheUtil();
                }
            }
        }
        return chattingUpdateCacheUtil;
    }

    /**
     * 更新缓存
     *
     * @param bean
     */
    public void updateCache(ChattingUpdateBean bean) {
        if (bean == null)
            return;
        // Calls CacheRequestUtil.getGroupInfo directly, so the fetch runs even while offline
        // messages are being received.
        if (GROUPCHAT_CACHE_TYPE.equals(bean.getType())) {
            CacheRequestUtil.getIntance().getGroupInfo(bean.getGroupid());
        }

    }


}
