/*
 * Shows a centre dialog of actions for a long-pressed chat message and runs the chosen one. The
 * constructor reads the message at the given list position, builds a menu whose entries depend on
 * the message type and state, and registers itself as the item listener. A click is matched back
 * to an action by the item's label text. The actions can copy, save to the local collection table,
 * forward, delete, withdraw or resend the message, working on the shared message list, adapter,
 * database helper and file-upload helper passed in.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.ReceiverMagUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseCenterDialog;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class LongClickMsgDialogUtil implements MBaseCenterDialog.OnMBaseCenterDialogItemOnClick {

    private ChattingActivity activity;
    private ChattingOnResult chattingOnResult;
    private SendMessageOperationNew sendMessageOperation;
    private List<SendMsgBeanNew> list;
    private MBaseCenterDialog mBaseCenterDialog;
    private int beanPosition;
    private SendMsgBeanNew bean;
    private ClipboardManager clipboardManager;
    private ChatMessageAdapter chatListAdapter;
    private ChattingSendFileUtil chattingSendFileUtil;

    /**
     * A null list returns before any field is set, so no dialog is shown and every field stays
     * null. beanPosition must be a valid index into list, because list.get is called on it
     * directly.
     */
    public LongClickMsgDialogUtil(ChattingActivity activity, ChattingSendFileUtil chattingSendFileUtil, ChattingOnResult chattingOnResult, SendMessageOperationNew sendMessageOperation, List<SendMsgBeanNew> list, int beanPosition, ChatMessageAdapter chatListAdapter) {
        if (list == null) {
            return;
        }
        this.list = list;
        this.activity = activity;
        this.beanPosition = beanPosition;
        this.sendMessageOperation = sendMessageOperation;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.chatListAdapter = chatListAdapter;
        this.chattingOnResult = chattingOnResult;
        bean = list.get(beanPosition);
        mBaseCenterDialog = new MBaseCenterDialog(activity);
        String msgType = bean.getMsgtype();
        // Resend is offered only when the stored state is exactly -1. A null state skips it
        // without unboxing.
        if (bean.getState() != null && -1 == bean.getState()) {
            mBaseCenterDialog.addItemView("重发");
        }
        if ("text".equals(msgType)) {
            mBaseCenterDialog.addItemView("复制");
        }
        // Saving is never offered for vibration or page messages. File and movie messages qualify
        // only when a local file path exists. For example, a movie whose local path is empty gets
        // no save entry, while a text or image message always gets one.
        if (!"vibration".equals(msgType) && !"page".equals(msgType)) {
            if (!"file".equals(msgType) && !"movie".equals(msgType)) {
                mBaseCenterDialog.addItemView("收藏");
            } else if (!AppTools.isEmptyString(MessageUtils.getMessageLocalFilePath(bean))) {
                mBaseCenterDialog.addItemView("收藏");
            }
        }
        // Forwarding is left out for vibration, page and voice messages, and deleting is always
        // offered.
        if (!"vibration".equals(msgType) && !"page".equals(msgType) && !"voice".equals(msgType)) {
            mBaseCenterDialog.addItemView("转发");
        }
        mBaseCenterDialog.addItemView("删除");
        // Withdraw appears only for messages that MessageUtils.isSendMsg accepts, and never for
        // page messages.
        if (!"page".equals(msgType) && MessageUtils.isSendMsg(bean)) {
            mBaseCenterDialog.addItemView("撤回");
        }
        mBaseCenterDialog.setOnMBaseCenterDialogItemOnClick(this);
        mBaseCenterDialog.show();
    }

    @Override
    public void mbaseCenterDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {
        // Actions are chosen by comparing the clicked item's text, so each label here must match
        // the one added in the constructor exactly; a mismatch silently does nothing.
        String text = (String) mBaseCenterDialog.getItemText(position);
        if ("复制".equals(text)) {
            clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboardManager.setText(bean.getContent());
            AppTools.showToast(activity, "已复制");
        } else if ("收藏".equals(text)) {
            collectData(bean);
        } else if ("转发".equals(text)) {
            relayMessage(bean);
        } else if ("删除".equals(text)) {
            deleteItemMsg(bean);
        } else if ("撤回".equals(text)) {
            withDraw(bean);
        } else if ("重发".equals(text)) {
            reSendMsg(bean, beanPosition);
        }
    }

    private void collectData(SendMsgBeanNew smbn) {
        // The message is turned into a collection bean and handed to MessageUtils for processing.
        // The database is touched only after the callback reports success, and a duplicate entry
        // is reported instead of being inserted again.
        final ChatMessageCollectionBean chatMessageCollectionBean = MessageUtils.obtainChatMessageCollectionBean(smbn);
        MessageUtils.dealChatMessageCollectionBean(chatMessageCollectionBean, new MessageUtils.dealChatMessageCollectionBeanListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (!ChatDBUtils.getInstance().isExistChatMessageCollection(chatMessageCollectionBean)) {
                        // An insert result of -1 is treated as failure; any other value counts as
                        // saved.
                        if (ChatDBUtils.getInstance().insertChatMessageCollection(chatMessageCollectionBean) != -1) {
                            AppTools.showToast(activity, "收藏成功");
                        } else {
                            AppTools.showToast(activity, "收藏失败");
                        }
                    } else {
                        AppTools.showToast(activity, "已收藏");
                    }
                } else {
                    AppTools.showToast(activity, "收藏失败");
                }
            }
        });
    }

    /**
     * Opens the friend picker for a result with the forward request code, so the forward itself
     * finishes in the activity's result handling. The rest of this method only tries to attach a
     * substitute URL for shared goods.
     */
    private void relayMessage(SendMsgBeanNew smbn) {
        Intent it = new Intent(activity, Mine_activity_FriendsActivity.class);
        it.putExtra("requestFrendsType", "relay");
        activity.startActivityForResult(it, ChattingActivityForResultUtil.REQUESTCODE_FORWARD);
        if (smbn != null) {
            String url = smbn.getUrl();
            if (!AppTools.isEmptyString(url)) {
                if (smbn.getSenderid() != null) {
                    String sendUserId = smbn.getSenderid().toString();
                    // Messages the logged-in user sent keep their URL, so no substitute lookup is
                    // made for them.
                    if (AppTools.getLoginId().equals(sendUserId)) {
                        return;
                    }
                }
                // 判断是否是分享商品
                if (url.contains(SettingUtil.debugGoodsShare + SettingUtil.goodsShareUrl)
                        || url.contains(SettingUtil.uatGoodsShare + SettingUtil.goodsShareUrl)
                        || url.contains(SettingUtil.releaseGoodsShare + SettingUtil.goodsShareUrl)) {
                    // The sku id is the text after the second '=' up to the next '&'. For example,
                    // "…?a=x&sku=123&b=y" splits into "…?a", "x&sku", "123&b", "y"; element 2 is
                    // "123&b", which gives "123". URLs with fewer than two '=' make no request.
                    String[] strings = url.split("=");
                    if (strings.length >= 3) {
                        String[] params = strings[2].split("&");
                        String skuId = "";
                        if (params.length > 0) {
                            skuId = params[0];
                        }
                        // The request is asynchronous, so the relay URL may arrive after the
                        // friend picker has already opened. Errors are ignored, which leaves the
                        // original URL in use.
                        ChatHttpUtils.getInstance().getDistributionGetGoodUrl(skuId, AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String relayUrl = "";
                                try {
                                    JSONObject bodyObject = new JSONObject(response);
                                    JSONObject meta = bodyObject.getJSONObject("meta");
                                    if (!meta.isNull("code")) {
                                        String code = meta.getString("code");
                                        // The value is discarded, but getString throws when "desc"
                                        // is absent, so the catch below then skips setting the
                                        // URL.
                                        meta.getString("desc");

                                        if ("200".equals(code)) {
                                            JSONObject body = bodyObject.getJSONObject("body");
                                            if (body.has("url")) {
                                                relayUrl = body.getString("url");
                                            }
                                            if (!AppTools.isEmptyString(relayUrl)) {
                                                // The URL is set only when meta.code is the string
                                                // "200" and body carries a non-empty "url".
                                                chattingOnResult.setRelayMsgUrl(relayUrl);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void deleteItemMsg(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return;
        }
        // List.remove(Object) matches by equals and drops only the first match.
        list.remove(smbn);

        // 删除本地文件和数据库中的数据
        if (bean != null) {
            FileUtils.deleteFile(MessageUtils.getMessageLocalFilePath(bean));
            ChatDBUtils.getInstance().deleteItemMsgInDB(bean.getMsgId(), bean.getOperation());
        }

        // 删除的是最后一条消息时，更新会话列表的内容
        int size = list.size();
        // When the remaining size equals the old position, the deleted item was the last one, so
        // the new last item becomes the chat list preview. For example, with 5 items and position
        // 4, the size becomes 4 and the item at index 3 is used. An emptied list updates nothing.
        if (size > 0 && size == beanPosition) {
            SendMsgBeanNew smbnLast = list.get(size - 1);
            if (smbnLast != null) {
                if (MessageUtils.isSendMsg(smbnLast)) {
                    // Sent messages use the chat-content preview text. Received ones take element
                    // 1 of the notification/content pair returned below.
                    ChatDBUtils.getInstance().updateChatListContent(ChatUtil.getChatId(smbnLast), ReceiverMagUtil.getIntance().getChatContentShow(smbnLast), smbnLast.getOperation());
                } else {
                    String[] newMsgBodyAndContent = ReceiverMagUtil.getIntance().getNotificationMsgAndChatListContent(smbnLast);
                    ChatDBUtils.getInstance().updateChatListContent(ChatUtil.getChatId(smbnLast), newMsgBodyAndContent[1], smbnLast.getOperation());
                }
            }
        }
        // The adapter is refreshed in every case, including when no database preview was changed.
        chatListAdapter.notifyDataSetChanged();
    }

    private void withDraw(SendMsgBeanNew smbn) {
        if (smbn != null) {
            String touserid = smbn.getRecevierid();
            String fromuserid = AppTools.getLoginId();
            // A one-to-one withdraw targets the receiver by default. Group messages target the
            // group id with chat type "group".
            String chattype = "user";
            if ("sendgroup".equals(smbn.getOperation())) {
                touserid = smbn.getGroupid();
                chattype = "group";
            } else {
                // When the logged-in user is the receiver, the other party is the sender, so the
                // target switches to the sender id.
                if (fromuserid != null && fromuserid.equals(smbn.getRecevierid())) {
                    touserid = smbn.getSenderid();
                }
            }
            ChatToolsNew.wihtDrawMsg(fromuserid, touserid, chattype, smbn.getMsgId());
        }
    }

    private void reSendMsg(SendMsgBeanNew msgBean, int position) {
        if (msgBean != null && chattingSendFileUtil != null) {
            // The new send time and state 2 are set before serialising, so the JSON sent, the UI
            // update and the database row all carry the same values.
            msgBean.setSendtime(AppTools.nowDateFrom());
            msgBean.setState(2);
            final String newsid = msgBean.getMsgId();
            // serializeNulls keeps null fields as explicit JSON nulls in the payload.
            String json = new GsonBuilder().serializeNulls().create().toJson(msgBean, SendMsgBeanNew.class);
            boolean sendNow = true;
            // Uploaded-file messages without a network path are uploaded again from the local
            // file. In that case nothing is sent here, and sendNow is false so the UI does not
            // treat the message as sent immediately.
            if (MessageUtils.isAliYunMsg(msgBean)) {
                if (AppTools.isEmptyString(MessageUtils.getMessageNetworkFilePath(msgBean))) {
                    // 发送本地文件
                    sendNow = false;
                    String oldFilePath = MessageUtils.getMessageLocalFilePath(msgBean);
                    if ("movie".equals(msgBean.getMsgtype())) {
                        chattingSendFileUtil.sendVideoFile(msgBean, oldFilePath, newsid);
                    } else {
                        boolean isImg = "image".equals(msgBean.getMsgtype()) || "position".equals(msgBean.getMsgtype());
                        // Position messages are uploaded the same way as images; both image flags
                        // take the same value.
                        chattingSendFileUtil.sendFile(msgBean, oldFilePath, isImg, isImg, newsid);
                    }
                } else {
                    // 网络文件，使用原图路径
                    SendMsgBeanNew smbnCopy = msgBean.clone();
                    smbnCopy.setFilepath(msgBean.getOriginalPath());
                    json = new GsonBuilder().serializeNulls().create().toJson(smbnCopy, SendMsgBeanNew.class);
                    ChatToolsNew.sendMsg(json);
                }
            } else {
                // 发送其他消息
                ChatToolsNew.sendMsg(json);
            }

            // 处理消息 UI 展示
            chattingSendFileUtil.getUploadFileListener().reSendMsgUiListener(msgBean, position, sendNow, json);
            // 更改本地重发消息的数据为发送中的状态和时间
            ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                @Override
                public void run() {
                    super.run();
                    ChatDBUtils.getInstance().updateMsgSendTimeAndState(newsid, msgBean.getSendtime(), 2);
                }
            });
        }
    }

}
