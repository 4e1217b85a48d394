/*
 * Handles taps on a message's send-status indicator by asking for confirmation and then resending
 * that message. The message and its list position are fixed when the listener is created.
 * Resending either re-uploads a local file through the shared upload helper or sends the
 * serialised message directly, then updates the UI and records the new time and state in the
 * database.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 消息发送状态显示控件的点击事件
 */
public class SendAgainClickListener implements View.OnClickListener {

    private MBaseSimpleDialog mBaseSimpleDialog;
    private Context context;
    private SendMsgBeanNew bean;
    private int position;
    private ChattingSendFileUtil chattingSendFileUtil;

    public SendAgainClickListener(Context context, SendMsgBeanNew bean, int position, ChattingSendFileUtil chattingSendFileUtil) {
        super();
        this.bean = bean;
        this.position = position;
        this.context = context;
        this.chattingSendFileUtil = chattingSendFileUtil;
    }

    @Override
    public void onClick(View v) {
        // A null message shows no dialog at all.
        if (bean == null) {
            return;
        }
        mBaseSimpleDialog = new MBaseSimpleDialog(context);
        mBaseSimpleDialog.setTitle("重发该消息？");
        mBaseSimpleDialog.setRightBtnText("重发");
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // Only the right button resends. The left button's handler does nothing.
                reSendMsg(bean, position);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });
        mBaseSimpleDialog.show();
    }

    private void reSendMsg(SendMsgBeanNew msgBean, int position) {
        if (msgBean != null && chattingSendFileUtil != null) {
            // The send time and state 2 are updated on the shared bean before serialisation, so
            // they appear in the JSON and the later database write.
            msgBean.setSendtime(AppTools.nowDateFrom());
            msgBean.setState(2);
            final String newsid = msgBean.getMsgId();
            // Plain Gson leaves out null fields, unlike the serializeNulls builder used for the
            // network-file copy below, so the two payloads can differ in which keys they carry.
            String json = new Gson().toJson(msgBean, SendMsgBeanNew.class);
            boolean sendNow = true;
            if (MessageUtils.isAliYunMsg(msgBean)) {
                // With no network path the file is re-uploaded from its local path and sendNow is
                // false, leaving the send to the upload helper. Movies use the video upload, and
                // image and position messages pass true for both image flags.
                if (AppTools.isEmptyString(MessageUtils.getMessageNetworkFilePath(msgBean))) {
                    // 发送本地文件
                    sendNow = false;
                    String oldFilePath = MessageUtils.getMessageLocalFilePath(msgBean);
                    if ("movie".equals(msgBean.getMsgtype())) {
                        chattingSendFileUtil.sendVideoFile(msgBean, oldFilePath, newsid);
                    } else {
                        boolean isImg = "image".equals(msgBean.getMsgtype()) || "position".equals(msgBean.getMsgtype());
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

            // The UI listener receives the position, whether a send already happened, and the
            // exact JSON used.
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
