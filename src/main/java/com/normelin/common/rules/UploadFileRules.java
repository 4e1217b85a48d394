/*
 * Maps each upload type to three settings: a storage folder name, a bucket name and a progress
 * event tag. Each static method compares the given enum value against fixed groups with == in an
 * if/else chain and falls back to a default when no branch matches. The bucket names in the nested
 * BucketName class depend on the server type that UrlContainer reports when that class is
 * initialized. The bucket lookup also reads UploadSharedPrefer each time it is called. The methods
 * share no mutable state and can be called in any order.
 */
package com.normelin.common.rules;

import com.normelin.models.enums.UploadTypeEnum;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;

public class UploadFileRules {

	/**
	 * Returns one of the Dirs folder names for an upload type. A null argument, or any value not
	 * listed, matches no branch and ends as "goods". For example, TakeawayEvaluate gives
	 * "saleafter" and IdentityHeadCard gives "citydeliver".
	 */
	public static String getUploadDir(UploadTypeEnum ute) {
		// The starting value is the fallback result, so every path returns a non-null constant.
		String path = Dirs.GOODS;
		// Store, factory and takeaway goods releases share the goods folder.
		if (ute == UploadTypeEnum.StoreGoodsRelease || ute == UploadTypeEnum.FactoryGoodsRelease || ute == UploadTypeEnum.TakeAwayReleaseGoods) {

			path = Dirs.GOODS;

		} else if (ute == UploadTypeEnum.ApplyRefund
				|| ute == UploadTypeEnum.SendMessage
				|| ute == UploadTypeEnum.TakeawayApplyRefund
				|| ute == UploadTypeEnum.TakeawaySendMessage
				|| ute == UploadTypeEnum.TakeawayEvaluate) {
			// After-sale uploads and message or evaluation uploads share one folder, in both the
			// takeaway and non-takeaway forms.
			path = Dirs.SALEAFTER;
		} else if (ute == UploadTypeEnum.StorePicture
				|| ute == UploadTypeEnum.EditHeadPortrait
				|| ute == UploadTypeEnum.EditHeadPortraitShopDetailInfo
				|| ute == UploadTypeEnum.StoreMarketSetting
				|| ute == UploadTypeEnum.StoreReleaseAmmouncement
				|| ute == UploadTypeEnum.StoreRegisterBusinessLicense
				|| ute == UploadTypeEnum.StoreRegisterIdentityCardForward
				|| ute == UploadTypeEnum.StoreRegisterIdentityCardBackward
         || ute == UploadTypeEnum.TakeAwayBusinessLicense
         || ute == UploadTypeEnum.TakeAwayICBack
         || ute == UploadTypeEnum.TakeAwayICForward
         || ute == UploadTypeEnum.TakeAwayQualifation
         || ute == UploadTypeEnum.TakeAwayLOGO) {
			// Only the shop-level head portrait types are listed here;
			// EditHeadPortraitPersonalDetailInfo goes to person further down.
			path = Dirs.SHOPS;
		} else if (ute == UploadTypeEnum.PromotionActive
				|| ute == UploadTypeEnum.PromotionCover
				|| ute == UploadTypeEnum.ActiveCover
				|| ute == UploadTypeEnum.ActiveActive) {
			// Promotion uploads and activity uploads both use the promotion folder.
			path = Dirs.PROMOTION;
		} else if (ute == UploadTypeEnum.StoreRedPacketActive
				|| ute == UploadTypeEnum.RedPacketSystemPoster) {
			// The store's red packet activity and the system poster share one folder.
			path = Dirs.RED_PACKET;
		} else if (ute == UploadTypeEnum.IdentityBodyForword
				|| ute == UploadTypeEnum.IdentityBodyForwordWithIdentityCard
				|| ute == UploadTypeEnum.IdentityCardForward
				|| ute == UploadTypeEnum.IdentityCardBackward
				|| ute == UploadTypeEnum.IdentityHeadCard) {
			// Identity photos, including IdentityHeadCard, go to the city delivery folder and not
			// the shops folder.
			path = Dirs.CITY_DELIVER;
		} else if (ute == UploadTypeEnum.ReleaseGoodsIntroduction) {
			// ReleaseGoodsIntroduction is the only type that maps to goodsVideo.
			path = Dirs.GOODS_VIDEO;
		} else if (ute == UploadTypeEnum.DeleteGroupMember
				|| ute == UploadTypeEnum.AddGroupMember) {
			// Adding and deleting group members upload to the same folder.
			path = Dirs.GROUP;
		} else if (ute == UploadTypeEnum.EditHeadPortraitPersonalDetailInfo
				|| ute == UploadTypeEnum.AuthLoginHeadImg) {
			// The personal-detail head portrait and the auth-login head image share the person
			// folder.
			path = Dirs.PERSON;
		} else if (ute == UploadTypeEnum.FactoryRegisterBusinessLicense
				|| ute == UploadTypeEnum.FactoryRegisterIdentityCardBackward
				|| ute == UploadTypeEnum.FactoryRegisterIdentityCardForward
				|| ute == UploadTypeEnum.FactoryRegisterOrganizeCode
				) {
			// The four factory registration documents use the factory folder, separate from the
			// store registration documents that go to shops.
			path = Dirs.FACTORY;
		}

		return path;
	}

	/**
	 * Both branches make the same call with the same key and default. The result therefore does
	 * not depend on ute; null and IdentityHeadCard, which are not listed, reach the else branch
	 * and get the same value.
	 */
	public static String getUploaBucketName(UploadTypeEnum ute) {
		// The initial value is always overwritten by one of the two branches below.
		String bucketName = BucketName.GOODS_DEFAULT;
		if (ute == UploadTypeEnum.StoreGoodsRelease || ute == UploadTypeEnum.FactoryGoodsRelease || ute == UploadTypeEnum.TakeAwayReleaseGoods
				|| ute == UploadTypeEnum.ApplyRefund
				|| ute == UploadTypeEnum.SendMessage
				|| ute == UploadTypeEnum.TakeawayApplyRefund
				|| ute == UploadTypeEnum.TakeawaySendMessage
				|| ute == UploadTypeEnum.TakeawayEvaluate
				|| ute == UploadTypeEnum.StorePicture
				|| ute == UploadTypeEnum.PromotionActive
				|| ute == UploadTypeEnum.PromotionCover
				|| ute == UploadTypeEnum.ActiveCover
				|| ute == UploadTypeEnum.ActiveActive
				|| ute == UploadTypeEnum.IdentityBodyForword
				|| ute == UploadTypeEnum.IdentityBodyForwordWithIdentityCard
				|| ute == UploadTypeEnum.IdentityCardForward
				|| ute == UploadTypeEnum.IdentityCardBackward
				|| ute == UploadTypeEnum.EditHeadPortrait
				|| ute == UploadTypeEnum.EditHeadPortraitShopDetailInfo
				|| ute == UploadTypeEnum.StoreMarketSetting
				|| ute == UploadTypeEnum.ReleaseGoodsIntroduction
				|| ute == UploadTypeEnum.DeleteGroupMember
				|| ute == UploadTypeEnum.AddGroupMember
				|| ute == UploadTypeEnum.StoreReleaseAmmouncement
				|| ute == UploadTypeEnum.EditHeadPortraitPersonalDetailInfo
				|| ute == UploadTypeEnum.StoreRegisterBusinessLicense
				|| ute == UploadTypeEnum.TakeAwayQualifation
				|| ute == UploadTypeEnum.StoreRegisterIdentityCardForward
				|| ute == UploadTypeEnum.StoreRegisterIdentityCardBackward
				|| ute == UploadTypeEnum.FactoryRegisterBusinessLicense
				|| ute == UploadTypeEnum.FactoryRegisterIdentityCardBackward
				|| ute == UploadTypeEnum.FactoryRegisterIdentityCardForward
				|| ute == UploadTypeEnum.FactoryRegisterOrganizeCode
				|| ute == UploadTypeEnum.AuthLoginHeadImg
				|| ute == UploadTypeEnum.StoreRedPacketActive
				|| ute == UploadTypeEnum.RedPacketSystemPoster
        || ute == UploadTypeEnum.TakeAwayBusinessLicense
        || ute == UploadTypeEnum.TakeAwayICBack
        || ute == UploadTypeEnum.TakeAwayICForward
        || ute == UploadTypeEnum.TakeAwayLOGO
		) {
			// Reads the "key_bucket_goods" entry from UploadSharedPrefer, passing GOODS_DEFAULT as
			// the default. The value is fetched on every call, so a change to the stored entry
			// affects the next upload.
			bucketName = UploadSharedPrefer.getInstance().getString(
					"key_bucket_goods",
					BucketName.GOODS_DEFAULT);
		} else {
			// This is the same lookup as in the branch above.
			bucketName = UploadSharedPrefer.getInstance().getString(
					"key_bucket_goods",
					BucketName.GOODS_DEFAULT);
		}
		return bucketName;
	}

	/**
	 * Returns a distinct tag string for each listed upload type. A null argument, or any unlisted
	 * value, returns null, so callers must handle a missing tag. For example, TakeAwayLOGO gives
	 * "tags_upload_take_away_open_store_logo".
	 */
	public static String getProgressEventTag(UploadTypeEnum ute) {
		// Stays null unless one of the branches below matches.
		String tag = null;
		if (ute == UploadTypeEnum.StoreGoodsRelease) {
			tag = "tags_upload_store_goods_release_progress";
		} else if (ute == UploadTypeEnum.FactoryGoodsRelease) {
			tag = "tags_upload_factory_goods_release_progress";
		} else if (ute == UploadTypeEnum.ApplyRefund) {
			tag = "tags_upload_apply_refund_progress";
		} else if (ute == UploadTypeEnum.SendMessage) {
			tag = "tags_upload_send_message_progress";
		} else if (ute == UploadTypeEnum.TakeawayApplyRefund) {
			tag = "tags_upload_takeaway_apply_refund_progress";
		} else if (ute == UploadTypeEnum.TakeawaySendMessage) {
			tag = "tags_upload_takeaway_send_message_progress";
		} else if (ute == UploadTypeEnum.TakeawayEvaluate) {
			tag = "tags_upload_takeaway_evaluate_progress";
		} else if (ute == UploadTypeEnum.StorePicture) {
			tag = "tags_upload_store_picture_progress";
		} else if (ute == UploadTypeEnum.PromotionActive) {
			tag = "tags_upload_promotion_active_progress";
		} else if (ute == UploadTypeEnum.PromotionCover) {
			tag = "tags_upload_promotion_cover_progress";
		} else if (ute == UploadTypeEnum.ActiveCover) {
			tag = "tags_upload_active_cover_progress";
		} else if (ute == UploadTypeEnum.ActiveActive) {
			tag = "tags_upload_active_active_progress";
		} else if (ute == UploadTypeEnum.IdentityBodyForword) {
			tag = "tags_upload_identity_body_forword_progress";
		} else if (ute == UploadTypeEnum.IdentityBodyForwordWithIdentityCard) {
			tag = "tags_upload_identity_body_forword_with_identity_card_progress";
		} else if (ute == UploadTypeEnum.IdentityCardForward) {
			// The literals are returned exactly as written, including spellings such as "forword",
			// so any code that matches on a tag must use the same text.
			tag = "tags_upload_identity_card_forword_progress";
		} else if (ute == UploadTypeEnum.IdentityCardBackward) {
			tag = "tags_upload_identity_card_backword_progress";
		} else if (ute == UploadTypeEnum.IdentityHeadCard) {
			tag = "tags_upload_identity_head_progress";
		} else if (ute == UploadTypeEnum.EditHeadPortrait) {
			tag = "tags_upload_edit_head_portrait_progress";
		} else if (ute == UploadTypeEnum.EditHeadPortraitShopDetailInfo) {
			tag = "tags_upload_shop_detail_edit_head_portrait_progress";
		} else if (ute == UploadTypeEnum.StoreMarketSetting) {
			tag = "tags_upload_store_market_setting_progress";
		} else if (ute == UploadTypeEnum.ReleaseGoodsIntroduction) {
			tag = "tags_upload_release_goods_introduction_progress";
		} else if (ute == UploadTypeEnum.DeleteGroupMember) {
			tag = "tags_upload_delete_group_member_progress";
		} else if (ute == UploadTypeEnum.AddGroupMember) {
			tag = "tags_upload_add_group_member_progress";
		} else if (ute == UploadTypeEnum.StoreReleaseAmmouncement) {
			tag = "tags_upload_store_release_annocement_progress";
		} else if (ute == UploadTypeEnum.EditHeadPortraitPersonalDetailInfo) {
			tag = "tags_upload_personal_detail_edit_head_portrait_progress";
		} else if (ute == UploadTypeEnum.StoreRegisterBusinessLicense) {
			tag = "tags_upload_store_register_business_license_progress";
		} else if (ute == UploadTypeEnum.StoreRegisterIdentityCardForward) {
			tag = "tags_upload_store_register_identity_card_forward_progress";
		} else if (ute == UploadTypeEnum.StoreRegisterIdentityCardBackward) {
			tag = "tags_upload_store_register_identity_card_backward_progress";
		} else if (ute == UploadTypeEnum.FactoryRegisterBusinessLicense) {
			tag = "tags_upload_factory_register_business_license_progress";
		} else if (ute == UploadTypeEnum.FactoryRegisterIdentityCardBackward) {
			tag = "tags_upload_factory_register_identity_card_backward_progress";
		} else if (ute == UploadTypeEnum.FactoryRegisterIdentityCardForward) {
			tag = "tags_upload_factory_register_identity_card_forward_progress";
		} else if (ute == UploadTypeEnum.FactoryRegisterOrganizeCode) {
			tag = "tags_upload_factory_register_organize_code_progress";
		} else if (ute == UploadTypeEnum.AuthLoginHeadImg) {
			// The auth-login and red packet tags use different prefixes from the "tags_upload_"
			// pattern, and the system poster tag has no "_progress" suffix.
			tag = "tags_auth_login_head_img_upload_progress";
		} else if (ute == UploadTypeEnum.StoreRedPacketActive) {
			tag = "tags_share_red_packet_active_progress";
		} else if (ute == UploadTypeEnum.RedPacketSystemPoster) {
			tag = "tags_share_red_packet_system_poster";
		} else if (ute == UploadTypeEnum.TakeAwayReleaseGoods){
		    tag = "tags_upload_take_away_goods_release_progress";
		} else if (ute == UploadTypeEnum.TakeAwayBusinessLicense){
		    tag = "tags_upload_take_away_open_store_business_license";
		} else if (ute == UploadTypeEnum.TakeAwayICBack){
		    tag = "tags_upload_take_away_open_store_ic_back";
		} else if (ute == UploadTypeEnum.TakeAwayICForward){
		    tag = "tags_upload_take_away_open_store_ic_forward";
		} else if (ute == UploadTypeEnum.TakeAwayQualifation){
		    tag = "tags_upload_take_away_open_store_iqualication";
		} else if (ute == UploadTypeEnum.TakeAwayLOGO){
		    tag = "tags_upload_take_away_open_store_logo";
		}
		return tag;
	}

	/**
	 * Both names are fixed when this class is first initialized. A later change to the server type
	 * is not reflected until the process restarts.
	 */
	public static class BucketName {
		/**
		 * A server type of exactly 3 selects the unprefixed name. Any other value selects the
		 * "uat-" name, so GOODS_DEFAULT becomes "uat-alrevex-goods" for server type 1.
		 */
		public static final String GOODS_DEFAULT = UrlContainer.getServerType() == 3 ? "alrevex-goods" : "uat-alrevex-goods";
		/**
		 * This follows the same rule as GOODS_DEFAULT: "alrevex-im" only for server type 3,
		 * otherwise "uat-alrevex-im".
		 */
		public static final String IM_DEFAULT = UrlContainer.getServerType() == 3 ? "alrevex-im" : "uat-alrevex-im";
	}

	/**
	 * Plain folder names without separators; getUploadDir returns one of these constants. Some
	 * names are camel case, such as goodsVideo and redPacket, so the exact case matters wherever
	 * the folder is used.
	 */
	public static class Dirs {
		public static final String GOODS_VIDEO = "goodsVideo";
		public static final String GROUP = "group";
		public static final String CITY_DELIVER = "citydeliver";
		public static final String PROMOTION = "promotion";
		public static final String SHOPS = "shops";
		public static final String SALEAFTER = "saleafter";
		public static final String GOODS = "goods";
		public static final String PERSON = "person";
		public static final String FACTORY = "factory";
		public static final String RED_PACKET = "redPacket";
	}

}
