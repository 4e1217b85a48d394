/*
 * Builds IM protocol packets, sends them over the shared socket channel, and opens the chat screen
 * for single, group, store-customer and customer-service chats. Each protocol method fills a bean
 * (online, offline, ping, offline-message request or acknowledgement, withdraw) and serializes it
 * with Gson. It then hands the JSON to socketOutPut, which wraps it in a header from
 * socketOutCurrentUserNameOnline and writes UTF-8 bytes when the channel is open, or broadcasts an
 * auth_error intent otherwise. The navigation methods send a logged-out user to the login screen
 * and return silently on an empty target id. getMsgId shares a lock-guarded timestamp so that ids
 * issued in this process keep increasing.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.ChatHeartBean;
import com.normelin.royal.chat.bean.ChatOfflineBean;
import com.normelin.royal.chat.bean.ChatOnlineBean;
import com.normelin.royal.chat.bean.ChatProtocolBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.OffMsgBean;
import com.normelin.royal.chat.bean.ReadOffMsgOkBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.RandomUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.OSUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM聊天协议发送及聊天页跳转工具
 *
 */

public class ChatToolsNew {
    /**
     * Main and sub protocol version strings, copied into every packet header.
     */
    private static final String UC_MAIM_PRO_VER = "06";
    private static final String UC_SUB_PRO_VER = "01";

    /**
     * Default count passed as offMsgNum when asking the server for offline messages.
     */
    public final static int DefaultOffLineMsgNum = 100;//是读取离线数据传入的参数  读取的条数

    /**
     * MSG_ID_LOCK guards lastMsgIdTime, which holds the last millisecond value handed out by
     * getMsgId and only grows.
     */
    private static final Object MSG_ID_LOCK = new Object();
    private static long lastMsgIdTime = 0;

    /**
     * Per-user database file name, e.g. login id 42 gives "chat_01_42.db", so each account gets
     * its own file.
     */
    public static String chatdbName() {
        return "chat_01_" + AppTools.getLoginId()
                + ".db";
    }

    /**
     * Passes 1, which toWoXin treats as a single chat because only 0 selects a group chat.
     */
    public static void outSideToWoXin(Context mContext, String strid) {

        int isgroup = 1;
        toWoXin(mContext, strid, isgroup);
    }

    public static void toWoXin(Context mContext, String strid, int _isgroup) {
        toWoXin(mContext, strid, _isgroup, null);
    }

    /**
     * A logged-out user goes to the login screen and an empty strid does nothing. _isgroup 0 opens
     * a group chat with "sendgroup"; any other value opens a single chat with "sendmsg". url is
     * forwarded to the chat screen.
     */
    public static void toWoXin(Context mContext, String strid, int _isgroup, ChatUrlBean url) {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(mContext);
            return;
        }
        if (AppTools.isEmptyString(strid)) {
            return;
        }
        boolean isgroup = false;
        String sendtype = "sendmsg";// 单聊
        if (_isgroup == 0) {
            sendtype = "sendgroup";// 群聊
            isgroup = true;

        }

        ChattingActivity.gotoChattingActivity(mContext, strid, isgroup,
                sendtype, 0, null, 0, url, null, null);
    }


    /**
     * 跳转到聊天页并分享
     *
     * @param mContext
     * @param strid
     * @param _isgroup
     */
    public static void toWoXinWithShare(Context mContext, String strid, int _isgroup, ShareBean shareBean) {
        // Same checks and chat-type choice as toWoXin, but passes shareBean in the last argument
        // and no url.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(mContext);
            return;
        }
        if (AppTools.isEmptyString(strid)) {
            return;
        }
        boolean isgroup = false;
        String sendtype = "sendmsg";// 单聊
        if (_isgroup == 0) {
            sendtype = "sendgroup";// 群聊
            isgroup = true;

        }

        ChattingActivity.gotoChattingActivity(mContext, strid, isgroup,
                sendtype, 0, null, 0, null, null, shareBean);
    }

    public static void storeToCustom(Context mContext, String strid_type, String strid) {
        storeToCustom(mContext, strid_type, strid, null);
    }

    /**
     * Both ids must be non-empty. strid_type is the chat target, and strid is parsed by
     * ChatUtil.parseId into the numeric argument used with the "sendCustom" type.
     */
    public static void storeToCustom(Context mContext, String strid_type, String strid, ChatUrlBean chatUrlBean) {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(mContext);
            return;
        }
        if (AppTools.isEmptyString(strid_type)) {
            return;
        }
        if (AppTools.isEmptyString(strid)) {
            return;
        }
        String sendtype = "sendCustom";
        ChattingActivity.gotoChattingActivity(mContext, strid_type, false,
                sendtype, 0, null, ChatUtil.parseId(strid), chatUrlBean, null, null);
    }

    /**
     * 客服（子账户）与用户聊天，mixId 为客服关联 id
     */
    public static void customToUser(Context mContext, String userid, String mixId) {
        // Only userid is checked for emptiness; mixId goes straight to ChatUtil.parseId and fills
        // the same numeric slot that storeToCustom uses.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(mContext);
            return;
        }
        if (AppTools.isEmptyString(userid)) {
            return;
        }
        ChattingActivity.gotoChattingActivity(mContext, userid, false,
                "sendUser", 0, null, ChatUtil.parseId(mixId), null, null, null);
    }

    public static String getMsgId() {
        String user_id = "";
        if (AppTools.isLogin()) {
            user_id = AppTools.getLoginId();
        }
        // Login id plus current milliseconds, e.g. id 42 at 1000 ms gives "42_1000". When logged
        // out the id part is empty. Calls within the same millisecond take the next free value.
        long now = System.currentTimeMillis();
        // The lock makes the compare-and-store atomic, so two threads in the same millisecond
        // cannot get the same id. If the clock steps back, e.g. last 1005 and now 1000, the id
        // uses 1006.
        synchronized (MSG_ID_LOCK) {
            if (now <= lastMsgIdTime) {
                now = lastMsgIdTime + 1;
            }
            lastMsgIdTime = now;
        }
        return user_id + "_" + now;
    }

    /**
     * Vibrates for 300 ms; this assumes the system returns a vibrator service.
     */
    public static void vibrators(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }


    /**
     * Plays the animation resource animId on view and vibrates at the same time.
     */
    public static void shake(Context context, int animId, View view) {
        Animation shake = AnimationUtils.loadAnimation(context, animId);
        view.startAnimation(shake);
        vibrators(context);
    }

    /**
     * 向服务器发送协议的通用方法
     *
     * @param bodyString 协议消息体
     */
    private synchronized static void socketOutPut(String bodyString) {
        // Header fields are appended in a fixed order (start, main version, sub version,
        // 6-character length, 10-character sequence), then the body. Because the method is
        // synchronized, only one thread builds and writes a packet at a time.
        StringBuilder returnString = new StringBuilder();
        try {

            ChatProtocolBean chatProtocol = socketOutCurrentUserNameOnline(bodyString);
            returnString.append(chatProtocol.getHeadStart());
            returnString.append(chatProtocol.getUcMainProVer());
            returnString.append(chatProtocol.getUcSubProVer());
            returnString.append(chatProtocol.getUsMsgLen());
            returnString.append(chatProtocol.getUiSeq());
            returnString.append(chatProtocol.getBody());
            //socket已连接
            if (ChannelManage.getInstance().isChannelOpen()) {
                // 消息体可能含登录token，只记录长度
                Logger.t(ChatToolsNew.class.getCanonicalName()).d("IM发出去的消息长度" + chatProtocol.getUsMsgLen());
                // The message body can carry the login token, so only the length is logged, never
                // the full packet.
                ChannelManage.getInstance().writeAndFlush(returnString.toString().getBytes("utf-8"));
            } else {
                // When the channel is closed, the packet is dropped rather than queued, and
                // listeners for "notificationReceiver" get an auth_error extra.
                Intent intent = new Intent();
                intent.setAction("notificationReceiver");
                intent.putExtra("auth_error", "auth_error");
                RoyalApplication.getInstance().getApplicationContext().sendBroadcast(intent);
            }

        } catch (Throwable e) {
            // Any Throwable thrown while building or writing the packet leads to the same
            // auth_error broadcast and is not rethrown, so callers never see the failure.
            Intent intent = new Intent();
            intent.setAction("notificationReceiver");
            intent.putExtra("auth_error", "auth_error");
            RoyalApplication.getInstance().getApplicationContext().sendBroadcast(intent);


        }

    }


    /**
     * 当前登录用户上线
     */
    public static void chatOnLine() {
        // Sends the online packet for the logged-in id with no mixId.
        String userid = AppTools.getLoginId();
        chatOnLineSendContent(userid, null);
    }

    /**
     * 指定用户上线
     */
    public static void chatOnLineSendContent(String senderid, String mixId) {
        // Content carries the local device id. appExt joins model, OS release and app version with
        // semicolons, e.g. "Pixel;13;2.1.0".
        ChatOnlineBean chatOnline = new ChatOnlineBean();
        //取出设备信息
        String model = android.os.Build.MODEL;
        String sysVersion = android.os.Build.VERSION.RELEASE;
        String appVersion = AppTools.getVersionName(RoyalApplication.getInstance().getApplicationContext());
        StringBuffer buffer = new StringBuffer();
        buffer.append(model).append(";").append(sysVersion).append(";").append(appVersion);
        chatOnline.setSenderid(senderid);
        chatOnline.setOperation("online");
        String loacalDeviceString = AppTools.getLoacalDeviceID(RoyalApplication.getInstance().getApplicationContext());
        chatOnline.setContent(loacalDeviceString);
        chatOnline.setClientType("Android");
        chatOnline.setAppExt(buffer.toString());//设备型号、系统版本号与app版本
        //一个设备可能有多个推送的组合,需要上报给IM
        List<PushContainerBean.PushTypeBean> regIdObjectList = PushManager.getRegIdMap();
        // Push registrations are reported only when the list is non-empty. pktType then holds a
        // JSON container with the manufacturer, ROM type and every registration.
        if (null != regIdObjectList && !regIdObjectList.isEmpty()) {
            PushContainerBean regIdObjectContainerBean = new PushContainerBean();
            regIdObjectContainerBean.model = DeviceUtils.getManufacturer();//手机厂商
            regIdObjectContainerBean.rom = OSUtils.getRomType();
            regIdObjectContainerBean.pushTypeBeanList = regIdObjectList;
            Logger.d(regIdObjectContainerBean.toJsonString());
            chatOnline.setPktType(regIdObjectContainerBean.toJsonString());
        }

        // Token and mixId are set only when non-null, so otherwise those bean fields keep their
        // defaults.
        if (RoyalApplication.getInstance().getLoginToken() != null) {
            chatOnline.setUserToken(RoyalApplication.getInstance().getLoginToken());
        }
        if (mixId != null) {
            chatOnline.setMixId(mixId);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        socketOutPut(gson.toJson(chatOnline, ChatOnlineBean.class));
    }

    /**
     * 当前登录用户下线
     */
    public static void chatOffLine() {
        String userid = AppTools.getLoginId();
        chatOffLineSendContent(userid, null);
    }

    public static void chatOffLineSendContent(String senderid, String mixId) {
        // Mirrors the online packet but carries only the sender, the operation and the device id.
        ChatOfflineBean chatOffLine = new ChatOfflineBean();
        chatOffLine.setSenderid(senderid);
        chatOffLine.setOperation("offline");
        String loacalDeviceString = AppTools.getLoacalDeviceID(RoyalApplication.getInstance().getApplicationContext());
        chatOffLine.setContent(loacalDeviceString);
        if (mixId != null) {
            chatOffLine.setMixId(mixId);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        socketOutPut(gson.toJson(chatOffLine, ChatOfflineBean.class));
    }

    /**
     * 当前用户心跳
     */
    public static void chatHeart() {
        String userid = AppTools.getLoginId();
        chatHeartSendContext(userid, null);
    }

    public static void chatHeartSendContext(String senderid, String mixId) {
        // Heartbeat packet with operation "ping"; mixId is optional as in the other packets.
        ChatHeartBean chatHeart = new ChatHeartBean();
        chatHeart.setSenderid(senderid);
        chatHeart.setOperation("ping");
        if (mixId != null) {
            chatHeart.setMixId(mixId);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        socketOutPut(gson.toJson(chatHeart, ChatHeartBean.class));
    }

    /**
     * 发送消息
     *
     * @param bodyJson 对象转成json字符串后的值
     */
    public static void sendMsg(String bodyJson) {
        // The caller supplies already serialized JSON; it gets the same header and the same
        // closed-channel handling as every other packet.
        socketOutPut(bodyJson);
    }

    public static void sendOffMsg(int offMsgNum, String msgType, String receiverid, String type) {
        sendOffMsgSendContent(offMsgNum, msgType, receiverid, AppTools
                .getLoginId(), null, type);
    }

    /**
     * 请求服务器下发离线消息
     */
    public static void sendOffMsgSendContent(int offMsgNum, String msgType, String receiverid, String senderid, String mixId, String type) {
        // receiverid is stored in the groupid field. Null receiverid, mixId or type leave their
        // fields unset.
        OffMsgBean offMsg = new OffMsgBean();
        offMsg.setSenderid(senderid);
        offMsg.setOperation("getOffMsg");
        offMsg.setNum(offMsgNum);
        offMsg.setMsgType(msgType);
        if (receiverid != null) {
            offMsg.setGroupid(receiverid);
        }
        if (mixId != null) {
            offMsg.setMixId(mixId);
        }
        if (type != null) {
            offMsg.setType(type);
        }
        // Plain Gson, unlike the other packets, so HTML-sensitive characters in these fields are
        // escaped.
        Gson gson = new Gson();
        //得到客户端请求服务器下传的离线消息
        socketOutPut(gson.toJson(offMsg, OffMsgBean.class));
    }

    /**
     * 通知服务器已准备收取离线消息或离线消息收取完毕
     */
    public static void readOffMsgOk(String content, String msgType, String receiverid, String operation) {
        readOffMsgOk(content, msgType, receiverid, operation, AppTools
                .getLoginId(), null);
    }

    public static void readOffMsgOk(String content, String msgType,
                                    String receiverid, String operation, String senderid, String mixId) {
        // The operation comes from the caller, so the same packet signals either readiness to
        // receive offline messages or completion.
        ReadOffMsgOkBean ReadOffMsgOk = new ReadOffMsgOkBean();
        ReadOffMsgOk.setSenderid(senderid);
        ReadOffMsgOk.setOperation(operation);
        ReadOffMsgOk.setContent(content);
        ReadOffMsgOk.setMsgType(msgType);
        if (receiverid != null) {
            ReadOffMsgOk.setGroupid(receiverid);
        }
        if (mixId != null) {
            ReadOffMsgOk.setMixId(mixId);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        socketOutPut(gson.toJson(ReadOffMsgOk, ReadOffMsgOkBean.class));
    }

    /**
     * 正常撤消
     */
    public static void wihtDrawMsg(String senderId, String recevierid, String msgtype, String msgId) {
        // Identifies the message to withdraw by msgId together with the sender, receiver and
        // message type.
        ChatWithDrawBean chatWithDraw = new ChatWithDrawBean();
        chatWithDraw.setMsgId(msgId);
        chatWithDraw.setSenderid(senderId);
        chatWithDraw.setRecevierid(recevierid);
        chatWithDraw.setMsgtype(msgtype);
        chatWithDraw.setOperation("withdraw");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        socketOutPut(gson.toJson(chatWithDraw, ChatWithDrawBean.class));
    }


    /**
     * json字符串解析成对象SendMsgBeanNew
     */
    public static SendMsgBeanNew SMsgJsonBToBean(Gson gson, String json) throws JSONException {
        // Gson maps the known fields, then the JSON is parsed again with org.json so that ext is
        // kept as raw text. optString gives "" when ext is absent. Invalid JSON throws
        // JSONException.
        SendMsgBeanNew smbn = gson.fromJson(json, SendMsgBeanNew.class);
        JSONObject jsonO = new JSONObject(json);
        smbn.setExtJson(jsonO.optString("ext"));
        return smbn;
    }

    /**
     * 构建IM协议包
     *
     * @param body msgbody
     * @return
     */
    private static ChatProtocolBean socketOutCurrentUserNameOnline(String body) {
        ChatProtocolBean chatUserJsonBean = new ChatProtocolBean();
        chatUserJsonBean.setUcMainProVer(UC_MAIM_PRO_VER);
        chatUserJsonBean.setUcSubProVer(UC_SUB_PRO_VER);
        // The sequence is a constant, so every packet carries the same 10-character sequence
        // value.
        long uiSeq = 1234567890;
        // 消息总长度 = 消息体字节数 + 28字节协议头
        int usMsgLen = body.getBytes().length + 4 + 4 + 4 + 6 + 10;
        // Example: a 100-byte body gives 128, which is passed to AppTools.filledLength with width
        // 6 for the length field.
        chatUserJsonBean.setUsMsgLen(AppTools.filledLength(String
                .valueOf(usMsgLen), 6));
        // The constant already has 10 digits, matching the width requested from
        // RandomUtil.toFixdLengthString.
        String uiSeqReturn = RandomUtil.toFixdLengthString(uiSeq, 10);
        chatUserJsonBean.setUiSeq(uiSeqReturn);
        chatUserJsonBean.setBody(body);
        return chatUserJsonBean;
    }

}
