/*
 * Holds one promotion as a Serializable bean: its category, title, image, start and end times,
 * content, price and discount type, plus two lists of nested image beans. Each field is reached
 * only through a plain getter/setter pair that does no checks or conversion.
 */
package com.normelin.royal.activity.promotion;

import java.io.Serializable;
import java.util.List;

public class PromotionBean implements Serializable {

    /**
     * All of these fields are Strings, including the times and the price, so any parsing or number
     * formatting is left to callers. Each one stays null until its setter is called.
     */
    private String category;
    private String title;
    private String prom_img;
    private String starttime;
    private String endtime;
    private String content;
    private String prom_price;
    private String discount_type;
    /**
     * The getters and setters for these lists store and return the same List reference, not a
     * copy. A caller that changes a returned list also changes this bean's contents.
     */
    private List<PimgBean> pimg;
    private List<GimgBean> gimg;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProm_img() {
        return prom_img;
    }

    public void setProm_img(String prom_img) {
        this.prom_img = prom_img;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProm_price() {
        return prom_price;
    }

    public void setProm_price(String prom_price) {
        this.prom_price = prom_price;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public List<PimgBean> getPimg() {
        return pimg;
    }

    public void setPimg(List<PimgBean> pimg) {
        this.pimg = pimg;
    }

    public List<GimgBean> getGimg() {
        return gimg;
    }

    public void setGimg(List<GimgBean> gimg) {
        this.gimg = gimg;
    }

    /**
     * Static nested class, so it holds no reference to an outer PromotionBean. It implements
     * Serializable itself, so the outer bean stays serializable while pimg holds elements.
     */
    public static class PimgBean implements Serializable {

        private String big_img;
        private String pimgid;

        public String getBig_img() {
            return big_img;
        }

        public void setBig_img(String big_img) {
            this.big_img = big_img;
        }

        public String getPimgid() {
            return pimgid;
        }

        public void setPimgid(String pimgid) {
            this.pimgid = pimgid;
        }
    }

    /**
     * Built the same way as PimgBean, a static Serializable pair of String fields that gimg holds
     * as its elements.
     */
    public static class GimgBean implements Serializable {

        private String goods_img;
        private String goodsid;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }
    }
}
