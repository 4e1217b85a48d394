/*
 * Holds the server addresses for the shop detail pages: store info and certification, notices,
 * dynamics, bottom pictures and two instant-messaging group calls. Each address is a mutable
 * static string computed at class load from UrlContainer's base host plus a full path, and
 * updateUrl recomputes all of them from a host the caller supplies.
 */
package com.normelin.royal.tools;

import com.alrevex.core.host.UrlContainer;

/**
 * No field here is built from another field, so unlike Constants_Register the order of the
 * declarations does not affect initialization.
 */
public class Constants_ShopDetail {

	
	/**
	 * The host value is joined directly to 'v2/index.php', so it must end with '/' for the path to
	 * be well formed. Each field calls getBaseHost() on its own, and all of them run in one pass
	 * at class load.
	 */
	public static String improveStoreInfo = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/improveStoreInfo";
	public static String improveStoreInfoDisplay = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/improveStoreInfoDisplay";
	
	/**
	 * 个人 商户详情页
	 */
	public static String storeDetailInfo = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeDetailInfo";
	
	public static String storeCertification = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeCertification";
	
	public static String storeDynamicList = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeDynamicList";
	
	/*
	 * 添加商户公告
	 */
	public static String addStoreNotice = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addStoreNotice";
	
	/*
	 * 编辑商户公告
	 */
	public static String editNotice = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/editNotice";
	
	/*
	 * 删除商户公告
	 */
	public static String delNotice = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delNotice";
	
	/*
	 * 获取商户公告列表
	 */
	public static String storeNotice = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeNotice";
	
	/*
	 * 获取群二维码
	 */
	public static String getImGroupQrCode = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Im/Index/groupQrCode";
	
	/*
	 * 设置是否允许邀请入群
	 */
	public static String setAllowInvite = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Im/Index/setAllowInvite";
	
	/*
	    静态接口: 发送消息
	*/
	public static String sendMessageUrl = UrlContainer.getBaseHost().getServerUrl() + "sendmessage.php";
	
	/*
	商户信息查看
	*/
	public static String storeInfo = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeInfo";
	
	/*
	商户信息编辑
	*/
	public static String editStoreinfo = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo";
	
	/*
	 * 商户底部配图查看
	 */
	public static String storePiclist = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storePiclist";
	
	/*
	 * 商户底部配图添加
	 */
	public static String addStorepic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addStorepic";
	
	/*
	 * 商户底部配图删除
	 */
	public static String delStorepic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delStorepic";
	
	/*
	 * 商户动态添加
	 */
	public static String addStoreDynamic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addStoreDynamic";
	
	/*
	 * 商户动态编辑
	 */
	public static String editStoreDynamic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/editStoreDynamic";
	
	/*
	 * 商户动态删除
	 */
	public static String delStoreDynamic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delStoreDynamic";
	
	/*
	 * 商户动态查看
	 */
	public static String storeDynamic = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeDynamic";

	/**
	 * Rebuilds every address above from another PHP host, the same way as at class load.
	 */
	public static void updateUrl(String hostUrl) {
		// Each line is a separate concatenation. A new address must be added both as a field and
		// here, or it keeps the class-load host after this call.
		improveStoreInfo = hostUrl + "v2/index.php/Shop/Index/improveStoreInfo";
		improveStoreInfoDisplay = hostUrl + "v2/index.php/Shop/Index/improveStoreInfoDisplay";
		storeDetailInfo = hostUrl + "v2/index.php/Shop/Index/storeDetailInfo";
		storeCertification = hostUrl + "v2/index.php/Shop/Index/storeCertification";
		storeDynamicList = hostUrl + "v2/index.php/Shop/Index/storeDynamicList";
		addStoreNotice = hostUrl + "v2/index.php/Shop/Index/addStoreNotice";
		editNotice = hostUrl + "v2/index.php/Shop/Index/editNotice";
		delNotice = hostUrl + "v2/index.php/Shop/Index/delNotice";
		storeNotice = hostUrl + "v2/index.php/Shop/Index/storeNotice";
		getImGroupQrCode = hostUrl + "v2/index.php/Im/Index/groupQrCode";
		setAllowInvite = hostUrl + "v2/index.php/Im/Index/setAllowInvite";
		// This address sits at the host root rather than under 'v2/index.php'. It is also a
		// different address from Constants_Register.sendMessageUrl, which points into the personal
		// registration module.
		sendMessageUrl = hostUrl + "sendmessage.php";
		storeInfo = hostUrl + "v2/index.php/Shop/Index/storeInfo";
		editStoreinfo = hostUrl + "v2/index.php/Shop/Index/editStoreinfo";
		storePiclist = hostUrl + "v2/index.php/Shop/Index/storePiclist";
		addStorepic = hostUrl + "v2/index.php/Shop/Index/addStorepic";
		delStorepic = hostUrl + "v2/index.php/Shop/Index/delStorepic";
		addStoreDynamic = hostUrl + "v2/index.php/Shop/Index/addStoreDynamic";
		editStoreDynamic = hostUrl + "v2/index.php/Shop/Index/editStoreDynamic";
		delStoreDynamic = hostUrl + "v2/index.php/Shop/Index/delStoreDynamic";
		// Callers that copied an address before this call keep the old value.
		storeDynamic = hostUrl + "v2/index.php/Shop/Index/storeDynamic";
	}
}
