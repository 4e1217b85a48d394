/*
 * Models the detail of one goods item as a root bean that groups the basic info in the inner Info,
 * image entries, attributes, spec tables and spec combinations, a store record, customer-service
 * contacts and shipping options. The contact, image, spec, combination and custom lists start as
 * empty ArrayLists, so their getters return non-null until a setter replaces them. By contrast
 * attr_list, goodsShippings, info and store_list start null. The inner classes are non-static, so
 * each instance keeps a reference to the enclosing bean. The root and its inner classes all
 * implement Serializable.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewGoodsDetailBean implements Serializable{

    /**
     * 1.商品基本信息 start
     */
    private Info info;
    /**
     * 1.商品基本信息 end
     */

    /**
     * 2.追销客服信息 start
     */
    /**
     * 2.1 联系方式
     */

    private ArrayList<String> contact_list = new ArrayList<>();
    /**
     * 2.1 联系方式 end
     */


    /**
     * 2.2 缩略图
     */
    private List<ImgList> img_list = new ArrayList<>();
    /**
     * 2.2 缩略图 end
     */

    /**
     * 2.3 商品属性
     */
    private List<AttrList> attr_list;
    /**
     * 2.3 商品属性 end
     */

    /**
     * 2.4 商品规格
     */
    /*
 规格表
     */
    private ArrayList<SpecificationsListOnceAdapterBean> spec_list = new ArrayList<>();


    /*
     规格商品表
     */
    private ArrayList<SpecificationMatchingBean> comb_list = new ArrayList<>();

    /**
     * 2.4 商品规格 end
     */


    /**
     * 2.5 商品店铺
     */
    private WoLianCustomBean store_list;
    /**
     * 2.5 商品店铺 end
     */

    /**
     * 2.6 私人客服
     */
    private ArrayList<WoLianCustomBean> custom_list = new ArrayList<>();
    /**
     * 2.6 私人客服 end
     */


    /**
     * 2.7 运费
     */
    private List<GoodsShip> goodsShippings;
    /**
     * 2.7 运费 end
     */

    /**
     * 追销客服信息 end
     */
    public Info getInfo() {
        // May return null: info has no default object, so it stays null until setInfo or
        // deserialization fills it.
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this bean.
     */
    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    /**
     * Accepts null, which then defeats the empty-list default; the other list setters behave the
     * same way.
     */
    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }

    public List<ImgList> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImgList> img_list) {
        this.img_list = img_list;
    }

    /**
     * Can return null, since attr_list, unlike img_list, starts without a list.
     */
    public List<AttrList> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(List<AttrList> attr_list) {
        this.attr_list = attr_list;
    }

    public ArrayList<SpecificationsListOnceAdapterBean> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(ArrayList<SpecificationsListOnceAdapterBean> spec_list) {
        this.spec_list = spec_list;
    }

    /**
     * spec_list and comb_list both start empty. Nothing in this class checks that the combinations
     * match the spec tables, so the code that fills them must keep them consistent.
     */
    public ArrayList<SpecificationMatchingBean> getComb_list() {
        return comb_list;
    }

    public void setComb_list(ArrayList<SpecificationMatchingBean> comb_list) {
        this.comb_list = comb_list;
    }

    /**
     * Returns a single WoLianCustomBean, not a list, and returns null until one is set.
     */
    public WoLianCustomBean getStore_list() {
        return store_list;
    }

    public void setStore_list(WoLianCustomBean store_list) {
        this.store_list = store_list;
    }

    public ArrayList<WoLianCustomBean> getCustom_list() {
        return custom_list;
    }

    public void setCustom_list(ArrayList<WoLianCustomBean> custom_list) {
        this.custom_list = custom_list;
    }

    /**
     * Can return null, since goodsShippings starts without a list.
     */
    public List<GoodsShip> getGoodsShippings() {
        return goodsShippings;
    }

    public void setGoodsShippings(List<GoodsShip> goodsShippings) {
        this.goodsShippings = goodsShippings;
    }

    /**
     * Non-static inner class, so an instance made with new needs an enclosing NewGoodsDetailBean,
     * which Java serialization writes out along with it. Price, coupons, min and max prices and
     * the discount bounds are doubles. sales, inventory, gdiscount and share_percent are Strings
     * that need parsing before any arithmetic.
     */
    public class Info implements Serializable {
        /**
         * 1.商品基本信息
         */

        private String gid;
        private String goodsname;
        /**
         * Single price beside the min_price and max_price range; nothing here ties them together
         * or checks that price falls inside the range.
         */
        private double price;
        private String sales;
        private String gdiscount;
        private double coupons;
        /**
         * A String here, while GoodsPromotionInfoBean keeps its storeId as a long, so the two need
         * a conversion before they are compared.
         */
        private String storeid;
        private String unit;
        private String inventory;
        private String share_percent;
        /**
         * min_price and max_price are doubles here but Strings in GoodsListBean, so copying
         * between the two beans needs conversion; both read 0.0 when unset.
         */
        private double min_price;
        private double max_price;

        /**
         * A String, so compare it against text such as "3", not the int 3.
         */
        private String goods_type;//1.普通商品2.套餐商品3.秒杀商品4.积分商品

        /**
         * 满减优惠
         */
        private int disc_type;
        /**
         * disc_name, disc_min_price and disc_max_price default to null, 0.0 and 0.0, and disc_type
         * to 0, when not set.
         */
        private String disc_name;
        private double disc_min_price;
        private double disc_max_price;
        /**
         * 扶贫
         */
        private String povertyAlleviationMoney;

        /**
         * 慈善
         */
        private String charityFundMoney;

        /**
         * 0已下架1已出售2库存未满 10起批
         */
        private String g_status;

        /**
         * 收藏id 未收藏时为空
         */
        private String collect_id;

        /**
         * 商品描述 网页文本
         */
        private String goods_desc;


        /** 店铺字段 */
        private  String category_name;
        private  String s_name;
        private  String s_logo;
        private  String s_userid;
        private  String s_area;
        /**
         * A double, unlike the other store fields here, which are all Strings.
         */
        private  double s_score;

        /**
         * Kept as a plain String; no format or parsing is applied here.
         */
        private String presale_date;
        /**
         * 餐盒费
         */
        private double  meal_box_fare;
        /**
         * 商品二维码
         */
        private String goodsQRCode;


        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public double getCoupons() {
            return coupons;
        }

        public void setCoupons(double coupons) {
            this.coupons = coupons;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getInventory() {
            return inventory;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public String getShare_percent() {
            return share_percent;
        }

        public void setShare_percent(String share_percent) {
            this.share_percent = share_percent;
        }

        public double getMin_price() {
            return min_price;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public double getMax_price() {
            return max_price;
        }

        public void setMax_price(double max_price) {
            this.max_price = max_price;
        }

        public int getDisc_type() {
            return disc_type;
        }

        public void setDisc_type(int disc_type) {
            this.disc_type = disc_type;
        }

        public String getDisc_name() {
            return disc_name;
        }

        public void setDisc_name(String disc_name) {
            this.disc_name = disc_name;
        }

        public double getDisc_min_price() {
            return disc_min_price;
        }

        public void setDisc_min_price(double disc_min_price) {
            this.disc_min_price = disc_min_price;
        }

        public double getDisc_max_price() {
            return disc_max_price;
        }

        public void setDisc_max_price(double disc_max_price) {
            this.disc_max_price = disc_max_price;
        }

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

        /**
         * Returns the raw String code unchecked, so values outside those listed on the field pass
         * through unchanged.
         */
        public String getG_status() {
            return g_status;
        }

        public void setG_status(String g_status) {
            this.g_status = g_status;
        }

        public String getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(String collect_id) {
            this.collect_id = collect_id;
        }

        /**
         * Returns the stored text as is; no escaping or trimming happens here.
         */
        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_logo() {
            return s_logo;
        }

        public void setS_logo(String s_logo) {
            this.s_logo = s_logo;
        }

        public String getS_userid() {
            return s_userid;
        }

        public void setS_userid(String s_userid) {
            this.s_userid = s_userid;
        }

        public String getS_area() {
            return s_area;
        }

        public void setS_area(String s_area) {
            this.s_area = s_area;
        }

        public double getS_score() {
            return s_score;
        }

        public void setS_score(double s_score) {
            this.s_score = s_score;
        }

        public String getPresale_date() {
            return presale_date;
        }

        public void setPresale_date(String presale_date) {
            this.presale_date = presale_date;
        }

        public double getMeal_box_fare() {
            return meal_box_fare;
        }

        public void setMeal_box_fare(double meal_box_fare) {
            this.meal_box_fare = meal_box_fare;
        }

        public String getGoodsQRCode() {
            return goodsQRCode;
        }

        public void setGoodsQRCode(String goodsQRCode) {
            this.goodsQRCode = goodsQRCode;
        }
    }

    /**
     * One image entry: an id and three String image fields, each with a plain getter and setter.
     * None is derived from another, so each must be set separately.
     */
    public class ImgList implements Serializable {
        private String gimgid;
        private String goods_img;
        private String goods_thumb;
        private String goods_thumb_450;

        public String getGimgid() {
            return gimgid;
        }

        public void setGimgid(String gimgid) {
            this.gimgid = gimgid;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb_450(String goods_thumb_450) {
            this.goods_thumb_450 = goods_thumb_450;
        }

        public String getGoods_thumb_450() {
            return goods_thumb_450;
        }
    }


    /**
     * One attribute as a name and value pair, both Strings; attr_list keeps them in the order they
     * were added.
     */
    public class AttrList implements Serializable{
        private String attr_name;
        private String attr_value;

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String attr_value) {
            this.attr_value = attr_value;
        }
    }

    /**
     * One shipping option: a double fare plus two String fields. ship_fare is 0.0 when unset, so a
     * missing fare and a zero fare look the same.
     */
    public class GoodsShip implements Serializable{

        private double ship_fare;
        private String shipping;
        private String smid;

        public double getShip_fare() {
            return ship_fare;
        }

        public String getShipping() {
            return shipping;
        }

        public String getSmid() {
            return smid;
        }

        public void setShip_fare(double ship_fare) {
            this.ship_fare = ship_fare;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public void setSmid(String smid) {
            this.smid = smid;
        }
    }
}
