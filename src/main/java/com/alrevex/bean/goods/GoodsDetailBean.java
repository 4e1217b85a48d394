/*
 * Holds the full detail of one goods item as Gson binds it from JSON, and is Java-serializable
 * with a fixed serialVersionUID. Fields whose Java name differs from the JSON key are bound with
 * @SerializedName; under Gson's default naming, the rest use the field name itself as the key.
 * Some string fields start as "" so that a key absent from the JSON leaves an empty string. The
 * other strings, and every list, map and boxed field, start as null. The accessors only read and
 * write fields, and the getters hand back the stored collections themselves, not copies.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.CommentBean;
import com.alrevex.bean.CustomPeopleBean;
import com.alrevex.bean.GoodsImageBean;
import com.alrevex.bean.cityexpress.AllShippingListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailBean implements Serializable {

    /**
     * Fixed so the serialized form stays readable across builds; altering it makes previously
     * serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 6935601164499098469L;
    /**
     * Like the other strings without an initializer, this stays null when the JSON has no can_copy
     * key.
     */
    private String can_copy;
    public boolean hasAddCustomAttr = false;// 保存的时候，记录是否已经添加自定义属性
    /**
     * Starts as "", so getGoodsId returns null only if the JSON holds an explicit null or a setter
     * passes one.
     */
    private String goodsId = "";
    /**
     * Read from the lower-case goodsname key.
     */
    @SerializedName("goodsname")
    private String goodsName = "";
    /**
     * Kept as text with no default, unlike piFaPrice, which is a double.
     */
    private String price;
    /**
     * A primitive double read from pfprice, so a missing key gives 0.0, which cannot be told apart
     * from a real price of zero.
     */
    @SerializedName("pfprice")
    private double piFaPrice;// 批发价
    /**
     * Primitive int read from the inventory key; an absent key means 0.
     */
    private int inventory;
    @SerializedName("storeid")
    private String storeId = "";
    private String unit = "";
    private int salesNumber;// 销量
    /**
     * Read from the attributes key as one string, separate from the structured attr_list further
     * down.
     */
    @SerializedName("attributes")
    private String goods_attr = "";// 属性
    private String goods_desc = "";
    private String goods_spec = "";

    private String logo = "";
    private String shortname = "";
    private String factoryid = "";
    @SerializedName("brandname")
    private String brandName = "";
    /**
     * Plain-named, so Gson reads it from gcryid; it is a different field from categoryID, which
     * comes from category_id.
     */
    private String gcryid = "";// 分类id

    @SerializedName("category_name")
    private String categoryName = "";
    @SerializedName("city")
    private String goodsCity = "";
    private String telephone = "";
    private String is_book = "";
    /**
     * Gson reads this from the key colstauts, matching the field name letter for letter.
     */
    private String colstauts;// 商品收藏状态
    private String serviceTime;// 客服工作时间
    private String status;// 店铺状态

    /**
     * The member price arrives as a string from member_price, so any arithmetic needs parsing
     * first.
     */
    @SerializedName("member_price")
    private String memberPrice;
    /**
     * Read from meal_box_fare as a primitive double; a missing key gives 0.0.
     */
    @SerializedName("meal_box_fare")
    private double mealBoxFare;// 打包费
    /**
     * Held as a string, so compare it against "0" or "1" as text.
     */
    private String is_class;// 商品分类  0为系统分类 1为自定义分类
    // 添加规格规格list（自定义规格）
    @SerializedName("spec")
    private ArrayList<SpecificationsBean> specList;
    /* 自定义组合列表 */
    @SerializedName("combine")
    private ArrayList<SpecificationCombinationBean> specCombinationList;
    /* 根据选择的编辑规格列表所选数据，自定义规性所展示HashMap */
    private HashMap<String, String> selectSpecValueMap;
    // 代金券
    @SerializedName("coupons")
    private double vouchers;
    /**
     * Read from the comment key; it is null, not an empty list, when the key is absent.
     */
    @SerializedName("comment")
    private List<CommentBean> commentList;// 商品评论

    /**
     * A boxed Double bound to gdiscount, unlike the primitive price fields, so an absent key shows
     * up as null.
     */
    @SerializedName("gdiscount")
    private Double nowPrice;
    /**
     * Read from userid; this is a separate value from storeId, which comes from storeid.
     */
    @SerializedName("userid")
    private String storeUserId = "";
    // 秒杀最大值
    private double max_price;
    // 秒杀最小值
    private double min_price;
    // 商品图片
    @SerializedName("goodspic")
    private List<GoodsImageBean> goodsImgList;
    // 评分
    private double goodrate;

    /**
     * String flag with no default; it is null when the response omits is_attr.
     */
    private String is_attr;//是否有商品属性
    private String main_video;//封面视频ID
    private String preview_video;//封面视频url地址


    private String main_video_img;//封面视频缩略图
    private String main_video_img_url;//封面视频缩略图url
    private String main_video_url;//封面视频url
    private String is_invoice;//是否开具发票
    private String cate_name_path;//类别的层级关系

    /**
     * The annotation repeats the field name, so renaming the Java field leaves the JSON binding to
     * attr_list intact.
     */
    @SerializedName("attr_list")
    private List<GoodsCustomerAttributeBean> attr_list;//商品属性


    /**
     * Also bound by an explicit key, but with PropertyBean entries instead of
     * GoodsCustomerAttributeBean.
     */
    @SerializedName("tb_attr_list")
    private List<PropertyBean> tb_attr_list;//淘宝属性


    private ArrayList<String> contact_list;//联系 人信息

    /**
     * Held as a string code, so checks compare text such as "1" and "2".
     */
    private String is_show;//是否在买家店铺显示 1不显示 2显示

    /**
     * Bound to the cate_list key despite the Java name ids; Gson keeps the JSON array order, so
     * the list order matches the response.
     */
    @SerializedName("cate_list")
    private ArrayList<String> ids;//当前分类id及上面不能删除的分类id的顺序列表

    /**
     * Bound to category_id; like parentID below, read from parent_id, it has no default and stays
     * null when the key is absent.
     */
    @SerializedName("category_id")
    private String categoryID;// 当前分类ID

    @SerializedName("parent_id")
    private String parentID;// 上级分类ID

    /**
     * A single string rather than a list, so reading individual ids means splitting it on the
     * commas; an absent key leaves null rather than "".
     */
    private String swayids;//逗号相隔配送方式
    private String return_promise;//退货指标 1=买家永不退换货 2=退货不退运费 3=其他指标
    /**
     * Kept as a string, so it must be parsed before any calculation.
     */
    private String share_percent;//比例
    /**
     * Read from sp_list as AllShippingListResponse.WayList entries; the setter replaces the whole
     * list.
     */
    @SerializedName("sp_list")
    private ArrayList<AllShippingListResponse.WayList> storeSendWayList;
    private List<CustomPeopleBean> customList;// 在线客服

    /**
     * Likewise read from a key named class_list, matching the field name.
     */
    private ArrayList<String> class_list;// 自定义分类列表

    public String getCan_copy() {
        return can_copy;
    }

    public void setCan_copy(String can_copy) {
        this.can_copy = can_copy;
    }

    public ArrayList<String> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<String> class_list) {
        this.class_list = class_list;
    }

    public String getIs_class() {
        return is_class;
    }

    public void setIs_class(String is_class) {
        this.is_class = is_class;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getPiFaPrice() {
        return piFaPrice;
    }

    public void setPiFaPrice(double piFaPrice) {
        this.piFaPrice = piFaPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Backed by the goodspic key; null, not empty, when the key is absent.
     */
    public List<GoodsImageBean> getGoodsImgList() {
        return goodsImgList;
    }

    public void setGoodsImgList(List<GoodsImageBean> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGoodsCity() {
        return goodsCity;
    }

    public void setGoodsCity(String goodsCity) {
        this.goodsCity = goodsCity;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIs_book() {
        return is_book;
    }

    public void setIs_book(String is_book) {
        this.is_book = is_book;
    }

    public List<CustomPeopleBean> getCustomList() {
        return customList;
    }

    public void setCustomList(List<CustomPeopleBean> customList) {
        this.customList = customList;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public double getMealBoxFare() {
        return mealBoxFare;
    }

    public void setMealBoxFare(double mealBoxFare) {
        this.mealBoxFare = mealBoxFare;
    }

    /**
     * A primitive double with no annotation, read from max_price; it is 0.0 when absent, the same
     * as min_price.
     */
    public double getMax_price() {
        return max_price;
    }

    public void setMax_price(double max_price) {
        this.max_price = max_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    /**
     * Backed by the coupons key as a primitive double, so a missing key reads as 0.0.
     */
    public double getVouchers() {
        return vouchers;
    }

    public void setVouchers(double vouchers) {
        this.vouchers = vouchers;
    }

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    /**
     * Read from goodrate as a primitive double, defaulting to 0.0.
     */
    public double getGoodrate() {
        return goodrate;
    }

    public void setGoodrate(double goodrate) {
        this.goodrate = goodrate;
    }

    public String getGcryid() {
        return gcryid;
    }

    public void setGcryid(String gcryid) {
        this.gcryid = gcryid;
    }

    public String getColstauts() {
        return colstauts;
    }

    public void setColstauts(String colstauts) {
        this.colstauts = colstauts;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    /**
     * Returns the list Gson read from the spec key itself, not a copy, so adding to it changes
     * this bean's state.
     */
    public ArrayList<SpecificationsBean> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<SpecificationsBean> specList) {
        this.specList = specList;
    }

    /**
     * Backed by the combine key; null when the response has no combine array.
     */
    public ArrayList<SpecificationCombinationBean> getSpecCombinationList() {
        return specCombinationList;
    }

    public void setSpecCombinationList(ArrayList<SpecificationCombinationBean> specCombinationList) {
        this.specCombinationList = specCombinationList;
    }

    /**
     * This map has no annotation, so Gson binds it to a key named selectSpecValueMap if one is
     * present; otherwise it stays null until setSelectSpecValueMap is called.
     */
    public HashMap<String, String> getSelectSpecValueMap() {
        return selectSpecValueMap;
    }

    public void setSelectSpecValueMap(HashMap<String, String> selectSpecValueMap) {
        this.selectSpecValueMap = selectSpecValueMap;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getSwayids() {
        return swayids;
    }

    public void setSwayids(String swayids) {
        this.swayids = swayids;
    }

    public String getReturn_promise() {
        return return_promise;
    }

    public void setReturn_promise(String return_promise) {
        this.return_promise = return_promise;
    }

    public String getShare_percent() {
        return share_percent;
    }

    public void setShare_percent(String share_percent) {
        this.share_percent = share_percent;
    }

    public ArrayList<AllShippingListResponse.WayList> getStoreSendWayList() {
        return storeSendWayList;
    }

    public void setStoreSendWayList(ArrayList<AllShippingListResponse.WayList> storeSendWayList) {
        this.storeSendWayList = storeSendWayList;
    }

    public String getIs_attr() {
        return is_attr;
    }

    public void setIs_attr(String is_attr) {
        this.is_attr = is_attr;
    }

    public String getMain_video() {
        return main_video;
    }

    public void setMain_video(String main_video) {
        this.main_video = main_video;
    }

    public String getPreview_video() {
        return preview_video;
    }

    public String getMain_video_img() {
        return main_video_img;
    }

    public void setMain_video_img(String main_video_img) {
        this.main_video_img = main_video_img;
    }

    public String getMain_video_img_url() {
        return main_video_img_url;
    }

    public void setMain_video_img_url(String main_video_img_url) {
        this.main_video_img_url = main_video_img_url;
    }

    public String getMain_video_url() {
        return main_video_url;
    }

    public void setMain_video_url(String main_video_url) {
        this.main_video_url = main_video_url;
    }

    public void setPreview_video(String preview_video) {
        this.preview_video = preview_video;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }


    public String getCate_name_path() {
        return cate_name_path;
    }

    public void setCate_name_path(String cate_name_path) {
        this.cate_name_path = cate_name_path;
    }

    public List<GoodsCustomerAttributeBean> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(List<GoodsCustomerAttributeBean> attr_list) {
        this.attr_list = attr_list;
    }

    public List<PropertyBean> getTb_attr_list() {
        return tb_attr_list;
    }

    public void setTb_attr_list(List<PropertyBean> tb_attr_list) {
        this.tb_attr_list = tb_attr_list;
    }

    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }


    /**
     * Can return null, and assigning the result straight to a double then throws
     * NullPointerException on unboxing.
     */
    public Double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(Double nowPrice) {
        this.nowPrice = nowPrice;
    }
}
