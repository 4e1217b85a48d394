/*
 * Holds the chat module's shared constants for commands, message types, push types, broadcast
 * actions and send states, plus the static helpers built on them. Every storage path comes from
 * getUserFolder, which hashes the login id with MD5 under Constants.BASE_PATH. The per-type
 * getters append a fixed subfolder, and the per-chat getters also create the directory and a
 * .nomedia marker when called. The display-name helpers take the first non-empty field of a user
 * bean in a fixed order, masking usernames and phones through MessageUtils. getChatId maps a
 * message to the key of the conversation it belongs to.
 */
package com.normelin.royal.chat.utils;

import android.text.Html;
import android.text.TextUtils;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.FileUtils;
import com.alrevex.core.host.UrlContainer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatUtil {
	
	/**
	 * Value of the message type that signals a failed authentication, kept apart from the COMMAND
	 * values below.
	 */
	public static final String AuthErrorType = "auth_error";
	//登录类型
	public static final String ClientType = "Android";

	//操作指令
	public static final String COMMAND = "command",ForceLineType = "forceline",OnLineType = "online",OffLineType = "offline",
    HeartType = "pong",PingType = "ping",OneToOneChatType = "sendmsg"
    ,GroupChatType = "sendgroup",GetMsgOk = "getMsgOk",VibrationType = "vibration",
    GetOffMsgType = "getOffMsg",GetOffMsgOkType = "readOffMsgOk",
    UnLoginType = "unlogin";
	
	public static final int Notification_ID_MSG = 100;

	//接收新信息类型
	
	public static final String RedPaperType = "page";//红包
	public static final String OrderNoticeType = "ordernotice";
	public static final String OrderType = "order";
	public static final String SystemNoticeType = "notice";

	//接收消息类型
	public static final String TextType = "text",ImageType = "image",PositionType = "position",MovieType = "movie",VoiceType = "voice",UrlType="url",FileType = "file";

	public static final String CHAT_TIPS = "hint",NewFriendTips = "newfriend";
	
	public static final String ACTION_CHAT_RECEIVER = "action_chat_receiver";// 个人消息广播
	public static final String ACTION_CHAT_MSG = "action_chat_msg";// 所有消息广播
	public static final String NOTIFICATIONRECEIVER = "notificationReceiver";
	public static final String OFFLINEMSG = "offlineMsg"; // 离线消息
	
	public static final String ReceiverRedPage = "redpage"; //红包推送消息

    //有货订推送类型
	public static final String PROMOTION = "promotion";
	public static final String PROMOTION_SELF = "promotionself";
	public static final String PROMOTION_CITY = "promotioncity";

	public static final String OPEN_STORE_CHECK_NOTICE = "store_audit_notice";// 店铺审核通知
	public static final String OPEN_STORE_CHECK_RESULT = "store_audit_result";// 店铺审核结果通知

	public static final String SYSTEM_PROMOTION_MEMBER = "promotion_member";// 会员服务
	public static final String SYSTEM_PROMOTION_DISCOUPON = "promotion_discoupon";// 电子优惠券
	public static final String SYSTEM_PROMOTION_CASHCOUPON = "promotion_cashcoupon";// 现金抵用券
	public static final String SYSTEM_PROMOTION_DISCOUNT = "promotion_discount";// 店内特价
	public static final String SYSTEM_PROMOTION_GIFT = "promotion_gift";// 店内赠品

	public static final String StoreDaily = "storeDaily";//关注店铺  店铺新动态

	public static final String UPDATE = "update";// 升级
	public static final String TAKE_SELF_ORDER_OVERTIME_WARING = "takeBySelfOrderWarning";// 商城到店自提预警
	public static final String WITHDRAW = "withdraw";// 撤回消息
	
	public static final String SEND_CUSTOM = "sendCustom";// 发送客服消息
	public static final String SEND_USER = "sendUser"; //用户给客服主动发送消息
	
	/**
	 * The folder name is the MD5 of the login id, so each account gets its own directory and the
	 * raw id never appears in the path. Returns null when no one is logged in, and every getter
	 * below builds on this result.
	 */
	public static String getUserFolder(){
		if(AppTools.isLogin()){
			String folderName = MD5.getInstance().getMD5String(AppTools.getLoginId());
			return Constants.BASE_PATH+folderName+"/";
		}else{
			return null;
		}
	}
	
	public static String getUserFaceFolder(){
		return getUserFolder() + "face/";
	}
	
	public static String getUserVideoFolder(){
		return getUserFolder() + "video/";
	}
	
	public static String getUserFileFolder(){
		return getUserFolder() + "chatFile/";
	}
	
	public static String getUserImageFolder(){
		return getUserFolder() + "image/";
	}
	
	public static String getUserVoiceFolder(){
		return getUserFolder() + "voice/";
	}
	
	/**
	 * Unlike the plain getters above, this one creates the folder on each call. It also adds an
	 * empty .nomedia file, which the Android media scanner treats as a sign to leave the folder
	 * out of the gallery.
	 */
	public static String getUserCollectionFolder(){
		String folder =  getUserFolder() + "collection/";
		File file = new File(folder);
		if(!file.exists()){
			file.mkdirs();
		}
		File noMedia = new File(folder+".nomedia");
		if (!noMedia.exists()) {
			try {
				// A failure to create the marker is only logged, and the folder path is still
				// returned.
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return folder;
	}
	
	/**
	 * 获取图片缓存文件夹
	 * @return
	 */
	public static String getUserCacheFolder(){
		return getUserFolder() + "cache/";
	}
	
	/**
	 * 根据和朋友聊天的chatId或者群chatId获取相应的文件夹
	 * @param chatId
	 * @param isGroup 是否是群
	 * @return 
	 */
	public static String getFolderNameByChatId(String chatId,boolean isGroup){
		if(!AppTools.isEmptyString(chatId)){
			if(isGroup){
				return "g"+chatId+"/";
			}else{
				return "c"+chatId+"/";
			}
		}else{
			return "";
		}
	}
	
	/**
	 * Each getChat*Folder method follows the same steps: build the type folder plus the chat
	 * subfolder, create it with mkdirs if it is absent, then add a .nomedia marker.
	 */
	public static String getChatVideoFolder(String chatId,boolean isGroup){
		String folder =  getUserVideoFolder() + getFolderNameByChatId(chatId,isGroup);
		File file = new File(folder);
		if(!file.exists()){
			file.mkdirs();
		}
		File noMedia = new File(folder+".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return folder;
	}
	
	
	public static String getChatFileFolder(String chatId,boolean isGroup){
		String folder = getUserFileFolder()+ getFolderNameByChatId(chatId,isGroup);

		File file = new File(folder);
		if(!file.exists()){
			file.mkdirs();
		}
		File noMedia = new File(folder+".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return folder;
	}

	public static String getChatImageFolder(String chatId,boolean isGroup){
		String folder = getUserImageFolder() + getFolderNameByChatId(chatId,isGroup);
		File file = new File(folder);
		if(!file.exists()){
			file.mkdirs();
		}
		File noMedia = new File(folder+".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return folder;
	}
	
	public static String getChatVoiceFolder(String chatId,boolean isGroup){
		String folder = getUserVoiceFolder() + getFolderNameByChatId(chatId,isGroup);
		File file = new File(folder);
		if(!file.exists()){
			file.mkdirs();
		}
		File noMedia = new File(folder+".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return folder;
	}
	
	/**
	 * Creates the account root plus its video, image, face and voice subfolders. It does not
	 * create chatFile, cache or collection, which are made only when their own getters run. The
	 * whole method is guarded by an isEmptyString check on getUserFolder's result.
	 */
	public static void initUserFolder(){
		String userFolder = getUserFolder();
		if(!AppTools.isEmptyString(userFolder)){
			File file = new File(userFolder);
			if(!file.exists()){
				file.mkdirs();
			}
			File videoFolder = new File(userFolder+"video/");
			if(!videoFolder.exists()){
				videoFolder.mkdirs();
			}
			// This calls getUserFolder again instead of reusing userFolder, but the login id has
			// not changed, so the path is the same.
			videoFolder = new File(getUserFolder()+"image/");
			if(!videoFolder.exists()){
				videoFolder.mkdirs();
			}
			videoFolder = new File(userFolder+"face/");
			if(!videoFolder.exists()){
				videoFolder.mkdirs();
			}
			videoFolder = new File(userFolder+"voice/");
			if(!videoFolder.exists()){
				videoFolder.mkdirs();
			}
		}
	}
	

	//发送中
	public static final int SendMsging = 2;
	//发送成功
	public static final int SendMsgSuccess = 1;
	//发送失败-1
	public static final int SendMsgFail = -1;
	/**
	 * 方法说明：获取合适的文件路径
	 */
	public static String getFilePath(SendMsgBeanNew smbn)
	{
		if (smbn == null)
			return null;
		String fielpath = smbn.getFilepath();
		if (!AppTools.isEmptyString(smbn.getOriginalPath()) && smbn.getOriginalPath().contains("file://"))
		{
			fielpath = smbn.getOriginalPath();
		}
		return fielpath;

	}

	/**
	 * Returns -1 for empty or unparsable input. For example, "12a" gives -1 and "34" gives 34. A
	 * literal "-1" also gives -1, so callers cannot tell it apart from a failure.
	 */
	public static int parseId(String idStr) {
		if (AppTools.isEmptyString(idStr)) {
			return -1;
		}
		int redId = -1;
		try {
			redId = Integer.parseInt(idStr);
		} catch (Exception e) {

		}
		return redId;
	}

	/**
	 * When the member is the logged-in user, the friend remark (fname) is skipped. Otherwise it
	 * comes first. A username equal to the placeholder "未填写" is passed over. If every field is
	 * empty, the result is "".
	 */
	public static String getDisplayName(ChatGroupUserBean chatUserBean) {
		String showNameStr = "";
		if (chatUserBean != null) {
			// 因为聊天消息只有我有备注，所以从服务器的群聊成员里获取到的是我的信息时，需要特殊处理一下，获取更高级别的，依次为nickname、name、usernam、phonee
			if (!TextUtils.isEmpty(chatUserBean.getUserid()) && chatUserBean.getUserid().equals(AppTools.getLoginId())) {
				// 自己
				if (!AppTools.isEmptyString(chatUserBean.getNickname())) {
					showNameStr = chatUserBean.getNickname();
				} else if (!AppTools.isEmptyString(chatUserBean.getName())) {
					showNameStr = chatUserBean.getName();
				} else if (!AppTools.isEmptyString(chatUserBean.getUsername()) && !"未填写".equals(chatUserBean.getUsername())) {
					showNameStr = MessageUtils.getPrivacyUserName(chatUserBean.getUsername());
				} else if (!AppTools.isEmptyString(chatUserBean.getPhone())) {
					showNameStr = MessageUtils.getPrivacyPhone(chatUserBean.getPhone());
				}
			} else {
				// 其他用户

				if (!AppTools.isEmptyString(chatUserBean.getFname())) {
					showNameStr = chatUserBean.getFname();
				} else if (!AppTools.isEmptyString(chatUserBean.getNickname())) {
					showNameStr = chatUserBean.getNickname();
				} else if (!AppTools.isEmptyString(chatUserBean.getName())) {
					showNameStr = chatUserBean.getName();
				} else if (!AppTools.isEmptyString(chatUserBean.getUsername()) && !"未填写".equals(chatUserBean.getUsername())) {
					showNameStr = MessageUtils.getPrivacyUserName(chatUserBean.getUsername());
				} else if (!AppTools.isEmptyString(chatUserBean.getPhone())) {
					showNameStr = MessageUtils.getPrivacyPhone(chatUserBean.getPhone());
				}
			}

		}
		return showNameStr;
	}

	/**
	 * Uses the same order as the self branch of getDisplayName, nickname, name, username then
	 * phone, whoever the member is.
	 */
	public static String getDisplayNameNoFname(ChatGroupUserBean chatUserBean) {
		String showNameStr = "";
		if (chatUserBean != null) {
			// 依次为nickname、name、username、phone
			if (!AppTools.isEmptyString(chatUserBean.getNickname())) {
				showNameStr = chatUserBean.getNickname();
			} else if (!AppTools.isEmptyString(chatUserBean.getName())) {
				showNameStr = chatUserBean.getName();
			} else if (!AppTools.isEmptyString(chatUserBean.getUsername()) && !"未填写".equals(chatUserBean.getUsername())) {
				showNameStr = MessageUtils.getPrivacyUserName(chatUserBean.getUsername());
			} else if (!AppTools.isEmptyString(chatUserBean.getPhone())) {
				showNameStr = MessageUtils.getPrivacyPhone(chatUserBean.getPhone());
			}
		}
		return showNameStr;
	}

	/**
	 * The order for friends is fname, storeName, name, masked username, then masked phone. There
	 * is no nickname step.
	 */
	public static String getDisplayName(ChatFriendBean chatUserBean) {
		String showNameStr = "";
		if (chatUserBean != null) {
			if (!AppTools.isEmptyString(chatUserBean.getFname())) {
				showNameStr = chatUserBean.getFname();
			}else if (!AppTools.isEmptyString(chatUserBean.getStoreName())) {
				showNameStr = chatUserBean.getStoreName();
			} else if (!AppTools.isEmptyString(chatUserBean.getName())) {
				showNameStr = chatUserBean.getName();
			} else if (!AppTools.isEmptyString(chatUserBean.getUsername()) && !"未填写".equals(chatUserBean.getUsername())) {
				showNameStr = MessageUtils.getPrivacyUserName(chatUserBean.getUsername());
			} else if (!AppTools.isEmptyString(chatUserBean.getPhone())) {
				showNameStr = MessageUtils.getPrivacyPhone(chatUserBean.getPhone());
			}
		}
		return showNameStr;
	}

	/**
	 * Drops both fname and storeName, so a friend with only a store name gets "".
	 */
	public static String getDisplayNameNoFname(ChatFriendBean chatUserBean) {
		String showNameStr = "";
		if (chatUserBean != null) {

			if (!AppTools.isEmptyString(chatUserBean.getName())) {
				showNameStr = chatUserBean.getName();
			} else if (!AppTools.isEmptyString(chatUserBean.getUsername()) && !"未填写".equals(chatUserBean.getUsername())) {
				showNameStr = MessageUtils.getPrivacyUserName(chatUserBean.getUsername());
			} else if (!AppTools.isEmptyString(chatUserBean.getPhone())) {
				showNameStr = MessageUtils.getPrivacyPhone(chatUserBean.getPhone());
			}
		}
		return showNameStr;
	}
	
	/*
     * 获取视频截图的保存路径
     * */
	public static String getVideoSaveName(String url){
		// The name is the current time in the pattern yyMMdd_HHmmss plus whatever
		// FileUtils.getFileType returns for the url, or ".mp4" when that is empty. Two calls
		// within the same second give the same name.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss");
		String type = FileUtils.getFileType(url);
		String fileName = null;
		if(!AppTools.isEmptyString(type)) {
			fileName = sdf.format(date)+type;
		} else {
			fileName = sdf.format(date)+".mp4";
		}
		// Makes sure Constants.Video_PATH exists before its path is handed out.
		File folder = new File(Constants.Video_PATH);
        if(!folder.exists()){
            folder.mkdirs();
        }
		return Constants.Video_PATH +fileName;
	}

	/*
     * 头像缩略图
     * */
	public static String getHeadPhotoThumb(final String url) {
		// Only URLs that match one of the three host or bucket checks get the "@100h_100w" suffix.
		// Any other URL, an empty one included, comes back unchanged.
		String showthum = url;

		if (!AppTools.isEmptyString(url)) {

			if (url.startsWith("http://goodsimg.shop.example")) {
				// The goods-image host is swapped for the thumb host before the suffix is added. A
				// URL already on the thumb host gets only the suffix.
				showthum = url.replace("http://goodsimg.shop.example", "http://thumb.shop.example");
				showthum += "@100h_100w";
			} else if (url.startsWith("http://thumb.shop.example")) {
				showthum += "@100h_100w";
			} else if (url.contains(UrlContainer.getAliYunGoodsBucketName()) || url.contains(UrlContainer.getAliYunIMBucketname())) {
				showthum += "@100h_100w";
			}

		}

		return showthum;
	}

	/*
     * 头像中等缩略图
     * */
	public static String getHeadPhotoMiddleThumb(final String url) {
		// Same as getHeadPhotoThumb, but the suffix is "@400h_400w".
		String showthum = url;

		if (!AppTools.isEmptyString(url)) {

			if (url.startsWith("http://goodsimg.shop.example")) {
				showthum = url.replace("http://goodsimg.shop.example", "http://thumb.shop.example");
				showthum += "@400h_400w";
			} else if (url.startsWith("http://thumb.shop.example")) {
				showthum += "@400h_400w";
			} else if (url.contains(UrlContainer.getAliYunGoodsBucketName()) || url.contains(UrlContainer.getAliYunIMBucketname())) {
				showthum += "@400h_400w";
			}

		}

		return showthum;
	}
	
	/**
	 * 搜索公共方法（高亮显示）
	 * @param fullStr 显示文字
	 * @param searchName 搜索内容
	 * @return
	 */
	 public static CharSequence getSearchHighLightText(String fullStr,String searchName){
    	// String.replace swaps every occurrence and is case-sensitive, so "ab" in "abcab" wraps
    	// both matches in the green font tag. The result is then parsed as HTML, and an empty
    	// string gives an empty Spanned.
    	if(!AppTools.isEmptyString(searchName)){
    		fullStr = fullStr.replace(searchName, "<font color=#118a1c>"+searchName+"</font>");
    	}
    	return Html.fromHtml(TextUtils.isEmpty(fullStr)?"":fullStr);
    }

	/**
	 * Prefixes the login id so cached entries are kept per account. For example, login "42" and
	 * key "friends" give "42_friends".
	 */
	public static String getACacheKey(String cacheKey) {
		return AppTools.getLoginId() + "_" + cacheKey;
	}

	public static boolean isLiveChattingActivity()
	{
		// Reads a static flag on ChattingActivity rather than checking the activity stack.
		return ChattingActivity.chattingIsLive;
	}
	
	//获取消息所属会话的chatId：群聊为群id，单聊为对方id，客服消息附加mixId
    public static String getChatId(SendMsgBeanNew msgBean){
    	String id = "";
    	if(msgBean != null){
    		// A group message is keyed by its group id alone. Otherwise MessageUtils.isSendMsg
    		// decides whether the other party is the receiver or the sender.
    		if (GroupChatType.equals(msgBean.getOperation())) {
    			id = String.valueOf(msgBean.getGroupid());
			}else{
				if(MessageUtils.isSendMsg(msgBean)){
					id = String.valueOf(msgBean.getRecevierid());
					// Customer-service messages add "_" and the mixId. For example, a SEND_USER
					// message received from sender 7 with mixId 3 gives "7_3", while an ordinary
					// message from 7 gives "7".
					if(SEND_CUSTOM.equals(msgBean.getOperation())){
						id = msgBean.getRecevierid()+"_"+msgBean.getMixId();
					}
				}else {
					id = String.valueOf(msgBean.getSenderid());
					if(SEND_USER.equals(msgBean.getOperation())){
						id = msgBean.getSenderid()+"_"+msgBean.getMixId();
					}
				}
			}
    	}
		 return id;
	}
}
