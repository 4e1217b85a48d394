/*
 * Sends the phone-and-password login as an asynchronous POST and, on a 200 reply, spreads the
 * returned user, store, enterprise and custom data into application-wide state and shared
 * preferences. request first normalizes the three region ids, then builds the form map with
 * location, version fields and an MD5 key. It hands an anonymous ResultCallback to
 * OkHttpClientManager.postAsyn. The caller learns the outcome only through ILoginCallback, whose
 * method is chosen from the meta code of the reply.
 */
package com.normelin.models.requests.logins;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 登录功能的相关请求
 */

public class LoginRequest {

    /**
     * A three-entry region array is normalized in place, so the caller's own array holds the "0"
     * defaults afterwards; md5Pwd is sent and later stored exactly as passed in.
     */
    public static void request(String[] ProvCityAreaArray, final String phone, final String md5Pwd, final String type, final ILoginCallback callback){
        /**********默认id判断**********/
        String[] ProvCityAreaIds = null;
        // Each missing or empty id becomes "0": for example {"11", "", null} ends as {"11", "0",
        // "0"}.
        if (ProvCityAreaArray != null && ProvCityAreaArray.length == 3) {
            ProvCityAreaIds = ProvCityAreaArray;

            if (AppTools.isEmptyString(ProvCityAreaIds[0])) {
                ProvCityAreaIds[0] = "0";
            }
            if (AppTools.isEmptyString(ProvCityAreaIds[1])) {
                ProvCityAreaIds[1] = "0";
            }
            if (AppTools.isEmptyString(ProvCityAreaIds[2])) {
                ProvCityAreaIds[2] = "0";
            }

        } else if (ProvCityAreaArray == null){
            // A null array is sent as three "0" ids.
            ProvCityAreaIds = new String[]{ "0", "0", "0" };
        } else {
            ProvCityAreaIds = ProvCityAreaArray;

            if (ProvCityAreaIds[0] == null || ProvCityAreaIds[0].equals("")) {
                ProvCityAreaIds[0] = "0";
            }
            if (ProvCityAreaIds[1] == null || ProvCityAreaIds[1].equals("")) {
                ProvCityAreaIds[1] = "0";
            }
            if (ProvCityAreaIds[2] == null || ProvCityAreaIds[2].equals("")) {
                ProvCityAreaIds[2] = "0";
            }

        }
        /**********默认id判断**********/


        Map<String,String> params = new HashMap<String,String>();
        params.put("ver", ""+Constants_Register.VersionCode);
        params.put("dvt", "2");
        params.put("phone", phone);//手机号码
        params.put("password", md5Pwd);//登录密码
        params.put("type", type);//登录类型
        // Coordinates come from the latest location the application recorded, turned into text by
        // string concatenation.
        params.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude+"");
        params.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude+"");
        //province provid city cityid area areaid
        params.put("provid", ProvCityAreaIds[0]);
        params.put("cityid", ProvCityAreaIds[1]);
        params.put("areaid", ProvCityAreaIds[2]);

        // The key is the MD5 of phone, password hash, type and a fixed suffix joined in that
        // order; changing the order or any piece yields a different digest.
        String key = MD5.getInstance().getMD5String(phone+md5Pwd+type+"YOUR_LOGIN_KEY_SALT");
        params.put("key", key);

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/personCheckLogin";
        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures give onError with no detail; replies the server refuses use
                // the other callback methods.
                callback.onError();
            }

            @Override
            public void onResponse(String response) {
                try {

                    Gson gson=new Gson();
                    JSONObject json0 = new JSONObject(response);
                    ResponMetaBean responMetaBean= gson.fromJson(json0.optString("meta"),ResponMetaBean.class);

                    if(responMetaBean!=null){
                        // Any code other than 200 ends here before anything is stored: 204 is
                        // reported as a wrong password, and every other code shows the server's
                        // desc as a toast and then calls onOtherError.
                        if(responMetaBean.getCode()!=200){
                            if (responMetaBean.getCode()==204){
                                callback.onErrorPassword();
                            }else {
                                ToastUtil.show(responMetaBean.getDesc());
                                callback.onOtherError();
                            }
                            return;
                        }
                        JSONObject body=new JSONObject(json0.optString("body"));
                        // Home.loginType takes the type the server returns, while both preference
                        // stores keep the type the caller sent.
                        Home.loginType = body.optString("type");
                        LoginSharedPrefer.getInstance().setString("logintype", type);
                        SystemLoginTagSharedPrefer.getInstance().setString("login_type_tag", type);

                        UserInfoBean userInfoBean=gson.fromJson(body.optString("user"), UserInfoBean.class);

                        if(userInfoBean!=null){
                            userInfoBean.getUser_token();
                        }

                        UserStoreBean userStoreBean=gson.fromJson(body.optString("person"), UserStoreBean.class);
                        FactoryBean factoryBean=gson.fromJson(body.optString("enterprise"), FactoryBean.class);
                        CustomBean customBean=gson.fromJson(body.optString("custom"), CustomBean.class);
                        // Each bean is stored only when its JSON field parsed to an object; a
                        // missing field gives an empty string, Gson turns that into null, and the
                        // earlier value stays in place.
                        if(userStoreBean!=null){
                            RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
                        }
                        if(factoryBean!=null){
                            RoyalApplication.getInstance().setFactoryBean(factoryBean);
                            Home.factoryid = factoryBean.getFactoryid();
                        }
                        if(userInfoBean!=null){
                            // The star display setting is cleared and, when the user id is
                            // non-empty, saved against that id.
                            Constants_Register.clearIndexStarDisplayType();
                            if(!AppTools.isEmpty(userInfoBean.getUserid()))
                                Constants_Register.saveIndexStarNormalUserId(userInfoBean.getUserid());
                            // The store bean is attached to the user before the user bean is
                            // published, so readers of the stored user see its store; the login
                            // token is taken from the same bean.
                            userInfoBean.setUserStoreBean(userStoreBean);
                            if(userInfoBean!=null){
                                RoyalApplication.getInstance().setLoginToken(userInfoBean.getUser_token());
                            }
                            RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                        }
                    }
                    // These writes store the phone and the password hash exactly as passed in, and
                    // only then is success reported.
                    LoginSharedPrefer.getInstance().setString("phone", phone);
                    LoginSharedPrefer.getInstance().setString("password", md5Pwd);
                    LoginSharedPrefer.getInstance().setString("storeid", "");
                    callback.onSuccess();
                } catch (Exception e) {
                    // A parse failure from either the JSON text or Gson is reported as
                    // onOtherError after a toast.
                    ToastUtil.show("数据解析失败！");
                    callback.onOtherError();
                    e.printStackTrace();
                }
            }
        };

        OkHttpClientManager.postAsyn(url, resultCallback, params);

    }


    /**
     * Outcomes of request: onSuccess after state is saved, onError for transport failures,
     * onErrorPassword for code 204, and onOtherError for other codes and parse failures.
     */
    public interface ILoginCallback{
        void onSuccess();
        void onError();
        void onErrorPassword();
        void onOtherError();
        /**
         * 账号封禁
         */
        void onDisableAccount();
    }

}
