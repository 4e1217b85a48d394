package com.normelin.royal.activity.modifyprice;

/**
 * Project : RoyalHome
 * Package : com.normelin.royal.activity.modifyprice
 * Description : 监听商品价格变化的回调
 */

public interface OnPriceChangeListener {
    /**
     * index is the item's position; changePrice is the signed adjustment (negative for a
     * discount); after is the new item total formatted to two decimals.
     */
    void onPriceChange(int index, double changePrice, String after);
}
