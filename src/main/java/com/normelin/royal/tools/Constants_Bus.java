/*
 * Defines string keys for EventBus events in the merchant registration, order status, navigation,
 * city selection and store photo flows. All of them are compile-time constants and each value is
 * distinct, so subscribers that match by string equality cannot confuse two events.
 */
package com.normelin.royal.tools;

/**
 * 提供商户后台在使用EventBus时需要用到的事件常量。
 *
 */

public class Constants_Bus {

    //团购退款
    public static final String BUS_CLICK_SKIP_PERSONAL = "bus_click_skip_personal";

    //商家中心
    public static final String BUSINESS_DISTRIBUTE_AREA_SELECT = "business_distribute_area_select";
    public static final String BUS_CLICK_UPDATE_ORDER_STATUS = "bus_click_update_order_status";//修改订单状态
    public static final String BUS_REQUEST_NAVIGATION = "bus_request_navigation";

    public static final String BUS_STOREMANAGE_EDIT = "bus_storemanage_edit"; //商家信息编辑子项的事件定义
    // 这个事件被发送后要同时传递对应子项的tag过去，用于区分是哪个子项发送过来的。
    // 子项的tag直接用id即可。

    public static final String BUS_REG_SWITCHFRM = "bus_reg_switchfrm";// 商家注册进入可上传最多张数
    public static final String BUS_REG_CERTIFICATE_OK = "bus_reg_certificate_ok";// 商家上传证照成功
    public static final String BUS_REG_CERTIFICATE_FAIL = "bus_reg_certificate_fail";// 商家上传证照失败
    public static final String BUS_REG_SELADDR = "bus_reg_seladdr";// 商家注册中选择了地址
    /**
     * The value spells out selintroduction while the field name is shortened, so code that
     * compares literals must use the longer form.
     */
    public static final String BUS_REG_SELINTRODUC = "bus_reg_selintroduction"; // 商家注册中输入了简介

    /**
     * The edit, delete and update-default keys share the bus_reg_time prefix in their values.
     */
    public static final String BUS_REG_TIME_EDITTIME = "bus_reg_time_to_edittime";//商户订单上传商家注册的时间编辑信息
    public static final String BUS_REG_TIME_DELTIME = "bus_reg_time_to_deltime";// 商户订单上传商家注册的时间删除某个时间段
    public static final String BUS_REG_TIME_UPDATE_DEFAULT = "bus_reg_time_update_default";   // 商家注册更新默认时间段

    /**
     * These three keys differ only in the countrywide, provincewide or citywide segment of their
     * values.
     */
    public static final String BUS_SELCITY_BACKVALUE_COUNTRYWIDEMAPANDLIST = "bus_selcity_backvalue_countrywidemapandlist";
    public static final String BUS_SELCITY_BACKVALUE_PROVINCEWIDEMAPANDLIST = "bus_selcity_backvalue_provincewidemapandlist";
    public static final String BUS_SELCITY_BACKVALUE_CITYWIDEMAPANDLIST = "bus_selcity_backvalue_citywidemapandlist";
    public static final String BUS_CLICK_DEL_STOREDETAILPHOTO = "bus_click_del_storedetailphoto";
}
