/*
 * Builds signed form parameters for a phone verification-message request and posts them
 * asynchronously. It reports the outcome through the SendPhoneMsgCallBack held in the instance.
 * send picks one of two request shapes by type, while sendAddImageCode posts a variant with a code
 * and the device IMEI to a separate URL. Both result handlers call the stored callback without a
 * null check, so setSendPhoneMsgCallBack must be called before either request is sent.
 */
package com.normelin.royal.task;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GetMessageTask {
    public interface SendPhoneMsgCallBack {
        void success(BaseMetaResponse resultMeta);

        void error();
    }

    /**
     * Both request methods' handlers read this when the response arrives, so replacing it during a
     * request redirects that request's result.
     */
    private SendPhoneMsgCallBack sendPhoneMsgCallBack;

    /**
     * A null phone returns with no request and no callback, but an empty phone is still sent.
     */
    public void send(String phone, int type) {
        if (phone == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        String getMessageUrl = Constants_Register.sendMessageUrl;
        // Type 10 changes both the URL and the parameters: it posts action, phone and ismodify=0
        // to sendmessage.php on the base host, and its key hashes the phone plus a fixed string,
        // without version or device type.
        if (type == 10) {
            param.put("action", "send");
            param.put("phone", phone);
            param.put("ismodify", String.valueOf(0));
            String key = MD5.getInstance().getMD5String(
                    phone + "SEND_MESSAGE_SALT_PLACEHOLDER");
            param.put("key", key);

            getMessageUrl = UrlContainer.getBaseHost().getServerUrl()
                    + "sendmessage.php";
        } else {
            param.put("phone", phone);
            // type 11 is sent to the server as type 10
            param.put("type", "" + (type == 11 ? 10 : type));
            param.put("ver", "" + Constants_Register.VersionCode);
            param.put("dvt", "2");
            // The key concatenates phone, version code and "2" before the fixed string, so phone
            // "5550100" with VersionCode 7 hashes "555010072" followed by that string; ver and dvt
            // carry the same values and must stay in step with it.
            String key = MD5.getInstance().getMD5String(
                    phone + Constants_Register.VersionCode + "2"
                            + "SIGN_SALT_PLACEHOLDER");
            param.put("key", key);
        }

        // send returns before either handler runs; the result only arrives through the callback.
        OkHttpClientManager.postAsyn(getMessageUrl, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                sendPhoneMsgCallBack.error();
            }

            @Override
            public void onResponse(BaseMetaResponse object) {
                sendPhoneMsgCallBack.success(object);
            }
        }, param);
    }

    public void sendAddImageCode(String phone, int type, String code) {
        String getMessageUrl = UrlContainer.getSendPhoneCodeNewUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("phone", phone);
        params.put("code", code);
        // Unlike send, the type is passed through unchanged, so 11 stays 11.
        params.put("type", type + "");
        params.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        // This uses the same key formula as send's non-10 branch; type, code and imei are not
        // covered by the key.
        String key = com.normelin.royal.tools.MD5.getInstance().getMD5String(
                phone + Constants_Register.VersionCode + "2"
                        + "SIGN_SALT_PLACEHOLDER");
        params.put("key", key);
        OkHttpClientManager.postAsyn(getMessageUrl, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                sendPhoneMsgCallBack.error();
            }

            @Override
            public void onResponse(BaseMetaResponse object) {
                sendPhoneMsgCallBack.success(object);
            }
        }, params);

    }

    /**
     * @return the sendPhoneMsgCallBack
     */
    public SendPhoneMsgCallBack getSendPhoneMsgCallBack() {
        return sendPhoneMsgCallBack;
    }

    /**
     * @param sendPhoneMsgCallBack the sendPhoneMsgCallBack to set
     */
    public void setSendPhoneMsgCallBack(SendPhoneMsgCallBack sendPhoneMsgCallBack) {
        this.sendPhoneMsgCallBack = sendPhoneMsgCallBack;
    }

}
