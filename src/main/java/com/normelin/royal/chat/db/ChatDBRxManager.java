package com.normelin.royal.chat.db;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.bean.SystemNoticeBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every call returns an Observable, and write operations emit a String. In chatOnceDefaultMsgList,
 * chatType tells whether chatPk is a user id or a group id. Both read-state updates take a plain
 * String even though their parameters are named after beans. The unread and new-friend counts emit
 * Integer values.
 */
public interface ChatDBRxManager {
	/**
	 * 一次请求默认消息列表
	 *
	 * @param sendMsgBeanNew 登陆账号信息
	 * @param chatPk         聊天对方userid或者groupid
	 * @param chatType       聊天对方类型（用户或者群组）
	 * @return
	 */
	Observable<List<SendMsgBeanNew>> chatOnceDefaultMsgList(
			SendMsgBeanNew sendMsgBeanNew, String chatPk,
			String chatType);

	/**
	 * 系统消息 按uid获取单个会话的消息列表
	 *
	 * @param sender_id
	 * @return
	 */
	Observable<List<SystemNoticeBean>> getSysNoticeListBySenderId(String sender_id);

	/**
	 * 系统消息 获取会话列表
	 *
	 * @return
	 */
	Observable<List<SystemNoticeBean>> getSysNoticeGroupList();

	/**
	 * 系统消息 按uid删除单个会话信息
	 *
	 * @param sender_id
	 * @return
	 */
	Observable<String> deleteSystemNoticeBySenderId(String sender_id);

	/**
	 * 系统消息 按msgseq删除单条信息
	 *
	 * @param msgSeq
	 * @return
	 */
	Observable<String> deleteSystemNoticeByMsgSeq(String msgSeq);


	/**
	 * 系统消息 更新已读状态
	 *
	 * @param sysBean
	 * @return
	 */
	Observable<String> updateSystemNoticeReadState(String sysBean);

	/**
	 * 订单 按uid获取单个会话的消息列表
	 *
	 * @param sender_id
	 * @return
	 */
	Observable<List<OrderNoticeBean>> getOrderNoticeListBySenderId(String sender_id);

	/**
	 * 订单 获取会话列表
	 *
	 * @return
	 */
	Observable<List<OrderNoticeBean>> getOrderNoticeGroupList();

	/**
	 * 订单 按uid删除单个会话信息
	 *
	 * @param sender_id
	 * @return
	 */
	Observable<String> deleteOrderNoticeBySenderId(String sender_id);

	/**
	 * 订单 按msgseq删除单条信息
	 *
	 * @param msgSeq
	 * @return
	 */
	Observable<String> deleteOrderNoticeByMsgSeq(String msgSeq);

	/**
	 * 订单 更新已读状态
	 *
	 * @param orderBean
	 * @return
	 */
	Observable<String> updateOrderNoticeReadState(String orderBean);

	/**
	 * 获取系统消息未读消息条数
	 *
	 * @return
	 */
	Observable<Integer> sumSystemMessageNoRead();

	/**
	 * 获取订单消息未读消息条数
	 *
	 * @return
	 */
	Observable<Integer> sumOrderNoticNoRead();

	/**
	 * 获取好友未读消息条数
	 *
	 * @return
	 */
	Observable<Integer> sumFriendMessageNoRead();

	/**
	 * 获取新朋友数量
	 *
	 * @return
	 */
	Observable<Integer> sumAddNewFriend();

	/**
	 * 获取群组成员列表
	 *
	 * @param group_id
	 * @return
	 */
	Observable<List<ChatGroupUserBean>> getGroupUserList(String group_id);

	/**
	 * 插入或者更新好友信息
	 *
	 * @param chatFriendBean
	 * @return
	 */
	Observable<String> insertAndUpdateFriends(ChatFriendBean chatFriendBean);

	/**
	 * 插入或者更新群信息
	 *
	 * @param chatGroupBean
	 * @return
	 */
	Observable<String> insertAndUpdateGroupSetting(ChatGroupBean chatGroupBean);

	/**
	 * 插入或者更新群成员信息
	 *
	 * @param chatGroupUserBean
	 * @return
	 */
	Observable<String> insertAndUpdateGroupUser(ChatGroupUserBean chatGroupUserBean);

	/**
	 * 批量插入群成员列表
	 *
	 * @param chatGroupUserBeans
	 * @return
	 */
	Observable<String> insertGroupUserList(List<ChatGroupUserBean> chatGroupUserBeans);

}
