/*
 * Sends the wallet pay-password requests for the logged-in user: validate, set, change, reset by
 * verification code, check, and sending and checking SMS codes. One shared instance, from
 * getInstance, serves every caller. Most methods build a map with the login id and token, replace
 * each password with its MD5 string, pass the map to Util.generateKey and post it asynchronously
 * to a UrlContainer endpoint. validatePayPassword alone reads the reply before the caller does: it
 * shows the wrong-password or locked dialog from PayUtil, then forwards the reply. The other
 * methods hand the caller's callback straight to postAsyn.
 */
package com.normelin.royal.activity.paypassword;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 管理支付密码的类
 */
public class PayPassWordManager {

    /**
     * Created lazily by getInstance. The class has no other fields, so the instance carries no
     * per-call state.
     */
    private static PayPassWordManager instance;

    /**
     * Checks for null once without locking and again inside the lock, so concurrent first calls
     * still create only one instance.
     */
    public static PayPassWordManager getInstance() {
        if (instance == null) {
            synchronized (PayPassWordManager.class) {
                if (instance == null) {
                    instance = new PayPassWordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 验证原始的支付密码是否正确
     *
     * @param password
     * @param callback
     */
    public void validatePayPassword(final BaseActivity context, String password, final PayCallBack<PayJsonBean> callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        // The password is sent only as its MD5 string, as in every password field in this class.
        params.put("pay_password", MD5.getInstance().getMD5String(password));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.personvalidatePayPassword(), new OkHttpClientManager.ResultCallback<PayJsonBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }

            @Override
            public void onResponse(PayJsonBean response) {
                if (callback != null) {

                    // Codes 201, 202 and 204 show no dialog here. Code 213 shows the
                    // wrong-password dialog and 214 the locked dialog, both set to finish the
                    // activity if the user goes to recover the password. Whatever the code, the
                    // response, even a null one, is then passed to the callback.
                    if (response !=null && response.meta!=null && response.meta.code!= 201 && response.meta.code != 202) {
                        if (response.meta.code == 213)/*支付密码错误*/{
                            // The re-enter callback does nothing here; retrying is left to whoever
                            // receives callback.onResponse.
                            PayUtil.errPwd(context, response.meta.desc, true, new PayUtil.PayPwdAgainCallBack() {
                                @Override
                                public void enterPwdAgain() {
                                }
                            });
                        } else if (response.meta.code == 214) {
                            PayUtil.lockPwd(context, response.meta.desc,true);
                        } else if(response.meta.code != 204){

                        }
                    }

                    callback.onResponse(response);
                }
            }
        }, params);
    }

    /**
     * 设置支付密码
     *
     * @param password
     * @param rePassword
     * @param callback
     */
    public void setPayPassword(String password, String rePassword, OkHttpClientManager.ResultCallback<PayJsonBean> callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        params.put("pay_password", MD5.getInstance().getMD5String(password));
        // Both entries are hashed separately, and whether they match is not checked here.
        params.put("confirm_password", MD5.getInstance().getMD5String(rePassword));
        Util.generateKey(params);
        // No meta code is handled here, so the caller's callback has to deal with every result
        // itself.
        OkHttpClientManager.postAsyn(UrlContainer.personsetPayPassword(), callback, params);
    }

    /**
     * 修改支付密码
     *
     * @param password
     * @param newPassword
     * @param reNewPassword
     * @param callback
     */
    public void modifyPayPassword(String password, String newPassword, String reNewPassword,
                                  OkHttpClientManager.ResultCallback<PayJsonBean> callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        params.put("pay_password", MD5.getInstance().getMD5String(password));
        params.put("new_pay_password", MD5.getInstance().getMD5String(newPassword));
        params.put("confirm_new_pay_password", MD5.getInstance().getMD5String(reNewPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.personmodifyPayPassword(), callback, params);
    }

    /**
     * 找回支付密码时候，设置支付密码
     *
     * @param code
     * @param newPassword
     * @param reNewPassword
     * @param callback
     */
    public void resetPayPassword(String code, String newPassword, String reNewPassword, OkHttpClientManager.ResultCallback<PayJsonBean>
            callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        // Identity is shown by the verification code here, in place of the old password used by
        // modifyPayPassword.
        params.put("code", code);
        params.put("new_pay_password", MD5.getInstance().getMD5String(newPassword));
        params.put("confirm_new_pay_password", MD5.getInstance().getMD5String(reNewPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.personresetPayPassword(), callback, params);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param callback
     */
    public void getMsgCode(String phone, OkHttpClientManager.ResultCallback<PayJsonBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "11");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // This request carries no user id or token and does not go through Util.generateKey. Its
        // key is the MD5 of the phone, the version code and a fixed string, joined in that order.
        params.put("key", MD5.getInstance().getMD5String(phone + Constants_Register.VersionCode + "YOUR_APP_PRIVATE_KEY"));
        OkHttpClientManager.postAsyn(Constants_Register.sendMessageUrl, callback, params);
    }

    /**
     * 验证验证码
     *
     * @param code
     * @param callback
     */
    public void validateCode(String code, OkHttpClientManager.ResultCallback<PayJsonBean> callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        params.put("code", code);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.personvalidateCode(), callback, params);
    }

    /**
     * 检查支付密码
     *
     * @param password
     * @param callback
     */
    public void checkPayPassword(String password, OkHttpClientManager.ResultCallback<PayJsonBean> callback) {
        String usr_token = RoyalApplication.getInstance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", usr_token);
        params.put("pay_password", MD5.getInstance().getMD5String(password));

        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.personcheckPayPassword(), callback, params);
    }


    /**
     * 相应的回调
     *
     * @param <T>
     */
    public interface PayCallBack<T> {

        /**
         * Gets transport failures from postAsyn unchanged.
         */
        void onError(Request request, Exception e);

        /**
         * Gets every parsed response, successful or not, after validatePayPassword has shown any
         * dialog.
         */
        void onResponse(T response);
    }
}
