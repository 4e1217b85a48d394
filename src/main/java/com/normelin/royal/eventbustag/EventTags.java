/*
 * Declares only public static final String constants and no behaviour, so the class is a shared
 * catalogue of keys. Each value is a compile-time constant, which javac copies into every class
 * that reads it, so after a value changes, each such class must be recompiled or it keeps the old
 * string. At runtime the string value counts, not the field name, and several values differ from
 * their names, as noted on those fields. Java string equality is case-sensitive, so mixed-case and
 * lower-case values must be reproduced exactly.
 */
package com.normelin.royal.eventbustag;

public class EventTags {
    /**
     * The value says collect_status while the name says COLLECTED; anything matching by string
     * must use the value as written.
     */
    public static final String TAG_CHANGE_COLLECTED_STATUS = "tag_change_collect_status";
    public static final String TAG_ASK_QUESTION = "tag_ask_question";
    public static final String TAG_REFRESH_COMMENT_LIST = "tag_refresh_comment_list";
    public static final String TAG_CLICK_MARQUEE_JUMP = "tag_click_marquee_jump";
    public static final String TAG_SHARE_LOGIN_SUCCESS = "tag_share_login_success";
    public static final String TAG_COLLECT_REFRESH_INDEX_STAR = "tag_collect_refresh_index_star";
    public static final String TAG_REFRESH_INDEX_STAR = "tag_refresh_index_star";
    public static final String TAG_INDEX_CHANGE_MSG_NUMBER = "tag_index_change_msg_number";
    /**
     * tag_refresh_index is a prefix of tag_refresh_index_star two lines up, so a startsWith or
     * contains test would match both; only whole-string equality keeps them apart.
     */
    public static final String TAG_REFRESH_INDEX= "tag_refresh_index";
    public static final String TAG_CHANGE_USER_UPDATE = "tag_change_user_update";
    public static final String TAG_CHANGE_TO_STAR = "tag_change_to_star";
    public static final String TAG_LOCATION_FAIL= "tag_location_fail";
    public static final String TAG_LOCATION_CHANGES= "tag_location_changes";
    /**
     * The value carries a longer suffix, provid_cityid_areaid, than the name shows; refer to the
     * constant rather than retyping the string.
     */
    public static final String TAG_LOCATION_UPDATE = "tag_location_update_provid_cityid_areaid";
    public static final String TAG_REFRESH_TAB_NAME = "tag_refresh_tab_name";
    /**
     * This constant and the ones on the lines either side all end in refresh_tab_name but are
     * three distinct values, so equality against one never matches the other two.
     */
    public static final String TAG_FORCE_LOGIN_OUT_TO_REFRESH_TAB_NAME = "tag_force_login_out_to_refresh_tab_name";
    public static final String TAG_LOGIN_REFRESH_TAB_NAME = "tag_login_refresh_tab_name";
    public static final String TAG_SELECT_SENDWAY = "tag_select_sendway";
    public static final String TAG_CITY_EXPRESS_UPDATE = "tag_city_express_update";
    public static final String TAG_LOGIN_OUT_SHOP_CART_CHANGE = "tag_login_out_shop_cart_change";
    public static final String TAG_TAKEAWAY_CART_CHANGE = "tag_takeaway_cart_change";
    public static final String TAG_FULL_IN_FULL_LIST_REFRESH = "tag_full_in_full_list_refresh";
    public static final String TAG_CREATE_RED_PACKAGE_REFRESH = "tag_create_red_package_refresh";
    public static final String TAG_SHORTCUT_BACK_TO_HOTSALE = "tag_shortcut_back_to_hotsale";
    public static final String TAG_STORE_TYPE_BACK_TO_NOTIFY = "tag_store_type_back_to_notify";
    /**
     * Unlike most fields here, the name is mixed-case and the value repeats it exactly, capitals
     * included.
     */
    public static final String AddStoreConfirmOkCallback_tag = "AddStoreConfirmOkCallback_tag";
    public static final String TAG_CROP_VIEW_RETURN = "tag_crop_view_return";
    public static final String TAG_ADD_NEW_ADDRESS_SUCCESS = "tag_add_new_address_success";
    public static final String TAG_RELEASE_DATA_BY_EXPRESS_STATUS = "tag_release_data_by_express_status";
    public static final String TAG_RELEASE_DATA_BY_EXPRESS_TIME = "tag_release_data_by_express_time";
    /**
     * Both this value and Refresh_OrderList_EventTag further down mention refreshing an order
     * list, but they are different strings and cannot stand in for each other.
     */
    public static final String CommentOrder_RefreshOrderListTag = "CommentOrder_RefreshOrderListTag";
    public static final String CityExpressRefreshTag = "CityExpressRefreshTag";
    /**
     * These four values are the field names in lower case, unlike several neighbours whose values
     * drift from their names.
     */
    public static final String RELEASE_DELIVERY_SUCCESS_TAG = "release_delivery_success_tag";
    public static final String RELEASE_DELIVERY_SELECT_TAG = "release_delivery_select_tag";
    public static final String RELEASE_DELIVERY_SELECT_ALL_TAG = "release_delivery_select_all_tag";
    public static final String RELEASE_DELIVERY_ORDER_SUCCESS_TAG = "release_delivery_order_success_tag";
    /**
     * The value doubles the prefix as tag_tag_, so a hand-typed tag_release_goods_update would not
     * equal this constant.
     */
    public static final String TAG_RELEASE_GOODS_UPDATE = "tag_tag_release_goods_update"; // 商品详情修改后，通知刷新
    public static final String TAG_RELEASE_OR_EDIT_GOODS_SUCCESS = "tag_release_or_edit_goods_success";
    public static final String TAG_RELEASE_GOODS_VIDEO = "tag_release_goods_video";
    public static final String TAG_RELEASE_GOODS_LOCAL_VIDEO = "tag_release_goods_local_video";
    public static final String TAG_SELF_RELEASE_GOOD_UPDATE = "tag_self_release_good_update";
    public static final String TAG_GOODS_CATEGORY_CHANGE = "tag_goods_category_change"; // 商品分类发生变化
    public static final String TAG_RELEASE_GOODS_UPLOAD_IMAGE_PROCESS = "tag_release_goods_upload_image_process"; // 商品上传图片等进度（0-100）
    public static final String TAG_DELETE_IMAGE_BEAN = "tag_delete_image_bean"; // 删除图片bean
    public static final String TAG_DELETE_IMAGE_NUM = "tag_delete_image_num"; // 删除图片num
    public static final String TAG_TAKEAWAY_NO_DISTURB_TIME_CHANGE = "tag_takeaway_no_disturb_time_change";// 外卖，门店详情，设置免打扰
    public static final String TAG_TAKEAWAY_BLUETOOTH_CONNECTED = "tag_takeaway_bluetooth_connected";// 外卖，连接蓝牙返回页面（外卖，管理设置，当前版本，蓝牙打印，点击蓝牙设备，连接成功，返回非蓝牙界面）
    public static final String TAG_REFRESH_TAKE_AWAY_STORE_STATUS = "tag_refresh_take_away_store_status";// 外卖，选择门店时，刷新门店状态
    public static final String TAG_GOODS_CLASSID_CHOOSE = "tag_goods_classid_choose";// 订单列表查看，在评价外选择所有订单分类
    public static final String TAG_STORE_MANAGE_EDIT_UPDATE= "tag_store_manage_edit_update";// 后台管理，我的门店，编辑门店，完成后刷新列表
    public static final String TAG_LLPAY_CREATE_OR_CHECK_ACCOUNT_SUCCESS = "tag_llpay_create_or_check_account_success";// 连连支付，连连支付或验证账户启用小额打款是否成功
    public static final String TAG_LLPAY_EDIT_IDCARD_SUCCESS_FINISH = "tag_llpay_edit_idcard_success_finish"; // 连连支付，连连支付编辑，成功，关闭页面
    public static final String TAG_ON_SELECT_GOODS_CATEGORY_SUCCESS = "tag_on_select_goods_category_success"; // 后台管理，活动设置，选择商品分类成功
    public static final String TAG_ON_SELECT_STORE_CATEGORY_SUCCESS = "tag_on_select_store_category_success"; // 后台管理，活动设置，选择店铺分类成功
    public static final String TAG_STORE_REGISTER_TO_ADD_INFO = "tag_store_register_to_add_info";// 商家入驻，完善门店信息或者merchantId为空时，注册并完善门店信息
    public static final String TAG_UPDATE_BLUETOOTH_STATE = "tag_update_bluetooth_state";// 更新外卖蓝牙连接状态
    public static final String TAG_DISPATCHING_PAY = "tag_dispatching_pay";
    /**
     * The value reads collection_money where the name reads RECEIVE_MONEY; the value is what must
     * match.
     */
    public static final String SCAN_CODE_STORE_SET_RECEIVE_MONEY_TAG = "scan_code_store_set_collection_money_tag";// 连连支付，扫一扫收款，设置收款，编辑,跳转到连连支付，分店管理的收款账户管理
    public static final String CITY_WINDOW_TO_SHOW_MASK_TAG = "city_window_to_show_mask_tag";// 城市快送，遮罩页，请求数据的时候，id为空成功通知
    public static final String SHIPPING_ADDRESS_SELECTED_DATA = "shipping_address_selected_data";// 收货地址 选择了地址
    public static final String SHIPPING_ADDRESS_SELECTED_NO_DATA = "shipping_address_selected_no_data";// 收货地址 没有选择地址
    public static final String REFRESH_COUNTRY_DATA = "refresh_country_data";// 主页 刷新导航栏
    public static final String INDEX_STAR_CHANGE_CITY = "index_star_change_city";
    public static final String WITHDRAWAL_CHOOSE_ALIPAY = "withdrawal_choose_alipay";// 提现，支付宝账户选择成功
    public static final String WITHDRAWAL_CHOOSE_BANK = "withdrawal_choose_bank";// 提现，银行卡选择成功
    public static final String TAG_GET_LOGO_BITMAP = "tag_get_logo_bitmap";// 获取登录页logo的bitmap，sharedPreference中
    public static final String SCAN_CODE_GUIDE_TAG = "scan_code_guide_tag";// 扫码支付指导，知道了，服务门店收款提醒
    public static final String REFRESH_SHOP_CART_ADD_GOODS = "refresh_shop_cart_add_goods";// 外卖，打开购物车，添加完成，刷新数据
    public static final String REFRESH_SELECT_CATEGORY_GOODS_TAG = "refresh_select_category_goods_tag";//外卖，商品品类，选择品类成功，刷新数据
    public static final String REFRESH_SELECT_CATEGORY_SEARCH_GOODS_TAG = "refresh_select_category_search_goods_tag";//外卖，搜索商品，完成，刷新数据刷新
    public static final String RELOAD_POI_DATA_FROM_CITY_SELECTOR = "reload_poi_data_from_city_selector";//外卖，选择地址，切换城市成功，刷新地图数据
    public static final String RELOAD_POI_DATA_FROM_KEYWORD_SELECTOR = "reload_poi_data_from_keyword_selector";//外卖，选择地址，关键字搜索，选择地址成功，地图刷新数据
    /**
     * The value says change_checkbox while the name says SELECT_CHECKBOX;
     * STORE_ORDER_UNSELECT_CHECKBOX_TAG two lines down is a separate value, not derived from this
     * one.
     */
    public static final String STORE_ORDER_SELECT_CHECKBOX_TAG = "store_order_change_checkbox_tag";//门店详情，点击选择门店，成功，刷新数据
    public static final String STORE_ORDER_SELECT_ALL_TAG = "store_order_select_all_tag";
    public static final String STORE_ORDER_UNSELECT_CHECKBOX_TAG = "store_order_unselect_checkbox_tag";
    public static final String DELIVER_UPDATE_SELF_SETTING = "deliver_update_self_setting";//城市快送，配送设置，自配送设置，更新自配送运力
    public static final String DELIVER_UPDATE_TEMPLATE = "deliver_update_template";//城市快送，配送模板，更新配送模板
    public static final String Refresh_OrderList_EventTag = "Refresh_OrderList_EventTag";
    /**
     * Both VIP list values are fully lower-cased, whereas the Vip_update_ values below keep the
     * capitals of their field names.
     */
    public static final String Vip_PotentialUser_list_tag = "vip_potentialuser_list_tag";
    public static final String Vip_User_list_tag = "vip_user_list_tag";
    public static final String Vip_update_PotentialUserData_tag = "Vip_update_PotentialUserData_tag";
    public static final String Vip_update_UserData_tag = "Vip_update_UserData_tag";
    public static final String Vip_update_memelist_tag = "Vip_update_memelist_tag";
    /**
     * This value and Select_Floor_Edit_Tag are distinct, and each repeats its field name exactly,
     * capitals included.
     */
    public static final String Select_Floor_Tag = "Select_Floor_Tag";
    public static final String Select_Floor_Edit_Tag = "Select_Floor_Edit_Tag";
    public static final String StoreMarket_add_floor_tag = "StoreMarket_add_floor_tag";
    public static final String SHOP_GOODS_DETAIL_RECORD_TAG = "shop_goods_detail_record_tag";//门店，商品详情，历史记录设置
    public static final String StoreMarket_delete_store_tag = "StoreMarket_delete_store_tag";//门店，巨省区，删除门店
    public static final String REFRESH_REMARK_NAME = "refresh_remark_name";//门店，刷新备注名
}
