/*
 * Looks up transfer information for a target account as an asynchronous POST and returns either
 * the parsed UserMoneyTransferInfo or an error text. request sends the logged-in id and token, the
 * target type and account, and the version fields. Util.generateOriginalKey processes the map
 * before it is posted. The three TYPE_ constants hold the target_type codes, and getCodeDesc maps
 * reply codes to fixed messages.
 */
package com.normelin.models.requests.personals;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normelin.models.beans.personals.UserMoneyTransferInfo;
import com.normelin.models.beans.personals.UserMoneyTransferInfoRequestResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class UserMoneyTransferInfoRequest {

    /**
     * Values for targetType, sent as target_type.
     */
    public static final String TYPE_PERSONAL = "1";  // 个人
    public static final String TYPE_STORE = "2";     // 店铺
    public static final String TYPE_ENTERPRISE = "3";// 企业

    public interface Callback {
        void onSuccess(UserMoneyTransferInfo userTransferInfo);
        void onError(String desc);
    }

    /**
     * @param account   要转账的用户账号（手机邮箱）
     * @param targetType:  转出账号类型（1：个人号，2：店铺号3：企业号）
     * @param callback
     */
    public static void request(String account,// 要转账的用户账号（手机邮箱）
                               String targetType,// 转出账号类型（1：个人号，2：店铺号3：企业号）
                               final Callback callback) {
        String url = UrlContainer.persontransferV2();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", RoyalApplication.getInstance().getLoginToken());

        // targetType is meant to be one of the TYPE_ constants, but no check is made here, so any
        // string is sent as given.
        params.put("target_type", targetType);
        params.put("account", account);

        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");

        Util.generateOriginalKey(params);

        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    callback.onError("网络错误");
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    try {
                        UserMoneyTransferInfoRequestResult result = new Gson().fromJson(response, UserMoneyTransferInfoRequestResult.class);
                        // A null result or meta, a 200 reply without a body, and malformed JSON
                        // all give the same 服务器数据格式错误 text; other codes pass the server's desc
                        // through.
                        if (result == null || result.getMeta() == null) {
                            callback.onError("服务器数据格式错误");
                        } else if (result.getMeta().getCode() == 200) {
                            if (result.getBody() != null) {
                                callback.onSuccess(result.getBody());
                            } else {
                                callback.onError("服务器数据格式错误");
                            }
                        } else {
                            callback.onError(result.getMeta().getDesc());
                        }
                    } catch (JsonSyntaxException e) {
                        callback.onError("服务器数据格式错误");
                    }
                }
            }
        };

        OkHttpClientManager.postAsyn(url, resultCallback, params);

    }

    /**
     * 获取相关错误码返回的描述语句
     *
     * @param code
     * @param desc
     * @return
     */
    private static String getCodeDesc(int code, String desc) {
        // Fixed texts replace the server's desc for the listed codes, while 201, 202 and any
        // unlisted code return desc unchanged; for example, code 212 always gives 余额不足 and code
        // 300 returns desc.
        if (code == 200) {
            return "请求成功";
        } else if (code == 201 || code == 202) {
            return desc;
        } else if (code == 205) {
            return "请下一步输入验证码操作";
        } else if (code == 206) {
            return "手机验证码不正确";
        } else if (code == 400) {
            return "转账错误";
        } else if (code == 212) {
            return "余额不足";
        } else if (code == 213) {
            return "密码错误";
        } else if (code == 214) {
            return "密码锁定";
        } else if (code == 211) {
            return "登录token失效";
        } else if (code == 210) {
            return "订单号不存在或已失效";
        }
        return desc;
    }
}
