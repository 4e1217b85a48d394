/*
 * Defines shared string keys, grouped into nested static classes by feature area (media, factory,
 * upload, collection, chat, area, personal, takeaway and login), plus two int values under
 * Takeaway. There is no state or behaviour here, only constants. Each value is a compile-time
 * constant, so the compiler copies it into every class that reads it, and a changed value reaches
 * those classes only when they are recompiled. Every string value in the file is distinct, so code
 * comparing keys with equals never confuses two of them.
 */
package com.normelin.common.constants;

/**
 * Declares nothing of its own, so every reference goes through a nested class, as in
 * EventBusTags.Upload.STORE_PICTURE_PROGRESS.
 */
public class EventBusTags {

    /**
     * Media, Collection, Chat and Personal each hold a single key, whose value starts with tags_
     * followed by the group's name.
     */
    public static class Media {
        public static final String SYSTEM_PHOTO_CHANGE = "tags_media_photo_change";//监听系统的image数据库是否改变

    }

    /**
     * Each value here is the tags_factory_ prefix followed by the constant name in lower case, the
     * pattern most groups in this file follow.
     */
    public static class Factory {
        public static final String CATEGORY_SELECT = "tags_factory_category_select";
        public static final String RELEASE_GOODS = "tags_factory_release_goods";//发布商品的系统弹窗
        public static final String ADDRESS_CHANGE = "tags_factory_address_change";//发布产品的地址改变通知
        public static final String GOODS_INFO = "tags_factory_goods_info";//产品通知的事件bus
    }


    /**
     * Most values start with tags_upload_, but SHARE_RED_PACKET_ACTIVE_PROGRESS,
     * SHARE_RED_PACKET_SYSTEM_POSTER and AUTH_LOGIN_HEAD_IMG_UPLOAD_PROGRESS do not, so code
     * should not pick out upload keys by prefix and should compare against the constants
     * themselves.
     */
    public static class Upload {
        /**
         * The factory-register and store-register keys form parallel sets that differ only in the
         * factory or store word, so the two registration flows get separate keys for the same
         * document; the organize-code key has no store counterpart.
         */
        public static final String FACTORY_REGISTER_IDENTITY_CARD_FORWARD_PROGRESS = "tags_upload_factory_register_identity_card_forward_progress";//工厂注册上传身份证正面进度
        public static final String FACTORY_REGISTER_IDENTITY_CARD_BACKWARD_PROGRESS = "tags_upload_factory_register_identity_card_backward_progress";//工厂注册上传身份证反面进度
        public static final String FACTORY_REGISTER_ORIGANIZE_CODE_PROGRESS = "tags_upload_factory_register_organize_code_progress";//工厂注册上传组织机构代码证进度
        public static final String FACTORY_REGISTER_BUSINESS_LICENSE_PROGRESS = "tags_upload_factory_register_business_license_progress";//工厂注册上传营业执照
        public static final String STORE_REGISTER_IDENTITY_CARD_FORWARD_PROGRESS = "tags_upload_store_register_identity_card_forward_progress";//门店注册上传身份证正面进度
        public static final String STORE_REGISTER_IDENTITY_CARD_BACKWARD_PROGRESS = "tags_upload_store_register_identity_card_backward_progress";//门店注册上传身份证反面进度
        public static final String STORE_REGISTER_BUSINESS_LICENSE_PROGRESS = "tags_upload_store_register_business_license_progress";//门店注册上传营业执照
        public static final String PERSONAL_DETAIL_EDIT_HEAD_PORTRAIT_PROGRESS = "tags_upload_personal_detail_edit_head_portrait_progress";//个人信息编辑完成上传头像进度
        public static final String SHOP_DETAIL_EDIT_HEAD_PORTRAIT_PROGRESS = "tags_upload_shop_detail_edit_head_portrait_progress";//店铺信息编辑完成上传头像进度
        public static final String STORE_MARKET_SETTING_PROGRESS = "tags_upload_store_market_setting_progress";//店铺营销设置点击完成的进度
        public static final String PROMOTION_COVER_PROGRESS = "tags_upload_promotion_cover_progress";//赠送优惠券或者激活码上传封面进度
        public static final String PROMOTION_ACTIVE_PROGRESS = "tags_upload_promotion_active_progress";//赠送优惠券或者激活码上传活动进度
        public static final String STORE_PICTURE_PROGRESS = "tags_upload_store_picture_progress";//全新建店上传封面进度
        /**
         * Factory, store and take-away goods release each have their own progress key; the factory
         * and store flows also each have an image-removal key, while take-away has none.
         */
        public static final String FACTORY_GOODS_RELEASE_PROGRESS = "tags_upload_factory_goods_release_progress";//商品发布进度显示界面事件
        public static final String FACTORY_GOODS_RELEASE_IMAGE_REMOVE = "tags_upload_factory_goods_release_image_remove";//商品发布移除图片
        public static final String STORE_GOODS_RELEASE_PROGRESS = "tags_upload_store_goods_release_progress";//商品发布进度显示界面事件
        public static final String STORE_GOODS_RELEASE_IMAGE_REMOVE = "tags_upload_store_goods_release_image_remove";//商品发布移除图片
        public static final String ADD_GROUP_MEMBER_PROGRESS = "tags_upload_add_group_member_progress";//邀请组员进度
        public static final String DELETE_GROUP_MEMBER_PROGRESS = "tags_upload_delete_group_member_progress";//删除组员进度
        public static final String STORE_RELEASE_ANNOCEMENT_PROGRESS = "tags_upload_store_release_annocement_progress";//商城发布公告进度
        public static final String EDIT_HEAD_PORTRAIT_PROGRESS = "tags_upload_edit_head_portrait_progress";//是否编辑了头像
        public static final String SEDN_MESSAGE_PROGRESS = "tags_upload_send_message_progress";//发送消息时的图片上传进度
        public static final String SHARE_RED_PACKET_ACTIVE_PROGRESS = "tags_share_red_packet_active_progress";//分享红包活动显接口进度条
        public static final String SHARE_RED_PACKET_SYSTEM_POSTER = "tags_share_red_packet_system_poster";//分享红包红包图片
        /**
         * These identity keys share wording with the registration keys above but carry no
         * factory_register or store_register segment, so they form a third, separate set.
         */
        public static final String IDENTITY_CARD_FORWARD_PROGRESS = "tags_upload_identity_card_forword_progress";//身份证正面上传进度
        public static final String IDENTITY_CARD_BACKRWARD_PROGRESS = "tags_upload_identity_card_backword_progress";//身份证反面上传进度
        public static final String IDENTITY_BODY_FORWARD_PROGRESS = "tags_upload_identity_body_forword_progress";//正面半身照上传进度
        public static final String IDENTITY_BODY_FORWARD_WITH_IDENTITY_CARD_PROGRESS = "tags_upload_identity_body_forword_with_identity_card_progress";//手持身份证正面半身照上传进度
        public static final String IDENTITY_HEAD_PROGRESS = "tags_upload_identity_head_progress";//个人头像上传进度
        public static final String ACTIVE_COVER_PROGRESS = "tags_upload_active_cover_progress";//创建活动封面上传进度
        public static final String ACTIVE_ACTIVE_PROGRESS = "tags_upload_active_active_progress";//创建活动上传进度
        public static final String APPLY_REFUND_PROGRESS = "tags_upload_apply_refund_progress";//申请退款图片上传进度
        public static final String TAKEAWAY_APPLY_REFUND_PROGRESS = "tags_upload_takeaway_apply_refund_progress";//外卖申请退款图片上传进度
        public static final String TAKEAWAY_EVALUATE_PROGRESS = "tags_upload_takeaway_evaluate_progress";//发表评价图片上传进度
        public static final String AUTH_LOGIN_HEAD_IMG_UPLOAD_PROGRESS = "tags_auth_login_head_img_upload_progress";//登陆验证界面人像图片上传进度
        public static final String TAKEAWAY_SEND_MESSAGE_PROGRESS = "tags_upload_takeaway_send_message_progress";
        /**
         * The five take-away open-store keys, logo through qualification, end without _progress,
         * unlike most keys in this class.
         */
        public static final String TAKE_AWAY_OPEN_STORE_LOGO = "tags_upload_take_away_open_store_logo";
        public static final String TAKE_AWAY_OPEN_STORE_IC_FORWARD = "tags_upload_take_away_open_store_ic_forward";
        public static final String TAKE_AWAY_OPEN_STORE_IC_BACK = "tags_upload_take_away_open_store_ic_back";
        public static final String TAKE_AWAY_OPEN_STORE_BUSINESS_LICENSE = "tags_upload_take_away_open_store_business_license";
        public static final String TAKE_AWAY_OPEN_STORE_QUALICATION = "tags_upload_take_away_open_store_iqualication";
        public static final String TAKE_AWAY_GOODS_RELEASE_PROGRESS = "tags_upload_take_away_goods_release_progress";//商品发布进度显示界面事件
        public static final String RELEASE_GOODS_INTRODUCTION_PROGRESS = "tags_upload_release_goods_introduction_progress";//商品发布详情上传进度
    }

    public static class Collection {
        public static final String COLLECTION_CHANGE = "tags_collection_collection_change";
    }

    public static class Chat {
        public static final String FRIEND_MSG_LIST_DATA_CHANGE = "tags_chat_friend_msg_list_data_change";

    }

    /**
     * Unlike the other area keys, ADDRESS_VERFY_CHANGE has a value that starts with tags_address_
     * rather than tags_area_.
     */
    public static class AREA {
        public static final String PROVINCE_DATA_SUCCESS = "tags_area_province_data_success";//加载省份数据成功
        public static final String PROVINCE_DATA_ERROR = "tags_area_province_data_error";//加载省份数据失败
        public static final String ADDRESS_VERFY_CHANGE = "tags_address_verfy_change";
        public static final String DISTRIBUTE_AREA_SELECT = "tags_area_distribute_area_select";//配送范围选择事件
    }

    public static class Personal {
        public static final String CHANGE_INFO = "tags_personal_change_info";
    }

    /**
     * Mixes nine string keys, all starting with tags_takeaway_, with the two int codes and one
     * extra string below.
     */
    public static class Takeaway {
        public static final String SELECT_STORE_TYPE = "tags_takeaway_select_store_type";
        public static final String CITY_SELECT = "tags_takeaway_city_select";
        public static final String LOCATION_INFO = "tags_takeaway_location_info";
        public static final String GPS_SELECT = "tags_takeaway_gps_select";
        public static final String STORE_DATA = "tags_takeaway_store_data";
        public static final String COMPLATE_BUY_GOOD = "tags_takeaway_complete_buy_good";
        public static final String COMPLETE_DATA = "tags_takeaway_complete_data";
        public static final String ADD_BUSINESS_TIME = "tags_takeaway_add_business_time";
        public static final String SUPPLY_INFO_FINISH = "tags_takeaway_supply_info_finish";

        /**
         * These two ints are consecutive and must stay different from each other so that code
         * switching on an int can tell them apart; the string next to them starts with tag_ rather
         * than tags_.
         */
        public static final int MSG_WORKTHREAD_HANDLER_CONNECTBT = 100004;
        public static final int MSG_WORKTHREAD_SEND_CONNECTBTRESULT = 100005;
        public static final String TAG_WORKTHREAD_HANDLER_CONNECTBT = "tag_workthread_handler_connectbt";

    }

    /**
     * Both values start with tags_register_ rather than with a prefix matching the class name.
     */
    public static class Login {
        public static final String REGISTER_SUCCESS_TO_LOGIN = "tags_register_success_to_login";//注册成功之后，事件总线发送
        public static final String REGISTER_SELECTED_STORE_TO_NEXT = "tags_register_selected_store_to_next";//选中店铺之后，跳转到下一步界面
    }
}
