/*
 * Holds the shopping endpoints for cart, order, payment, logistics, review and promotion requests
 * as mutable static strings. At class load, each one is the server URL from
 * UrlContainer.getBaseHost joined with a v2/index.php path; addJfOrder alone uses the Java server
 * URL. updateUrl rebuilds every field except addJfOrder from a new host address, giving the same
 * strings the initialisers would produce for that host.
 */
package com.normelin.royal.tools;

import com.alrevex.core.host.UrlContainer;

public class ConstantsShopping {
    /**
     * Unlike Constants, there is no null check here: getBaseHost must return a host before this
     * class is first touched, or class initialisation fails.
     */
    public static String addCart = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Cart/addCart";
    public static String editCart = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Cart/editCart";
    public static String deleteCart = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Cart/deleteCart";
    public static String getCartList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Cart/getCartList";
    public static String getCartCount = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Cart/getCartCount";
    public static String confirmOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Order/confirmOrder";
    /**
     * Built from getJavaServerUrl with a capitalised /Home path and no v2/index.php. updateUrl
     * does not reassign it, so it keeps its class-load value.
     */
    public static String addJfOrder = UrlContainer.getBaseHost().getJavaServerUrl() + "/Home/Order/addJfOrder";
    public static String confirmCartOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Order/confirmCartOrder";
    public static String addOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Order/addOrder";
    public static String addCartOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Order/addCartOrder";
    public static String getPayList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Pay/getPayList";
    public static String setToPay = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Pay/setToPay";
    /**
     * setbalancePay here and setOrderBalancePay below differ in module path: home/Pay versus
     * Shop/Citydeliver.
     */
    public static String setbalancePay = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Pay/setbalancePay";

    /**
     * Uses the Shop module path, and updateUrl keeps this same segment.
     */
    public static String setOrderBalancePay = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Citydeliver/setOrderBalancePay";
    /**
     * From here on the path segment is capitalised Home, while the cart, order-confirm and pay
     * URLs above use lowercase home; updateUrl keeps each field's casing.
     */
    public static String getOrderList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/getOrderList";
    public static String cancelOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/cancelOrder";
    public static String closeOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/closeOrder";
    public static String shippingNow = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/shippingNow";
    public static String delOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/delOrder";
    public static String remainSellerShip = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/remainSellerShip";
    public static String confirmReceiveOrder = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/confirmReceiveOrder";
    public static String noLogistic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/noLogistic";
    public static String postPoneShip = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/postPoneShip";
    public static String logisticsList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/logisticsList";
    public static String unitedLogistics = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/unitedLogistics";
    public static String unitedLogisticsFromKuaidiniao = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/unitedLogisticsFromKuaidiniao";
    public static String getOrderDetail = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/getOrderDetail";
    public static String orderReview = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Review/orderReview";
    public static String orderReviewAgain = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Review/orderReviewAgain";
    public static String answerReview = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Review/answerReview";
    public static String storeReviewList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Review/storeReviewList";


    /**
     * updateUrl reassigns this field and the two promotion URLs below along with the others.
     */
    public static String postlogistics = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/lacklogistics";
    /**
     * Together with promotionGoodBuyNum below, these are the only entries under Shop/Promotion.
     */
    public static String cacheStorePromotionGoodBuyNum = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/setCacheStorePromotionGoodBuyNum";
    public static String promotionGoodBuyNum = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2";
    public static String editOrderPrice = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Order/editOrderPrice";

    /**
     * hostUrl is expected to end with a slash, matching getServerUrl in the initialisers above, so
     * both routes give identical strings.
     */
    public static void updateUrl(String hostUrl) {
        // Reassigns only the local parameter, not the caller's string. For h/ it becomes
        // h/v2/index.php, and the next line then gives h/v2/index.php/home/Cart/addCart.
        hostUrl += "v2/index.php";
        // Each suffix starts with a slash because the base no longer ends with one after the
        // append above.
        addCart = hostUrl + "/home/Cart/addCart";
        editCart = hostUrl + "/home/Cart/editCart";
        deleteCart = hostUrl + "/home/Cart/deleteCart";
        getCartList = hostUrl + "/home/Cart/getCartList";
        getCartCount = hostUrl + "/home/Cart/getCartCount";
        confirmOrder = hostUrl + "/home/Order/confirmOrder";
        confirmCartOrder = hostUrl + "/home/Order/confirmCartOrder";
        addOrder = hostUrl + "/home/Order/addOrder";
        addCartOrder = hostUrl + "/home/Order/addCartOrder";
        getPayList = hostUrl + "/home/Pay/getPayList";
        setToPay = hostUrl + "/home/Pay/setToPay";
        setbalancePay = hostUrl + "/home/Pay/setbalancePay";

        setOrderBalancePay = hostUrl + "/Shop/Citydeliver/setOrderBalancePay";
        // Capitalised Home from this line on, mirroring the initialisers.
        getOrderList = hostUrl + "/Home/Order/getOrderList";
        cancelOrder = hostUrl + "/Home/Order/cancelOrder";
        closeOrder = hostUrl + "/Home/Order/closeOrder";
        shippingNow = hostUrl + "/Home/Order/shippingNow";
        delOrder = hostUrl + "/Home/Order/delOrder";
        remainSellerShip = hostUrl + "/Home/Order/remainSellerShip";
        confirmReceiveOrder = hostUrl + "/Home/Order/confirmReceiveOrder";
        noLogistic = hostUrl + "/Home/Order/noLogistic";
        postPoneShip = hostUrl + "/Home/Order/postPoneShip";
        logisticsList = hostUrl + "/Home/Order/logisticsList";
        unitedLogistics = hostUrl + "/Home/Order/unitedLogistics";
        unitedLogisticsFromKuaidiniao = hostUrl + "/Home/Order/unitedLogisticsFromKuaidiniao";
        getOrderDetail = hostUrl + "/Home/Order/getOrderDetail";
        orderReview = hostUrl + "/Home/Review/orderReview";
        orderReviewAgain = hostUrl + "/Home/Review/orderReviewAgain";
        answerReview = hostUrl + "/Home/Review/answerReview";
        storeReviewList = hostUrl + "/Home/Review/storeReviewList";
        // Every field assigned at class load except addJfOrder has a matching line in this method,
        // so a new endpoint needs a line in both places to follow host changes.
        postlogistics = hostUrl + "/Home/Order/lacklogistics";
        cacheStorePromotionGoodBuyNum = hostUrl + "/Shop/Promotion/setCacheStorePromotionGoodBuyNum";
        promotionGoodBuyNum = hostUrl + "/Shop/Promotion/isPromotionGoodBuyNum2";
        // Last assignment; after it runs, every rebuilt URL points at the new host.
        editOrderPrice = hostUrl + "/Home/Order/editOrderPrice";
    }
}
