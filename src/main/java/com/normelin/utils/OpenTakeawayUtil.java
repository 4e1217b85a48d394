/*
 * Keeps the takeaway-opening flow's state in CommonSharedPrefer, adding either the user id or the
 * store id to each key so values are kept apart per user or per store. getUserId and getStoreId
 * resolve those suffixes, and each falls back to a saved value. getStoreId's fallback is itself
 * keyed by getUserId, so a user id must be resolvable before a saved store id can be found. The
 * three flag setters and resetState each write all three flags, so after any of them at most one
 * flag is true for the same user and store ids. getTakeawayShopInfo refreshes the static storeData
 * from the server and saves its location and phone under the per-user keys.
 */
package com.normelin.utils;

import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 开通外卖工具类
 * 1.记录保存已经填写信息和升级的状态
 * 2.记录保存开通外卖进度
 * 3.记录门店地址坐标  记录保存门店电话
 * 4.记录是否是第二次开通外卖
 */
public class OpenTakeawayUtil {

    /**
     * true:已填写信息
     */
    private static final String KEY_OPEN_TAKEAWAY_IS_ADD_INFO = "key_open_takeaway_is_add_info";

    /**
     * 是否再次开通外卖
     */
    private static final String KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN = "key_open_takeaway_is_open_again";

    /**
     * true:已升级为外卖门店
     */
    private static final String KEY_OPEN_TAKEAWAY_IS_UPGRADE = "key_open_takeaway_is_upgrade";

    /**
     * 第几步完成
     */
    private static final String KEY_OPEN_TAKEAWAY_COMPLETE_STEP = "key_open_takeaway_complete_step";

    /**
     * 定位位置
     */
    private static final String KEY_OPEN_TAKEAWAY_LOCATION = "key_open_takeaway_location";

    /**
     * 门店电话
     */
    private static final String KEY_OPEN_TAKEAWAY_STORE_PHONE = "key_open_takeaway_phone";

    /**
     * 某个门店的店铺信息
     */
    public static TakeAwayStoreDataResponse.BodyBean storeData;
    /**
     * 用户id
     */
    private static final String KEY_OPEN_TAKEAWAY_USER_ID = "key_open_takeaway_user_id";
    /**
     * 用户的某个门店id
     */
    private static final String KEY_OPEN_TAKEAWAY_STORE_ID = "key_open_takeaway_store_id";


    /**
     * Per-store flag that defaults to false when never written. When getStoreId yields an empty
     * string, every such caller shares the bare prefix key.
     */
    public static boolean isAddInfo() {
        return CommonSharedPrefer.getInstance().getBoolean(KEY_OPEN_TAKEAWAY_IS_ADD_INFO + getStoreId(), false);
    }

    /**
     * Marks the information as filled in and clears the open-again and upgrade flags in the same
     * call, so this is the only one of the three left true.
     */
    public static void setAddInfo() {
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_ADD_INFO + getStoreId(), true);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_UPGRADE + getStoreId(), false);
    }

    /**
     * 当前登录用户id为空时，取保存的用户id
     */
    public static String getUserId() {
        String userid = ConsumerApplication.getUserId_2();
        // When both the application and the saved value are empty, this returns an empty string,
        // which getTakeawayShopInfo treats as "no user".
        if (StringUtil.isEmpty(userid)) {
            return CommonSharedPrefer.getInstance().getString(KEY_OPEN_TAKEAWAY_USER_ID, "");
        }
        return userid;
    }

    /**
     * An empty id is ignored, so a previously saved user id is never wiped by an empty one.
     */
    public static void setUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        CommonSharedPrefer.getInstance().setString(KEY_OPEN_TAKEAWAY_USER_ID, userId);
    }

    /**
     * Returns the logged-in store's id, else the store id saved under the current user's key, or ""
     * when none was saved for that user.
     */
    public static String getStoreId() {
        String storeId = com.normelin.royal.tools.AppTools.getStoreid();
        if (StringUtil.isEmpty(storeId)) {
            // The fallback key includes getUserId(), so a store id saved by setStoreId under one
            // user is not found once a different user id resolves.
            return CommonSharedPrefer.getInstance().getString(KEY_OPEN_TAKEAWAY_STORE_ID + getUserId(), "");
        }
        return storeId;
    }

    /**
     * Ignores empty ids. The value is saved under the current user's key, so it should be called
     * after the user id can be resolved.
     */
    public static void setStoreId(String storeId) {
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        CommonSharedPrefer.getInstance().setString(KEY_OPEN_TAKEAWAY_STORE_ID + getUserId(), storeId);
    }

    /**
     * Per-store flag that is false when never written.
     */
    public static boolean isUpgrade() {
        return CommonSharedPrefer.getInstance().getBoolean(KEY_OPEN_TAKEAWAY_IS_UPGRADE + getStoreId(), false);
    }

    /**
     * Sets the upgraded flag and clears the other two, mirroring setAddInfo.
     */
    public static void setUpgrade() {
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_ADD_INFO + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_UPGRADE + getStoreId(), true);
    }

    /**
     * Clears only the three state flags. The completed step, location and phone stay saved.
     */
    public static void resetState() {
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN + getUserId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_ADD_INFO + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_UPGRADE + getStoreId(), false);
    }

    /**
     * The step is saved per user. getCompleteStep reads it back and returns 0 when nothing has
     * been saved.
     */
    public static void setCompleteStep(int step) {
        CommonSharedPrefer.getInstance().setInt(KEY_OPEN_TAKEAWAY_COMPLETE_STEP + getUserId(), step);
    }

    public static int getCompleteStep() {
        return CommonSharedPrefer.getInstance().getInt(KEY_OPEN_TAKEAWAY_COMPLETE_STEP + getUserId(), 0);
    }

    /**
     * Returns null rather than an empty string when nothing is saved. getTakeawayShopInfo writes
     * it as "latitude,longitude".
     */
    public static String getLocation() {
        return CommonSharedPrefer.getInstance().getString(KEY_OPEN_TAKEAWAY_LOCATION + getUserId(), null);
    }

    public static void putLocation(String location) {
        CommonSharedPrefer.getInstance().setString(KEY_OPEN_TAKEAWAY_LOCATION + getUserId(), location);
    }

    /**
     * Marks a repeat opening and clears the add-info and upgrade flags for the current store.
     */
    public static void setIsOpenAgain() {
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN + getUserId(), true);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_ADD_INFO + getStoreId(), false);
        CommonSharedPrefer.getInstance().setBoolean(KEY_OPEN_TAKEAWAY_IS_UPGRADE + getStoreId(), false);
    }

    /**
     * Unlike the other two flags, this one is keyed by user rather than by store.
     */
    public static boolean isOpenAgain() {
        return CommonSharedPrefer.getInstance().getBoolean(KEY_OPEN_TAKEAWAY_IS_OPEN_AGAIN + getUserId(), false);
    }


    /**
     * Overwrites the saved phone with whatever is passed, including null or an empty value.
     */
    public static void setPhone(String phone) {
        CommonSharedPrefer.getInstance().setString(KEY_OPEN_TAKEAWAY_STORE_PHONE + getUserId(), phone);
    }

    /**
     * Defaults to an empty string when no phone has been saved for the current user.
     */
    public static String getPhone() {
        return CommonSharedPrefer.getInstance().getString(KEY_OPEN_TAKEAWAY_STORE_PHONE + getUserId(), "");
    }

    /**
     * Sends a request only when a user id resolves. The response handling below updates the static
     * storeData and the saved location and phone.
     */
    public static void getTakeawayShopInfo() {
        //没有用户id，return
        if (StringUtil.isEmpty(OpenTakeawayUtil.getUserId())) {
            return;
        }
        TakeAwayGoodsManageApi.getTakeAwayStoreData(OpenTakeawayUtil.getUserId(), new BaseMetaCallBack<TakeAwayStoreDataResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDataResponse takeAwayStoreDataResponse, int i) {
                // With a null body nothing changes, and storeData keeps its previous value.
                if (takeAwayStoreDataResponse.body != null) {
                    OpenTakeawayUtil.storeData = takeAwayStoreDataResponse.body;
                    // The location is saved only when both coordinates are non-empty, joined with
                    // a comma; for example, latitude "30.2" and longitude "120.1" give
                    // "30.2,120.1".
                    if (!StringUtil.isEmpty(storeData.latitude) && !StringUtil.isEmpty(storeData.longitude)) {
                        OpenTakeawayUtil.putLocation(storeData.latitude + "," + storeData.longitude);
                    }
                    // Subscribers receive the store body under the tag "tags_takeaway_store_data".
                    EventBus.getDefault().post(takeAwayStoreDataResponse.body, "tags_takeaway_store_data");
                    // Saved even when contacterPhone is empty, replacing any earlier phone.
                    OpenTakeawayUtil.setPhone(storeData.contacterPhone);
                }
            }

            // Errors are ignored, so storeData and the saved values stay as they were.
            @Override
            public void onError(int i, String s, int i1) {

            }
        }, null);
    }
}
