/*
 * Processes a batch of offline chat messages pushed by the server, then asks for the next batch.
 * doOffLineAnalysis hands the JSON to ChatThreadPool, and offLineAnalysis then runs offLineMsg2.
 * offLineMsg2 filters, de-duplicates and stores the messages, and gathers their sequence numbers
 * into threadBuffer. offLineAnalysis acknowledges those numbers with readOffMsgOk and then
 * requests more user messages, or, through getGroupMsgOffLine, the next group's messages. Pending
 * per-group counts live in ChatCacheUtil's groupOffMsgMap, which the analysis and the message loop
 * both read and trim.
 */
package com.normelin.royal.chat.utils;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.normelin.models.managers.chats.ChatThreadPool;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

//处理离线消息逻辑

public class OffLineMsgOperationUtil {
    /**
     * Used only as the Logger tag for order notice messages.
     */
    private final String TAG = OffLineMsgOperationUtil.class.getCanonicalName();
    /**
     * Volatile so that a thread passing the unlocked check in getIntance sees a fully constructed
     * instance.
     */
    private static volatile OffLineMsgOperationUtil offLineMsgOperationUtil;

    private OffLineMsgOperationUtil() {
    }

    /**
     * Lazily creates one instance; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static OffLineMsgOperationUtil getIntance() {
        if (null == offLineMsgOperationUtil) {
            synchronized (OffLineMsgOperationUtil.class) {
                if (null == offLineMsgOperationUtil) {
                    offLineMsgOperationUtil = new OffLineMsgOperationUtil();
                }
            }
        }
        return offLineMsgOperationUtil;
    }

    /**
     * One Gson shared by every item of every batch passed to ChatToolsNew.SMsgJsonBToBean.
     */
    private Gson gson = new Gson();

    /**********************
     * 和逻辑放在子线程中处理
     **********************/
    public void doOffLineAnalysis(final JSONObject json) {
        // Runs the work on the chat thread pool, so the caller doesn't wait on the database writes
        // or the 100 ms sleeps.
        ChatThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                offLineAnalysis(json);
            }
        });
    }

    /************************
     * 逻辑处理
     ***********************/
    private StringBuffer threadBuffer = new StringBuffer();

    /**
     * Expects dataList and count, which throw if absent so the whole batch falls into the catch;
     * msgType and groupid are optional. threadBuffer is an instance field filled by offLineMsg2
     * and emptied here after the acknowledgement, so every task submitted to the pool writes into
     * the same buffer.
     */
    private void offLineAnalysis(JSONObject object) {
        try {
            JSONArray datalist = object.getJSONArray("dataList");
            String msgType = object.optString("msgType");
            int count = object.getInt("count");
            // groupid stays an empty string rather than null when the key is missing or JSON null.
            String groupid = "";
            if (!object.isNull("groupid")) {
                groupid = object.getString("groupid");
            }
            offLineMsg2(datalist, threadBuffer);
            // A length above 1 means at least one "seq," pair was appended; the trailing comma is
            // cut, so "12,13," is acknowledged as "12,13".
            if (null != threadBuffer && threadBuffer.length() > 1) {
                threadBuffer.deleteCharAt(threadBuffer.length() - 1);
                ChatToolsNew.readOffMsgOk(threadBuffer.toString(), msgType, groupid, "readOffMsgOk");
                threadBuffer.delete(0, threadBuffer.length());
            } else {
                // With nothing to acknowledge, the group's pending count is dropped and groupid is
                // nulled, so getGroupMsgOffLine below starts from the first group still pending;
                // groupid can't be null here because it starts as an empty string.
                if (null != groupid) {
                    ChatCacheUtil.getInstance().groupOffMsgMap.remove(groupid);
                    groupid = null;
                }
            }

            if ("user".equals(msgType)) {// 用户离线消息
                if (count > 0) {
                    // At most 100 user messages are requested at once: a count of 250 asks for
                    // 100, a count of 40 asks for 40.
                    int pullcount = count > 100 ? 100 : count;
                    if (pullcount > 0) {
                        Thread.sleep(SLEEP_TIME);
                        ChatToolsNew.sendOffMsg(pullcount, "user", null, null);
                    }
                } else {
                    // Once no user messages remain, pending group messages are pulled next.
                    getGroupMsgOffLine(groupid, groupid, count, 0);
                }
            } else if ("group".equals(msgType)) {// service 下发群消息
                getGroupMsgOffLine(groupid, groupid, count, 0);
            }

        } catch (Exception e) {
            // A failure is only printed, and the remaining steps of this batch, the
            // acknowledgement or the follow-up request, are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Pause in milliseconds around each follow-up pull request.
     */
    private final int SLEEP_TIME = 100;

    /**************************
     * 获取群组离线消息的方法
     * **************************/
    private void getGroupMsgOffLine(String groupid, String targetId, int groupcount, int groupnum) {

        // Records or clears groupid's pending count, then picks which group to pull next from the
        // keys of groupOffMsgMap, in that map's own iteration order.
        if (null != groupid) {
            if (groupcount > 0) {
                ChatCacheUtil.getInstance().groupOffMsgMap.put(groupid, groupcount);
            } else {
                ChatCacheUtil.getInstance().groupOffMsgMap.remove(groupid);
                groupid = null;
            }
        }

        List<String> groupIds = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : ChatCacheUtil.getInstance().groupOffMsgMap.entrySet()) {
            groupIds.add(entry.getKey());
        }

        int pullcount = 0;

        if (null == groupid) {
            if (groupIds.size() > 0) {
                // With no current group, the first pending key becomes both the current group and
                // the target.
                targetId = groupid = groupIds.get(0);
            }
        }

        int groupListSize = groupIds.size();
        boolean isIndexChange = false;
        // Targets the key after groupid, or the key before it when groupid is the last of several:
        // with keys [A,B,C], groupid B gives C and groupid C gives B, while a lone key [A] keeps
        // targetId A. If groupid isn't among the keys, targetId keeps the value it came in with.
        for (int i = 0; i < groupListSize; i++) {
            if (isIndexChange) {
                targetId = groupIds.get(i);
                break;
            }
            if (null != groupid && groupid.equals(groupIds.get(i))) {
                if (i > 0 && i == groupListSize - 1) {
                    targetId = groupIds.get(i - 1);
                }
                isIndexChange = true;
            }
        }

        // targetId is null only when it came in null and no group is pending.
        if (targetId == null) {
            return;
        }

        // pullcount is the target's pending count capped at 100, so 130 gives 100 and 7 gives 7; a
        // target absent from the map leaves it at 0 and nothing is sent.
        if (null != ChatCacheUtil.getInstance().groupOffMsgMap.get(targetId)) {

            if (ChatCacheUtil.getInstance().groupOffMsgMap.get(targetId) > 100) {
                pullcount = 100;
            } else {
                pullcount = ChatCacheUtil.getInstance().groupOffMsgMap.get(targetId);
            }
        }

        if (pullcount > 0) {
            // Unlike the user branch, the pause comes after the request here.
            ChatToolsNew.sendOffMsg(pullcount, "group", targetId, null);
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*************************
     * 获取socket连接所需的msqSeqId
     ************************/

    private void offLineMsg2(JSONArray jsonArray, StringBuffer seqids) {
        // Keeps only the logged-in user's messages, skips repeated chat msgIds, marks each kept
        // message read and appends its msgSeq plus a comma to seqids. Chat messages are collected
        // for one batch insert; order and system notices are inserted one by one.
        String loginId = AppTools.getLoginId();
        if (null != jsonArray && jsonArray.length() > 0) {
            String targetId = "";
            boolean isGroupMsg = false;
            List<SendMsgBeanNew> chatBeans = new ArrayList<SendMsgBeanNew>();
            Set<String> msgIdSet = new HashSet<String>();
            SendMsgBeanNew orderMsg = null;

            //用于判断是否已经插入了订单消息
            boolean isRepeatOrderMsg = false;
            boolean isOrderInserted = false;
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    SendMsgBeanNew chatBean = ChatToolsNew.SMsgJsonBToBean(gson, jsonArray.getString(i));
                    // Items that fail to parse are skipped and add no sequence number.
                    if (null == chatBean) continue;
                    if (chatBean.getRecevierid() != null) {// 判断接收者ID是否是自己，如果不是自己的消息就不处理了
                        String receiverId = chatBean.getRecevierid().toString();
                        // A message for another receiver is skipped; for a group message, that
                        // group's pending count is also dropped, so getGroupMsgOffLine no longer
                        // selects it.
                        if (!AppTools.getLoginId().equals(receiverId)) {
                            if ("sendgroup".equals(chatBean.getOperation())) {
                                // 移除该群缓存的离线消息数量
                                ChatCacheUtil.getInstance().groupOffMsgMap.remove(chatBean.getGroupid());
                            }
                            continue;
                        }
                    }
                    //如果消息已处理过,不处理该消息
                    if (chatBean.getOperation() != null) {
                        if ("sendmsg".equals(chatBean.getOperation()) || "sendgroup".equals(chatBean.getOperation())
                                || "sendUser".equals(chatBean.getOperation())
                                || "sendCustom".equals(chatBean.getOperation())) {
                            // Only the four chat operations are de-duplicated, and only by a
                            // non-empty msgId already seen in this same batch.
                            if (!AppTools.isEmptyString(chatBean.getMsgId())
                                    && msgIdSet.contains(chatBean.getMsgId())) {
                                continue;
                            }
                        }
                    }
                    // Every kept message's msgId goes into the set, notices and empty ids
                    // included, but only chat operations consult it.
                    msgIdSet.add(chatBean.getMsgId());
                    chatBean.setReadState(1);// 离线消息标记为已读
                    // Sequence numbers are appended before the operation branch, so order and
                    // system notices are acknowledged too.
                    if (!AppTools.isEmptyString(chatBean.getMsgSeq()) && null != seqids) {
                        seqids.append(chatBean.getMsgSeq()).append(",");
                    }
                    // 处理图片视频消息本地沙盒路径
                    ReceiverMagUtil.getIntance().handleWithFilePath(chatBean);

                    if (null != chatBean && null != chatBean.getOperation()) {
                        String userTargetId;
                        String groupTargetId;

                        // targetId and isGroupMsg end up holding the values of the last chat
                        // message, and the batch insert after the loop uses them for the whole
                        // list.
                        if ("sendmsg".equals(chatBean.getOperation()) || "sendUser".equals(chatBean.getOperation()) || "sendCustom".equals(chatBean.getOperation())) {// 个人消息
                            isGroupMsg = false;
                            if (null == chatBean.getSenderid()) {
                                targetId = "";
                            } else {
                                targetId = chatBean.getSenderid();
                            }
                            chatBeans.add(chatBean);
                            userTargetId = targetId;
                            groupTargetId = "";
                        } else if ("sendgroup".equals(chatBean.getOperation())) {
                            isGroupMsg = true;
                            if (null != chatBean.getGroupid()) {
                                targetId = chatBean.getGroupid();
                            } else {
                                targetId = "";
                            }
                            chatBeans.add(chatBean);
                            userTargetId = "";
                            groupTargetId = targetId;
                        } else if ("ordernotice".equals(chatBean.getOperation())) {
                            // The first notice that insertOrderNotice accepts is kept for the
                            // voice alert; any notice it rejects sets isRepeatOrderMsg for the
                            // whole batch.
                            isOrderInserted = ChatDBUtils.getInstance().insertOrderNotice(chatBean);
                            if (null == orderMsg && isOrderInserted) {
                                orderMsg = chatBean;
                            } else {
                                if (!isOrderInserted) {
                                    Logger.t(TAG).d("---服务端数据不稳定离线消息多次重推--离线消息已经重推过");
                                    isRepeatOrderMsg = true;
                                }
                            }
                            continue;
                        } else if ("notice".equals(chatBean.getOperation())) {//系统消息
                            // payState notices are not stored but have still been acknowledged.
                            if (!"payState".equals(chatBean.getMsgtype())) {
                                ChatDBUtils.getInstance().insertSystemNotice(chatBean);
                            }
                            continue;
                        } else {// 其他消息
                            userTargetId = "";
                            groupTargetId = "";
                        }

                        // compareTime decides per message whether the chat screen or the chat list
                        // is updated; messages it rejects are already in chatBeans and are still
                        // stored after the loop.
                        if (ChatCacheUtil.getInstance().compareTime(loginId, userTargetId, groupTargetId,
                                chatBean.getSendtime(), chatBean.getOperation())) {
                            // While a chat screen is open, chat messages are broadcast with
                            // isOffLineMsg set, and the chat list is not touched here.
                            if (ChatUtil.isLiveChattingActivity()) {
                                if (chatBean.getOperation().equals("sendmsg") || chatBean.getOperation().equals("sendgroup")
                                        || "sendCustom".equals(chatBean.getOperation()) ||
                                        "sendUser".equals(chatBean.getOperation())) {
                                    Intent intent = new Intent();
                                    intent.setAction("action_chat_receiver");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("chatBean", chatBean);
                                    bundle.putBoolean("isOffLineMsg", true);
                                    intent.putExtras(bundle);
                                    RoyalApplication.getInstance().sendBroadcast(intent);
                                }
                            } else {
                                // Group messages update the chat list once after the loop, so only
                                // personal ones are handled per message.
                                if (!isGroupMsg) {
                                    String operation = chatBean.getOperation();
                                    String chatId = targetId + "";
                                    //如果是之前的支持用户的旧消息，转换成新的操作符
                                    if ("sendCustom".equals(chatBean.getOperation()) || "sendUser".equals(chatBean.getOperation())) {
                                        if ("sendCustom".equals(chatBean.getOperation())) {
                                            operation = "sendUser";
                                        } else if ("sendUser".equals(chatBean.getOperation())) {
                                            operation = "sendCustom";
                                            if (chatBean.getMixId() != null) {
                                                chatId = chatBean.getSenderid() + "_" + chatBean.getMixId();
                                            }
                                        }
                                    }
                                    boolean haveChatItem = ChatDBUtils.getInstance().wheatherHaveChatItem(chatId, operation);
                                    String[] noti = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(chatBean);
                                    // A missing conversation is created with this message's
                                    // preview text noti[1] and one unread; an existing one is
                                    // updated with the preview and a count of 1.
                                    if (!haveChatItem) {
                                        ChatListBean listBean = new ChatListBean();
                                        listBean.setChatid(chatId);
                                        listBean.setLasttime(AppTools.nowDateFrom());
                                        listBean.setContent(noti[1]);
                                        listBean.setReadnum(1);// 新会话以这条消息计 1 条未读
                                        listBean.setOperation(operation);
                                        if (chatBean.getMixId() != null) {
                                            listBean.setMixId(chatBean.getMixId());
                                        }
                                        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(listBean, haveChatItem);
                                    } else {
                                        ChatDBUtils.getInstance().updateChatListContent(chatId, chatBean, noti[1], 1, true);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //离线语音提醒
            if (isOrderInserted && !isRepeatOrderMsg && null != orderMsg) {
                try {
                    Logger.t(TAG).d("离线响铃--进入handler===");
                    EventBus.getDefault().post(orderMsg, "bus_play_offLine_voice");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The group branch keys the chat list entry on the last targetId, takes the preview
            // from the first message and counts every collected message as unread, so 5 messages
            // give readnum 5.
            if (chatBeans.size() > 0) {
                SendMsgBeanNew bean = chatBeans.get(0);
                if (isGroupMsg) {
                    int allNum = chatBeans.size();
                    boolean isTrue = ChatDBUtils.getInstance().insertGroupMsgList(chatBeans);
                    if (allNum > 0) {
                        boolean haveChatItem = ChatDBUtils.getInstance().wheatherHaveChatItem(targetId + "", "sendgroup");
                        String[] noti = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(bean);
                        if (!haveChatItem) {
                            ChatListBean listBean = new ChatListBean();
                            listBean.setChatid(targetId + "");
                            listBean.setLasttime(AppTools.nowDateFrom());
                            listBean.setContent(noti[1]);
                            listBean.setReadnum(allNum);
                            listBean.setOperation("sendgroup");
                            ChatDBUtils.getInstance().insertAndUpdateFriendMessage(listBean, haveChatItem);
                        } else {
                            // An existing group entry is updated only if the batch insert reported
                            // success.
                            if (isTrue) {
                                ChatDBUtils.getInstance().updateChatListContent(targetId + "", bean, noti[1], allNum, true);
                            }
                        }
                    }
                    chatBeans.clear();
                } else {
                    // Personal messages only need storing here, since their chat list entries were
                    // handled inside the loop.
                    ChatDBUtils.getInstance().insertMsgList(chatBeans);
                    chatBeans.clear();
                }
            }
        }
    }
}
