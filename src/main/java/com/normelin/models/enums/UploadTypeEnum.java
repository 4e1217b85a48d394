/*
 * Names the contexts an upload can come from: goods release, refunds, messages, evaluations, store
 * and promotion pictures, identity and licence documents, head portraits, group member changes,
 * red packets, posters and takeaway registration. The constants carry no fields, so only the name
 * and declaration order tell them apart. Reordering them changes their ordinal values.
 */
package com.normelin.models.enums;

public enum UploadTypeEnum {

    StoreGoodsRelease,//自营商品发布

    FactoryGoodsRelease,//厂商发布商品

    ApplyRefund,

    SendMessage,

    TakeawayApplyRefund,

    TakeawaySendMessage,

    TakeawayEvaluate,

    StorePicture,

    PromotionActive,

    PromotionCover,

    ActiveActive,

    ActiveCover,

    IdentityBodyForword,

    IdentityBodyForwordWithIdentityCard,

    IdentityCardForward,

    IdentityCardBackward,

    IdentityHeadCard,

    EditHeadPortrait,

    EditHeadPortraitShopDetailInfo,

    EditHeadPortraitPersonalDetailInfo,

    StoreMarketSetting,

    ReleaseGoodsIntroduction,

    DeleteGroupMember,

    AddGroupMember,

    StoreReleaseAmmouncement,

    StoreRegisterBusinessLicense,

    StoreRegisterIdentityCardForward,

    StoreRegisterIdentityCardBackward,

    FactoryRegisterBusinessLicense,

    FactoryRegisterOrganizeCode,

    FactoryRegisterIdentityCardForward,

    FactoryRegisterIdentityCardBackward,

    AuthLoginHeadImg,

    StoreRedPacketActive,//店铺福利-红包-类型为图片时的上传图片

    RedPacketSystemPoster,//海报-配图上传

    Shop, // 上传微店的商品图片

    TakeAwayReleaseGoods,//外卖商品上传

    TakeAwayBusinessLicense,//营业执照

    TakeAwayICForward,//身份证正面

    TakeAwayICBack,//身份证反面

    TakeAwayQualifation,//资质认证

    TakeAwayLOGO,//店铺Logo
}
