/*
 * Handles the results of screens the chat activity starts for a result, choosing one branch per
 * request code. The branches forward a stored message; send picked or captured photos and videos,
 * a location, a red packet or a saved link; insert an @mention into the input box; or close the
 * chat. Cancelled results are ignored before any branch runs. Outgoing messages are built through
 * the send-message operation held by ChattingBean and handed to SendSelectFileUtil,
 * ChattingSendFileUtil or InterfaceAddMsgUtil. The only state kept between calls is relayMsgUrl,
 * which setRelayMsgUrl must fill before a forward result arrives if it is to replace the forwarded
 * message's URL.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class ChattingOnResult {
    private ChattingActivity activity;
    private ChattingBean chattingBean;
    private SendSelectFileUtil sendSelectFileUtil;
    private ChattingSendFileUtil chattingSendFileUtil;
    private InterfaceAddMsgUtil interfaceAddMsgUtil;

    /**
     * Empty means no override. Once set it is never cleared here, so the same URL is applied to
     * every later forward until setRelayMsgUrl is called again.
     */
    private String relayMsgUrl = "";

    public ChattingOnResult(ChattingActivity activity, ChattingBean chattingBean, SendSelectFileUtil sendSelectFileUtil, ChattingSendFileUtil chattingSendFileUtil, InterfaceAddMsgUtil interfaceAddMsgUtil) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.sendSelectFileUtil = sendSelectFileUtil;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.interfaceAddMsgUtil = interfaceAddMsgUtil;
    }

    /**
     * Every result code other than RESULT_CANCELED is processed, so custom result codes are
     * treated like RESULT_OK, and an unknown request code does nothing. mDatas is read only by the
     * forward branch, and mEt_sendmessage and friendIds only by the @ branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, List<SendMsgBeanNew> mDatas, EditText mEt_sendmessage, LinkedList<String> friendIds) {
        if (resultCode != Activity.RESULT_CANCELED) {
            //群组和人员转发
            if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_FORWARD)
            {
                if (data == null) {
                    return;
                }
                // The target chat comes from the picker's extras; without "wheatherGroup" the
                // target is treated as a person.
                final String userid = data.getStringExtra("userid");
                final String name = data.getStringExtra("name");
                final boolean wheatherGroup = data.getBooleanExtra("wheatherGroup", false);

                // The activity remembers which list item was chosen for forwarding. -1 means none,
                // and the result is then dropped without any feedback.
                int postion = this.activity.getAgainSendPosition();
                if (postion != -1) {   //如果是再次发送
                    // The URL override below is applied to the object returned by clone(), which
                    // is what gets relayed, rather than to the entry of mDatas itself.
                    SendMsgBeanNew smbn = mDatas.get(postion).clone();

                    if(!AppTools.isEmptyString(relayMsgUrl)){
                        smbn.setUrl(relayMsgUrl);
                    }

                    if (smbn == null) {
                        UIHelper.showSendFailureToast(activity);
                        return;
                    }
                    //当是阿里云消息的时候，先下载消息，下载成功后进行分享或者转发
                    if (MessageUtils.isAliYunMsg(smbn)) {
                        // Cloud-stored messages are downloaded first. onStart shows the "sending"
                        // dialog, onSuccess relays the message handed back by the callback and
                        // then closes the dialog, and onFailure closes it and shows the failure
                        // toast.
                        MessageUtils.relayAsFile(smbn, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
                            @Override
                            public void onStart() {
                                UIHelper.showLoadDialog(activity, activity.getLoadingDialog(), "发送中...");
                            }

                            @Override
                            public void onSuccess(SendMsgBeanNew smbn) {
                                // This smbn is the callback's parameter, not the clone from the
                                // enclosing scope.
                                relayAsText(smbn, userid, name, wheatherGroup);
                                UIHelper.closeLoadDialog(activity, activity.getLoadingDialog());
                            }

                            @Override
                            public void onFailure() {
                                UIHelper.closeLoadDialog(activity, activity.getLoadingDialog());
                                UIHelper.showSendFailureToast(activity);
                            }
                        });
                    } else {
                        // Other messages are relayed at once, and the success or failure toast
                        // comes from relayAsText.
                        relayAsText(smbn, userid, name, wheatherGroup);

                        //经销系列
                        if (MessageUtils.isDistributionMsg(smbn)) {
                            // For distribution messages the server is notified with the message
                            // URL and the login id. Both callback bodies are empty, so the outcome
                            // never affects the forward.
                            ChatHttpUtils.getInstance().distributionTriggerByUrl(smbn.getUrl(), AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {

                                }
                            });
                        }
                    }

                }


            }
            //选择发送的图片
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_SELECT_SYSTEM_PHOTO) {
                // A missing or empty path list sends nothing; each path in it is sent as an image
                // with size 0.
                ArrayList<String> selectedlistPath = data.getStringArrayListExtra("key_back_data");
                boolean isOriginalFile = data.getBooleanExtra("key_back_check_origial", false);
                if (selectedlistPath != null && selectedlistPath.size() > 0) {
                    // The flag passed is the inverse of the "original" check box, so an unchecked
                    // box, the default, passes true.
                    sendSelectFileUtil.sendSelectedFile(selectedlistPath, "image", !isOriginalFile, null, 0);
                }
            }
            //选择发送的地理位置
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_POSITION) {
                if (data == null) {
                    return;
                }
                String uploadImgPath = data.getStringExtra("imgPath");
                String latitude = data.getStringExtra("latitude");
                String longitude = data.getStringExtra("longitude");
                String positionName = data.getStringExtra("positionName");
                // One id is shared by the local message body and the upload, so both refer to the
                // same message.
                String msgId = ChatToolsNew.getMsgId();
                SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody(positionName, "position", "file://" + uploadImgPath,
                        null, msgId, chattingBean.getRecevierid(), chattingBean.getOperation(), chattingBean.getMixId(), latitude, longitude);
                chattingSendFileUtil.sendFile(smbn, uploadImgPath, true, true, msgId);
            }
            //选择发送的红包
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_RED_PACKET) {
                if (data == null) {
                    return;
                }
                String tradeno = data.getStringExtra("tradeno");
                String sendtime = data.getStringExtra("sendtime");
                String message = data.getStringExtra("message");
                String msgId = ChatToolsNew.getMsgId();
                // The receiver id is passed as a String here. The message is only added to the
                // local list, with no JSON, unlike sendUrl, which also sends one.
                SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageRedPageInLoadBody(
                        message, "page", msgId, String.valueOf(chattingBean.getRecevierid()), tradeno,
                        chattingBean.isgroupchat(), sendtime);
                interfaceAddMsgUtil.addLocalMsgIntoList(smbn, null);
            }
            //发送视频消息
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_TAKE_VIDEO) {
                if (data == null) {
                    return;
                }
                String videoPath = data.getStringExtra("videoPath");
                if (AppTools.isEmptyString(videoPath)) {
                    AppTools.showToast(activity, "文件地址为空");
                    return;
                }
                File file;
                // File.length() also returns 0 for a file that does not exist, so a missing video
                // ends here too.
                if ((file = new File(videoPath)).length() == 0) {
                    AppTools.showToast(activity, "无效视频文件,大小为0");
                    return;
                }
                // Height, width and duration in milliseconds are read as strings, and the
                // retriever is released before they are checked. A failure while releasing is only
                // logged.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoPath);
                String videoHeightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//视频高度
                String videoWidthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//视频宽度
                String videoDuration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (AppTools.isEmpty(videoHeightStr) ||
                        AppTools.isEmpty(videoWidthStr) || AppTools.isEmpty(videoDuration) || Integer.valueOf(videoHeightStr) == 0 || Integer.valueOf(videoHeightStr) == 0 || Integer.valueOf(videoDuration) == 0) {
                    AppTools.showToast(activity, "无效视频文件");
                    return;
                }

                boolean isCanSend;
                int duration = Integer.valueOf(videoDuration);
                // Duration is rounded up to whole seconds: 65000 ms gives 65 and is allowed, and
                // 65001 ms gives 66 and sets isCanSend to false. A video that is too long is still
                // handed to sendSelectedFile, with that flag false.
                int seconds = duration % 1000 == 0 ? duration / 1000 : duration / 1000 + 1;
                if (seconds > 65) { //超过了最大允许时间
                    isCanSend = false;
                } else {
                    isCanSend = true;
                }
                // Size in megabytes as a double; for example, 5,242,880 bytes gives 5.0.
                long videoSize = file.length();
                double fileSize = 0;
                fileSize += videoSize;
                //1048576 Byte，即1MB
                fileSize = fileSize / 1048576;
                List<String> selectedlistPath = new ArrayList<>();
                selectedlistPath.add(videoPath);
                sendSelectFileUtil.sendSelectedFile(selectedlistPath, "movie", isCanSend, null, fileSize);
            }
            // 商圈发短信的图片
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_TAKE_PHONE) {
                // The captured image is sent with a fixed true flag, and only when the path is set
                // and the file exists.
                final String imagePath = data.getStringExtra("imagePath");
                if (!AppTools.isEmptyString(imagePath) && FileUtils.fileIsExists(imagePath)) {
                    List<String> selectedlistPath = new ArrayList<>();
                    selectedlistPath.add(imagePath);
                    sendSelectFileUtil.sendSelectedFile(selectedlistPath, "image", true, null, 0);
                } else {
                    AppTools.showToast(this.activity, "文件不存在");
                }
            }
            //发送常用链接
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_COLLECT) {
                if (data != null) {
                    // sendUrl checks the bean for null as well, so this check only avoids the
                    // call.
                    ChatUrlBean bean = data.getParcelableExtra("urlBean");
                    if (bean != null) {
                        sendUrl(bean);
                    }
                }
            }
            //选择@人
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_AT) {
                if (data != null) {
                    // The name and a trailing space are appended to whatever is already typed, and
                    // the cursor is moved to the end. The id is added to friendIds in selection
                    // order, so picking the same friend twice adds it twice.
                    final String friendId = data.getStringExtra("friendId");
                    final String friendName = data.getStringExtra("friendName");
                    mEt_sendmessage.setText(mEt_sendmessage.getText().toString() + friendName + " ");
                    mEt_sendmessage.setSelection(mEt_sendmessage.getText().length());
                    friendIds.add(friendId);
                    activity.showInput();
                }
            }
            //发送相册的视频
            else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_SELECT_VIDEO) {
                if (data != null) {
                    // The gallery returns a content Uri, which UriUtils turns into a file path.
                    // Unlike a recorded video, this path is also checked for existence, format and
                    // a size cap.
                    String videoPath = UriUtils.getPath(activity, data.getData());
                    if (AppTools.isEmptyString(videoPath)) {
                        AppTools.showToast(activity, "文件地址为空");
                        return;
                    }
                    File file = new File(videoPath);
                    if (!file.exists()) {
                        AppTools.showToast(activity, "文件不存在");
                        return;
                    }
                    if (!FileUtils.isVideoFile(activity, videoPath)) {
                        AppTools.showToast(activity, "不支持的视频格式!");
                        return;
                    }
                    long videoSize = file.length();
                    if (videoSize == 0) {
                        AppTools.showToast(activity, "无效视频文件,大小为0");
                        return;
                    }
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoPath);

                    String videoHeightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//视频高度
                    String videoWidthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//视频宽度
                    String videoDuration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AppTools.isEmpty(videoHeightStr) ||
                            AppTools.isEmpty(videoWidthStr) || AppTools.isEmpty(videoDuration) || Integer.valueOf(videoHeightStr) == 0 || Integer.valueOf(videoWidthStr) == 0 || Integer.valueOf(videoDuration) == 0) {
                        AppTools.showToast(activity, "无效视频文件");
                        return;
                    }


                    int duration = Integer.valueOf(videoDuration);
                    int seconds = duration % 1000 == 0 ? duration / 1000 : duration / 1000 + 1;
                    // Same rounding as for the recorded video: 66 seconds or more still goes on,
                    // with isCanSend false.
                    boolean isCanSend = seconds <= 65;

                    // 160 * 1048576 = 167,772,160 bytes; anything larger is refused outright,
                    // whatever its duration.
                    if (videoSize > 160 * 1048576) { //大于160M无论如何都不发送
                        AppTools.showToast(activity, "视频文件太大!");
                        return;
                    }

                    double fileSize = 0;
                    fileSize += videoSize;
                    //1048576 Byte，即1MB
                    fileSize = fileSize / 1048576;

                    List<String> selectedlistPath = new ArrayList<>();
                    selectedlistPath.add(videoPath);
                    sendSelectFileUtil.sendSelectedFile(selectedlistPath, "movie", isCanSend, null, fileSize);
                }
            } else if (requestCode == ChattingActivityForResultUtil.REQUESTCODE_GROUP_FINISH) {
                if (data != null) {
                    if (data.getBooleanExtra("finish", false)) {
                        activity.finish();
                    }
                }
            }

        }
    }

    /**
     * Shared by both forward paths: the send operation does the relay, and its boolean result only
     * chooses which toast to show.
     */
    private void relayAsText(SendMsgBeanNew smbn, String userid, String name, boolean wheatherGroup) {
        if (chattingBean.getSendMessageOperation().relayAsText(smbn, userid, name, wheatherGroup)) {
            UIHelper.showSendSuccessToast(activity);
        } else {
            UIHelper.showSendFailureToast(activity);
        }
    }

    //发送常用连接
    public void sendUrl(ChatUrlBean bean) {
        if (bean != null) {
            // The JSON and the local message body are built with the same msgId so the list entry
            // and the sent message match. The local entry is added before the JSON goes out
            // through ChatToolsNew.sendMsg.
            String msgId = ChatToolsNew.getMsgId();
            String sendJson = chattingBean.getSendMessageOperation().sendMsgUrlJson(bean.getContent(), bean,
                    chattingBean.getRecevierid(), chattingBean.getOperation(), msgId, chattingBean.getMixId(), chattingBean.isgroupchat());
            SendMsgBeanNew new1 = chattingBean.getSendMessageOperation().sendMessageInLoadBody(bean.getContent(), "url", "", null, msgId,
                    chattingBean.getRecevierid(), chattingBean.getOperation(), chattingBean.getMixId(), bean);
            // Without a body nothing is added or sent, and the built JSON is discarded.
            if (new1 == null) {
                return;
            }
            interfaceAddMsgUtil.addLocalMsgIntoList(new1, sendJson);
            ChatToolsNew.sendMsg(sendJson);

            //经销系列
            if(MessageUtils.isDistributionMsg(new1)){
                // Unlike the forward path, the distribution trigger here uses the bean's URL; its
                // result is ignored as well.
                ChatHttpUtils.getInstance().distributionTriggerByUrl(bean.getUrl(), AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
            }
        }
    }

    /**
     * Must be called before the forward result arrives to take effect for it.
     */
    public void setRelayMsgUrl(String relayMsgUrl) {
        this.relayMsgUrl = relayMsgUrl;
    }


}
