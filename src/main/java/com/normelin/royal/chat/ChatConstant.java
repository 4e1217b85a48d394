/*
 * Shared constants for the chat module: status flags, media sub-folder names, upload size limits
 * (160 and 20 MiB for selecting and uploading video), cache keys, server endpoint paths and link
 * type codes 0 to 4.
 */
package com.normelin.royal.chat;

import android.graphics.Color;

public class ChatConstant {
	/**
	 * Parsed once when the class loads; parseColor throws on a malformed color string, which would
	 * fail class initialization.
	 */
	public static final int STATUS_BAR_COLOR = Color.parseColor("#333237");
	/**
	 * Status values are compared as strings against server replies, so case and spelling must
	 * match exactly.
	 */
	public final static String STATUS_SUCCESS = "success";// 成功标志
	public final static String STATUS_FAILED = "failed";// 失败标志
	public final static String STATUS_ERROR = "error";// 错误标志

	/**
	 * Folder names end with "/" so they can be appended to a base path and followed directly by a
	 * file or chat folder name.
	 */
	public static final String IMAGE = "image/";
	public static final String VIDEO = "video/";
	public static final String COLLECTION = "collection/";
	public static final String VOICE = "voice/";
	public static final String CACHE = "cache/";
	public static final String EMOJI = "emoji/";
	public static final String FACE = "face/";
	/**
	 * The chat file folder is "chatFile/", not "file/".
	 */
	public static final String FILE = "chatFile/";
	// 可选视频的最大大小
	public static final int MAX_VIDEO_SELECT_SIZE = 160 * 1024 * 1024;
	// 上传视频的最大大小
	public static final int MAX_VIDEO_UPLOAD_SIZE = 20 * 1024 * 1024;
	
	//未读消息数
	public static final String NO_READ_MSG_NUM = "no_read_msg_num";
	/**
	 * 黑名单
	 */
	public static final String ACACHE_BLACK_LIST = "black_list";
	/**
	 * 好友列表
	 */
	public final static String ACACHE_GOOD_FRIENDS_LIST = "good_friends_list";
	/**
	 * Cache key for the group chat list, used alongside the blacklist and friend list keys.
	 */
	public final static String ACACHE_GROUP_CHAT_LIST = "group_chat_list";
	/**
	 * 引用外界的广播 start
	 */
	public static final String ACTION_IMAGE_DOWNLOADED = "action_image_downloaded";
	/**
	 * 引用外界的广播 end
	 */
	
	/**
	 * 接口 start
	 */
	public static final String GROUP_CHAT_LIST = "groupChat/groupchatList.do";// 群聊列表
	/**
	 * Two path styles appear: "v2/index.php/..." routes and ".do" actions; both are relative and
	 * need a base URL.
	 */
	public static final String URL_INVITEGCHAT = "v2/index.php/Im/Index/inviteGchat";// 邀请进入群
	/**
	 * Ends with "?gchatid=", so the group id is appended directly to build the request.
	 */
	public static final String URL_ADDGROUPINTERFACE = "v2/index.php/Im/Index/addgroupInterface?gchatid=";// 点击群二维码获取信息
	/**
	 * Returns a user's profile; UPDATE_USER below writes it.
	 */
	public static final String GET_USER_INFO = "user/getUserInfo.do";// 获取用户信息
	public final static String UPDATE_USER = "user/updateUser.do";// 更新用户信息
	public static final String GET_FRIEND_CIRCLE_STATE = "dynamics/getLook.do";// 获取免打扰状态接口

	// 添加朋友圈好友二维码地址
	public static final String ADD_FRIEND_URL = "http://appapi.chatapp.example/share/card.html?t=user&uid=";
	// 添加群聊二维码接口
	public static final String CHECK_GROUP_QRCODE_VALID = "QrCode/addgroupInterface.do";
	// 能否加入群聊
	public static final String GET_ADD_GROUP_INFO = "groupChat/groupQrCode.do";
	// 获取群二维码
	public static final String GET_ADD_GROUP_QRCODE = "QrCode/getAddgroupInterface.do";
	// 删除群成员
	public final static String DEL_GROUP_CHAT_USERS = "groupChat/delGroupchatUsers.do";
	/**
	 * Deletes a whole group, unlike DEL_GROUP_CHAT_USERS, which removes members.
	 */
	public static final String DEL_MY_GROUP_CHAT = "groupChat/delMyGroupchat.do";// 删除群
	public final static String GET_GROUP_CHAT = "groupChat/getGroupChat.do";// 获取群信息
	public final static String UPDATE_GROUP_CHAT = "groupChat/updateGroupChat.do";// 修改群信息
	public final static String ADD_GROUP_CHAT = "groupChat/addGroupChat.do";// 新建群
	public final static String UPDATE_GROUP_USER = "groupUser/updateGroupUser.do";// 更新群成员信息
	/**
	 * Batch endpoints fetch several groups or members in one request, while GET_GROUP_CHAT and
	 * GET_GROUP_USER_INFO fetch one.
	 */
	public final static String GET_GROUP_CHATS = "groupChat/getGroupChats.do";// 批量获取群信息
	/**
	 * Batch counterpart of GET_GROUP_USER_INFO below.
	 */
	public final static String GET_GROUP_USER_INFOS = "groupUser/getGroupUserInfos.do";// 批量获取群成员信息
	public final static String GET_GROUP_USER_INFO = "groupUser/getGroupUserInfo.do";// 获取群成员信息
	/**
	 * The four black/ endpoints add, list, delete and check, and GET_BLACK_LIST backs the
	 * in-memory blacklist.
	 */
	public final static String ADD_BLACK_LIST = "black/addBlackList.do";// 增加到黑名单
	public final static String GET_BLACK_LIST = "black/getBlackList.do";// 查询黑名单列表
	public final static String DEL_BLACK_LIST = "black/delBlackList.do";// 删除黑名单
	public final static String IS_IN_BLACK_LIST = "black/isBlack.do";// 是否在黑名单列表中
	// 邀请加入群聊
	public final static String INVITE_GROUP_CHAT = "groupChat/InviteGroupchat.do";
	// 通过群二维码加入群聊
	public final static String JOIN_GROUP = "groupChat/joinByGroupQrCode.do";

	/**
	 * Friend, category and search endpoints follow, each a relative ".do" path.
	 */
	public final static String GET_GOOD_FRIENDS = "goodFriend/getGoodFriends.do";// 获取好友信息
	public final static String GET_MY_FRIEND_Category = "goodFriend/getMyFriendCategory.do";// 获取好友分组
	public final static String UPDATE_FRIEND = "goodFriend/updateGoodFriend.do";// 好友更新
	public final static String ADD_FRIEND = "goodFriend/addFriend.do";// 好友添加
	public final static String DEL_FRIEND = "goodFriend/delFriend.do";// 删除好友
	public static final String GET_CUSTOM_INFO = "custom/getCustomById.do";// 根据ID获取客服信息
	public final static String SEARCH_FRIENDS = "user/searchUserInfos.do";// 搜索好友和企信公众号
	public final static String SEND_BROADCAST_MSG = "broadcast/sendMsg.do";// 发送企信公共号消息
	public final static String GET_MY_DISTURBS = "disturb/getMyDisturbs.do";// 获取设置免打扰接口
	public final static String SET_DISTURBT = "disturb/setDisturb.do";// 设置免打扰接口
	public final static String ADD_FRIEND_CATEGORY = "friendCategory/addFriendCategory.do";// 添加分组
	public final static String EDIT_FRIEND_CATEGORY = "friendCategory/updateFriendCategory.do";// 编辑分组
	public final static String DEL_FRIEND_CATEGORY = "friendCategory/delFriendCategory.do";// 删除分组
	public final static String ACCEPT_FRIEND = "goodFriend/acceptFriend.do";// 接受好友请求
	public final static String UPLOAD_FRIEND_CIRCLE_STATE = "dynamics/uploadLook.do";// 朋友圈免打扰设置
	/**
	 * Last endpoint of the interface block; the link type codes that follow start at 0 for plain
	 * text.
	 */
	public static final String GET_DYNAMICS_IMAGES = "dynamics/getDynamicsImages.do";// 获取朋友圈图片
	/**
	 * 接口 end
	 */
	
	/**
	 * 不是链接
	 */
	public static final int URL_TYPE_NORMAL = 0;
	/**
	 * 个人名片
	 */
	public static final int URL_TYPE_PERSON_CARD = 1;
	/**
	 * 店铺名片
	 */
	public static final int URL_TYPE_STORE_CARD = 2;
	/**
	 * 商品链接
	 */
	public static final int URL_TYPE_GOODS = 3;
	/**
	 * 优惠券链接(领券)
	 */
	public static final int URL_TYPE_REBATE_GOODS = 4;
}
