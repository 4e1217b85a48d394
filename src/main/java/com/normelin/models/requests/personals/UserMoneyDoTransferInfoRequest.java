/*
 * Submits a money transfer from the logged-in user as an asynchronous POST and returns either the
 * server's transfer body or an error code with a message. request fills the form with the login id
 * and token, the transfer fields, an optional pay password and verification code, the random key
 * and the version fields. Util.generateOriginalKey then processes the finished map before it is
 * posted. Callback receives -1 for network and format failures and the server's own code
 * otherwise.
 */
package com.normelin.models.requests.personals;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.personals.UserMoneyDoTransferBody;
import com.normelin.models.beans.personals.UserMoneyDoTransferInfoRequestResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class UserMoneyDoTransferInfoRequest {

    /**
     * target_type takes the 1, 2 or 3 account kinds listed beside it; every argument is put into
     * the form unchanged.
     */
    public static void request(String target_type, //转出账号类型（1：个人号，2：店铺号3：企业号）
                                          String account, // 要转账的用户账号（手机邮箱）
                                          String tradeno,// 转入订单号
                                          String target_account_id,// 转入方的账户（个人id或店铺id或企业id）
                                          String money, // 金额
                                          String payPassword,
                                          String code,
                                          String randKey,
                                          final Callback callback) {
        String url = UrlContainer.persondoTransferV2();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", RoyalApplication.getInstance().getLoginToken());

        params.put("target_type", target_type);
        params.put("account", account);
        params.put("tradeno", tradeno);
        params.put("target_account_id", target_account_id);
        params.put("money", money);

        // 这两个参数为空时不发送
        if (!TextUtils.isEmpty(payPassword)) {
            params.put("pay_password", payPassword);
        }

        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }

        // 随机密钥
        params.put("randkey", randKey);

        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");

        // Runs after every field, including ver and dvt, is in the map, so all of them are passed
        // to it.
        Util.generateOriginalKey(params);

        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    callback.onError(-1, "网络错误");
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    // isError turns false just before onSuccess, so an exception thrown inside the
                    // caller's onSuccess is caught but not reported a second time as a format
                    // error.
                    boolean isError = true;
                    try {
                        UserMoneyDoTransferInfoRequestResult result = new Gson().fromJson(response, UserMoneyDoTransferInfoRequestResult.class);
                        // A null parse result throws on getMeta and ends in the catch, which gives
                        // onError(-1, ...).
                        if (result.getMeta() != null) {
                            int code = result.getMeta().getCode();
                            if (code == 200) {
                                if (result.getBody() != null) {
                                    isError = false;
                                    callback.onSuccess(result.getBody());
                                } else {
                                    // A 200 reply with no body is reported with code 200 and a
                                    // format-error message, so a caller cannot rely on the code
                                    // alone to detect success.
                                    callback.onError(code, "服务器数据格式错误");
                                }
                            } else {
                                callback.onError(code, result.getMeta().getDesc());
                            }
                        } else {
                            callback.onError(-1, "服务器数据格式错误");
                        }
                    } catch (Exception e) {
                        if (isError) {
                            callback.onError(-1, "服务器数据格式错误");
                        }
                    }
                }
            }
        };

        OkHttpClientManager.postAsyn(url, resultCallback, params);

    }

    public interface Callback{
        void onSuccess(UserMoneyDoTransferBody doTransferInfo);
        void onError(int code, String message);
    }
}
