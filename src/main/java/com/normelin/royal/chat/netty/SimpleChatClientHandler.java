/*
 * Inbound Netty handler for the chat connection. It checks each byte frame against the channel
 * held by ChannelManage, validates the header and length, decodes the UTF-8 JSON body and
 * dispatches on its type, then on its operation field, and falls back to a generic notification
 * broadcast. Results leave mostly as Android broadcasts, EventBus posts and database updates.
 * Offline-message fetching is driven across messages by shared counters that getOffLineMsg and the
 * getOffMsg branch update. Idle events and exceptions close the context and broadcast an
 * auth_error notification.
 */
package com.normelin.royal.chat.netty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.AfterOffLineMsgRequestCache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.chat.utils.OffLineMsgOperationUtil;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BytesUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SimpleChatClientHandler extends SimpleChannelInboundHandler<byte[]> {

    private String Tag    = SimpleChatClientHandler.class.getSimpleName();
    //离线消息
    int userMsgCount      = 0;
    /**
     * Group id whose offline messages are fetched next; set to the last key read by analysGroupNum
     * and not cleared anywhere in this class, so a later fetch can reuse it.
     */
    String groupMsgKey    = null;
    /**
     * Size of the last offline batch requested, capped at 100 per request.
     */
    int readOffMsgNum     = 0;
    /**
     * Cancelled when a pong arrives, if it is set.
     */
    Timer heartTimer      = null;
    /**
     * Counts failed online replies since the last reset; reconnectChannel sets it back to zero.
     */
    int loginTimes        = 0;
    Gson gson             = new Gson();
    Context context;

    public SimpleChatClientHandler() {
        super();
        loginTimes = 0;
        // The application context outlives any screen, so the handler can keep sending broadcasts
        // for the life of the connection.
        context = RoyalApplication.getInstance().getApplicationContext();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] msg) throws Exception {
        // Frames from a channel other than the one ChannelManage holds, such as an old channel
        // still delivering after a reconnect, are ignored so only the current connection drives
        // state.
        if (ctx.channel() != ChannelManage.getInstance().getChannel()){
            Logger.t(Tag).e("与本地channel不一致");
            return;
        }
        
        // A frame no longer than the header carries no body; it is logged as text and dropped.
        if (msg.length <= HeadInfo.HEAD_LENGTH){
            Logger.t(Tag).e("channelRead0 received data  错误消息==>" + new String(msg, "UTF-8"));
        }else
        {
            //判断消息头是否为通用协议
            if (BytesUtil.isIndexOfSubBytes(msg, HeadInfo.HEAD_RPC_BYTES))
            {
                //判断消息长度是否完整
                byte[] leinByte = BytesUtil.subByte(msg, HeadInfo.MESSAGE_LENG_INDEX, HeadInfo.MESSAGE_LENG_INFO_LENGTH) ;
                try
                { 
                    // The length field is decimal text and counts the whole frame, header
                    // included. With a 28-byte header and a field of "120", msg must be exactly
                    // 120 bytes and the body is bytes 28 to 119. A partial or merged frame fails
                    // this check and is dropped.
                    int length = Integer.parseInt(new String(leinByte)) ;
                    if (length != msg.length)
                    {
                        return ;
                    }
                    //消息解析
                    byte[] bodyByte = BytesUtil.subByte(msg, HeadInfo.HEAD_LENGTH, length - HeadInfo.HEAD_LENGTH) ;
                    // 解析消息数据
                    String result = BytesUtil.getString(bodyByte, "UTF-8");
                    analyticJson(result);
                }catch (Exception e)
                {
                    // A non-numeric length or malformed JSON drops the frame after logging.
                    Logger.t(Tag).e(e, "channelRead0 消息解析失败");
                    return ;
                }
                
            }else
            {
                // Frames without the protocol marker are logged as text and dropped.
                Logger.t(Tag).e("channelRead0 received data  错误消息==>" + new String(msg, "UTF-8"));
            }
        }
        
    }
    
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Idle events are the ones Netty's IdleStateHandler emits; any other user event is
        // ignored.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // Going without reads, or without writes, for the configured time treats the link as
            // dead: the stored channel and this context are closed and a reconnect broadcast is
            // sent, while only ALL_IDLE sends a heartbeat.
            if (event.state().equals(IdleState.READER_IDLE)) {
                ChannelManage.getInstance().getChannel().close();
                reconnect(ctx);
            } else if (event.state().equals(IdleState.WRITER_IDLE)) {
                ChannelManage.getInstance().getChannel().close();
                reconnect(ctx);
            } else if (event.state().equals(IdleState.ALL_IDLE)) {
                //客户端发出心跳包
                ChatToolsNew.chatHeart();
            }
        }
    }
    
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The superclass forwards the exception to the next handler in the pipeline before this
        // handler closes and reconnects.
        super.exceptionCaught(ctx, cause);
        Logger.t(Tag).e("channel通道异常");
        reconnect(ctx);
    }

    /**
     * Closes this handler's context first, then broadcasts; no new channel is opened here.
     */
    private void reconnect(ChannelHandlerContext ctx) {
        if (ctx != null) {
            ctx.close();
        }

        reconnectChannel();
    }

    /**
     * The auth_error extra on notificationReceiver is the same signal sent when readOffMsgOk
     * reports failure; loginTimes is reset so a fresh session gets its full set of online retries.
     */
    private void reconnectChannel() {
        Intent intent = new Intent();
        intent.setAction("notificationReceiver");
        intent.putExtra("auth_error", "auth_error");
        context.sendBroadcast(intent);
        loginTimes = 0;
    }

    private void analyticJson(String msg) throws JSONException {

        // Empty bodies are ignored without any broadcast.
        if (AppTools.isEmptyString(msg)) {
            return;
        }

        Logger.t(Tag).d("接收到的消息===" + msg);
        JSONObject object = new JSONObject(msg);
        // Dispatch runs on type first; a missing or empty type, or one that matches no branch,
        // falls through to the operation checks and then to the generic broadcast at the end.
        if (!object.isNull("type") && !AppTools.isEmptyString(object.getString("type"))) {

            String type = object.getString("type");
            // pong answers a heartbeat and ends processing without a broadcast.
            if ("pong".equals(type)) {

                if (heartTimer != null) {
                    heartTimer.cancel();
                }
                return;

            } else if ("online".equals(type) || "readOffMsgOk".equals(type) || "offline".equals(type) || "unlogin".equals(type)) {
                // Any exception in these four branches, such as a missing count field, is printed
                // and the message is still consumed by the return below.
                try {
                	if ("online".equals(type)) {
                        String status = object.optString("status");
                        if ("failed".equals(status)) {
                            // A failed online reply retries while loginTimes is 0 to 3, so at most
                            // four retries follow until reconnectChannel resets the counter; later
                            // failures only increment it.
                            if (loginTimes <= 3)
                                ChatToolsNew.chatOnLine();
                            loginTimes++;
                        } else {
                            // A successful login starts the offline fetch with isOffLineMsg false,
                            // so no pending-batch check applies and moduleString stays null.
                            getOffLineMsg(object,false);
                        }
                    } else if ("readOffMsgOk".equals(type)) {
                        String status = object.optString("status");
                        int count = object.getInt("count");
                        // A failed offline read sends the same auth_error broadcast as a
                        // reconnect.
                        if ("failed".equals(status)) {
                            Intent intent1 = new Intent();
                            intent1.setAction("notificationReceiver");
                            intent1.putExtra("auth_error", "auth_error");
                            context.sendBroadcast(intent1);

                        } else if (count == 0) {
                        	// count 0 means no offline messages remain: unread totals and the chat
                        	// list refresh, then the offline state set by getOffLineMsg is cleared
                        	// before AfterOffLineMsgRequestCache starts its requests.
                        	Logger.e("---获取离线消息完毕--");
                        	
                            ChatUnReadNumManager.refreshUnReadNum();
                        	EventBus.getDefault().post("", "update_chat_list");
                            
                        	AfterOffLineMsgRequestCache.getIntance().setOffLineMsgState(false);
                        	AfterOffLineMsgRequestCache.getIntance().startRequestCache() ;
                        }
                    } else if ("offline".equals(type)) {
                        String status = object.optString("status");
                        // Logout acts only on success: listeners are told first, then the channel
                        // is closed before its event loop group, and the chat service is stopped
                        // last.
                        if ("success".equals(status)) {
                            Intent intent1 = new Intent();
                            intent1.setAction("notificationReceiver");
                            intent1.putExtra("offLine", true);
                            context.sendBroadcast(intent1);
                            Logger.d("---下线成功，关闭channel,关闭EventLoopGroup----");
                            ChannelManage.getInstance().closeChannel();
                            NettyUtil.getInstance().closeGroup() ;
                            IntentUtil.stopChatService() ;
                        }

                    } else if ("unlogin".equals(type)) {
                        // Login is sent again without touching loginTimes, so this path is not
                        // limited by the retry count.
                        ChatToolsNew.chatOnLine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if ("sendmsg".equals(type) || "sendgroup".equals(type) || "sendCustom".equals(type) || "sendUser".equals(type)) {
                // Chat messages are broadcast twice, each limited to this app's package: the raw
                // JSON goes to action_chat_receiver and, as content, to notificationReceiver.
                Intent intent = new Intent();
                intent.setAction("action_chat_receiver");
                intent.setPackage(context.getPackageName());
                intent.putExtra("action_chat_msg", msg);
                intent.putExtra("updateMsgState", "updateMsgState");
                context.sendBroadcast(intent);

                Intent intent4 = new Intent();
                intent4.setAction("notificationReceiver");
                intent4.setPackage(context.getPackageName());
                intent4.putExtra("content", msg);
                intent4.putExtra("updateMsgState", "updateMsgState");
                context.sendBroadcast(intent4);
                return;

            } else if ("getOffMsg".equals(type)) {
            	//解析离线消息数量
                if (!object.isNull("userCount")) {
                    // Each getOffMsg reply resets the pending user count to userCount, or to 0
                    // when absent; getOffLineMsg reads it to decide whether a batch is still
                    // pending.
                    userMsgCount = object.getInt("userCount");
                } else {
                    userMsgCount = 0;
                }
              //解析数据库是否存在
                OffLineMsgOperationUtil.getIntance().doOffLineAnalysis(object) ;
                return;
            } else if ("withdraw".equals(type)) {
            	//聊天撤回回调
                final ChatWithDrawBean chatWithDrawBean = gson.fromJson(msg,ChatWithDrawBean.class) ;
                // A withdraw type answers this user's own recall: the event is posted at once,
                // while the database writes run on the thread pool so they do not run on the Netty
                // event loop.
                if (chatWithDrawBean != null)
                {
                    EventBus.getDefault().post(chatWithDrawBean, "bus_click_withDraw");
                    ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject(){

						@Override
						public void run() {
							super.run();
							  //更新本地消息
		                    if ("success".equals(chatWithDrawBean.getStatus())) {
		                        // Only a successful recall rewrites the stored message and the
		                        // chat list preview; group messages use the group lookups and the
		                        // sendgroup list type, others the single-chat ones.
		                        if ("group".equals(chatWithDrawBean.getMsgtype())) {
		                        	//更新数据库
		                            ChatDBUtils.getInstance().updateWithDrawMsgGroup(chatWithDrawBean.getMsgId(), "你撤回了一条消息");
		                            String receiverID = ChatDBUtils.getInstance().getReceiverIdInMsgIdGroup(chatWithDrawBean.getMsgId());
		                            if (!AppTools.isEmpty(receiverID)) {
		                                ChatDBUtils.getInstance().updateChatListContent("" + receiverID, "你撤回了一条消息", "sendgroup");
		                            }
		                        } else {
		                        	//更新数据库
		                            ChatDBUtils.getInstance().updateWithDrawMsg(chatWithDrawBean.getMsgId(), "你撤回了一条消息");
		                            String receiverID = ChatDBUtils.getInstance().getReceiverIdInMsgId(chatWithDrawBean.getMsgId());
		                            if (!TextUtils.isEmpty(receiverID)) {
		                                ChatDBUtils.getInstance().updateChatListContent(receiverID, "你撤回了一条消息", "sendmsg");
		                            }
		                        }
		                    }
						}
                    	
                    });
                  
                }
                return;

            }

        }
        // Reached when type was absent, empty or matched no branch above.
        if (!object.isNull("operation")) {
            String operation = object.getString("operation");
            if ("forceline".equals(operation)) {
                Intent intent1 = new Intent();
                intent1.setAction("notificationReceiver");
                intent1.putExtra("forceLine", "forceLine");
                context.sendBroadcast(intent1);
                return;
            } else if ("ping".equals(operation)) {
                // A server ping is answered with the same heartbeat sent on ALL_IDLE.
                ChatToolsNew.chatHeart();
                return;

            } else if ("offlineMsg".equals(operation)) {
            	// Passing true makes getOffLineMsg skip the request while an earlier batch is
            	// still pending and tags the request with offlineMsg.
            	getOffLineMsg(object, true);
            	return;
            } else if ("withdraw".equals(operation)) {
                // A withdraw operation is a recall by another user, handled synchronously here,
                // unlike the withdraw type; messageContent is the preview text written to the chat
                // list and then given to EventBus listeners in place of the server message.
                ChatWithDrawBean chatWithDrawBean = gson.fromJson(msg,ChatWithDrawBean.class) ;
                if (chatWithDrawBean != null) {
                    String messageContent;
                    // Group recalls name the sender as known in the receiving group; if no
                    // receiver id is found, only the message row is updated and the text falls
                    // back to 你撤回了一条消息.
                    if ("group".equals(chatWithDrawBean.getMsgtype())) {  //群聊消息
                        ChatDBUtils.getInstance().updateWithDrawMsgGroup(chatWithDrawBean.getMsgId(), chatWithDrawBean.getMessage());
                        String receiverID = ChatDBUtils.getInstance().getReceiverIdInMsgIdGroup(chatWithDrawBean.getMsgId());
                        if (!AppTools.isEmpty(receiverID)) {
                            messageContent = ChatCacheUtil.getInstance().getName(receiverID, "" + chatWithDrawBean.getSenderid()) + "撤回了一条消息";
                            ChatDBUtils.getInstance().updateChatListContentWithDraw("" + receiverID, messageContent, "sendgroup");
                        }else
                        {
                            messageContent = "你撤回了一条消息";
                        }

                    } else {
                        // Single-chat recalls key the chat list entry by the sender id.
                        String name = ChatCacheUtil.getInstance().getName("", "" + chatWithDrawBean.getSenderid());
                        ChatDBUtils.getInstance().updateWithDrawMsg(chatWithDrawBean.getMsgId(), chatWithDrawBean.getMessage());
                        messageContent = (name + "撤回了一条消息");
                        ChatDBUtils.getInstance().updateChatListContentWithDraw("" + chatWithDrawBean.getSenderid(), messageContent, "sendmsg");
                    }
                    chatWithDrawBean.setMessage(messageContent);
                    EventBus.getDefault().post(chatWithDrawBean, "bus_click_withDraw");
                }
                return;

            }


        }
        // 未处理的消息交给通知广播
        Intent intent = new Intent();
        // Unlike the chat-message broadcasts, this one carries no updateMsgState extra.
        intent.setAction("notificationReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("content", msg);
        context.sendBroadcast(intent);
    }

    /**
     * Parses the group field as a JSON object of group id to count, e.g. {"g1":30,"g2":5}, and
     * copies every entry into groupOffMsgMap; groupMsgKey ends on the last entry in HashMap
     * iteration order, which is unspecified, so which group is fetched next is not fixed. Input
     * that fails to parse is printed and changes nothing.
     */
    private void analysGroupNum(String ss) {
        if (AppTools.isEmptyString(ss)) {
            return;
        }
        try {
            HashMap<String, Integer> hashMap = gson.fromJson(ss,new TypeToken<HashMap<String,Integer>>(){}.getType()) ;
            if (hashMap != null) {
                Iterator<Map.Entry<String, Integer>> iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    Logger.e("--群离线消息--key==" + entry.getKey());
                    Logger.e("--群离线消息--value==" + entry.getValue());
                    groupMsgKey = entry.getKey();
                    ChatCacheUtil.getInstance().groupOffMsgMap.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next offline batch, user messages before the group named by groupMsgKey, each
     * capped at 100. For example userCount 250 requests 100 user messages, and userCount 0 with g1
     * mapped to 30 requests 30 group messages for g1.
     */
    private void getOffLineMsg(JSONObject object, boolean isOffLineMsg) throws JSONException {
        if (object == null)
            return;
        
        //上一次握手消息发送获取完毕
        String moduleString = null;
        // For an offlineMsg push nothing is requested while a user count or any group count is
        // still pending, so one batch finishes before another starts.
        if (isOffLineMsg) {
            if (userMsgCount > 0 || ChatCacheUtil.getInstance().groupOffMsgMap.size() > 0)
                return;
            moduleString = "offlineMsg";
        }

        if (!object.isNull("userCount")) {
            userMsgCount = object.getInt("userCount");
        }

        // Group counts are merged into the shared map before a batch is chosen, so a group from
        // this reply can be fetched at once.
        if (!object.isNull("group")) {
            String group = object.getString("group");
            analysGroupNum(group);
        }

        if (userMsgCount > 0) {
            readOffMsgNum = userMsgCount > 100 ? 100 : userMsgCount;
            ChatToolsNew.sendOffMsg(readOffMsgNum, "user", null, moduleString);
        } else {
            if (groupMsgKey != null) {
                // The count is read from the shared map, so it is the figure last stored for that
                // group, which may come from an earlier reply.
                int groupMsgCount = ChatCacheUtil.getInstance().groupOffMsgMap.get(groupMsgKey);
                readOffMsgNum = groupMsgCount > 100 ? 100 : groupMsgCount;
                ChatToolsNew.sendOffMsg(readOffMsgNum, "group", groupMsgKey, moduleString);
            }
        }

        //离线消息
        if (userMsgCount > 0 || (groupMsgKey != null)) {
            // The tip sound and offline state mark a fetch as under way; readOffMsgOk with count 0
            // clears the state.
            TipsVoiceUtil.getInstance().playFriendsTips();
            AfterOffLineMsgRequestCache.getIntance().setOffLineMsgState(true);
        }

    }

}
