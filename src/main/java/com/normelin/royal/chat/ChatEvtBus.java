/*
 * String keys naming events passed on the app's event bus for chat, group, contact, store, payment
 * and notice updates. Each key is unique, and publishers and subscribers must use the same
 * constant because matching is by string value.
 */
package com.normelin.royal.chat;

/**
 * Values are mostly lower snake case, but a few use mixed or upper case, such as
 * "bus_click_withDraw" and "BUS_PERSON_CODE", so compare them exactly.
 */
public class ChatEvtBus {
	// 更新好友邀请列表
	public final static String UPDATE_FRIEND_INVITE_LIST = "update_friend_invite_list";

	// 有关群组的更新
	public final static String UPDATE_GROUP_LIST = "update_group_list";

	// 有关群组资料的更新
	public final static String UPDATE_GROUP_INFO = "update_group_info";
	
	//群中是否显示昵称
	public final static String UPDATE_GROUP_SHOW_NICKNAME = "update_group_show_nickname";
	
	// 私聊消息更新
	public static final String UPDATE_CHAT_MESSAGE_LIST = "update_chat_message_list";

	// 聊天列表更新
	public static final String UPDATE_CHAT_LIST = "update_chat_list";

	// 更新黑名单列表
	public static final String UPDATE_BLACK_LIST = "update_black_list";

	// 语音录制达到最大时长通知
	public static final String VOICE_RECORD_UP_TO_MAX_TIME = "voice_record_up_to_max_time";
	
	//正在呼叫广播
	public static final String BUS_CALLING_RECEIVER = "bus_calling_receiver";
	
	//双击通知首页更新
	public static final String DOUBLE_CLICK_RECEIVER = "double_click_receiver";
	
	//双击通知消息数
	public static final String DOUBLE_CLICK_MSG_NUMBER = "double_click_msg_number";
	
	//网络发生变化
	public static final String UPDATE_NETWORK_LIVE = "update_network_live";
	
	//更新聊天背景
	public static final String UPDATE_CHAT_BG = "update_chat_bg";
	
	//跳到消息列表界面
	public static final String JUMP_MSG_LIST = "jump_msg_list";
	
	//刷新头像和名称
	public static final String BUS_REFRESH_HEAD_AND_NAME = "bus_refresh_head_and_bus";
	
	//更新个人信息
	public static final String UPDATE_PERSONAL_INFO = "update_personal_info";
	
	//有分店或者主店申请
	public static final String BUS_ADD_BRANCH_OR_MAINSTORE_REFRESH = "bus_add_branch_or_mainstroe_refresh";
	//主店已经同意分店的申请
	public static final String BUS_MAINSTORE_AGREE_BRANCH_REFRESH = "bus_mainstore_agree_branch_refresh";
	//主店删除分店更新
	public static final String BUS_MAINSTORE_DELETE_BRANCH_REFRESH = "bus_mainstore_delete_branch_refresh";
	//解除主店和分店关系
	public static final String BUS_UNBUNDING_BRANCH_MAINSTORE_REFRESH = "bus_unbunding_branch_mainstore_refresh";
	//有市场的店铺申请加入
	public static final String BUS_ADD_MARKET_REFRESH = "bus_add_market_refresh";
	//解除与市场的关系
	public static final String BUS_UNBUNDING_MARKET_REFRESH = "bus_unbunding_market_refresh";
	
	//更新消息点击获取的文件
	public static final String BUS_UPDATE_FILE_PATH = "bus_update_file_path";
	
	//连接状态
	public static final String BUS_CONNECT_SERVER_STATUS = "bus_connect_server_status";
	
	//更新扫码付款结果
	public static final String BUS_SCAN_CODE_PAY_STATE = "bus_scan_code_pay_state";
	
	//系统与订单广播
	public static final String System_Notice_Broadcast = "system_notice_broadcast";
	/**
	 * Order notices use a separate key from system notices, so each can be handled on its own.
	 */
	public static final String Order_Notice_Broadcast = "order_notice_broadcast";
	//个人与群二维码
	public static final String BUS_PERSON_CODE = "BUS_PERSON_CODE";
	/**
	 * Group QR code events have their own key, separate from personal QR code events.
	 */
	public static final String BUS_GROUP_CODE = "BUS_GROUP_CODE";
	//清空消息列表
	public static final String BUS_CLEAR_MSG_LIST_REFRESH = "bus_clear_msg_list_refresh";
	//清空消息
	public static final String BUS_CLEAR_NOTICE_REFRESH = "bus_clear_notice_refresh";
	//闪实连接
	public static final String CONNECT_REFRESH = "connect_refresh";
	//闪实连接微刷成功
	public static final String CONNECT_ADDWIFI="connect_addwifi";
	
	// 点击聊天更多
	public static final String BUS_CLICK_CHAT_MORE = "bus_click_chat_more";
	// 点击清空聊天记录
	public static final String BUS_CLICK_CHAT_CLEAR_HISTORY = "bus_click_chat_clear_history";
	// 点击撤回
	public static final String BUS_CLICK_WITHDRAW = "bus_click_withDraw";
	//送货方更新队列
	public static final String BUS_DELIVER_LIST_REFRESH = "bus_deliver_list_refresh";
	
	//播放离线语音消息
	public static final String BUS_PLAY_OFFLINE_VOICE = "bus_play_offLine_voice";
}
