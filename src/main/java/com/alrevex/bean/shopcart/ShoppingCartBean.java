/*
 * Keeps one product count in a static field, so every caller reads and changes the same value.
 */
package com.alrevex.bean.shopcart;

/**
 * 购物车
 *
 */

public class ShoppingCartBean {
    private static int productsCount;

    public static int getProductsCount(){
        return productsCount;
    }

    /**
     * Replaces the count rather than adding to it: with 4 stored, addProducts(2) leaves and
     * returns 2.
     */
    public static int addProducts(int count){
        productsCount = count;
        return productsCount;
    }
    /**
     * Subtracts count as given, so 3 minus 5 leaves -2.
     */
    public static void deleteProducts(int count){
         productsCount = productsCount - count;
    }

    public static int autoAdd(){
        return ++productsCount;
    }
    public static int autoLess(){
        return --productsCount ;
    }

    public static void clear(){
        productsCount = 0;
    }

}
