/*
 * Holds one promotion as plain getter and setter properties: category, title, image, start and end
 * times, content, price, the activity mode, an image list and a prize list. It implements
 * Serializable, so an instance can go through standard Java serialization. Each field starts as
 * null, and each getter returns exactly what was last set; lists are returned as the same
 * reference, not as a copy. The underscore field names are kept as they stand.
 */
package com.normelin.royal.activity.promotion;

import java.io.Serializable;
import java.util.List;

public class PromotionActivitiesBean implements Serializable {

    private String category;
    private String title;
    private String prom_img;
    private String starttime;
    private String endtime;
    private String content;
    private String prom_price;
    /**
     * A single nested object that holds the mode's id and name.
     */
    private ActwayBean actway;
    private List<PimgBean> pimg;
    private List<PrizeInfoBean> prizeInfo;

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

    public ActwayBean getActway() {
        return actway;
    }

    public void setActway(ActwayBean actway) {
        this.actway = actway;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change this bean.
     */
    public List<PimgBean> getPimg() {
        return pimg;
    }

    public void setPimg(List<PimgBean> pimg) {
        this.pimg = pimg;
    }

    public List<PrizeInfoBean> getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(List<PrizeInfoBean> prizeInfo) {
        this.prizeInfo = prizeInfo;
    }

    /**
     * An activity mode given as an id and a name; PrizeDetailActivity reads the same awname key
     * from raw JSON instead of through this class.
     */
    public static class ActwayBean {

        private String awid;
        private String awname;

        public String getAwid() {
            return awid;
        }

        public void setAwid(String awid) {
            this.awid = awid;
        }

        public String getAwname() {
            return awname;
        }

        public void setAwname(String awname) {
            this.awname = awname;
        }
    }

    /**
     * One image entry: an id and a big-image string, both left null until set.
     */
    public static class PimgBean {

        private String pimgid;
        private String big_img;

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
     * A prize-level entry that pairs a good's id, name and thumbnail with its level, its winner
     * count and the mode id. prize_num is kept as a string, so it has to be parsed before any
     * arithmetic.
     */
    public static class PrizeInfoBean {

        private String awid;
        private String gid;
        private String goodsname;
        private String goods_thumb;
        private String prize_level;
        private String prize_num;

        public String getPrize_level() {
            return prize_level;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public String getPrize_num() {
            return prize_num;
        }

        public void setPrize_num(String prize_num) {
            this.prize_num = prize_num;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getAwid() {
            return awid;
        }

        public void setAwid(String awid) {
            this.awid = awid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }
    }
}
