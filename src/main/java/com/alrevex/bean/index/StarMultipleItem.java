/*
 * Wraps one row of a multi-type list for BaseRecyclerViewAdapterHelper: getItemType returns the
 * type code the adapter uses to choose a layout, spanSize is stored alongside it, and data holds
 * the row's content as a plain Object. Two more fields, titlePosition and isExtended, keep per-row
 * state that callers read and change through their accessors.
 */
package com.alrevex.bean.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StarMultipleItem implements MultiItemEntity {
    public static final int STAR_SCROLL_HEAD = 0;
    public static final int STAR_TIP_VIEW = 1;
    public static final int STAR_HOT_RECOMMEND_TAG = 2;
    public static final int STAR_RECOMMEND_GOOD = 3;
    public static final int STAR_RECOMMEND_MORE = 4;

    /**
     * These codes reuse 0 to 2, the same values as STAR_SCROLL_HEAD through
     * STAR_HOT_RECOMMEND_TAG, so one list can mix the two groups only if something else tells them
     * apart; the shop codes start at 11 and overlap neither group.
     */
    public static final int INDEX_NEW_PRODUCT_TIME = 0;
    public static final int INDEX_NEW_PRODUCT_GOOD = 1;
    public static final int INDEX_EMPTY = 2;

    public static final int INDEX_SHOP_BANNER = 11; //店铺-商品Banner/店铺推广类
    public static final int INDEX_SHOP_PROMOTION_TITLE = 12; //店铺-商品Banner/店铺推广类
    public static final int INDEX_SHOP_GOODS = 13; //店铺-推荐商品
    public static final int INDEX_SHOP_RECOMMEND_TITLE = 14; //店铺-推荐标签
    public static final int INDEX_SHOP_NO_DATA = 15; //店铺-无资料
    public static final int INDEX_SHOP_ALL_PRODUCT_SINGLE = 16; //店铺-单个全部商品
    public static final int INDEX_SHOP_ALL_PRODUCT = 17; //店铺-全部商品及分类
    public static final int INDEX_SHOP_RED_PACKET_ACTIVITY = 18; //店铺-红包/活动
    public static final int INDEX_SHOP_EMPTY_DATA = 19; //店铺-无商品资料
    public static final int INDEX_SHOP_PROMOTION_IMG_TITLE = 20; //店铺- 活动最新
    public static final int INDEX_SHOP_NEW_TITLE = 21; //店铺-新品
    public static final int INDEX_SHOP_SHOW_STORE_ACTIVE = 22; //店铺-显示当前店铺下的活动




    private int titlePosition = 0;
    //是否展开
    private boolean isExtended = false;
    private int itemType;
    private int spanSize;
    /**
     * Untyped, so a reader must cast it to whatever the creator stored for this item type.
     */
    private Object data;

    public StarMultipleItem(int itemType, int spanSize, Object data) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.data = data;
    }

    public boolean isExtended() {
        return isExtended;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
