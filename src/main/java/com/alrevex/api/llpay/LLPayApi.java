/*
 * Builds the request maps for the wallet endpoints. Each static method takes its fields as
 * strings, puts them under snake_case keys, adds optional fields only when TextUtils.isEmpty is
 * false, and hands the map, the tag and the LLBaseCallBack to the inherited postJsonRequest, which
 * signs the map and posts it as JSON. Required fields are put as given, so a null or empty
 * argument still goes into the map. No method returns anything; replies and errors reach the
 * caller only through onSuccess and onError. payOpenLianLian alone takes a ready-made map from the
 * caller.
 */
package com.alrevex.api.llpay;

import android.text.TextUtils;

import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayOpenResponse;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.bean.llpay.WalletRemainResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

/**
 * 连连钱包接口类
 */

public class LLPayApi extends LLPayApiImp {

    /**
     * 获取连连钱包短信验证码
     *
     * @param userId
     * @param mobile
     * @param flag
     * @param optTime
     * @param signType
     * @param tag
     * @param callBack
     */
    public static void getLianLianPaySmsCode(String userId, String mobile, String flag, String optTime, String signType,
                                             String tag,
                                             LLBaseCallBack<LLPaySmsSendResponse> callBack) {

        // A fresh map is made for each call because postJsonRequest adds a "sign" entry to
        // whatever map it receives.
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.getLianLianPaySmsCodeUrl();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        // TextUtils.isEmpty is true for both null and "", so either one leaves flag out of the
        // request. The same holds for opt_time and sign_type below.
        if (!TextUtils.isEmpty(flag)) {
            params.put("flag", flag);
        }
        if (!TextUtils.isEmpty(optTime)) {
            params.put("opt_time", optTime);
        }
        if (!TextUtils.isEmpty(signType)) {
            params.put("sign_type", signType);
        }

        postJsonRequest(url, params, callBack, tag);

    }

    /**
     * 检验短信验证码是否有效
     *
     * @param userId
     * @param token
     * @param verifyCode
     * @param signType
     * @param tag
     * @param callBack
     */
    public static void checkLianLianPaySmsCode(String userId, String token, String verifyCode,
                                               String signType,
                                               String tag,
                                               LLBaseCallBack<LLPaySmsSendResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.checkLianLianPaySmsCodeUrl();
        params.put("user_id", userId);
        params.put("token", token);
        // token and verify_code are put even when empty; only sign_type is guarded.
        params.put("verify_code", verifyCode);
        if (!TextUtils.isEmpty(signType)) {
            params.put("sign_type", signType);
        }

        postJsonRequest(url, params, callBack, tag);

    }


    /**
     * 开通连连钱包账户
     *
     * @param userId
     * @param mobile
     * @param name
     * @param idcard
     * @param expIdcard
     * @param payPwd
     * @param addrConn
     * @param token
     * @param addrPro
     * @param addrCity
     * @param addrDist
     * @param oidJob
     * @param flagAuth
     * @param signType
     * @param tag
     * @param callBack
     */
    public static void openLianLianPayAccount(String userId, String mobile, String name,
                                              String idcard, String expIdcard, String payPwd,
                                              String addrConn, String token, String addrPro,
                                              String addrCity, String addrDist, String oidJob,
                                              String flagAuth, String signType,
                                              String tag,
                                              LLBaseCallBack<LLPayOpenAccountResponse> callBack) {
        // The twelve fields up to oid_job are required and always put, even when null. Only
        // flag_auth and sign_type are optional.
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.openLianLianPayAccountUrl();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("idcard", idcard);
        params.put("exp_idcard", expIdcard);
        // payPwd goes into the map exactly as the caller passes it; nothing in this class
        // transforms it before signing.
        params.put("pay_pwd", payPwd);
        params.put("addr_conn", addrConn);
        params.put("token", token);
        params.put("addr_pro", addrPro);
        params.put("addr_city", addrCity);
        params.put("addr_dist", addrDist);
        params.put("oid_job", oidJob);
        if (!TextUtils.isEmpty(flagAuth)) {
            params.put("flag_auth", flagAuth);
        }
        if (!TextUtils.isEmpty(signType)) {
            params.put("sign_type", signType);
        }

        postJsonRequest(url, params, callBack, tag);
    }


    /**
     * 开通连连钱包账户
     * @param userId
     * @param mobile
     * @param name
     * @param idcard
     * @param idCardValidTimeBegin
     * @param expIdcard
     * @param cardNo
     * @param token
     * @param proCode
     * @param cityCode
     * @param areaCode
     * @param bankName
     * @param brabankName
     * @param frontCard
     * @param backCard
     * @param organizationType
     * @param flagAuth
     * @param signType
     * @param tag
     * @param callBack
     */
    public static  void openLianLianPayWalle(String userId, String mobile, String name,
                                             String idcard, String idCardValidTimeBegin,
                                             String expIdcard,String cardNo, String token, String proCode,
                                             String cityCode, String areaCode, String bankName,
                                             String brabankName,
                                             String frontCard, String backCard, String organizationType,
                                             String flagAuth,
                                             String signType,
                                             String tag,
                                             LLBaseCallBack<LLPayOpenAccountResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Posts to the same address as openLianLianPayAccount. In place of pay_pwd, addr_conn,
        // addr_pro, addr_city, addr_dist and oid_job it sends card and ID-image fields (card_no,
        // front_card, back_card, bank_name, brabank_name), the region codes pro_code, city_code
        // and area_code, and organization_type and id_card_valid_time_begin.
        String url = UrlContainer.openLianLianPayAccountUrl();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("idcard", idcard);
        params.put("id_card_valid_time_begin", idCardValidTimeBegin);
        params.put("exp_idcard", expIdcard);
        params.put("token", token);
        params.put("pro_code", proCode);
        params.put("city_code", cityCode);
        params.put("area_code", areaCode);
        params.put("card_no", cardNo);
        params.put("front_card", frontCard);
        params.put("back_card", backCard);
        params.put("bank_name", bankName);
        params.put("brabank_name", brabankName);
        params.put("organization_type", organizationType);
        if (!TextUtils.isEmpty(flagAuth)) {
            params.put("flag_auth", flagAuth);
        }
        if (!TextUtils.isEmpty(signType)) {
            params.put("sign_type", signType);
        }

        postJsonRequest(url, params, callBack, tag);
    }


    /**
     * 企业用户开户接口
     * @param userId
     * @param mobile
     * @param organizationType
     * @param name
     * @param idDocType
     * @param idcard
     * @param idCardValidTimeBegin
     * @param expIdcard
     * @param idCardAddress
     * @param frontCard
     * @param backCard
     * @param copyLicense
     * @param nameUnit
     * @param numLicense
     * @param expLicense
     * @param addrConn
     * @param bankName
     * @param brabankName
     * @param cardNo
     * @param proCode
     * @param cityCode
     * @param areaCode
     * @param userType
     * @param payPwd
     * @param typeLicense
     * @param flagAuth
     * @param signType
     * @param tag
     * @param callBack
     */
    public static void getOpenunituser(String userId, String mobile, String organizationType,
                                          String name,String idDocType, String idcard,
                                          String idCardValidTimeBegin,
                                          String expIdcard,String idCardAddress,
                                          String frontCard, String backCard, String copyLicense,
                                          String nameUnit,String numLicense,String expLicense,
                                          String addrConn,String bankName, String brabankName,
                                          String cardNo, String proCode,String cityCode,
                                          String areaCode,String userType, String payPwd,
                                          String typeLicense,
                                          String flagAuth,String signType,
                                          String tag,
                                          LLBaseCallBack<LLPayOpenAccountResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Uses its own openUnituser address and sends the largest field set in this class: the
        // ID-document, licence, unit, bank and region fields plus pay_pwd and user_type, all put
        // unconditionally.
        String url = UrlContainer.openUnituser();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("organization_type", organizationType);
        params.put("name", name);
        params.put("id_doc_type", idDocType);
        params.put("idcard", idcard);
        params.put("id_card_valid_time_begin", idCardValidTimeBegin);
        params.put("exp_idcard", expIdcard);
        params.put("id_card_address", idCardAddress);
        params.put("front_card", frontCard);
        params.put("back_card", backCard);
        params.put("copy_license", copyLicense);
        params.put("name_unit", nameUnit);
        params.put("num_license", numLicense);
        params.put("exp_license", expLicense);
        params.put("addr_conn", addrConn);
        params.put("bank_name", bankName);
        params.put("brabank_name", brabankName);
        params.put("card_no", cardNo);
        params.put("pro_code", proCode);
        params.put("city_code", cityCode);
        params.put("area_code", areaCode);
        params.put("type_license", typeLicense);
        params.put("pay_pwd", payPwd);
        params.put("user_type", userType);
        // sign_type is put here unconditionally, so the key is present even when signType is
        // empty. The guarded put below writes the same value again when it is not empty.
        params.put("sign_type", signType);
        if (!TextUtils.isEmpty(flagAuth)) {
            params.put("flag_auth", flagAuth);
        }
        if (!TextUtils.isEmpty(signType)) {
            params.put("sign_type", signType);
        }

        postJsonRequest(url, params, callBack, tag);
    }

    /**
     * 查询连连钱包账户
     *
     * @param userId
     * @param tag
     * @param callBack
     */
    public static void queryLianLianPayAccount(String userId,
                                               String tag,
                                               LLBaseCallBack<LLPayAccountInfoResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Only user_id is sent; the account details come back as an LLPayAccountInfoResponse
        // through the callback.
        String url = UrlContainer.queryLianLianPayAccountUrl();
        params.put("user_id", userId);
        postJsonRequest(url, params, callBack, tag);

    }

    /**
     * 修改身份证信息接口
     *
     * @param userId
     * @param signType
     * @param opType
     * @param token
     * @param name
     * @param idcardType
     * @param idcardNo
     * @param tag
     * @param callBack
     */
    public static void editLianLianPayIdCardInfo(String userId, String signType, String opType,
                                                 String token,
                                                 String name, String idcardType, String idcardNo,
                                                 String tag,
                                                 LLBaseCallBack<LLPayOpenAccountResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.editLianLianPayIdCardInfoUrl();
        params.put("user_id", userId);
        // Every field in this method is put unconditionally, including sign_type, unlike the SMS
        // and account-opening methods, where sign_type is optional.
        params.put("sign_type", signType);
        params.put("op_type", opType);
        params.put("token", token);
        params.put("name", name);
        params.put("idcard_type", idcardType);
        params.put("idcard_no", idcardNo);
        postJsonRequest(url, params, callBack, tag);
    }


    /**
     * 开通连连钱包钱包
     *
     * @param userId
     * @param token
     * @param userType
     * @param clientIp
     * @param frmsMacAddr
     * @param tag
     * @param callBack
     */
    public static void openLianLianWallet(String userId, String token, String userType,
                                          String clientIp,
                                          String frmsMacAddr, String tag,
                                          LLBaseCallBack<LLPayGetWalletUrlResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.openLianLianWalletUrl();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("user_type", userType);
        params.put("client_ip", clientIp);
        params.put("frms_mac_addr", frmsMacAddr);
        // origin is a fixed "01" added on every call, so it is already in the map when
        // postJsonRequest computes the sign.
        params.put("origin","01");
        postJsonRequest(url, params, callBack, tag);
    }



    /**
     * 开通账户
     *
     * @param params
     * @param tag
     * @param callBack
     */
    public static void payOpenLianLian(HashMap<String, String> params, String tag,
                                       LLBaseCallBack<LLPayOpenResponse> callBack) {
        String url = UrlContainer.payOpenLianLianUrl();

        // The caller's own map is passed on, so after this call it also holds the "sign" entry
        // that postJsonRequest puts into it. Build a new map for each call rather than reusing
        // one.
        postJsonRequest(url, params, callBack, tag);
    }




    /**
     *查询余额
     *
     * @param userId
     * @param roleType
     * @param tag
     * @param callBack
     */
    public static void appgetBalance(String userId, String roleType, String tag,
                                     LLBaseCallBack<WalletRemainResponse> callBack) {
        String url = UrlContainer.appgetBalanceUrl();
        HashMap<String, String> params = new HashMap<>();
        // These keys are "userid" and "roletype", without underscores, unlike the user_id that the
        // other methods send; each must match its own endpoint.
        params.put("userid", userId);
        params.put("roletype", roleType);

        postJsonRequest(url, params, callBack, tag);
    }




}
