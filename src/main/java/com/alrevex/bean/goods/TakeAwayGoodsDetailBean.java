/*
 * Carries the detail of a takeout goods item: its identity and store, name, description and
 * pictures, price figures, like and dislike counts, and its list of TakeAwayGoodsSpecification
 * entries. It also holds media, contacts, custom form entries, fund amounts and free-goods data.
 * Gson fills it from the keys named in the SerializedName annotations, or from the field names
 * under its default naming where there is no annotation. The private fields are reached through
 * getters and setters, while the public fields are read and written directly.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.takeaway.beans.CustomListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：外卖商品详情
 */

public class TakeAwayGoodsDetailBean implements Serializable {

    /**
     * Has no SerializedName, so under Gson's default naming its key is goodsId.
     */
    private String goodsId;
    /**
     * Mapped from the lower-case storeid key and stored as a long, so a missing key leaves it at
     * 0.
     */
    @SerializedName("storeid")
    private long storeId;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("goodsDesc")
    private String goodsDesc;
    @SerializedName("mainPic")
    private String goodsMainPic;
    /**
     * Prices and coupons are strings here, unlike the double unitPrice and offlinePrice on each
     * TakeAwayGoodsSpecification, so no arithmetic happens in this class.
     */
    @SerializedName("minPrice")
    private String minPrice;
    @SerializedName("minCoupons")
    private String minCoupons;
    /**
     * Both counts are ints that default to 0, while likePercent is a separate string that this
     * class never derives from them.
     */
    @SerializedName("disLikeAmount")
    private int dislikeAmount;
    @SerializedName("likeAmount")
    private int likeAmount;
    @SerializedName("likePercent")
    private String likePercent;
    /**
     * Public and without accessors, like the media, contact, custom-form, free-goods and store
     * fields that follow.
     */
    @SerializedName("detail_page_url")
    public String detailPageUrl;

    //外卖商品详情规格列表
    @SerializedName("speciList")
    private ArrayList<TakeAwayGoodsSpecification> specList = new ArrayList<>();

    //商品详情图集
    @SerializedName("moreImgList")
    public ArrayList<String> moreImgList = new ArrayList<>();
    @SerializedName("videoUrl")
    public String videoUrl; //商品视频
    @SerializedName("videoImg")
    public String videoImg; //商品视频封面图

    //商品联系人列表
    public ArrayList<String> contactList = new ArrayList<>();

    //自定义表单数据
    public List<CustomListBean> customList = new ArrayList<>();

    //商品公益基金
    public String povertyAlleviationMoney;
    //商品慈善基金
    public String charityFundMoney;

    //离线支付价格
    public String minOfflinePrice;

    //零元购,是否是零元购：0-否，1-是
    public int isFreeGoods;

    //零元购，零元购描述
    public String freeGoodsDesc;

    //外卖商品店铺名称
    public String storeName;
    //外卖商品店铺用户id
    @SerializedName("storeUserid")
    public String storeUserId;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsMainPic() {
        return goodsMainPic;
    }

    public void setGoodsMainPic(String goodsMainPic) {
        this.goodsMainPic = goodsMainPic;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinCoupons() {
        return minCoupons;
    }

    public void setMinCoupons(String minCoupons) {
        this.minCoupons = minCoupons;
    }

    public int getDislikeAmount() {
        return dislikeAmount;
    }

    public void setDislikeAmount(int dislikeAmount) {
        this.dislikeAmount = dislikeAmount;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getLikePercent() {
        return likePercent;
    }

    public void setLikePercent(String likePercent) {
        this.likePercent = likePercent;
    }

    /**
     * Returns the live list. The field starts as an empty ArrayList, but setSpecList can replace
     * it with null.
     */
    public ArrayList<TakeAwayGoodsSpecification> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<TakeAwayGoodsSpecification> specList) {
        this.specList = specList;
    }

    /**
     * The fund amounts have accessors even though their fields are also public, so both routes
     * reach the same value.
     */
    public String getPovertyAlleviationMoney() {
        return povertyAlleviationMoney;
    }

    public void setPovertyAlleviationMoney(String povertyAlleviationMoney) {
        this.povertyAlleviationMoney = povertyAlleviationMoney;
    }

    public String getCharityFundMoney() {
        return charityFundMoney;
    }

    public void setCharityFundMoney(String charityFundMoney) {
        this.charityFundMoney = charityFundMoney;
    }
}
