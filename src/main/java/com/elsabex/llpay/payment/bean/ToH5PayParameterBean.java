/*
 * Holds the order and payer fields handed to the payment cashier page and carries them between
 * Android components as a Parcelable. A caller builds it with the no-argument constructor and
 * setters, and several fields start with defaults. The Parcel constructor and writeToParcel move
 * all eighteen fields in one fixed order, so the object read back holds the same values as the one
 * written. Getters and setters are plain field access with no checks.
 */
package com.elsabex.llpay.payment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solveren.core.base.ConsumerApplication;

/**
 * 连连支付收银台参数：订单号、金额（分）、商品名、用户、业务类型、通知地址等
 */
public class ToH5PayParameterBean implements Parcelable {

    /**
     * Read from ConsumerApplication once, when the object is built, so a token that changes later
     * is not picked up unless setToken is called.
     */
    private String token = ConsumerApplication.getToken();
    private String tradeNo;
    private String userId;
    private String userType;
    /**
     * Field initializers run in both constructors, but the Parcel constructor then overwrites each
     * field, including this default and the token, with the parceled value.
     */
    private String type = "1";
    /**
     * Kept as an int in the unit the class comment names (fen), so 1250 stands for 12.50; it
     * travels through the parcel with writeInt and readInt, not as a string.
     */
    private int amount;
    private String origin;
    private String orderTime;
    private String bizCode = "";
    private String bizType;
    private String notifyUrl;
    private String goodsName;
    private String clientIp = "";
    private String receiverId;
    private String receiverType;
    private String from = "android";
    private int appType = 1;
    private String orderCodeType;

    public ToH5PayParameterBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one read out of step would
     * shift every later field, so a new field must be added at the same position in both methods.
     */
    protected ToH5PayParameterBean(Parcel in) {
        token = in.readString();
        tradeNo = in.readString();
        userId = in.readString();
        userType = in.readString();
        type = in.readString();
        amount = in.readInt();
        origin = in.readString();
        orderTime = in.readString();
        bizCode = in.readString();
        bizType = in.readString();
        notifyUrl = in.readString();
        goodsName = in.readString();
        clientIp = in.readString();
        receiverId = in.readString();
        receiverType = in.readString();
        from = in.readString();
        appType = in.readInt();
        orderCodeType = in.readString();
    }

    /**
     * Lets Android rebuild the bean from a Parcel, for example when it is passed in an Intent
     * extra; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ToH5PayParameterBean> CREATOR = new Creator<ToH5PayParameterBean>() {
        @Override
        public ToH5PayParameterBean createFromParcel(Parcel in) {
            return new ToH5PayParameterBean(in);
        }

        @Override
        public ToH5PayParameterBean[] newArray(int size) {
            return new ToH5PayParameterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout: eighteen values, with amount sixth and appType
        // seventeenth written as ints and the rest as strings, any of which may be null.
        dest.writeString(token);
        dest.writeString(tradeNo);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeString(type);
        dest.writeInt(amount);
        dest.writeString(origin);
        dest.writeString(orderTime);
        dest.writeString(bizCode);
        dest.writeString(bizType);
        dest.writeString(notifyUrl);
        dest.writeString(goodsName);
        dest.writeString(clientIp);
        dest.writeString(receiverId);
        dest.writeString(receiverType);
        dest.writeString(from);
        dest.writeInt(appType);
        dest.writeString(orderCodeType);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getOrderCodeType() {
        return orderCodeType;
    }

    public void setOrderCodeType(String orderCodeType) {
        this.orderCodeType = orderCodeType;
    }
}
