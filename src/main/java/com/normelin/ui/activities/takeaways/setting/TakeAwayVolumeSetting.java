/*
 * Stores and reads the takeaway order alert settings in a SharedPreferences file that belongs to
 * the logged-in account. For each of new, cancelled, refund and reminder orders it keeps a sound
 * type code and a repeat-count code, plus a vibration flag and flags for two confirmation popups
 * and a tips dialog. One lazily created instance holds the preferences handle. Each setter opens a
 * fresh editor and commits at once, and each getter falls back to a fixed default when the key is
 * missing or holds another type. The file name is fixed from the login id when the instance is
 * built, so callers must call setTakeAwayVolumeSettingNull after the account changes; the next
 * getIntance then opens the new account's file.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;

/**
 * 外卖管家 声音推送设置SharedPreferences
 */
public class TakeAwayVolumeSetting {

    /**
     * Base name only; the constructor appends "_" and the login id, so login id 42 gives the file
     * "takeAwaySetting_42".
     */
    private static final String TAKE_AWAY_SHAREDPREFERENCES_NAME = "takeAwaySetting";

    /**
     * Assigned once in the constructor and shared by every getter and setter, so all of them read
     * and write the same account's file.
     */
    private SharedPreferences mPreferences;

    // 是否为震动类型
    private static final String TAKE_AWAY_OPEN_VIBRATION = "takeAwayOpenVibration";

    // 新订单提示声音类型
    private static final String TAKE_AWAY_NEW_ORDER_SOUND_TYPE = "takeAway_newOrder_soundType";
    // 新订单提示声音次数
    private static final String TAKE_AWAY_NEW_ORDER_SOUND_NUM = "takeAway_newOrder_soundNum";

    // 取消订单提示声音类型
    private static final String TAKE_AWAY_CANCEL_ORDER_SOUND_TYPE = "takeAway_cancelOrder_soundType";
    // 取消订单提示声音次数
    private static final String TAKE_AWAY_CANCEL_ORDER_SOUND_NUM = "takeAway_cancelOrder_soundNum";

    // 退款订单提示声音类型
    private static final String TAKE_AWAY_REFUND_ORDER_SOUND_TYPE = "takeAway_refundOrder_soundType";
    // 退款订单提示声音次数
    private static final String TAKE_AWAY_REFUND_ORDER_SOUND_NUM = "takeAway_refundOrder_soundNum";

    // 提醒订单提示声音类型
    private static final String TAKE_AWAY_REMIND_ORDER_SOUND_TYPE = "takeAway_remindOrder_soundType";
    // 提醒订单提示声音次数
    private static final String TAKE_AWAY_REMIND_ORDER_SOUND_NUM = "takeAway_remindOrder_soundNum";

    // 订单提醒类型
    public static final int TAKE_AWAY_TIPS_SOUND_TYPE = 1;
    /**
     * Type codes stored under the *_SOUND_TYPE keys. Each type getter returns 1 (sound) when
     * nothing has been stored.
     */
    public static final int TAKE_AWAY_TIPS_VIBRATION_TYPE = 2;

    // 提示次数 ONCE,Thrid,Loop
    public static final int TAKE_AWAY_TIPS_ONCE_TIME = 1;
    /**
     * Count codes are a separate scale from the type codes even though both start at 1. A stored 2
     * means vibration under a type key but the THRID code under a count key.
     */
    public static final int TAKE_AWAY_TIPS_THRID_TIMES = 2;
    public static final int TAKE_AWAY_TIPS_LOOP_TIMES = 3;

    // 当前订单已接单，是否立即完成 的提醒
    private static final String TAKE_AWAY_NOW_ORDER_CONFIRM_POP = "takeAway_now_order_confirm_pop";

    // 退款 是否弹窗提醒
    private static final String TAKE_AWAY_REFUND_ORDER_CONFIRM_POP = "takeAway_refund_order_confirm_pop";
    // 是否显示提示框
    private static final String TAKE_AWAY_VOLUM_TIPS_DIALOG = "take_away_volum_tips_dialog";


    /**
     * Null until the first getIntance call, and null again after setTakeAwayVolumeSettingNull.
     */
    private static TakeAwayVolumeSetting mTakeAwayVolumeSetting = null;

    /**
     * The constructor is private, so getIntance is the only way to build an instance. The login id
     * is read only here and not re-read later.
     */
    private TakeAwayVolumeSetting() {
        mPreferences = RoyalApplication.getInstance().getSharedPreferences
                (TAKE_AWAY_SHAREDPREFERENCES_NAME + "_" + AppTools.getLoginId(), Context.MODE_PRIVATE);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two first-time callers from each building an instance.
     */
    public static TakeAwayVolumeSetting getIntance() {
        if (mTakeAwayVolumeSetting == null) {
            synchronized (TakeAwayVolumeSetting.class) {
                if (mTakeAwayVolumeSetting == null) {
                    mTakeAwayVolumeSetting = new TakeAwayVolumeSetting();
                }
            }
        }
        return mTakeAwayVolumeSetting;
    }

    /**
     * Only drops the cached reference. Callers that already hold the old instance keep writing to
     * the old account's file, and the next getIntance builds a new instance from the current login
     * id.
     */
    public void setTakeAwayVolumeSettingNull() {
        mTakeAwayVolumeSetting = null;
    }

    /**
     * Each call returns a new Editor, so a value is saved only by the commit chained onto the same
     * editor that received the put.
     */
    private SharedPreferences.Editor getEditor() {
        return mPreferences.edit();
    }

    /**
     * 设置震动类
     */
    public void setVibrationType(boolean type) {
        try {
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            getEditor().putBoolean(TAKE_AWAY_OPEN_VIBRATION, type).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取振动类型
     */
    public boolean getVibrationType() {
        try {
            // getBoolean throws ClassCastException when the key holds a non-boolean value. That
            // case and a missing key both give false, meaning vibration is off until it is set.
            return mPreferences.getBoolean(TAKE_AWAY_OPEN_VIBRATION, false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 设置新订单类型
     */
    public void setNewOrderSoundType(int soundType) {
        try {
            getEditor().putInt(TAKE_AWAY_NEW_ORDER_SOUND_TYPE, soundType).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新订单类型,默认为声音
     */
    public int getNewOrderSoundType() {
        try {
            // Returns TAKE_AWAY_TIPS_SOUND_TYPE (1) both when the key is absent and when it holds
            // a non-int value.
            return mPreferences.getInt(TAKE_AWAY_NEW_ORDER_SOUND_TYPE, TAKE_AWAY_TIPS_SOUND_TYPE);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_SOUND_TYPE;
        }
    }

    /**
     * 设置新订单提示声音次数
     */
    public void setNewOrderSoundNum(int soundnum) {
        try {
            getEditor().putInt(TAKE_AWAY_NEW_ORDER_SOUND_NUM, soundnum).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新订单声音提示次数 ， 默认为多次
     */
    public int getNewOrderSoundNum() {
        try {
            // New orders default to the THRID code (2), while cancel, refund and remind default to
            // the ONCE code (1).
            return mPreferences.getInt(TAKE_AWAY_NEW_ORDER_SOUND_NUM, TAKE_AWAY_TIPS_THRID_TIMES);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_THRID_TIMES;
        }
    }

    /**
     * 设置取消声音类型
     */
    public void setCancelSoundType(int soundType) {
        try {
            getEditor().putInt(TAKE_AWAY_CANCEL_ORDER_SOUND_TYPE, soundType).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取取消声音类型，默认为声音
     */
    public int getCancelSoundType() {
        try {
            return mPreferences.getInt(TAKE_AWAY_CANCEL_ORDER_SOUND_TYPE, TAKE_AWAY_TIPS_SOUND_TYPE);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_SOUND_TYPE;
        }
    }

    /**
     * 设置取消订单提示次数
     */
    public void setCancelSoundNum(int soundnum) {
        try {
            getEditor().putInt(TAKE_AWAY_CANCEL_ORDER_SOUND_NUM, soundnum).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取取消订单提示次数， 默认为单次
     */
    public int getCancelSoundNum() {
        try {
            // An unset key or a wrongly typed value both give the ONCE code 1.
            return mPreferences.getInt(TAKE_AWAY_CANCEL_ORDER_SOUND_NUM, TAKE_AWAY_TIPS_ONCE_TIME);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_ONCE_TIME;
        }
    }

    /**
     * 设置退款提示声音类型
     */
    public void setRefundSoundType(int soundType) {
        try {
            getEditor().putInt(TAKE_AWAY_REFUND_ORDER_SOUND_TYPE, soundType).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取退款声音类型，默认为声音
     */
    public int getRefundSoundType() {
        try {
            return mPreferences.getInt(TAKE_AWAY_REFUND_ORDER_SOUND_TYPE, TAKE_AWAY_TIPS_SOUND_TYPE);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_SOUND_TYPE;
        }
    }

    /**
     * 设置退款声音提示次数
     */
    public void setRefundSoundNum(int soundnum) {
        try {
            getEditor().putInt(TAKE_AWAY_REFUND_ORDER_SOUND_NUM, soundnum).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取退款提示的声音次数， 默认为单次
     */
    public int getRefundSoundNum() {
        try {
            return mPreferences.getInt(TAKE_AWAY_REFUND_ORDER_SOUND_NUM, TAKE_AWAY_TIPS_ONCE_TIME);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_ONCE_TIME;
        }
    }

    /**
     * 设置提醒提示声音类型
     */
    public void setRemindSoundType(int soundType) {
        try {
            getEditor().putInt(TAKE_AWAY_REMIND_ORDER_SOUND_TYPE, soundType).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提醒声音类型, 默认为声音
     */
    public int getRemindSoundType() {
        try {
            return mPreferences.getInt(TAKE_AWAY_REMIND_ORDER_SOUND_TYPE, TAKE_AWAY_TIPS_SOUND_TYPE);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_SOUND_TYPE;
        }
    }

    /**
     * 设置提醒声音提示次数
     */
    public void setRemindSoundNum(int soundnum) {
        try {
            getEditor().putInt(TAKE_AWAY_REMIND_ORDER_SOUND_NUM, soundnum).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提醒提示的声音次数， 默认为单次
     */
    public int getRemindSoundNum() {
        try {
            return mPreferences.getInt(TAKE_AWAY_REMIND_ORDER_SOUND_NUM, TAKE_AWAY_TIPS_ONCE_TIME);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return TAKE_AWAY_TIPS_ONCE_TIME;
        }
    }

    /**
     * 设置 点击退款后,是否要提示再点击一次
     */
    public void setRefundOrderConfirmPop(boolean isPop) {
        try {
            getEditor().putBoolean(TAKE_AWAY_REFUND_ORDER_CONFIRM_POP, isPop).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 表示已经弹出过一次提示,所以可以真正退款了
     */
    public boolean getRefundOrderConfirmPop() {
        try {
            return mPreferences.getBoolean(TAKE_AWAY_REFUND_ORDER_CONFIRM_POP, false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置点击立即完成后，是否需要再点击一次提示
     */
    public void setNowOrderConfirmPop(boolean isPop) {
        try {
            getEditor().putBoolean(TAKE_AWAY_NOW_ORDER_CONFIRM_POP, isPop).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 表示已经弹出过一次提示,所以可以真正立即完成了
     */
    public boolean getNowOrderConfirmPop() {
        try {
            return mPreferences.getBoolean(TAKE_AWAY_NOW_ORDER_CONFIRM_POP, false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Stores the flag that getTakeAwayVolumTipsDialog reads back; until this is called the getter
     * returns false.
     */
    public void setTakeAwayVolumTipsDialog(boolean isshow) {
        try {
            getEditor().putBoolean(TAKE_AWAY_VOLUM_TIPS_DIALOG, isshow).commit();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示提示框
     */
    public boolean getTakeAwayVolumTipsDialog() {
        try {
            return mPreferences.getBoolean(TAKE_AWAY_VOLUM_TIPS_DIALOG, false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }
}
