/*
 * Holds only string constants: event tag values, payload key values and a few standalone event
 * names, with no logic and no state. Each field is a static final String set from a literal, so it
 * is a compile-time constant that the Java compiler copies into every class that reads it, and
 * changing a value means recompiling those readers too. Matching between sender and receiver is by
 * exact string value, so two fields holding the same text are indistinguishable to whatever
 * compares them.
 */
package com.elsabex;

/**
 * Declared final so it cannot be subclassed; it has no instance members, so the fields are read
 * through the class name and an instance would carry nothing.
 */
public final class MBaseEventCommon {
    /**
     * Its value puts "tag" first and "mbase_event" last, unlike the "mbase_event_tag_" prefix used
     * by most tags below, so a receiver must match this exact string rather than that prefix.
     */
    public static final String TAG_EVENT = "tag_mbase_event";
    /***
     * 自定义logout
     */
    public static final String KEY_CUSTOM_LOGOUT = "key_custom_logout";
    /***
     * 分享粘性事件
     */
    public static final String KEY_SHARE = "key_share";
    /**
     * Key values from here follow "key_" plus the lower-cased constant suffix, e.g.
     * KEY_ADD_MESSAGE is "key_add_message".
     */
    public static final String KEY_ADD_MESSAGE = "key_add_message";
    public static final String KEY_SELECT_POI = "key_select_poi";
    public static final String KEY_SELECT_POI_NOT_SHOW = "key_select_poi_not_show";
    public static final String KEY_SELECT_POI_SHOW_CITY = "key_select_poi_show_city";
    public static final String KEY_MBASE_CHANGE_VIP_INFO = "key_mbase_change_vip_info";
    /**
     * The value ends with a space, so a string typed as "key_delete_cache" without it is not equal
     * to this key; readers and writers under this key should both use the constant itself.
     */
    public static final String KEY_DELETE_CACHE = "key_delete_cache ";
    public static final String KEY_NOT_ENOUGH_MEMORY = "key_not_enough_memory";
    public static final String KEY_SELECT_PERMISSION = "key_select_permission";
    public static final String KEY_DELETE_COLLECT = "key_delete_collect";
    public static final String KEY_MODIFY_VOUCHER_RULE = "key_modify_voucher_rule";

    /**
     * The two tags that follow, TAG_VERIFY_FRIEND and TAG_CHANGE_USERINFO, both hold
     * "mbase_event_tag_userinfo", so a receiver matching by value treats them as one tag and
     * cannot tell which one was sent.
     */
    public static final String TAG_SELECT_POI = "mbase_event_tag_select_poi";
    /****
     * 获取联系人信息成功
     */
    public static final String TAG_VERIFY_FRIEND= "mbase_event_tag_userinfo";
    /***添加好友信息***/
    public static final String TAG_CHANGE_USERINFO = "mbase_event_tag_userinfo";
    /***
     * 添加留言
     */
    public static final String TAG_ADD_MESSAGE = "mbase_event_tag_add_message";
    /***
     * 删除留言
     */
    public static final String TAG_DELETE_MESSAGE = "mbase_event_tag_delete_message";
    /**
     * KEY_ACCOUNTNAME and KEY_MESSAGEID keep the suffix unbroken in their values
     * ("key_accountname", "key_messageid"), so lookups must not add an underscore inside it.
     */
    public static final String KEY_EMAIL = "key_email";
    public static final String KEY_PASSWORD = "key_password";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_ACCOUNTNAME = "key_accountname";
    public static final String KEY_MESSAGEID = "key_messageid";
    public static final String KEY_SYSTEMNOTICEBEAN = "key_systemnoticebean";


    /**
     * The three download tags shorten the word to "down" in their values, e.g.
     * "mbase_event_tag_down_file_success", so a text search for the value must use that form.
     */
    public static final String TAG_SHARE = "mbase_event_tag_share";
    public static final String TAG_DOWNLOAD_FILE_SUCCESS = "mbase_event_tag_down_file_success";
    public static final String TAG_DOWNLOAD_FILE_FAILURE = "mbase_event_tag_down_file_failure";
    public static final String TAG_DOWNLOAD_FILE_PROGRESS = "mbase_event_tag_down_file_progress";
    public static final String TAG_DELETE_CACHE = "mbase_event_tag_delete_cache";
    public static final String TAG_DELETE_COLLECT = "mbase_event_tag_delete_collect";
    public static final String TAG_NOT_ENOUGH_MEMORY = "mbase_event_tag_not_enough_memory";
    public static final String TAG_SELECT_PERMISSION = "mbase_event_tag_select_permission";
    public static final String TAG_MODIFY_VOUCHER_RULE = "mbase_event_tag_modify_voucher_rule";

    public static final String SHARED_TO_WOXIN_FRIEND = "shared_to_woxin_friend";
    public static final String SHARED_TO_WOXIN_MOMENTS = "shared_to_woxin_moments";

    /**
     * A standalone event name with neither a TAG_ nor a KEY_ prefix in its name or its value.
     */
    public static final String ORDER_PAY_SUCCESS_EVENT = "order_pay_success_event";



    /***外卖点拍***/
    public static final String TAG_TAKE_AWAY_ORDER_BUSINESS_REFRESH = "tag_take_away_order_business_refresh";//订单模块刷新
    /**
     * Tags in this group start with "tag_take_away_" and carry no "mbase" prefix, so they do not
     * collide with the tags above.
     */
    public static final String TAG_TAKE_AWAY_ADDRESS_CHANGE = "tag_take_away_address_change";//地址修改
    public static final String TAG_TAKE_AWAY_INTRODUCTION = "tag_take_away_introduction";//外卖介绍模块
    public static final String TAG_TAKE_AWAY_CATEGORY_EDIT_SUCCESS = "tag_take_away_category_edit_success";//分类编辑成功
    public static final String TAG_TAKE_AWAY_CATEGORY_DELETE_SUCCESS = "tag_take_away_category_delete_success";//分类删除删除成功
    public static final String TAG_TAKE_AWAY_CATEGORY_ADD_SUCCESS = "tag_take_away_category_add_success";//分类删除添加成功
    public static final String TAG_TAKE_AWAY_CATEGORY_SORT_SUCCESS = "tag_take_away_category_sort_success";//分类排序成功
    public static final String TAG_TAKE_AWAY_GOODS_DELETE = "tag_take_away_goods_delete";//商品删除成功
    public static final String TAG_TAKE_AWAY_GOODS_LABEL_CHANGE = "tag_take_away_goods_label_change";//商品标签修改
    public static final String TAG_TAKE_AWAY_GOODS_SORT_SUCCESS = "tag_take_away_goods_sort_success";//商品排序成功
    public static final String TAG_TAKE_AWAY_GOODS_RELEASE_SPECI_COMPILE = "tag_take_away_goods_release_speci_compile";//商品规格 批量修改 新增
    public static final String TAG_TAKE_AWAY_GOODS_SALE_OR_STOP = "tag_take_away_goods_sale_or_stop";//商品下架或起售
    public static final String TAG_TAKE_AWAY_GOODS_CATEGORY_CHANGE = "tag_take_away_goods_category_change";//商品分类修改
    public static final String TAG_TAKE_AWAY_OLD_GOODS_EMPTY = "tag_take_away_old_goods_empty";//商品列表为空
    public static final String TAG_TAKE_AWAY_OLD_GOODS_LOGO_SELECT = "tag_take_away_old_goods_logo_select";//商品logo重新选择
    public static final String TAG_TAKE_AWAY_NEW_NOTICE_MERCHANT_SELECT = "tag_take_away_new_notice_merchant_select";//新增通知的时候要选择商户
    public static final String TAG_TAKE_AWAY_GOODS_ADD = "tag_take_away_goods_add";//商品添加成功
    /**
     * Its value differs from the goods-add tag above only by the "key_" prefix, so the two strings
     * never compare equal.
     */
    public static final String KEY_TAKE_AWAY_GOODS_ADD = "key_take_away_goods_add";
    public static final String TAG_OLD_GOODS_TO_TAKE_AWAY_ADD = "tag_old_goods_to_take_away_add";//购物选择商品添加
    /**
     * Same pattern as line-above pairs: it equals the release-spec tag value with "key_" in place
     * of "tag_".
     */
    public static final String KEY_TAKE_AWAY_GOODS_RELEASE_SPECI_COMPILE = "key_take_away_goods_release_speci_compile";//发布商品里面 的规格编辑

    public static final String TAG_SHIPPINF_CHENAGE = "tag_shippinf_chenage";



    /**
     * The value ends in "_id" rather than repeating the constant name, so searching for a
     * name-derived string will not find its uses.
     */
    public static final String OPEN_RED_PACKET_RECEIVE_SUCCESS = "open_red_packet_receive_id";

    public static final String TAG_MALL_IDDENTITY_FINISH = "tag_mall_iddentity_finish";
    public static final String TAG_CITY_WIDE_MAP_CLUSTER_MARKER_CLICK = "tag_city_wide_map_cluster_marker_click";
    public static final String TAG_CITY_WIDE_MAP_CLUSTER_CANCEL = "tag_city_wide_map_cluster_cancel";
    /**
     * The only "key_" value among the city-wide map constants; the others around it start with
     * "tag_".
     */
    public static final String KEY_CITY_WIDE_MAP_CLUSTER = "key_city_wide_map_cluster";
    public static final String TAG_CITY_WIDE_MAP_FULL_SCREEN_SWITCH = "tag_city_wide_map_full_screen_switch";

    /****
     * 对账户/修改密码 - 保存/修改 成功后，在完成交易之前发 EventBus
     */
    public static final String TAG_ACCOUNT_SETTLEMENT_SUCCESS = "tag_account_settlement_success";
    /****
     * 对 生息 - 开通全民生息模块，密码相关功能完成后，在完成交易，发 EventBus
     */
    public static final String TAG_ACCOUNT_GENERATE_SUCCESS = "tag_account_generate_success";

    /****
     * 对 拒绝接收红包界面==>回我信界面 - Eventbus 从沃信聊天界面跳转到红包详情界面
     */
    public static final String TAG_FROM_WO_XIN_CHAT_TO_RED_PACKET_DETAIL = "tag_from_wo_xin_chat_to_red_packet_detail";
    /****
     * 商户通知推送，点进去发起 EventBus 刷新商户通知的界面
     */
    public static final String TAG_STORE_MONEY_BUSINESS_SUCCESS = "tag_store_money_business_success";

    /***美市  开店完成 通知商家宜立编辑帖子***/
    public static final String TAG_STORE_MARKET_INFO_SETTING_CHANGE_SUCCESS = "tag_store_market_info_setting_change_success";

}
