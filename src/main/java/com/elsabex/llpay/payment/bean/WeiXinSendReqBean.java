/*
 * Receives the WeChat payment fields through Gson as public fields; each annotated field accepts
 * either its camelCase key or its lowercase key, and sign maps only from "sign".
 */
package com.elsabex.llpay.payment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 收银台H5交给客户端的微信支付参数（调起微信支付 PayReq 所需字段）
 */
public class WeiXinSendReqBean {
    @SerializedName(value = "appId", alternate = {"appid"})
    public String appId;
    @SerializedName(value = "partnerId", alternate = {"partnerid"})
    public String partnerId;
    @SerializedName(value = "prepayId", alternate = {"prepayid"})
    public String prepayId;
    /**
     * The lowercase JSON key package cannot be a Java field name, so it maps to packageValue.
     */
    @SerializedName(value = "packageValue", alternate = {"package"})
    public String packageValue;
    @SerializedName(value = "nonceStr", alternate = {"noncestr"})
    public String nonceStr;
    @SerializedName(value = "timeStamp", alternate = {"timestamp"})
    public String timeStamp;
    public String sign;
}
