/*
 * Restores a login session from saved credentials, then runs a two-request sign-in and reports the
 * outcome through ILoginCallback. handleActionLogin first resolves province, city and area ids
 * from the latest location, then picks a credential source: a stored auth platform type leads to
 * authorization-based auto login, otherwise the phone, password and login type kept in
 * LoginSharedPrefer are used. Both routes go through doLogin, whose success continues to
 * userLogin, which stores the returned token and resets the takeaway volume settings. The
 * mJavaLoginType field is written by handleActionLogin and read later inside doLogin's success
 * callback, so it carries state between the two requests.
 */
package com.normelin.royal.service;

import android.content.Context;
import android.text.TextUtils;

import com.normelin.models.requests.logins.LoginRequest;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.StringUtil;

/**
 * 自动登录的逻辑，进行数据刷新
 */
public class AutoLoginToRefreshUserInfoTask
{
    /**
     * Single eagerly created instance returned by getInstance, so its mJavaLoginType field is
     * shared by every caller.
     */
    private static final AutoLoginToRefreshUserInfoTask ourInstance = new AutoLoginToRefreshUserInfoTask();
    /**
     * Login type sent with the second request in userLogin; handleActionLogin resets it to "user"
     * on each call and switches it to "ent" only when the stored logintype is "enterprise", while
     * the auth route leaves it at "user".
     */
    private String               mJavaLoginType       = JAVA_LOGINTYPE_USER;
    /**
     * Value of the code reported when stored credentials are missing; the code passes the literal
     * 0, which equals this constant.
     */
    public final static  int     CODE_ILOGIN_ECCEPTION = 0;
    /**
     * Value of the code reported when either login request fails; the code passes the literal 1.
     */
    public final static  int     CODE_ILOGIN_FAIL      = 1;
    private static final String  JAVA_LOGINTYPE_USER   = "user";
    private static final String  JAVA_LOGINTYPE_ENT    = "ent";
    private static final String  JAVA_LOGINTYPE_CUSTOMER = "customer";
    public static AutoLoginToRefreshUserInfoTask getInstance()
    {
        return ourInstance;
    }

    private AutoLoginToRefreshUserInfoTask()
    {

    }

    /**
     * Missing stored credentials are reported through loginCallback with code 0; when the callback
     * is null the result is simply dropped.
     */
    public void handleActionLogin(final Context context, final ILoginCallback loginCallback)
    {
        /**
         * 重新登陆时，进行省市的获取
         */
        final ProviceCityServiceImpl impl = new ProviceCityServiceImpl();
        // The latest location's city name is mapped to a city id, which is passed with the
        // location name to find the province, city and area ids; that array is sent with both
        // login requests.
        final String cityId = impl.getCityId(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
        final String[] provinceIAndCityIdAndAreaId = impl.getProvinceIAndCityIdAndAreaId(ConsumerApplication.getLatelyLocationInfoBean().mLocationName, cityId);
        // An empty default means no auth platform is recorded; any non-empty value selects the
        // authorization route.
        String autoType = AuthLoginManager.getInstance(context).getAuthPlatformType("");
        mJavaLoginType = JAVA_LOGINTYPE_USER;
        if (!StringUtil.isEmpty(autoType))
        {
            // The request names the WeChat platform type; on success its two returned strings go
            // to doLogin in the phone and password positions with the login type "person".
            AuthLoginManager.getInstance(context).autoLoginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT, new IAuthLoginInterface()
            {
                @Override
                public void onAuthLoginSuccess(String s, String s1)
                {
                    doLogin(provinceIAndCityIdAndAreaId, s, s1, "person", loginCallback);
                }
            });
        }
        else
        {
            // Without a saved phone nothing is requested and the callback gets code 0.
            String phone = LoginSharedPrefer.getInstance().getString("phone", "");
            if (!TextUtils.isEmpty(phone))
            {
                final String password = LoginSharedPrefer.getInstance().getString("password", "");
                String userType = LoginSharedPrefer.getInstance().getString("logintype", "");
                // Only the exact value "enterprise" switches the second request to "ent"; any
                // other non-empty logintype keeps "user" but is still sent unchanged to the first
                // request.
                if ("enterprise".equals(userType))
                {
                    mJavaLoginType = JAVA_LOGINTYPE_ENT;
                }
                // Both password and logintype must be non-empty; if either is missing no request
                // is made and the callback receives code 0.
                if (!(TextUtils.isEmpty(password) || TextUtils.isEmpty(userType)))
                {
                    doLogin(provinceIAndCityIdAndAreaId, phone, password, userType, loginCallback);
                }
                else
                {
                    if (loginCallback != null)
                    {
                        loginCallback.onError(0, "");
                    }
                }
            }
            else
            {
                if (loginCallback != null)
                {
                    loginCallback.onError(0, "");
                }
            }
        }
    }

    /**
     * Runs the first login request and continues to userLogin only on success. The
     * disabled-account, wrong-password and other-error outcomes report code 1 to loginCallback.
     */
    private void doLogin(final String provinceIAndCityIdAndAreaId[], final String phone, final String md5Pwd, final String loginType, final ILoginCallback loginCallback)
    {
        LoginRequest.request(provinceIAndCityIdAndAreaId, phone, md5Pwd, loginType, new LoginRequest.ILoginCallback()
        {
            @Override
            public void onDisableAccount()
            {
                onError();
            }

            @Override
            public void onErrorPassword()
            {
                onError();
            }

            @Override
            public void onSuccess()
            {
                // mJavaLoginType is read when the response arrives, not when doLogin was called,
                // so a handleActionLogin call in between changes the type sent.
                userLogin(phone, md5Pwd, provinceIAndCityIdAndAreaId, mJavaLoginType, loginCallback);
            }

            @Override
            public void onError()
            {
                if (loginCallback != null)
                {
                    loginCallback.onError(1, "");
                }
            }

            @Override
            public void onOtherError()
            {
                onError();
            }
        });
    }

    private void userLogin(final String phone, final String md5Pwd, String[] provinceIAndCityIdAndAreaId, String loginType, final ILoginCallback loginCallback)
    {
        // Longitude and latitude of the latest location are turned into strings by concatenating
        // an empty string.
        ApiManager.userLogin(phone, md5Pwd, loginType, ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", provinceIAndCityIdAndAreaId, new BaseMetaCallBack<UserLoginResponse>()
        {

            @Override
            public void onSuccess(UserLoginResponse meta, int tag)
            {

                // 此时已登录，保存token
                if (meta.body != null && meta.body.token != null)
                {
                    ConsumerApplication.setToken(meta.body.token);
                }
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
                if (loginCallback != null)
                {
                    loginCallback.onSuccess();
                }
            }

            @Override
            public void onError(int errno, String error, int tag)
            {
                if (loginCallback != null)
                {
                    // Unlike the first request, which reports an empty message, this path forwards
                    // the server's error text with code 1.
                    loginCallback.onError(1, error);
                }
            }

        });
    }

    /**
     * Receives the final result: onSuccess only after userLogin succeeds, onError with code 0 when
     * stored credentials are missing or code 1 when a request fails.
     */
    public interface ILoginCallback
    {
        public void onSuccess();

        public void onError(int errCode, String errinfo);
    }
}
