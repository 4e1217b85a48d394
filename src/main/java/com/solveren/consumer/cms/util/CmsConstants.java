/*
 * Shared string ids read by the CMS code. They cover navigation button ids, the page-type codes
 * that choose a jump branch, and native page codes mapped to screens. They also include tab and
 * component ids and the prefix that marks list pattern codes.
 */
package com.solveren.consumer.cms.util;

public class CmsConstants {
    // 导航条配置id
    public static final String BTN_WOLIAN_SEARCH = "b0100000001";
    /**
     * Uses an "M" prefix, unlike the "b" ids around it, and has no case in getNavigationView.
     */
    public static final String BTN_ADVERTISING_MORE = "M0102000001";
    public static final String BTN_HOTSALE_SEARCH = "b0100000002";
    public static final String BTN_LOCATION = "b0100000003";
    public static final String BTN_SCAN_CODE = "b0100000004";
    public static final String BTN_SHOPCART = "b0100000005";
    public static final String BTN_WOXIN = "b0100000010";
    public static final String BTN_MAP = "b0100000011";
    public static final String BTN_MORE = "b0100000012";
    public static final String FILTER_CLASS = "b0100000013";
    public static final String FILTER_SORT = "b0100000014";
    // 页面类型
    public static final String CMS_NEW_PAGE = "P0100000000"; // 微联新版解析
    public static final String NATIVE_PAGE = "N0100000000"; // 跳转原生界面
    public static final String LOAD_HTML = "U0100000000"; // 跳转内链网页
    // native页面跳转配置id
    public static final String SEARCH_PAGE = "P0102000023"; // 商城搜索
    public static final String SHOPING_CAR_PAGE = "P0102000029"; // 购物车
    public static final String CHATBYME_PAGE = "P0102000026"; // 私信
    public static final String SCAN_PAGE = "P0102000025"; // 扫一扫
    public static final String TAKE_AWAY_PAGE = "P0102000002"; // 外卖
    public static final String STORE_HOME = "S0100000000"; // 店铺主页
    public static final String GOODS_DETAIL = "G0100000000"; // 商品详情
    public static final String LOCATION_PAGE = "P0102000024"; // 定位城市切换
    public static final String STORE_MARKET_LIST_PAGE = "P0102000035"; // 店铺市场列表页
    /**
     * Unlike the other native codes it starts with "B"; goToAppPagerActivity opens the store
     * market index with the bean's storeId.
     */
    public static final String STORE_MARKET_INDEX_PAGE = "B0100000000";  // 店铺市场首页
    public static final String THREE_LEVEL_CLASS_PAGE = "P0102000034"; // 三级联动分类页
    public static final String NATIVE_SHOP_CART_PAGE = "1401000000"; // 购物车
    public static final String NATIVE_MINE_PAGE = "1501000000";  // 个人中心
    // 基础组件id
    public static final String SIDE_SCROLLTAB_ID = "T0100000003"; // 图文页签滚动配置ID(左侧滑动切换)
    public static final String TOP_SCROLLTAB_ID = "T0100000002"; // 图文页签滚动配置ID(顶部滑动切换)
    /**
     * Prefix that isListPatternModule tests pattern codes against.
     */
    public static final String LISTPATTERNSTARTWITH = "030002";
    /**
     * These three tab ids select the cache keys in CmsCacheManager and make needHideBackArrow
     * return true.
     */
    public static final String CMS_CITY_VIEW_ID = "1101000000"; // cms城市1tabid
    public static final String CMS_CLASSIFY_VIEW_ID = "1201000000"; // cms分类tabid
    public static final String CMS_EVENT_VIEW_ID = "1301000000"; // cms押金红包tabid
}
