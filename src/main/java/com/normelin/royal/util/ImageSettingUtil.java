package com.normelin.royal.util;

/**
 * 首页图片请求默认常量类型值
 *
 */
public class ImageSettingUtil {
	/**
	 * 轮播图图片类型
	 */
	public static final int CarouselImageType = 1;
	
	/**
	 * 详情图图片类型
	 */
	public static final int GoodsImageType = 2;
	
	/**
	 * 店铺默认轮播图片
	 */
	public static final int DefaulImageType = 6;
	
	/**
	 * 默认店铺的logo
	 */
	public static final int DefaultShopLoag = 3;
	
	/**
	 * 默认头像 - 方头像
	 */
	public static final int DefaultHeadImage = 4;
	
	/**
	 * 默认头像 - 圆头像
	 */
	public static final int DefaultRoundHeadImage = 7;
	
	
	/**
	 * 圆形头像
	 */
	public static final int RoundHeadImage = 8;
	
	/**
	 * 长方形头像
	 */
	public static final int RectHeadImage = 9;
	
	/**
	 * 店铺默认头像
	 */
	public static final int ShopDefaultRoundHeadImage = 10;
	
	/**
	 * 工厂默认头像
	 */
	public static final int FactoryDefaultRoundHeadImage = 11;
	
	/**
	 * 首页社交图片- 方头像 - 头像
	 */
	public static final int SocialRectHeadImage = 12;
	
	/**
	 * 聊天页面 - 方头像- 头像
	 */
	public static final int ChatRectHeadImage = 13;
	
	/**
	 * 聊天页面 - 圆头像- 头像
	 */
	public static final int ChatRoundRectHeadImage = 14;
	
	/**
	 * 相册图片类型
	 */
	public static final int GalleryImageType = 15;
	
	/**
	 * 默认店铺 -- 注册后设置店铺名称，上传Logo
	 */
	public static final int ShopDefaultRegister = 16;
	
	/**
	 * 默认视频上传
	 */
	public static final int ReleaseGoodsVideoImage = 17;
}
