/*
 * Holds the running application instance and the user's session data as static state that the rest
 * of the app reads directly. Each user field has a setter that writes both the static field and a
 * preference entry. Its getter returns the field, or rereads the preference while the field is
 * empty or zero, so values saved in an earlier process are still found after a restart. The two
 * location beans are stored in the same way as Gson JSON and are never returned as null.
 * cleanDataAsLoginOut resets the user fields through their setters, which clears both memory and
 * preferences.
 */
package com.solveren.core.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.utils.PreferenceUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.bean.areas.SelectCityInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The concrete application class, which extends BaseApplication so that the library setup there
 * runs before this class stores its instance.
 */
public class ConsumerApplication extends BaseApplication {

    /**
     * 当前应用
     */
    private static ConsumerApplication mConsumerApplication;

    /**
     * 获取当前APP
     */
    public static ConsumerApplication getInstance() {
        // Stays null until onCreate has run, so any code inside BaseApplication.onCreate that
        // calls this gets null.
        return mConsumerApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the instance is published only after every base init call
        // has finished.
        mConsumerApplication = this;
    }

    /**
     * 获取是否可访问店铺
     */
    public static HashMap<String, String> mWhiteAreaMap = new HashMap<>();

    /**
     * 所有可购买的城市
     */
    public static ArrayList<SelectCityInfo> selectCityList = new ArrayList<SelectCityInfo>();

    /**
     * 清除用户信息
     */
    public static void cleanDataAsLoginOut() {
        // Each setter also writes its preference, so after logout the string getters return "" and
        // the two float getters return the stored 0. The appkey and the location beans are not
        // touched.
        setToken("");
        setUserId("");
        setUserPhoto("");
        setUserName("");
        setUserPhone("");
        setUserAccountName("");
        setUserEmail("");
        setUserRemain(0.0f);
        setUserPoints(0.0f);
        setUserIsSetPayPassword("");
    }

    /**
     * 是否登录（只判断有没有token）
     */
    public static boolean isLogin() {
        // getToken falls back to preferences, so a token saved before the process restarted still
        // counts as logged in.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 当前appkey
     */
    private static String appkey;

    public static String getAppkey() {
        // An empty field is not filled from the preference, so each call rereads the preference
        // until setAppkey stores a value in memory.
        if (TextUtils.isEmpty(appkey)) {
            return PreferenceUtils.getInstance().getString("appkey", "");
        }
        return appkey;
    }

    public static void setAppkey(String mappkey) {
        appkey = mappkey;
        PreferenceUtils.getInstance().put("appkey", mappkey);
    }


    /**
     * 获取用户的token值
     */
    private static String token;

    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            return PreferenceUtils.getInstance().getString("token", "");
        }
        return token;
    }

    public static void setToken(String mToken) {
        token = mToken;
        PreferenceUtils.getInstance().put("token", mToken);
    }

    /**
     * 用户的Id
     */
    private static String userId;

    /**
     * Follows the same pattern as the other string getters: the in-memory value first, otherwise
     * the "userId" preference or "".
     */
    public static String getUserId_2() {
        if (TextUtils.isEmpty(userId)) {
            return PreferenceUtils.getInstance().getString("userId", "");
        }
        return userId;
    }

    public static void setUserId(String userid) {
        userId = userid;
        PreferenceUtils.getInstance().put("userId", userid);
    }

    /**
     * 获取用户的昵称
     */
    private static String userName;

    public static String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            return PreferenceUtils.getInstance().getString("userName", "");
        }
        return userName;
    }


    public static void setUserName(String mUserName) {
        userName = mUserName;
        PreferenceUtils.getInstance().put("userName", mUserName);
    }

    /**
     * 获取用户的手机号码
     */
    private static String userPhone;

    public static String getUserPhone() {
        if (TextUtils.isEmpty(userPhone)) {
            return PreferenceUtils.getInstance().getString("userPhone", "");
        }
        return userPhone;
    }

    public static void setUserPhone(String mUserPhone) {
        userPhone = mUserPhone;
        PreferenceUtils.getInstance().put("userPhone", mUserPhone);
    }

    /**
     * 获取用户的头像
     */
    private static String userPhoto;

    public static String getUserPhoto() {
        if (TextUtils.isEmpty(userPhoto)) {
            return PreferenceUtils.getInstance().getString("userPhoto", "");
        }
        return userPhoto;
    }


    public static void setUserPhoto(String mUserPhoto) {
        userPhoto = mUserPhoto;
        PreferenceUtils.getInstance().put("userPhoto", mUserPhoto);
    }

    /**
     * 获取用户的账户名
     */
    private static String userAccountName;

    public static String getUserAccountName() {
        if (TextUtils.isEmpty(userAccountName)) {
            return PreferenceUtils.getInstance().getString("userAccountName", "");
        }
        return userAccountName;
    }


    public static void setUserAccountName(String mUserAccountName) {
        userAccountName = mUserAccountName;
        PreferenceUtils.getInstance().put("userAccountName", mUserAccountName);
    }

    /**
     * 获取用户的邮箱
     */
    private static String userEmail;

    public static String getUserEmail() {
        if (TextUtils.isEmpty(userEmail)) {
            return PreferenceUtils.getInstance().getString("userEmail", "");
        }
        return userEmail;
    }

    public static void setUserEmail(String mUserEmail) {
        userEmail = mUserEmail;
        PreferenceUtils.getInstance().put("userEmail", mUserEmail);
    }

    /**
     * 获取用户的可用余额
     */
    private static float userRemain;

    public static float getUserRemain() {
        // Zero is treated as not loaded. After setUserRemain(0) the field is 0, so the preference
        // is read, and it holds 0 as well, so the result is still 0.
        if (0 == userRemain) {
            return PreferenceUtils.getInstance().getFloat("userRemain");
        } else {
            return userRemain;
        }
    }

    public static void setUserRemain(float mUserRemain) {
        userRemain = mUserRemain;
        PreferenceUtils.getInstance().put("userRemain", mUserRemain);
    }

    /**
     * 获取用户的可用积分
     */
    private static float userPoints;

    public static float getUserPoints() {
        // Uses the same zero-means-not-loaded rule as getUserRemain, with the "userPoints"
        // preference.
        if (0 == userPoints) {
            return PreferenceUtils.getInstance().getFloat("userPoints");
        } else {
            return userPoints;
        }
    }


    public static void setUserPoints(float mUserPoints) {
        userPoints = mUserPoints;
        PreferenceUtils.getInstance().put("userPoints", mUserPoints);
    }

    /**
     * 用户是否设置支付密码
     */
    private static String userIsSetPayPassword;

    public static String getUserIsSetPayPassword() {
        if (TextUtils.isEmpty(userIsSetPayPassword)) {
            return PreferenceUtils.getInstance().getString("is_set_pay_password", "");
        }
        return userIsSetPayPassword;
    }

    public static void setUserIsSetPayPassword(String mString) {
        userIsSetPayPassword = mString;
        PreferenceUtils.getInstance().put("is_set_pay_password", mString);
    }


    public static void setLatelyLocationInfoBean(MapLocationInfoBean locationInfo) {
        // A null argument is ignored, so the previous bean stays both in memory and in the
        // "lately_location" preference.
        if (locationInfo != null) {
            mLocationInfoBean = locationInfo;
            Gson gson = new Gson();
            String jsonStr = gson.toJson(mLocationInfoBean);
            PreferenceUtils.getInstance().put("lately_location", jsonStr);
        }
    }

    /**
     * 本地缓存定位信息
     */
    private static MapLocationInfoBean mLocationInfoBean;

    public static MapLocationInfoBean getLatelyLocationInfoBean() {
        if (mLocationInfoBean != null) {
            return mLocationInfoBean;
        }
        String jsonStr = PreferenceUtils.getInstance().getString("lately_location", "");
        // Parses the stored JSON once. After that the parsed bean is cached in the static field
        // and returned without reading the preference again.
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = new Gson();
                mLocationInfoBean = gson.fromJson(jsonStr, MapLocationInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                mLocationInfoBean = null;
            }
        }
        // Malformed JSON or a missing entry leaves an empty bean, so callers such as the search
        // request can read its fields without a null check.
        if (mLocationInfoBean == null) {
            mLocationInfoBean = new MapLocationInfoBean();
        }
        return mLocationInfoBean;
    }


    public static void setLatelyVisitCityInfoBean(MapLocationInfoBean locationInfo) {
        // Mirrors setLatelyLocationInfoBean but stores under "lately_visit", so the visited city
        // and the located position are kept apart.
        if (locationInfo != null) {
            mVisitInfoBean = locationInfo;
            Gson gson = new Gson();
            String jsonStr = gson.toJson(mVisitInfoBean);
            PreferenceUtils.getInstance().put("lately_visit", jsonStr);
        }
    }

    private static MapLocationInfoBean mVisitInfoBean;

    /**
     * 本地缓存访问过的城市
     */
    public static MapLocationInfoBean getLatelyVisitCityInfoBean() {
        // Follows the same memory, then JSON, then empty-bean sequence as
        // getLatelyLocationInfoBean, so it never returns null.
        if (mVisitInfoBean != null) {
            return mVisitInfoBean;
        }
        String jsonStr = PreferenceUtils.getInstance().getString("lately_visit", "");
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = new Gson();
                mVisitInfoBean = gson.fromJson(jsonStr, MapLocationInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                mVisitInfoBean = null;
            }
        }
        if (mVisitInfoBean == null) {
            mVisitInfoBean = new MapLocationInfoBean();
        }
        return mVisitInfoBean;
    }


}
