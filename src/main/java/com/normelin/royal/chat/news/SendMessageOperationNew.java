/*
 * Builds, stores and serialises outgoing chat messages, and routes incoming JSON messages by their
 * "operation" field into the local database, event-bus posts, tip sounds and a system
 * notification. Outgoing beans either go into the single-chat or group table, with "sendgroup"
 * choosing the group side, or are turned into Gson JSON by the sendMsg*Json methods, which share
 * sendMsgJsonCommon. The relay paths clone an existing bean under the logged-in sender, store it
 * and upsert its chat-list row through saveChatListMessage. Incoming chat messages pass through
 * checkMsgTypeAndInsert into insertChat, which does its database work on a single background
 * scheduler and posts "update_chat_list" on the main thread. notification and msgTipsSound read
 * the same ChatSettings flags, and notificationTime throttles only the posted notification.
 */
package com.normelin.royal.chat.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.ChatScanCodeStateBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.forward.ForwardMapUtil;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.updatecache.ChattingUpdateBean;
import com.normelin.royal.chat.updatecache.ChattingUpdateCacheUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.NotifyIntentUtil;
import com.normelin.royal.chat.utils.OrderNoticeTipsUtil;
import com.normelin.royal.chat.utils.ReceiverMagUtil;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.utils.SystemNoticeUtil;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.CommandTypeMsgOperation;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SendMessageOperationNew {
    /**
     * One Gson instance serves every serialisation and parse in this class.
     */
    Gson gson = new Gson();
    private Context context;
    private NotificationManager mNotificationManager;
    private Handler mHandler = new Handler();
    /**
     * Epoch millis of the last posted notification; starting at 0 lets the first call pass the
     * 4-second throttle in notification.
     */
    long notificationTime = 0;

    /**
     * The context is kept for the notification service, resources, pending intents and the order
     * tip voice.
     */
    public SendMessageOperationNew(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Passes a null ChatUrlBean, so only the plain arguments and the optional location apply.
     */
    public SendMsgBeanNew sendMessageInLoadBody(String content, String msgtype, String filepath, String originalPath, String msgId, String receiveId, String operation, Integer mixId, String... location) {
        return sendMessageInLoadBody(content, msgtype, filepath, originalPath, msgId, receiveId, operation, mixId, null, location);
    }

    /**
     * The receiver field is chosen by the operation string: "sendgroup" fills groupid, and any
     * other value fills recevierid. Any exception is printed, and the finally block still returns
     * the bean built so far. For example, a null msgtype throws at the movie/image check, so a
     * half-filled bean comes back without being inserted.
     */
    public SendMsgBeanNew sendMessageInLoadBody(String content, String msgtype, String filepath, String originalPath, String msgId, String receiveId, String operation, Integer mixId, ChatUrlBean chatUrlBean, String... location) {
        SendMsgBeanNew smbn = null;
        try {
            smbn = new SendMsgBeanNew();
            smbn.setContent(content);
            smbn.setMsgtype(msgtype);
            smbn.setSendtime(AppTools.nowDateFrom());
            smbn.setFilepath(filepath);
            smbn.setOriginalPath(originalPath);
            // New outgoing messages start in state 2, the same value the relay paths give their
            // copies.
            smbn.setState(2);
            smbn.setMsgId(msgId);
            if (mixId != null)
                smbn.setMixId(mixId);
            smbn.setSenderid(AppTools.getLoginId());
            if ("sendgroup".equals(operation)) {
                smbn.setGroupid(receiveId);
            } else {
                smbn.setRecevierid(receiveId);
            }
            smbn.setOperation(operation);
            // Only non-empty ChatUrlBean fields override. The logo replaces the filepath argument,
            // and the bean's content replaces the content argument.
            if (chatUrlBean != null) {
                if (!AppTools.isEmptyString(chatUrlBean.getUrl())) {
                    smbn.setUrl(chatUrlBean.getUrl());
                }

                if (!AppTools.isEmptyString(chatUrlBean.getLogo())) {
                    smbn.setFilepath(chatUrlBean.getLogo());
                }
                if (!AppTools.isEmptyString(chatUrlBean.getMoney())) {
                    smbn.setCountmoney(chatUrlBean.getMoney());
                }

                if (!AppTools.isEmptyString(chatUrlBean.getTitle())) {
                    smbn.setTitle(chatUrlBean.getTitle());
                }
                if (!AppTools.isEmptyString(chatUrlBean.getContent())) {
                    smbn.setContent(chatUrlBean.getContent());
                }
            }
            // Location counts only as exactly two values, latitude then longitude; any other count
            // is ignored.
            if (location != null && location.length == 2) {
                smbn.setLatitude(location[0]);
                smbn.setLongitude(location[1]);
            }
            if (smbn.getMsgtype().equals("movie") || smbn.getMsgtype().equals("image")) {
                smbn.setTextorfile(1);
            }
            // The clone, not the returned bean, is handed to the asynchronous insert.
            SendMsgBeanNew mmb = smbn.clone();
            if ("sendgroup".equals(mmb.getOperation())) {
                ChatDBUtils.getInstance().insterMsgGroupAsyn(mmb);
            } else {
                ChatDBUtils.getInstance().insterMsgAsyn(mmb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return smbn;
        }
    }

    /**
     * Unlike sendMessageInLoadBody, the operation comes from isGroup rather than a parameter, the
     * state is 1, and the insert is synchronous. An empty sendTime falls back to the current time.
     */
    public SendMsgBeanNew sendMessageRedPageInLoadBody(String content, String msgtype, String msgId, String receiveId, String pagetype, boolean isGroup, String sendTime) {
        SendMsgBeanNew smbn = new SendMsgBeanNew();
        smbn.setContent(content);
        smbn.setSenderid(AppTools.getLoginId());
        smbn.setMsgtype(msgtype);
        smbn.setSendtime(AppTools.isEmptyString(sendTime) ? AppTools.nowDateFrom() : sendTime);
        smbn.setState(1);
        smbn.setMsgId(msgId);
        smbn.setPagetype(pagetype);
        if (isGroup) {
            smbn.setOperation("sendgroup");
            smbn.setGroupid(receiveId);
            ChatDBUtils.getInstance().insterMsgGroup(smbn);
        } else {
            smbn.setOperation("sendmsg");
            smbn.setRecevierid(receiveId);
            ChatDBUtils.getInstance().insterMsg(smbn);
        }
        return smbn;
    }


    /**
     * Builds JSON only, with nothing stored; the at list is set only when non-empty.
     */
    public String sendMsgTextJson(String content, String at, String receiveId, String operation, String msg_id, Integer mixId, boolean isgroup) {
        SendMsgBeanNew smbn = new SendMsgBeanNew();
        smbn.setMsgtype("text");
        smbn.setContent(content);
        if (!AppTools.isEmptyString(at)) {
            smbn.setAt(at);
        }
        sendMsgJsonCommon(smbn, receiveId, operation, msg_id, mixId, isgroup);
        return gson.toJson(smbn, SendMsgBeanNew.class);
    }

    /**
     * A vibration message with fixed content; only the JSON is returned, and nothing is inserted.
     */
    public String sendMsgVibrationJson(String receiveId, String operation, String msg_id, Integer mixId, boolean isgroup) {
        SendMsgBeanNew smbn = new SendMsgBeanNew();
        smbn.setMsgtype("vibration");
        smbn.setContent("抖一抖...");
        sendMsgJsonCommon(smbn, receiveId, operation, msg_id, mixId, isgroup);
        return gson.toJson(smbn, SendMsgBeanNew.class);
    }

    /**
     * Applies the same non-empty override rules as sendMessageInLoadBody, so a non-empty
     * ChatUrlBean content replaces the content argument.
     */
    public String sendMsgUrlJson(String content, ChatUrlBean chatUrlBean, String receiveId, String operation, String msg_id, Integer mixId, boolean isgroup) {
        SendMsgBeanNew smbn = new SendMsgBeanNew();
        smbn.setMsgtype("url");
        smbn.setContent(content);
        if (chatUrlBean != null) {
            if (!AppTools.isEmptyString(chatUrlBean.getUrl())) {
                smbn.setUrl(chatUrlBean.getUrl());
            }

            if (!AppTools.isEmptyString(chatUrlBean.getLogo())) {
                smbn.setFilepath(chatUrlBean.getLogo());
            }

            if (!AppTools.isEmptyString(chatUrlBean.getMoney())) {
                smbn.setCountmoney(chatUrlBean.getMoney());
            }

            if (!AppTools.isEmptyString(chatUrlBean.getTitle())) {
                smbn.setTitle(chatUrlBean.getTitle());
            }
            if (!AppTools.isEmptyString(chatUrlBean.getContent())) {
                smbn.setContent(chatUrlBean.getContent());
            }
        }
        sendMsgJsonCommon(smbn, receiveId, operation, msg_id, mixId, isgroup);
        return gson.toJson(smbn, SendMsgBeanNew.class);
    }


    /**
     * A null bean is ignored. The receiver field here is chosen by the isgroup flag, not by the
     * operation string. mixId is set only when non-null, so the bean keeps its default otherwise.
     */
    public void sendMsgJsonCommon(SendMsgBeanNew smbn, String receiveId, String operation, String msg_id, Integer mixId, boolean isgroup) {
        if (smbn == null) {
            return;
        }
        if (isgroup) {
            smbn.setGroupid(receiveId);
        } else {
            smbn.setRecevierid(receiveId);
        }
        smbn.setOperation(operation);
        smbn.setMsgId(msg_id);
        smbn.setSenderid(AppTools.getLoginId());
        if (mixId != null) {
            smbn.setMixId(mixId);
        }
    }

    /***
     * 转发文字消息
     **/
    public boolean relayAsText(SendMsgBeanNew sendMsgBean, String targetId, String chatName, boolean isGroup) {
        // Stores a forwarded copy and announces it locally. Unlike collectRrelayAsText, no JSON is
        // sent from here.
        String msgId = null;
        // The same id becomes the copy's msgId and msgSeq and the key of the add-message event.
        msgId = ChatToolsNew.getMsgId();
        SendMsgBeanNew smbn = relayMessageInLoadBody(msgId, targetId, chatName, isGroup, sendMsgBean);
        // Null means the source was null or cloning failed inside relayMessageInLoadBody.
        if (smbn == null) {
            return false;
        }
        ForwardMapUtil.getIntance().forwardMsgInMap(smbn);
        EventBus.getDefault().post("", "update_chat_list");
        // Listeners on the add-message tag get the stored copy through args.
        MBaseEvent baseEvent = new MBaseEvent("key_add_message", msgId);
        baseEvent.args = smbn;
        EventBus.getDefault().post(baseEvent, "mbase_event_tag_add_message");
        return true;
    }

    /**
     * Stores the copy, serialises it with getMsgJsonFromMsgBean and sends it through
     * ChatToolsNew.sendMsg. No add-message event is posted.
     */
    public boolean collectRrelayAsText(SendMsgBeanNew sendMsgBean, String targetId, String chatName, boolean isGroup) {
        SendMsgBeanNew smbn = relayMessageInLoadBody(ChatToolsNew.getMsgId(), targetId, chatName, isGroup, sendMsgBean);
        if (smbn == null) {
            return false;
        }
        ForwardMapUtil.getIntance().forwardMsgInMap(smbn);
        String sendMsg = getMsgJsonFromMsgBean(smbn);
        smbn.setState(2);
        ChatToolsNew.sendMsg(sendMsg);
        EventBus.getDefault().post("", "update_chat_list");
        return true;
    }

    /**
     * 让消息在聊天列中置顶
     **/
    public void updateChatListMessage(SendMsgBeanNew smbn) {
        // Upserts the chat-list row for an outgoing message, without a chat name. The operation
        // must be non-null, since it is compared directly. The chat id is the group id for
        // "sendgroup", otherwise the receiver id. For "sendCustom" the mixId is appended: receiver
        // "42" with mixId 7 gives "42_7". "sendUser" keeps "42" and only records the mixId on the
        // row.
        ChatListBean bean = new ChatListBean();
        String chatId = "";
        if (smbn.getOperation().equals("sendgroup")) {// 群聊
            chatId += smbn.getGroupid();
        } else {
            chatId += smbn.getRecevierid();
            if (smbn.getOperation().equals("sendCustom") || smbn.getOperation().equals("sendUser")) {//普通公众平台组合键
                bean.setMixId(smbn.getMixId());
                if ("sendCustom".equals(smbn.getOperation())) {
                    chatId += "_" + smbn.getMixId();
                }
            }
        }
        bean.setLasttime(StringUtil.isEmpty(smbn.getSendtime()) ? AppTools.nowDateFrom() : smbn.getSendtime());
        bean.setOperation(smbn.getOperation());
        bean.setChatid(chatId);

        // A missing state is recorded as 1.
        bean.setSendMsgState(smbn.getState() == null ? 1 : smbn.getState());
        // Own messages use the chat display text. Others take element 1 of the
        // notification/chat-list pair, whose element 0 is the notification text.
        if (MessageUtils.isSendMsg(smbn)) {
            bean.setContent(ReceiverMagUtil.getIntance().getChatContentShow(smbn));
            // When the display text contains the bracketed marker, the text without it is also
            // stored as drafts.
            if (bean.getContent().contains("[草稿]")) {
                bean.setDrafts(bean.getContent().replace("[草稿]", ""));
                Logger.d("==草稿==" + bean.getDrafts());
            }
        } else {
            bean.setContent(ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(smbn)[1]);
        }

        // The row is reset to zero unread. The existence check by chat id and operation decides
        // between insert and update.
        bean.setReadnum(0);
        boolean isContains = ChatDBUtils.getInstance().wheatherHaveChatItem(bean.getChatid(), bean.getOperation());
        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(bean, isContains);
    }


    /**
     * Does the same as updateChatListMessage and also sets a chat name: the argument wins unless
     * empty, then the bean's own chatname is used.
     */
    public void saveChatListMessage(SendMsgBeanNew smbn, String chatName) {
        ChatListBean bean = new ChatListBean();
        String chatId;
        if (smbn.getOperation().equals("sendgroup")) {// 群聊
            chatId = smbn.getGroupid();
        } else {
            chatId = smbn.getRecevierid();
            if (smbn.getOperation().equals("sendCustom") || smbn.getOperation().equals("sendUser")) {//普通公众平台组合键
                bean.setMixId(smbn.getMixId());
                if ("sendCustom".equals(smbn.getOperation())) {
                    chatId += "_" + smbn.getMixId();
                }
            }
        }
        bean.setChatname(StringUtil.isEmpty(chatName) ? smbn.getChatname() : chatName);
        bean.setLasttime(StringUtil.isEmpty(smbn.getSendtime()) ? AppTools.nowDateFrom() : smbn.getSendtime());
        bean.setOperation(smbn.getOperation());
        bean.setChatid(chatId);

        bean.setSendMsgState(smbn.getState() == null ? 1 : smbn.getState());
        if (MessageUtils.isSendMsg(smbn)) {
            bean.setContent(ReceiverMagUtil.getIntance().getChatContentShow(smbn));
            if (bean.getContent().contains("[草稿]")) {
                bean.setDrafts(bean.getContent().replace("[草稿]", ""));
                Logger.d("==草稿==" + bean.getDrafts());
            }
        } else {
            bean.setContent(ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(smbn)[1]);
        }

        bean.setReadnum(0);
        boolean isContains = ChatDBUtils.getInstance().wheatherHaveChatItem(bean.getChatid(), bean.getOperation());
        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(bean, isContains);
    }


    /**
     * Returns null for empty content, a missing or JSON-null "operation", "update", unparsable
     * notices and unknown operations. Only JSONException is caught here, and then whatever bean
     * was built is returned.
     */
    public SendMsgBeanNew checkMsgTypeAndInsert(String content, Context context) {
        if (AppTools.isEmptyString(content)) {
            return null;
        }
        SendMsgBeanNew smbn = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            if (!contentJson.isNull("operation")) {
                final String operation = contentJson.getString("operation");
                String msgTypeStr = contentJson.optString("msgtype");
                // Update messages only refresh the cache, so callers get null and nothing is
                // stored as a chat message.
                if ("update".equals(operation)) {//处理更新信息
                    ChattingUpdateBean updateMsgJsonBean = gson.fromJson(content, ChattingUpdateBean.class);
                    ChattingUpdateCacheUtil.getIntance().updateCache(updateMsgJsonBean);
                    return null;
                } else if (operation.equals("sendgroup") || //群聊消息
                        operation.equals("sendmsg") ||
                        "sendCustom".equals(operation) ||
                        "sendUser".equals(operation)) {//公众平台消息
                    // Single, group and both public-platform operations are all stored as chat
                    // messages.
                    smbn = insertChat(content);
                } else if (operation.equals("ordernotice")) {//订单提醒
                    // Each order notice is stored and broadcast. The two takeaway types post
                    // refresh events instead of playing the order tip voice.
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, content);
                    ChatDBUtils.getInstance().insertOrderNotice(smbn);
                    EventBus.getDefault().post("", "order_notice_broadcast");
                    if (SystemMsgTypeUtil.takeAwayOrder.equals(smbn.getMsgtype())//外卖接单
                            || SystemMsgTypeUtil.takeAwayRefund.equals(smbn.getMsgtype())) {//外卖退款
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                    } else {
                        orderTipsInMsg(smbn);
                    }
                } else if (operation.equals("notice")) {//系统通知
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, content);
                    if (smbn == null) {
                        return null;
                    }
                    // Payment results map the scan-code bean onto StoreReceiveStatusBean, with ext
                    // money turned into a string. This branch posts no notification and inserts
                    // nothing.
                    if ("payState".equals(msgTypeStr)) {
                        //通知支付结果
                        ChatScanCodeStateBean chatScanCodeStateBean = gson.fromJson(content, ChatScanCodeStateBean.class);
                        if (chatScanCodeStateBean != null) {
                            StoreReceiveStatusBean scanCodePayStateBean = new StoreReceiveStatusBean();
                            scanCodePayStateBean.setNickName(chatScanCodeStateBean.getName());
                            scanCodePayStateBean.setHeadImgUrl(chatScanCodeStateBean.getPhoto());
                            scanCodePayStateBean.setStatus(chatScanCodeStateBean.getContent());
                            scanCodePayStateBean.setId(chatScanCodeStateBean.getSenderid());
                            if (chatScanCodeStateBean.getExt() != null) {
                                scanCodePayStateBean.setOrderMoney(String.valueOf(chatScanCodeStateBean.getExt().money));
                                scanCodePayStateBean.setDiscountMoney(chatScanCodeStateBean.getExt().discountMoney);
                            }
                            EventBus.getDefault().post(scanCodePayStateBean, "bus_scan_code_pay_state");
                        }

                    } else {
                        // Other notices raise a type 3 notification, which plays the system tip
                        // and uses the type 3 pending intent, before the notice is stored.
                        notification(smbn.getContent(), 3);
                        ChatDBUtils.getInstance().insertSystemNotice(smbn);
                        if (SystemMsgTypeUtil.grabOrderType.equals(smbn.getMsgtype())) {//抢单通知
                            EventBus.getDefault().post("", "bus_deliver_list_refresh");
                        } else if ("store_freezeOrUn".equals(smbn.getMsgtype())) {
                            /**
                             *
                             type	0冻结 1解封
                             *
                             */
                            try {
                                // In the ext JSON, "type" 0 freezes the store and clears the index
                                // display type, and any other value unfreezes it. A missing key
                                // throws inside this local try, so the broadcasts below still run.
                                if (!AppTools.isEmpty(smbn.getExtJson())) {
                                    JSONObject jsonObject = new JSONObject(smbn.getExtJson());
                                    int type = jsonObject.getInt("type");
                                    if (type == 0) {
                                        StoreStateIsOkUtil.setStoreFreezeState();
                                        Constants_Register.clearIndexStarDisplayType();
                                    } else {
                                        StoreStateIsOkUtil.setStoreNoFreezeState();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        EventBus.getDefault().post("", "system_notice_broadcast");
                        SystemNoticeUtil.shoppingmallRefresh(smbn, gson);
                    }
                } else if ("command".equals(operation)) {//指令消息
                    // Command messages are parsed and handed on; they are not stored here.
                    smbn = ChatToolsNew.SMsgJsonBToBean(gson, content);
                    CommandTypeMsgOperation.getInstance().onCommandTypeMsgReceived(smbn);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return smbn;
    }

    /**
     * 订单消息语音提示
     *
     * @param SendMsgBeanNew 信息
     */
    public void orderTipsInMsg(SendMsgBeanNew SendMsgBeanNew) {
        // The voice type is read from extJson only when extJson is non-empty and the sale type is
        // exactly 0; otherwise -1 is passed. For example, sale type 0 with {"voiceType":3} plays
        // voice 3, while sale type 1 passes -1. A parse error is printed and -1 is kept.
        if (SendMsgBeanNew == null) {
            return;
        }
        Integer intvoicetype = -1;
        String extjson = SendMsgBeanNew.getExtJson();
        if (!AppTools.isEmpty(extjson) && SendMsgBeanNew.getSaletype() != null && SendMsgBeanNew.getSaletype() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(extjson);
                if (!jsonObject.isNull("voiceType")) {
                    intvoicetype = jsonObject.getInt("voiceType");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msgTipsSound(2, SendMsgBeanNew.getSaletype(), intvoicetype);
    }

    /**
     * Parses the message and returns it at once, while the chat-list upsert, message insert and
     * notification run later on the single scheduler. Callers must not expect the row to exist
     * when this returns.
     */
    private SendMsgBeanNew insertChat(String content) {
        SendMsgBeanNew smbn = null;
        try {
            smbn = ChatToolsNew.SMsgJsonBToBean(gson, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (smbn == null) {
            return null;
        }

        // Incoming voice messages are stored with readState 1.
        if ("voice".equals(smbn.getMsgtype())) {
            smbn.setReadState(1);
        }

        final SendMsgBeanNew sendMsgBean = smbn;
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                ChatListBean bean = new ChatListBean();
                bean.setOperation(sendMsgBean.getOperation());
                // For a single chat the row is keyed by the sender, the peer who wrote to us.
                String chatId = "" + sendMsgBean.getSenderid();
                if ("sendgroup".equals(sendMsgBean.getOperation())) {// 群聊
                    chatId = "" + sendMsgBean.getGroupid();
                } else {
                    // Public-platform operations are swapped so the row matches the sender's side.
                    // An incoming "sendUser" from "42" with mixId 7 becomes "sendCustom" with chat
                    // id "42_7", the same key updateChatListMessage builds for an outgoing
                    // "sendCustom" to "42" with mixId 7. An incoming "sendCustom" becomes
                    // "sendUser" and keeps the sender id.
                    if (sendMsgBean.getOperation().equals("sendCustom") || sendMsgBean.getOperation().equals("sendUser")) {//普通公众平台组合键
                        bean.setMixId(sendMsgBean.getMixId());
                        if (sendMsgBean.getOperation().equals("sendCustom")) {
                            bean.setOperation("sendUser");
                        } else if (sendMsgBean.getOperation().equals("sendUser")) {
                            bean.setOperation("sendCustom");
                            chatId = sendMsgBean.getSenderid() + "_" + sendMsgBean.getMixId();
                        }
                    }
                }
                bean.setChatid(chatId);
                boolean atme = false;
                // The at list is comma-separated; "0" or the login id marks the message as
                // mentioning us. For example, "15,0" sets atme.
                if (!AppTools.isEmptyString(sendMsgBean.getAt())) {
                    // 判断是否@自己
                    String[] atStrs = sendMsgBean.getAt().split(",");
                    for (int i = 0; i < atStrs.length; i++) {
                        if ("0".equals(atStrs[i]) || atStrs[i].equals(AppTools.getLoginId())) {
                            atme = true;
                            bean.setAtme(1);
                            break;
                        }
                    }
                }
                String[] notificatContent = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(sendMsgBean);
                bean.setContent(notificatContent[1]);
                bean.setLasttime(sendMsgBean.getSendtime());
                boolean isContains = false;
                // The row is looked up by chat id only. A row already flagged as mentioning us is
                // left unchanged by a later message without a mention, so the flag and its text
                // survive until a mention arrives.
                ChatListBean isContain = ChatDBUtils.getInstance().getChatListOnce(bean.getChatid());
                if (isContain != null) {
                    isContains = true;
                    if (isContain.getAtme() != null && isContain.getAtme() == 1 && !atme) {//消息不要更新
                    } else {
                        ChatDBUtils.getInstance().insertAndUpdateFriendMessage(bean, isContains);
                    }
                } else {
                    ChatDBUtils.getInstance().insertAndUpdateFriendMessage(bean, isContains);
                }
                // File paths are handled before the message row is inserted.
                ReceiverMagUtil.getIntance().handleWithFilePath(sendMsgBean);
                if ("sendgroup".equals(sendMsgBean.getOperation())) {
                    ChatDBUtils.getInstance().insterMsgGroup(sendMsgBean);
                } else {
                    ChatDBUtils.getInstance().insterMsg(sendMsgBean);
                }
                // The notification is skipped while a chat screen is live, or when a disturb entry
                // exists with a non-zero id. That entry is keyed by operation_chatId, using the
                // possibly swapped operation.
                if (!ChatUtil.isLiveChattingActivity()) {
                    ChatDisturbBean chatDisturbBean = CacheDisturbMapUtil.getIntance().getDisturbValue(bean.getOperation() + "_" + bean.getChatid());
                    if (chatDisturbBean == null || chatDisturbBean.getDisturbid() == 0) {
                        notification(notificatContent[0], 1);
                    }
                }
                e.onNext("--operation is success--");
                e.onComplete();
            }
        // single: ChatService counts the message as unread on the same thread, after this inserted its chat_list row
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Runs on the main thread after the background insert, so list listeners see the
                // new row.
                EventBus.getDefault().post("", "update_chat_list");
            }
        });
        // Returned before the background work has finished.
        return smbn;
    }

    /**
     * The tip sound depends only on the news setting and plays even when the notification is
     * throttled. The notification itself is skipped within 4000 ms of the last one: after posting
     * at 10000 ms, a call at 12500 ms only plays the sound, while a call at 14000 ms posts again.
     */
    public void notification(String msgContent, int type) {
        boolean canUse = ChatSettings.getInstance().getNewsNotify();
        //回去设置参数，判断是否需要通知
        if (canUse) {
            //语音提示：消息提示音和振动的提醒都有弹窗实现 机制
            msgTipsSound(type, null, null);
        }
        if (System.currentTimeMillis() - notificationTime < 4000) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Request code 0 with FLAG_UPDATE_CURRENT lets a matching existing PendingIntent have its
        // extras replaced rather than creating a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, NotifyIntentUtil.getIntance().getPendingIntent(context, type, ""),
                PendingIntent.FLAG_UPDATE_CURRENT);

        //Bitmap -- 大图标
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        builder.setSmallIcon(R.drawable.wolian_icon);//小图标
        builder.setTicker(msgContent);//通知首次出现在通知栏，带上升动画效果的
        builder.setContentTitle("我连网");//标题

        builder.setContentText(msgContent);//通知的详细内容
        builder.setContentIntent(pi); // 意图

        builder.setLargeIcon(icon);//设置图标 Bitmap

        builder.setWhen(System.currentTimeMillis());//设置来通知栏的时间

        builder.setPriority(Notification.PRIORITY_MAX);//优先级
        builder.setAutoCancel(true);// 状态点击后自动取消
        Notification mNotification = builder.build();
        //手机是否震动一下：需要 加入权限<uses-permission android:name="android.permission.VIBRATE" />
        if (canUse && ChatSettings.getInstance().getVibrateNotify()) {
            // DEFAULT_ALL turns on sound, vibration and lights, and needs both the news and the
            // vibrate settings.
            mNotification.defaults = Notification.DEFAULT_ALL;//震动 / 铃声 / Light
        }
        // The fixed id 100 makes each notification replace the previous one. The timestamp is
        // updated only after posting.
        mNotificationManager.notify(100, mNotification);
        notificationTime = System.currentTimeMillis();
    }

    /**
     * 消息提示音效
     *
     * @param notifyType
     * @param saleType
     */
    private void msgTipsSound(int notifyType, Integer saleType, Integer intvoicetype) {
        // Both the news and sound settings must be on. Tips are also suppressed while recording or
        // while the shared audio player is playing.
        if (!ChatSettings.getInstance().getNewsNotify() || !ChatSettings.getInstance().getSoundNotify()) {
            return;
        }
        //播放录音禁止 通知
        if (ChatSpeech.isRecording()) {
            return;
        }
        //正在播放禁止通知
        if (AudioCommonPlayerManager.getInstance().isPlaying()) {
            return;
        }
        // Type 1 (friends), type 2 (orders, by the voice type read for sale type 0) and type 3
        // (system) play a tip; any other type stays silent.
        if (notifyType == 1) {
            TipsVoiceUtil.getInstance().playFriendsTips();
        } else if (notifyType == 2) {
            OrderNoticeTipsUtil.getIntance().orderTipsVoice(context, intvoicetype);
        } else if (notifyType == 3) {
            TipsVoiceUtil.getInstance().playSystemNotice();
        }
    }

    /**
     * 转发消息：复制原消息，以当前用户身份重新入库并更新聊天列表
     */
    public SendMsgBeanNew relayMessageInLoadBody(String msgId, String receiveId, String chatName, boolean isGroup, SendMsgBeanNew newMessage) {
        // A null source yields null. The other target id is cleared, so a single message forwarded
        // to a group carries no old receiver, and the reverse holds too. The insert is synchronous
        // and then the chat-list row is saved. If a later step throws, the clone built so far is
        // still returned.
        SendMsgBeanNew smbn = null;
        try {
            if (newMessage != null) {
                smbn = newMessage.clone();
                smbn.setSenderid(AppTools.getLoginId());
                smbn.setSendtime(AppTools.nowDateFrom());
                smbn.setState(2);
                smbn.setMsgId(msgId);
                smbn.setMsgSeq(msgId);
                if (isGroup) {
                    smbn.setOperation("sendgroup");
                    smbn.setGroupid(receiveId);
                    smbn.setRecevierid(null);
                    ChatDBUtils.getInstance().insterMsgGroup(smbn);
                } else {
                    smbn.setOperation("sendmsg");
                    smbn.setRecevierid(receiveId);
                    smbn.setGroupid(null);
                    ChatDBUtils.getInstance().insterMsg(smbn);
                }
                saveChatListMessage(smbn, chatName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return smbn;
    }

    /**
     * Copies only the fields the server needs into a fresh bean; null input gives null. A
     * non-empty network path replaces the filepath. For "url" the sender's filepath then
     * overwrites it, and "movie", "position" and "file" add their own type-specific fields.
     */
    public String getMsgJsonFromMsgBean(SendMsgBeanNew sender) {
        String result = null;
        if (sender != null) {
            SendMsgBeanNew smbn = new SendMsgBeanNew();
            smbn.setMsgId(sender.getMsgId());
            smbn.setMsgtype(sender.getMsgtype());
            smbn.setSenderid(sender.getSenderid());
            smbn.setOperation(sender.getOperation());
            smbn.setContent(sender.getContent());
            if ("sendgroup".equals(sender.getOperation())) {
                smbn.setGroupid(sender.getGroupid());
            } else {
                smbn.setRecevierid(sender.getRecevierid());
            }
            String netWorkPath = MessageUtils.getMessageNetworkFilePath(sender);//获取网路地址
            if (!AppTools.isEmptyString(netWorkPath)) {
                smbn.setFilepath(netWorkPath);
            }
            if ("movie".equals(sender.getMsgtype())) {
                smbn.setUrl(sender.getUrl());
            }

            if ("url".equals(sender.getMsgtype())) {
                smbn.setTitle(sender.getTitle());
                smbn.setUrl(sender.getUrl());
                smbn.setCountmoney(sender.getCountmoney());
                smbn.setFilepath(sender.getFilepath());
            }
            if ("position".equals(sender.getMsgtype())) {
                smbn.setLatitude(sender.getLatitude());
                smbn.setLongitude(sender.getLongitude());
            }
            if ("file".equals(sender.getMsgtype())) {
                smbn.setTitle(sender.getTitle());
            }
            result = gson.toJson(smbn, SendMsgBeanNew.class);
        }
        return result;
    }
}
