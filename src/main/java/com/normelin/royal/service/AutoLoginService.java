/*
 * Runs an automatic login in the background when started with the auto-login action while no user
 * is logged in. Credentials come either from WeChat authorization or from the phone, password and
 * login type saved in login preferences. Login takes two requests. doLogin posts to the person
 * check endpoint and stores the returned user and store beans in the application. userLogin then
 * calls the API login with java_logintype and, on success, stores the token and broadcasts the
 * success action. Failures post delayed messages to the handler, which shares count and totalCount
 * with doLogin and calls Util.startAutoLoginService for further tries in bursts of three with a
 * one-minute pause.
 */
package com.normelin.royal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SettingUtil;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.tencent.bugly.crashreport.CrashReport;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 自动登录服务
 */
public class AutoLoginService extends Service {
    private String tag = AutoLoginService.class.getSimpleName();
    /**
     * Counts attempts in the current burst. doLogin adds one per request, and both the handler
     * (after three) and a successful userLogin reset it to zero.
     */
    private int count = 0;

    /**
     * Attempts across finished bursts. It grows by at least 3 per burst, and retries stop once it
     * reaches 30.
     */
    private int totalCount = 0;

    /**
     * The only message code the handler acts on, and every failure path posts it.
     */
    private final int RESEND_AUTO_LOGIN = 0x0000;

    private static final String JAVA_LOGINTYPE_USER = "user";
    private static final String JAVA_LOGINTYPE_CUSTOMER = "customer";
    private static final String JAVA_LOGINTYPE_ENT = "ent";
    private Gson gson;
    /**
     * Retry scheduler, traced from count 0. A failed attempt makes count 1, and the message 3 s
     * later sees 1 < 3 and asks for another try. After the third failure count is 3, so totalCount
     * becomes 3, count returns to 0, and the next message is set 60 s ahead; that message sees 0 <
     * 3 and begins a new burst.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RESEND_AUTO_LOGIN) {
                if (count >= 3) {
                    totalCount += count;
                    count = 0;
                    // totalCount is only ever increased, so this limit holds for the life of this
                    // service instance.
                    if (totalCount >= 30) {
                        handler.removeCallbacks(null);
                    } else {
                        handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 60000);
                    }
                } else {
                    // Fewer than three tries so far in this burst, so another is requested at once
                    // through Util.startAutoLoginService.
                    Util.startAutoLoginService(AutoLoginService.this);
                }
            }
        }
    };
    /**
     * Set to ent only for a stored enterprise login. It is reset to user before each auto-login.
     * It is sent as the type in the second login step.
     */
    private String java_logintype = JAVA_LOGINTYPE_USER;

    public AutoLoginService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // android 进程被杀死后系统重启service，intent意外为null
        if (intent != null && "com.normelin.royal_home.ATUO_TO_LOGIN".equals(intent.getAction())) {
            // Starts loading init data in the background if the initdone flag is not set. The
            // login below does not wait for that task.
            if (!SettingSharedPrefer.getInstance().getBoolean("initdone", false)) {
                new LoadInitDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            }
            if (!AppTools.isLogin()) {
                // Because of the reset to user here, a WeChat login always sends the user type in
                // the second step, even if an enterprise type was stored.
                synchronized (AutoLoginService.class) {
                    java_logintype = JAVA_LOGINTYPE_USER;
                    String authPlatformType = AuthLoginManager.getInstance(this).getAuthPlatformType("");
                    // Any stored authorization platform type routes to the WeChat auto-login, and
                    // its callback logs in with type person.
                    if (!StringUtil.isEmpty(authPlatformType)) {
                        AuthLoginManager.getInstance(this).autoLoginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT,
                                new IAuthLoginInterface() {
                                    @Override
                                    public void onAuthLoginSuccess(String phone, String password) {
                                        doLogin(phone, password, "person");
                                    }
                                });
                    } else {
                        String phone = LoginSharedPrefer.getInstance().getString("phone", "");
                        if (TextUtils.isEmpty(phone)) {
                            // No stored phone means there is no saved account, so nothing is
                            // attempted.
                            return super.onStartCommand(intent, flags, startId);
                        }
                        String password = LoginSharedPrefer.getInstance().getString("password", "");
                        String logintype = LoginSharedPrefer.getInstance().getString("logintype", "");

                        if ("enterprise".equals(logintype)) {
                            java_logintype = JAVA_LOGINTYPE_ENT;
                        }
                        // Both a password and a login type are required. Otherwise no request is
                        // made and no retry is scheduled.
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(logintype)) {
                            doLogin(phone, password, logintype);
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Walks all stored accounts and calls insertAccount with an empty password for each one that
     * has a password, keeping its user id and phone. A null or empty list does nothing.
     */
    private void deleteAccountPwd() {
        AccountService as = new AccountServiceImpl();
        List<AccountBean> listData = as.queryAccount();
        if (listData != null && listData.size() > 0) {
            AccountBean bean = null;
            for (AccountBean item : listData) {
                bean = item;
                if (!TextUtils.isEmpty(bean.getPassword())) {
                    as.insertAccount(bean.getUserId(), bean.getPhone(), "");
                }
            }
        }
    }

    private void doLogin(final String phone, final String password, String logintype) {
        // Each call counts as one attempt in the burst before anything is sent.
        count++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("type", logintype);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        map.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "");
        map.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "");
        // Province, city and area ids default to "0" when missing. The same three values go into
        // the map and into the array later passed to userLogin.
        final String[] provinceIdAndCityIdAndAreaId = new String[3];
        if (TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)) {
            map.put("provid", "0");
            provinceIdAndCityIdAndAreaId[0] = "0";
        } else {
            map.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            provinceIdAndCityIdAndAreaId[0] = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
        }
        if (TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityId)) {
            map.put("cityid", "0");
            provinceIdAndCityIdAndAreaId[1] = "0";
        } else {
            map.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            provinceIdAndCityIdAndAreaId[1] = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
        }
        if (TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)) {
            map.put("areaid", "0");
            provinceIdAndCityIdAndAreaId[2] = "0";
        } else {
            map.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            provinceIdAndCityIdAndAreaId[2] = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
        }

        // The request key is the MD5 of phone, password and login type followed by a fixed suffix,
        // built from the same values placed in the map.
        String key = MD5.getInstance().getMD5String(
                phone + password + logintype
                        + "LOGIN_KEY_SALT_PLACEHOLDER");
        map.put("key", key);
        String url = UrlContainer.getBaseHost().getServerUrl()
                + "v2/index.php/Person/Index/personCheckLogin";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure, the handler receives the retry message after 3 s.
                        handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN,
                                3000);
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject root = new JSONObject(response);
                            ResponMetaBean meta = gson.fromJson(
                                    root.optString("meta"),
                                    ResponMetaBean.class);
                            // A null meta ends the callback with no retry.
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    JSONObject body = new JSONObject(
                                            root.optString("body"));
                                    UserInfoBean userInfoBean = gson
                                            .fromJson(
                                                    body.optString("user"),
                                                    UserInfoBean.class);
                                    UserStoreBean userStoreBean = gson
                                            .fromJson(
                                                    body.optString("person"),
                                                    UserStoreBean.class);
                                    FactoryBean factoryBean = gson
                                            .fromJson(
                                                    body.optString("enterprise"),
                                                    FactoryBean.class);
                                    CustomBean customBean = gson
                                            .fromJson(
                                                    body.optString("custom"),
                                                    CustomBean.class);

                                    // The store bean is saved first and then attached to the user
                                    // bean below; a null store bean is attached as null.
                                    if (userStoreBean != null) {
                                        RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
                                        RoyalApplication.getInstance()
                                                .setStoreType(
                                                        userStoreBean
                                                                .getStoreType());
                                    }

                                    if (userInfoBean != null) {
                                        userInfoBean.setUserStoreBean(userStoreBean);
                                        RoyalApplication.getInstance().setLoginToken(
                                                userInfoBean.getUser_token());
                                        RoyalApplication.getInstance()
                                                .setUserInfoBean(
                                                        userInfoBean);
                                        Constants_Register
                                                .clearIndexStarDisplayType();
                                        // The star display type is cleared on every successful
                                        // check, and the user id is saved only when it is not
                                        // empty.
                                        if (!AppTools
                                                .isEmpty(userInfoBean
                                                        .getUserid())) {
                                            Constants_Register
                                                    .saveIndexStarNormalUserId(userInfoBean
                                                            .getUserid());
                                        }
                                    }

                                    //发起用户登录请求
                                    userLogin(phone, password, provinceIdAndCityIdAndAreaId);

                                    // 配置全局用户ID,便于调试
                                    CrashReport.setUserId(phone);
                                } else {
                                    // On any other code no retry message is posted, so attempts
                                    // end here unless the service is started again.
                                    handler.removeCallbacks(null);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, including a bad body, posts the retry
                            // message after 3 s.
                            e.printStackTrace();
                            handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN,
                                    3000);
                        }
                    }

                }, map);
    }

    /**
     * After 400 ms, broadcasts the broadCastCache action with type 0 and posts an empty event
     * tagged bus_request_navigation. The delay runs on its own Handler, so onDestroy's clearing of
     * the retry handler does not cancel it.
     */
    private void startLoginService() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setAction("broadCastCache");
                intent.putExtra("type", 0);
                //通知发送缓存至服务器
                sendBroadcast(intent);
                //提交地址列表至服务器
                EventBus.getDefault().post("", "bus_request_navigation");

            }
        }, 400);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // gson is created here, before any start command reaches doLogin, whose callback uses it.
        gson = new Gson();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending retry message, so no further attempt is scheduled from this instance
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Second login step, run only after the person check returns 200. It sends java_logintype
     * together with the coordinates and the location ids collected in doLogin.
     */
    private void userLogin(String phone, String password,
                           final String[] provinceIdAndCityIdAndAreaId) {
        ApiManager.userLogin(phone, password, java_logintype, ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "",
                ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "",
                provinceIdAndCityIdAndAreaId, new BaseMetaCallBack<UserLoginResponse>() {

                    @Override
                    public void onSuccess(UserLoginResponse response, int code) {

                        startLoginService();
                        // Success ends the burst: count returns to 0, but totalCount keeps its
                        // value.
                        count = 0;

                        //发送广播，通知其他页面刷新
                        Intent intent = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
                        sendBroadcast(intent);

                        // The token is stored only if the reply has a body that contains a token.
                        if (response.body != null && response.body.token != null) {
                            ConsumerApplication.setToken(response.body.token);
                        }

                        handler.removeCallbacks(null);

                        // After each successful login, clears the takeaway volume setting and sets
                        // its tips dialog flag to true.
                        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
                        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);

                    }

                    @Override
                    public void onError(int errorCode, String message, int httpCode) {
                        // A failed second step counts toward the same burst as first-step
                        // failures, because count was already raised in doLogin.
                        handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 3000);

                    }

                });
    }

}
