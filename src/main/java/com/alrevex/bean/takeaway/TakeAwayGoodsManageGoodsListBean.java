/*
 * Describes one row in a goods management list: class, name, main picture, lowest price, tag,
 * stop-sale and default-class flags, copy and move permissions, and each specification with its
 * own stop-sale flag. Both this class and SpeciListBean implement Serializable, so a whole row,
 * with its specification list, can be written by Java serialization.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;
import java.util.List;

//商品管理界面的商品列表
public class TakeAwayGoodsManageGoodsListBean implements Serializable {
    private String className;
    /**
     * classid is an int here but a long in TakeAwayGoodsInfoResponse.BodyBean, so convert it
     * explicitly when matching the two.
     */
    private int classid;
    /*
     "className": "默认分类",
                        "goodsName": "飞燕元奶子",
                        "mainPic": "0",
                        "isDefaultClass": 0,
                        "goodstagName": "0",
                        "minPrice": "51.00",
                        "goodstagid": 0,
                        "goodsid": 10046,
                        "speciList": [
     */
    private int isStopSale;
    /**
     * The lowest price is text such as "51.00", so parse it before sorting or doing arithmetic; in
     * string order "9.00" comes after "51.00".
     */
    private String minPrice;
    private int isDefaultClass;
    private String goodsName;
    /**
     * goodsid is a String here but a long in TakeAwayGoodsInfoResponse.BodyBean, so comparing the
     * two needs a conversion.
     */
    private String goodsid;
    private String mainPic;
    private String goodstagName;

    public String getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(String canCopy) {
        this.canCopy = canCopy;
    }
    /**
     * Copy permission is stored as a string, not a boolean, and canMove below follows the same
     * rule.
     */
    private String canCopy;//是否可以复制
    public String getCanMove() {
        return canMove;
    }

    public void setCanMove(String canMove) {
        this.canMove = canMove;
    }
    private String canMove;//是否可以移动

    public int getGoodstagid() {
        return goodstagid;
    }

    public void setGoodstagid(int goodstagid) {
        this.goodstagid = goodstagid;
    }

    /**
     * An int here but a long in TakeAwayGoodsTagBean, so widen it when matching tags between the
     * two.
     */
    private int goodstagid;

    public String getGoodstagName() {
        return goodstagName;
    }

    public void setGoodstagName(String goodstagName) {
        this.goodstagName = goodstagName;
    }




    /**
     * goodsspeciid : 5
     * isStopSale : 1
     * speciName : 默认
     */


    private List<SpeciListBean> speciList;

    /**
     * isDefaultClass is an int flag, so test it against a number rather than treating it as a
     * boolean.
     */
    public int getIsDefaultClass() {
        return isDefaultClass;
    }

    public void setIsDefaultClass(int isDefaultClass) {
        this.isDefaultClass = isDefaultClass;
    }



    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * This is the goods-level stop-sale flag. Each SpeciListBean keeps its own isStopSale, and
     * this class does not derive either one from the other.
     */
    public int getIsStopSale() {
        return isStopSale;
    }

    public void setIsStopSale(int isStopSale) {
        this.isStopSale = isStopSale;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public List<SpeciListBean> getSpeciList() {
        return speciList;
    }

    public void setSpeciList(List<SpeciListBean> speciList) {
        this.speciList = speciList;
    }

    /**
     * Must stay Serializable because it sits in the speciList field of a Serializable class, and
     * Java serialization throws NotSerializableException on any element that is not.
     */
    public static class SpeciListBean implements Serializable {
        private int goodsspeciid;

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public void setGoodsspeciid(int goodsspeciid) {
            this.goodsspeciid = goodsspeciid;
        }

        public int getIsStopSale() {
            return isStopSale;
        }

        public void setIsStopSale(int isStopSale) {
            this.isStopSale = isStopSale;
        }

        public String getSpeciName() {
            return speciName;
        }

        public void setSpeciName(String speciName) {
            this.speciName = speciName;
        }

        private int isStopSale;
        private String speciName;
    }
}
