/*
 * Models one store group in the cart: store identity, status, its child goods, and two UI state
 * flags held as 0/1 ints.
 */
package com.alrevex.bean.shopcart;

import java.util.List;

/**
 * 购物车中二级子级
 *
 */

public class ShopChatGroup {

    //店铺id
    private String storeid;
    //店铺名
    private String storename;
    private String s_userid;
    private int s_status;
    /**
     * Accessor names differ from field names here: getStoreName reads storename and getChildren
     * reads goods. Anything keyed on field names therefore sees storename and goods.
     */
    private List<ShopChatChild> goods;

    //1代表全选，0代表不全选
    private int selectState = 0;

    //1代表有数据,0代表没数据
    private int whetherEditOrComplete = 0;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreName() {
        return storename;
    }

    public void setStoreName(String storename) {
        this.storename = storename;
    }

    public String getS_userid() {
        return s_userid;
    }

    public void setS_userid(String s_userid) {
        this.s_userid = s_userid;
    }

    public int getS_status() {
        return s_status;
    }

    public void setS_status(int s_status) {
        this.s_status = s_status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this group.
     */
    public List<ShopChatChild> getChildren() {
        return goods;
    }

    public void setChildren(List<ShopChatChild> goods) {
        this.goods = goods;
    }


    /**
     * Only 1 and 0 carry meaning per the field comment. The setter stores any int unchecked.
     */
    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public int getWhetherEditOrComplete() {
        return whetherEditOrComplete;
    }

    public void setWhetherEditOrComplete(int whetherEditOrComplete) {
        this.whetherEditOrComplete = whetherEditOrComplete;
    }

}
