/*
 * Holds one customer review of an order: the reviewer, store and rider scores with their texts,
 * the store's reply, photos, tags and per-goods like marks. Instances are built from JSON, where
 * picList comes from the key "pics", and can be passed as an Android Parcelable. The protected
 * constructor and writeToParcel must handle the same fields in the same order. Only the scalar
 * fields and picList go into a Parcel, so orderTagList and goodsLikeTagVOList are null on a copy
 * rebuilt from one.
 */
package com.alrevex.bean.takeaway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TakeAwayEvaluateBean implements Parcelable {
    /**
     * Held as a String, so compare it against "0", "1" or "2" as text rather than as ints.
     */
    private String shipMethod;//订单类型0：外卖单（商家自己配送） 1：外卖单（第三方配送）2：预约单，

    public String getShipMethod() {
        return shipMethod;
    }

    public void setShipMethod(String shipMethod) {
        this.shipMethod = shipMethod;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    private String userPhoto;//用户头像

    private String userId;
    private String userNickName;//用户名

    public float getStoreScore() {
        return storeScore;
    }

    public void setStoreScore(float storeScore) {
        this.storeScore = storeScore;
    }

    private String storeId;
    private float storeScore;//星级评分

    public String getStoreComment() {
        return storeComment;
    }

    public void setStoreComment(String storeComment) {
        this.storeComment = storeComment;
    }

    private String storeComment;//评价

    public String getStoreAnswer() {
        return storeAnswer;
    }

    public void setStoreAnswer(String storeAnswer) {
        this.storeAnswer = storeAnswer;
    }

    private String storeAnswer;//回复


    public int getSendCostTtime() {
        return sendCostTtime;
    }

    public void setSendCostTtime(int sendCostTtime) {
        this.sendCostTtime = sendCostTtime;
    }

    private int sendCostTtime;//配送时间

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    /**
     * The JSON key is "pics", so renaming the Java field changes neither the wire format nor the
     * Parcel.
     */
    @SerializedName("pics")
    private List<String> picList;

    /**
     * Not written to the Parcel, so only the instance built from JSON has it; a Parcel copy holds
     * null.
     */
    private List<TakeAwayEvaluateTagBean> orderTagList;

    /**
     * Has no setter; it is filled by JSON mapping or by the Parcel constructor, and stays 0 when
     * neither supplies it.
     */
    private long createTime;

    public List<TakeAwayEvaluateTagBean> getOrderTagList() {
        return orderTagList;
    }

    public void setOrderTagList(List<TakeAwayEvaluateTagBean> orderTagList) {
        this.orderTagList = orderTagList;
    }

    public float getRiderScore() {
        return riderScore;
    }

    public void setRiderScore(float riderScore) {
        this.riderScore = riderScore;
    }

    private float riderScore;//配送评分

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private String commentId;

    public String getRiderComment() {
        return riderComment;
    }

    public void setRiderComment(String riderComment) {
        this.riderComment = riderComment;
    }

    public List<TakeAwayEvaluateGoodsBean> getGoodsLikeTagVOList() {
        return goodsLikeTagVOList;
    }

    public void setGoodsLikeTagVOList(List<TakeAwayEvaluateGoodsBean> goodsLikeTagVOList) {
        this.goodsLikeTagVOList = goodsLikeTagVOList;
    }

    /**
     * Like orderTagList, this list is left out of the Parcel, so it is lost when the object
     * crosses a Parcel.
     */
    private List<TakeAwayEvaluateGoodsBean> goodsLikeTagVOList;
    private String riderComment;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrdersId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;

    public TakeAwayEvaluateBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, from userId first to riderComment last.
     * Parcel data carries no names, so adding or moving a read without the matching write shifts
     * every later value, for example reading a float where a String was written.
     */
    protected TakeAwayEvaluateBean(Parcel in) {
        userId = in.readString();
        userPhoto = in.readString();
        userNickName = in.readString();
        storeId = in.readString();
        shipMethod=in.readString();
        storeScore = in.readFloat();

        storeComment = in.readString();
        storeAnswer = in.readString();
        sendCostTtime = in.readInt();
        // createStringArrayList gives null when writeStringList was given null, so a missing photo
        // list stays null rather than becoming empty.
        picList=in.createStringArrayList();
        orderId = in.readString();
        createTime = in.readLong();
        riderScore = in.readFloat();
        commentId = in.readString();
        riderComment = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because none of the flattened fields holds a file descriptor.
        return 0;
    }

    /**
     * Writes 15 fields, matching the 15 reads in the Parcel constructor one for one; each type
     * must pair up, such as writeFloat with readFloat for storeScore.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userPhoto);
        dest.writeString(userNickName);
        dest.writeString(storeId);
        dest.writeString(shipMethod);
        dest.writeFloat(storeScore);
        dest.writeString(storeComment);
        dest.writeString(storeAnswer);
        dest.writeInt(sendCostTtime);
        dest.writeStringList(picList);
        dest.writeString(orderId);
        dest.writeLong(createTime);
        dest.writeFloat(riderScore);
        dest.writeString(commentId);
        dest.writeString(riderComment);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the protected constructor, and newArray supplies typed arrays.
     */
    public static final Creator<TakeAwayEvaluateBean> CREATOR = new Creator<TakeAwayEvaluateBean>() {
        @Override
        public TakeAwayEvaluateBean createFromParcel(Parcel in) {
            return new TakeAwayEvaluateBean(in);
        }

        @Override
        public TakeAwayEvaluateBean[] newArray(int size) {
            return new TakeAwayEvaluateBean[size];
        }
    };
}
